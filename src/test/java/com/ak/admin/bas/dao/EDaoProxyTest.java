/*
 * Integration tests for EDaoProxy. Spring rolls back each test's transaction, so rows inserted or
 * bulk-updated in one test are gone in the next. They cover list and first with named parameters,
 * Redis eviction on merge and delete, and how execute chooses its result by the requested type.
 */
package com.ak.admin.bas.dao;

import com.ak.admin.Goods;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.transaction.annotation.Transactional;

import static org.junit.jupiter.api.Assertions.*;

@SpringBootTest
@Transactional
class EDaoProxyTest {

    @Autowired
    EDaoProxy eDaoProxy;

    @Autowired
    StringRedisTemplate stringRedisTemplate;

    private Goods insert(String name) {
        Goods goods = new Goods();
        goods.setName(name);
        eDaoProxy.insert(goods);
        return goods;
    }

    /**
     * Builds the single parameter map bound to :n in the queries here.
     */
    private Map<String, Object> name(String name) {
        return Collections.singletonMap("n", name);
    }

    @Test
    void insertListAndFirst() {
        insert("apple");
        insert("pear");
        insert("plum");
        // The counts hold only if t_goods is empty when the test starts.
        assertEquals(3, eDaoProxy.list(Goods.class).size());
        // p% matches pear and plum but not apple.
        assertEquals(2, eDaoProxy.list(Goods.class, "name like :n", name("p%")).size());
        assertNotNull(eDaoProxy.first(Goods.class));
        assertEquals("pear", eDaoProxy.first(Goods.class, "name = :n", name("pear")).getName());
        assertNull(eDaoProxy.first(Goods.class, "name = :n", name("fig")));
    }

    @Test
    void mergeAndDelEvictCache() {
        Goods goods = insert("apple");
        // The same format ECache.key produces, so merge and del are expected to delete this key.
        String key = "Goods:" + goods.getId();
        stringRedisTemplate.opsForValue().set(key, "cached");
        goods.setName("apricot");
        eDaoProxy.merge(goods);
        assertNotNull(eDaoProxy.first(Goods.class, "name = :n", name("apricot")));
        assertFalse(stringRedisTemplate.hasKey(key));

        stringRedisTemplate.opsForValue().set(key, "cached");
        eDaoProxy.del(goods);
        assertTrue(eDaoProxy.list(Goods.class).isEmpty());
        assertFalse(stringRedisTemplate.hasKey(key));
    }

    @Test
    void executeNativeAndJpql() {
        insert("apple");
        insert("pear");
        // A native UPDATE asked for as Integer returns the affected row count, here both rows.
        assertEquals(2, eDaoProxy.execute(Integer.class, "UPDATE t_goods SET name = :n", name("fig")));
        // Asking for List returns the rows; a single-column select yields plain values.
        List<?> rows = eDaoProxy.execute(List.class, "SELECT name FROM t_goods", null);
        assertEquals(Collections.nCopies(2, "fig"), rows);
        assertEquals(2, eDaoProxy.execute(Number.class, "SELECT COUNT(*) FROM t_goods", null).intValue());
        assertEquals(2, eDaoProxy.executeUpdate("update Goods set name = :n", name("plum")));
        // Even with leading whitespace, the delete is expected to return its row count.
        assertEquals(2, eDaoProxy.execute(Integer.class, " delete from t_goods", null));
    }

    @Test
    void tableName() {
        assertEquals("t_goods", eDaoProxy.tableName(Goods.class));
        // String has no @Table mapping, so the expected name is empty.
        assertEquals("", eDaoProxy.tableName(String.class));
    }

}
