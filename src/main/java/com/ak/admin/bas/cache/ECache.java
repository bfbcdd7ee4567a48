/*
 * Builds cache keys such as Goods:5 from an object's simple class name and reflectively read id
 * field.
 */
package com.ak.admin.bas.cache;

import cn.hutool.core.util.ReflectUtil;

public class ECache {

    public static String key(Object t) {
        return t.getClass().getSimpleName() + ":" + ReflectUtil.getFieldValue(t, "id");
    }

}
