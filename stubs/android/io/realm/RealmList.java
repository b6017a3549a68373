/*
 * Stand-in for Realm's io.realm.RealmList: the list type of the models' link fields, here a plain
 * list, since the Realm stand-in keeps its objects in memory.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
