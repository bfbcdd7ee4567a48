/*
 * Erupt DataProxy hooks that turn each add, update and delete stage into events on the EventMgr
 * bean, which is looked up from Spring on every send. Each of these hooks sends a model event
 * named after the model's simple class name and the hook. afterUpdate and afterDelete also send a
 * DPCnt.PERSIST event first. beforeFetch only tidies string query conditions.
 */
package com.ak.admin.bas.dispacher;

import cn.hutool.extra.spring.SpringUtil;

import com.ak.event.EventMgr;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import xyz.erupt.annotation.config.Comment;
import xyz.erupt.annotation.fun.DataProxy;
import xyz.erupt.annotation.query.Condition;

@Configuration
public class CommenDataProxy implements DataProxy<Object> {

    private static final Logger log = LoggerFactory.getLogger(CommenDataProxy.class);

    @Bean
    public CommenDataProxy getBean() {
        return new CommenDataProxy();
    }

    /**
     * @param model          操作对象
     * @param eventClassName 操作事件名称
     */
    private void sendEvent(Object model, String eventClassName) {
        // The persist event is sent before the model event.
        sendPersistEvent(model, eventClassName);
        sendModelEvent(model, eventClassName);
    }

    private void sendModelEvent(Object model, String eventClassName) {
        // Example: a User model in afterAdd yields the event name "User@afterAdd", with the model
        // as its only argument.
        String e = model.getClass().getSimpleName() + "@" + eventClassName;
        SpringUtil.getBean(EventMgr.class).sendEvent(e, new Object[]{model});
    }

    private void sendPersistEvent(Object model, String eventClassName) {
        // The PERSIST event name does not say which hook fired, so the hook name travels as the
        // second argument.
        SpringUtil.getBean(EventMgr.class).sendEvent(DPCnt.PERSIST, new Object[]{model, eventClassName});
    }


    @Comment("增加前")
    public void beforeAdd(Object model) {
        sendModelEvent(model, "beforeAdd");
    }

    @Comment("增加后")
    public void afterAdd(Object model) {
        sendModelEvent(model, "afterAdd");
    }

    @Comment("修改前")
    public void beforeUpdate(Object model) {
        sendModelEvent(model, "beforeUpdate");
    }

    @Comment("修改后")
    public void afterUpdate(Object model) {
        sendEvent(model, "afterUpdate");
    }

    @Comment("删除前")
    public void beforeDelete(Object model) {
        sendModelEvent(model, "beforeDelete");
    }


    @Comment("删除后")
    public void afterDelete(Object model) {
        sendEvent(model, "afterDelete");
    }

    @Comment("查询前，返回值为：自定义查询条件")
    public String beforeFetch(List<Condition> conditions) {
        for (Condition condition : conditions) {
            if (condition.getValue() instanceof String) {
                // Removes every space, not only leading and trailing ones: "ab c " becomes "abc".
                // Non-string values are left unchanged.
                condition.setValue(((String) condition.getValue()).replace(" ", ""));
            }
        }
        // Returning null adds no custom query condition.
        return null;
    }

    @Comment("excel导出，参数需要强转为WorkBook对象")
    public void excelExport(@Comment("POI文档对象") Object workbook) {

    }

}
