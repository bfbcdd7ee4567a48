/*
 * Deletes a Redis key through a field-injected StringRedisTemplate, which Spring fills only for
 * instances it creates.
 */
package com.ak.redis.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

public class DaoProxy {

    @Autowired
    StringRedisTemplate stringRedisTemplate;

    public void delCache(String key) {
        stringRedisTemplate.delete(key);
    }

}
