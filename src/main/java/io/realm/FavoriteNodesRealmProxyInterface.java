/*
 * Declares paired get and set accessors for one stored record, each named with a realmGet$ or
 * realmSet$ prefix followed by the field name; the record links to a list of child NodeRealm
 * objects and one NodeRealm parent, and holds integer ids, a boolean open-screen flag and several
 * strings.
 */
package io.realm;

import com.jaldeto.oess.Main.DataBaseModels.NodeRealm;

public interface FavoriteNodesRealmProxyInterface {
    /**
     * Children are typed as Realm's RealmList rather than a plain Java list.
     */
    public RealmList<NodeRealm> realmGet$children();
    public void realmSet$children(RealmList<NodeRealm> value);
    public NodeRealm realmGet$parent();
    public void realmSet$parent(NodeRealm value);
    public String realmGet$NodeType();
    public void realmSet$NodeType(String value);
    public boolean realmGet$IsOpenScreen();
    public void realmSet$IsOpenScreen(boolean value);
    public int realmGet$NodeId();
    public void realmSet$NodeId(int value);
    public int realmGet$ImageId();
    public void realmSet$ImageId(int value);
    public int realmGet$ParentId();
    public void realmSet$ParentId(int value);
    public int realmGet$SCR_TYP();
    public void realmSet$SCR_TYP(int value);
    public String realmGet$NodeColor();
    public void realmSet$NodeColor(String value);
    public String realmGet$OpenScreenName();
    public void realmSet$OpenScreenName(String value);
    public String realmGet$data();
    public void realmSet$data(String value);
}
