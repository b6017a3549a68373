/*
 * Declares paired realmGet$ and realmSet$ accessors for each stored NodeRealm field, so that code
 * reads and writes a node's ids, type, color, data and screen settings through these methods
 * rather than through the fields directly.
 */
package io.realm;

import com.jaldeto.oess.Main.DataBaseModels.NodeRealm;

public interface NodeRealmRealmProxyInterface {
    public int realmGet$NodeId();
    public void realmSet$NodeId(int value);
    public String realmGet$NodeType();
    public void realmSet$NodeType(String value);
    public String realmGet$NodeColor();
    public void realmSet$NodeColor(String value);
    public int realmGet$ImageId();
    public void realmSet$ImageId(int value);
    public int realmGet$ParentId();
    public void realmSet$ParentId(int value);
    /**
     * Besides the numeric ParentId, nodes link to each other directly: parent refers to one
     * NodeRealm and children holds a RealmList of them.
     */
    public NodeRealm realmGet$parent();
    public void realmSet$parent(NodeRealm value);
    public RealmList<NodeRealm> realmGet$children();
    public void realmSet$children(RealmList<NodeRealm> value);
    public String realmGet$data();
    public void realmSet$data(String value);
    public int realmGet$SCR_TYP();
    public void realmSet$SCR_TYP(int value);
    public String realmGet$OpenScreenName();
    public void realmSet$OpenScreenName(String value);
    public boolean realmGet$IsOpenScreen();
    public void realmSet$IsOpenScreen(boolean value);
}
