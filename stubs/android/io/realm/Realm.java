/*
 * Stand-in for Realm's io.realm.Realm: an in-memory store, because the real library's native part
 * doesn't load on a JVM. Every instance reads and writes the one store of the process; objects are
 * kept per class in the order they were stored, and queries hand out snapshots of them.
 */
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    /**
     * The process-wide store: for each model class, its stored objects in insertion order.
     * Guarded by itself, since Retrofit callbacks may save the tree off the main thread.
     */
    static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();

    private boolean closed;

    private Realm() {
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    /**
     * Changes apply at once, so a transaction has nothing to begin or commit.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * Makes a new object through the class's no-argument constructor and stores it.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        E object;
        try {
            object = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
        add(object);
        return object;
    }

    /**
     * Stores the object. No model here declares a primary key, so there is no stored object to
     * update and the object is added.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        add(object);
        return object;
    }

    /**
     * Removes every stored object of the class.
     */
    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (STORE) {
            STORE.remove(clazz);
        }
    }

    static void add(RealmObject object) {
        synchronized (STORE) {
            List<RealmObject> objects = STORE.get(object.getClass());
            if (objects == null) {
                objects = new ArrayList<>();
                STORE.put(object.getClass(), objects);
            }
            objects.add(object);
        }
    }

    /**
     * Removes exactly this object (by identity), wherever it is stored.
     */
    static void remove(RealmObject object) {
        synchronized (STORE) {
            List<RealmObject> objects = STORE.get(object.getClass());
            if (objects != null) {
                for (int i = 0; i < objects.size(); i++) {
                    if (objects.get(i) == object) {
                        objects.remove(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * A copy of the stored objects of the class, in insertion order.
     */
    static List<RealmObject> snapshot(Class<?> clazz) {
        synchronized (STORE) {
            List<RealmObject> objects = STORE.get(clazz);
            return objects == null ? new ArrayList<RealmObject>() : new ArrayList<>(objects);
        }
    }
}
