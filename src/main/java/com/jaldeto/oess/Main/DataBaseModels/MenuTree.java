/*
 * Holds the top-level NodeRealm entries of a menu as a Realm list; the getter creates and keeps an
 * empty list when none is set.
 */
package com.jaldeto.oess.Main.DataBaseModels;

import io.realm.RealmList;
import io.realm.RealmObject;

public class MenuTree extends RealmObject {

    RealmList<NodeRealm> listonNodes;

    public MenuTree() {
    }

    public RealmList<NodeRealm> getListonNodes() {
        if(listonNodes == null)
            listonNodes = new RealmList<>();
        return listonNodes;
    }

    public void setListonNodes(RealmList<NodeRealm> listonNodes) {
        this.listonNodes = listonNodes;
    }
}
