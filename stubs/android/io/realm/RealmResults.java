/*
 * Stand-in for Realm's io.realm.RealmResults: the result of a query of the Realm stand-in, a
 * snapshot that does not change when the store changes afterwards.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = new ArrayList<>(objects);
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    public E first() {
        return objects.get(0);
    }

    /**
     * Removes these objects from the store; the snapshot itself keeps them.
     */
    public boolean deleteAllFromRealm() {
        for (E object : objects) {
            Realm.remove(object);
        }
        return !objects.isEmpty();
    }
}
