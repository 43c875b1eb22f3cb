package com.renlevia.connect.shared.commons.util;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe collection helpers: a null collection counts as empty.
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static int collectionSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * @return the value for the key, or null when the map is null or holds no such key
     */
    public static Object getObject(Map<?, ?> map, Object key) {
        return map == null ? null : map.get(key);
    }
}
