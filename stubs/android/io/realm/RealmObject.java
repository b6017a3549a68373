/*
 * Stand-in for Realm's io.realm.RealmObject: the superclass of the app's models. A model object is
 * stored as it is in the Realm stand-in's in-memory store.
 */
package io.realm;

public abstract class RealmObject {

    /**
     * Removes this object from the store.
     */
    public void deleteFromRealm() {
        Realm.remove(this);
    }
}
