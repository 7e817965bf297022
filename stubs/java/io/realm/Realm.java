/*
 * Stand-in for Realm (its Android native library cannot load on the JVM): an in-memory store,
 * one per application, with the members RealmHelper calls. Stored records are copies of what is
 * given; copyFromRealm hands out copies again.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static Context application;
    private static Map<Class<?>, List<RealmObject>> store = new HashMap<>();
    private boolean inTransaction;

    private Realm() {
    }

    /** A new application starts with an empty store. */
    public static synchronized void init(Context context) {
        if (application != context.getApplicationContext()) {
            application = context.getApplicationContext();
            store = new HashMap<>();
        }
    }

    public static Realm getDefaultInstance() {
        if (application == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return new Realm();
    }

    /**
     * The flag is per instance, and each getDefaultInstance call makes a new one, so transactions
     * neither block nor cover each other, unlike Realm's write lock shared across instances.
     */
    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    private void checkTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing a realm is only allowed in a transaction");
        }
    }

    private static synchronized List<RealmObject> records(Class<?> clazz) {
        List<RealmObject> list = store.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            store.put(clazz, list);
        }
        return list;
    }

    /**
     * Adds a second record even when one with the same primary key is stored, where Realm throws
     * RealmPrimaryKeyConstraintException.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkTransaction();
        E copy = copy(object);
        List<RealmObject> list = records(object.getClass());
        copy.owner = list;
        list.add(copy);
        return copy;
    }

    /** Replaces the record with the same primary key, or adds it. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkTransaction();
        Field key = primaryKey(object.getClass());
        Object value = get(object, key.getName());
        for (RealmObject stored : records(object.getClass())) {
            if (value.equals(get(stored, key.getName()))) {
                copyFields(object, stored);
                return (E) stored;
            }
        }
        return copyToRealm(object);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        // Queries a snapshot taken now, so later changes never show in its results, unlike Realm's
        // live results.
        return new RealmQuery<>((List<E>) (List<?>) new ArrayList<>(records(clazz)));
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkTransaction();
        records(clazz).clear();
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E e : objects) {
            copies.add(copy(e));
        }
        return copies;
    }

    public void close() {
        inTransaction = false;
    }

    static Object get(Object object, String field) {
        try {
            Field f = object.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Invalid field " + field, e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : clazz.getDeclaredFields()) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key");
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copy(E object) {
        try {
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            copyFields(object, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field f : from.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(to, f.get(from));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
