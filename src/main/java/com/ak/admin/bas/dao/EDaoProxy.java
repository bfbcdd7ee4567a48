/*
 * Wraps EruptDao for entity writes and reads, and runs raw queries through its EntityManager.
 * After writing, del and merge pass the entity's ECache key to the inherited delCache. execute
 * runs native SQL and chooses how to run it from the SQL's leading keyword and the requested
 * result class. executeUpdate runs JPQL instead, and both build their queries through makeQuery.
 */
package com.ak.admin.bas.dao;

import com.ak.admin.bas.cache.ECache;
import com.ak.redis.service.DaoProxy;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.Table;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import xyz.erupt.jpa.dao.EruptDao;

@Component
public class EDaoProxy extends DaoProxy {

    @Autowired
    EruptDao eruptDao;

    public <T> void insert(T t) {
        eruptDao.persistAndFlush(t);
    }

    public <T> void del(T t) {
        eruptDao.delete(t);
        delCacheT(t);
    }

    public <T> T merge(T t) {
        T r = eruptDao.mergeAndFlush(t);
        // The cache key is taken from the argument t, not from the merged copy r that is returned.
        delCacheT(t);
        return r;
    }

    public <T> List<T> list(Class<T> eruptClass) {
        return eruptDao.queryEntityList(eruptClass);
    }

    public <T> List<T> list(Class<T> eruptClass, String expr, Map<String, Object> param) {
        return eruptDao.queryEntityList(eruptClass, expr, param);
    }

    public <T> T first(Class<T> eruptClass) {
        return first(eruptClass, null, null);
    }

    /**
     * Loads every match and keeps only the first, returning null when the list is null or empty.
     */
    public <T> T first(Class<T> eruptClass, String expr, Map<String, Object> param) {
        List<T> ts = eruptDao.queryEntityList(eruptClass, expr, param);
        if (ts != null && ts.size() > 0) {
            return ts.get(0);
        }
        return null;
    }

    public <T> T execute(Class<T> rCls, String sql, Map<String, Object> paramMap) {
        Query query = makeQuery(sql, paramMap, true);
        // Example: " delete from t where id=:id" with Integer.class returns the affected row
        // count, while the same SQL with List.class falls through to getResultList.
        if (updateOrDel(sql) && rCls.equals(Integer.class)) {
            //update or delete
            return (T) (Integer) query.executeUpdate();
        }

        if (rCls.equals(List.class)) {
            return (T) query.getResultList();
        }

        // Any other result class expects exactly one result row.
        return (T) query.getSingleResult();
    }

    private final String UPDATE_SQL = "UPDATE";
    private final String DELETE_SQL = "DELETE";

    private boolean updateOrDel(String sql) {
        return subCompKey(sql, UPDATE_SQL) || subCompKey(sql, DELETE_SQL);
    }

    private boolean subCompKey(String str, String key) {
        // Length is checked on the untrimmed string, then the keyword is matched
        // case-insensitively at the start of the trimmed string.
        if (str.length() >= key.length()) {
            return str.trim().regionMatches(true, 0, key, 0, key.length());
        }
        return false;
    }


    public int executeUpdate(String hql, Map<String, Object> paramMap) {
        Query query = makeQuery(hql, paramMap, false);
        return query.executeUpdate();
    }

    public String tableName(Class cls) {
        Table an = (Table) cls.getAnnotation(Table.class);
        if (an != null) {
            // JPA's Table.name defaults to an empty string, so an annotated class without a name
            // also yields "".
            return an.name();
        }
        return "";
    }

    private Query makeQuery(String shql, Map<String, Object> paramMap, boolean nat) {
        EntityManager entityManager = eruptDao.getEntityManager();
        // A true nat builds native SQL and a false one builds JPQL; a null paramMap binds nothing,
        // otherwise each entry is bound as a named parameter.
        Query query = nat ? entityManager.createNativeQuery(shql) : entityManager.createQuery(shql);
        Optional.ofNullable(paramMap).ifPresent(map -> map.forEach(query::setParameter));
        return query;
    }

    private <T> void delCacheT(T t) {
        delCache(ECache.key(t));
    }

}
