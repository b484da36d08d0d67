// Stand-in for Realm (io.realm), the object database, which no registry here serves: a small
// replacement that keeps the objects in memory for the life of the process, one table per class,
// keyed by the field marked @PrimaryKey. No set-up is needed.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Realm defaultInstance = new Realm();

    private final Map<Class<?>, Map<Object, RealmObject>> tables = new HashMap<>();

    private Realm() {
    }

    /**
     * This stub needs no Realm.init call first, unlike Realm, which throws IllegalStateException
     * without it.
     */
    public static Realm getDefaultInstance() {
        return defaultInstance;
    }

    /** Stores a new row with the given primary key; the key must not be in use. */
    public synchronized <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        // This stub requires no write transaction, whereas Realm throws IllegalStateException when
        // createObject runs outside one.
        Map<Object, RealmObject> table = table(clazz);
        if (table.containsKey(primaryKeyValue))
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        try {
            E row = clazz.getDeclaredConstructor().newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    field.set(row, primaryKeyValue);
                }
            }
            row.realm = this;
            table.put(primaryKeyValue, row);
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't create " + clazz.getSimpleName(), e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * This stub also clears everything without a transaction, unlike Realm.
     */
    public synchronized void deleteAll() {
        tables.clear();
    }

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> List<E> rows(Class<E> clazz) {
        return new ArrayList<>((java.util.Collection<E>) table(clazz).values());
    }

    synchronized void delete(RealmObject row) {
        Map<Object, RealmObject> table = tables.get(row.getClass());
        if (table == null || !table.values().remove(row)) return;
        row.realm = null;
        try {
            for (Map<Object, RealmObject> other : tables.values()) {
                for (RealmObject holder : other.values()) {
                    for (Field field : holder.getClass().getDeclaredFields()) {
                        if (field.getType() != RealmList.class) continue;
                        field.setAccessible(true);
                        RealmList<?> list = (RealmList<?>) field.get(holder);
                        if (list != null) list.remove(row);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private Map<Object, RealmObject> table(Class<?> clazz) {
        Map<Object, RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(clazz, table);
        }
        return table;
    }
}
