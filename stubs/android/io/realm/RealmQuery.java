// Stand-in for Realm's RealmQuery (io.realm), part of the small in-memory Realm replacement:
// selects the stored rows of one class whose fields equal the values asked.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Map<String, Object> conditions = new LinkedHashMap<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.put(fieldName, value);
        return this;
    }

    /** The matching rows, in the order they were stored. */
    public List<E> findAll() {
        List<E> result = new ArrayList<>();
        for (E row : realm.rows(clazz)) {
            if (matches(row)) result.add(row);
        }
        return result;
    }

    public E findFirst() {
        List<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    private boolean matches(E row) {
        try {
            for (Map.Entry<String, Object> condition : conditions.entrySet()) {
                Field field = clazz.getDeclaredField(condition.getKey());
                field.setAccessible(true);
                Object value = field.get(row);
                if (value == null ? condition.getValue() != null : !value.equals(condition.getValue()))
                    return false;
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field to query in " + clazz.getSimpleName(), e);
        }
    }
}
