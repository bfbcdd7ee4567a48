/*
 * Drives the Erupt HTTP data API for Goods with MockMvc and records the events it hears through
 * EventMgr. A post adds apple, a table query searches, a put renames it to pear, and a delete
 * removes it. The expected list fixes the before/after order for each operation, with
 * erupt_persist sent between the before and after events of update and delete but not add.
 */
package com.ak.admin.bas.dispacher;

import com.ak.admin.Goods;
import com.ak.admin.bas.dao.EDaoProxy;
import com.ak.event.EventMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.WebApplicationContext;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

@SpringBootTest
@Transactional
class CommenDataProxyTest {

    /**
     * Modify endpoint: POST adds, PUT updates, and DELETE with /id appended removes.
     */
    private static final String MODIFY = "/erupt-api/data/modify/Goods";

    @Autowired
    WebApplicationContext context;

    @Autowired
    EventMgr eventMgr;

    @Autowired
    EDaoProxy eDaoProxy;

    private final List<String> events = new ArrayList<>();

    /**
     * Builds a new MockMvc for each call; the erupt header names the model being targeted.
     */
    private ResultActions call(MockHttpServletRequestBuilder request, String body) throws Exception {
        return MockMvcBuilders.webAppContextSetup(context).build()
                .perform(request.header("erupt", "Goods").contentType("application/json").content(body));
    }

    /**
     * Records the event and Goods name, plus the second argument when present, for example
     * erupt_persist pear afterUpdate.
     */
    private void listen(String event) {
        eventMgr.addListener(event, args -> events.add(event + " " + ((Goods) args[0]).getName()
                + (args.length > 1 ? " " + args[1] : "")));
    }

    @Test
    void dataApiSendsEventsAndStripsSearch() throws Exception {
        Stream.of("beforeAdd", "afterAdd", "beforeUpdate", "afterUpdate", "beforeDelete", "afterDelete")
                .forEach(e -> listen("Goods@" + e));
        listen(DPCnt.PERSIST);
        call(post(MODIFY), "{\"name\":\"apple\"}");
        // A total of 1 for " app le " shows the spaces are stripped before the name search runs.
        call(post("/erupt-api/data/table/Goods"), "{\"pageIndex\":1,\"pageSize\":10,"
                + "\"condition\":[{\"key\":\"name\",\"value\":\" app le \"}]}")
                .andExpect(jsonPath("$.total").value(1));
        Long id = eDaoProxy.first(Goods.class).getId();
        call(put(MODIFY), "{\"id\":" + id + ",\"name\":\"pear\"}");
        call(delete(MODIFY + "/" + id), "");
        assertEquals(Arrays.asList("Goods@beforeAdd apple", "Goods@afterAdd apple",
                "Goods@beforeUpdate pear", "erupt_persist pear afterUpdate", "Goods@afterUpdate pear",
                "Goods@beforeDelete pear", "erupt_persist pear afterDelete", "Goods@afterDelete pear"), events);
        assertTrue(eDaoProxy.list(Goods.class).isEmpty());
    }

}
