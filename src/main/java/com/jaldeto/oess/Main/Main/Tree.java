/*
 * Builds a root NodeRealm holding the given data and an empty child list; because it is created
 * with new, no realm manages it.
 */
package com.jaldeto.oess.Main.Main;

import com.jaldeto.oess.Main.DataBaseModels.NodeRealm;

import io.realm.RealmList;

public class Tree {

    private NodeRealm root;

    public Tree(String rootData) {
        root = new NodeRealm();
        root.setData(rootData);
        root.setChildren(new RealmList<NodeRealm>());
    }

    public NodeRealm getRoot() {
        return root;
    }

    public void setRoot(NodeRealm root) {
        this.root = root;
    }



}
