// Stand-in for Realm: an in-memory object store per configuration name, keyed by each model's @PrimaryKey.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmError;

/**
 * Objects are stored by reference, so a field set on an object from a query or createObject is
 * the stored value. Stores are static and outlive close(). One write transaction runs at a time
 * per store; queries return snapshots and never block.
 */
public class Realm {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final Store store;
    private boolean inTransaction;

    private static class Store {
        final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
        final ReentrantLock writeLock = new ReentrantLock();
    }

    private Realm(Store store) {
        this.store = store;
    }

    /** Nothing to set up: the stores live in memory. */
    public static void init(Context context) {
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        return getInstance(defaultConfiguration != null ? defaultConfiguration : new RealmConfiguration.Builder().build());
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Store store = STORES.get(configuration.name);
        if (store == null) {
            store = new Store();
            STORES.put(configuration.name, store);
        }
        return new Realm(store);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        synchronized (store) {
            @SuppressWarnings("unchecked")
            List<E> rows = new ArrayList<>((java.util.Collection<E>) table(clazz).values());
            return new RealmQuery<>(rows);
        }
    }

    /** Creates and stores an object with the given primary key, which must not be taken yet. */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKey) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            primaryKeyField(clazz).set(object, primaryKey);
            synchronized (store) {
                Object key = primaryKey(object);
                if (table(clazz).containsKey(key)) {
                    throw new IllegalArgumentException("Primary key value already exists: " + key);
                }
                table(clazz).put(key, object);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RealmError(e.toString());
        }
    }

    /** Copy to Realm or update: stores the object under its primary key, replacing any row there. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        synchronized (store) {
            table(object.getClass()).put(primaryKey(object), object);
        }
        return object;
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.writeLock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("The Realm is not in a write transaction");
        }
        inTransaction = false;
        synchronized (store) {
            store.writeLock.unlock();
        }
    }

    /** Ends an open write transaction; its changes are already in place, since objects are shared. */
    public void close() {
        if (inTransaction) {
            commitTransaction();
        }
    }

    private LinkedHashMap<Object, RealmObject> table(Class<?> clazz) {
        LinkedHashMap<Object, RealmObject> table = store.tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            store.tables.put(clazz, table);
        }
        return table;
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                field.setAccessible(true);
                return field;
            }
        }
        throw new RealmError(clazz.getName() + " has no @PrimaryKey field");
    }

    private static Object primaryKey(RealmObject object) {
        try {
            return primaryKeyField(object.getClass()).get(object);
        } catch (IllegalAccessException e) {
            throw new RealmError(e.toString());
        }
    }

    /** The value of a model's field, read for queries and sorts. */
    static Object value(RealmObject object, String fieldName) {
        try {
            return object.getClass().getField(fieldName).get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Invalid field name: " + fieldName, e);
        }
    }
}
