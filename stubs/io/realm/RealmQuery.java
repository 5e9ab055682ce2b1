// Stand-in for Realm (io.realm: served, but its native core can't load on the JVM): c and d match
// a field's value (a number, a string), i finds the first stored object that matches them all.
package io.realm;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class RealmQuery<E> {
    public final Class<E> type;
    public final Map<String, Object> conditions = new LinkedHashMap<>();

    public RealmQuery(Class<E> type) {
        this.type = type;
    }

    public RealmQuery<E> c(String field, Integer value) {
        // The same field twice keeps only the last value, whereas Realm requires both.
        conditions.put(field, value);
        return this;
    }

    public RealmQuery<E> d(String field, String value) {
        conditions.put(field, value);
        return this;
    }

    public E i() {
        synchronized (Realm.objects) {
            for (Object object : Realm.objects) {
                if (type.isInstance(object) && matches(object)) {
                    return type.cast(object);
                }
            }
        }
        return null;
    }

    public boolean matches(Object object) {
        try {
            for (Map.Entry<String, Object> condition : conditions.entrySet()) {
                // Unknown fields fail only here, when i searches, not when added as in Realm.
                Field field = type.getDeclaredField(condition.getKey());
                field.setAccessible(true);
                if (!Objects.equals(field.get(object), condition.getValue())) {
                    return false;
                }
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + conditions.keySet() + " in " + type.getName(), e);
        }
    }
}
