/*
 * Keeps a cache map within its size limit by evicting one randomly chosen entry when the map is
 * full, then inserting the new entry.
 */
package com.zennovel.arboldesiciones.logic.cache;

import java.util.Map;
import java.util.Random;

public class RandomCacheManager implements CacheManager {

    public void addCache(int cacheSize, Map<String, String> cache, String keyCache, String solution) {
        if(cache!=null) {
            // Eviction happens only at exactly cacheSize entries. A null cache is ignored, and
            // nothing is stored.
            if (cache.size() == cacheSize) {
                //Eliminar un elemento al azar si llega al tamano maximo cache
                Object[] keys = cache.keySet().toArray();
                Random rand = new Random();
                // The index runs from 0 to cacheSize-1, which covers the key array because the map
                // holds cacheSize entries here.
                int i = rand.nextInt(cacheSize);
                cache.remove(keys[i].toString());
            }
            cache.put(keyCache, solution);
        }
    }


}
