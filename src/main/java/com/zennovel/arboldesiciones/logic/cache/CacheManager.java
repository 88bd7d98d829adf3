/*
 * Strategy for inserting a computed solution into a cache map under a given size limit.
 */
package com.zennovel.arboldesiciones.logic.cache;

import java.util.Map;

public interface CacheManager {

    public void addCache(int cacheSize, Map<String, String> cache, String keyCache, String solution);

}
