/*
 * Stores a menu tree as NodeRealm rows in a Realm database and keeps favorites as separate
 * FavoriteNodes rows that are matched back to the tree by NodeId. A caller opens a Realm with
 * OpenConnection, passes it to every other method, and releases it with CloseConnection. Most
 * methods first check isClosed and then return null or false, or do nothing, on a closed Realm.
 * Parent and child links exist only through ParentId, so the tree is walked by querying rows whose
 * ParentId equals a node's NodeId.
 */
package com.jaldeto.oess.Main.Utilities;

import com.jaldeto.oess.Main.DataBaseModels.FavoriteNodes;
import com.jaldeto.oess.Main.DataBaseModels.NodeRealm;
import com.jaldeto.oess.Main.ServerConnection.MenuNode;
import com.jaldeto.oess.R;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper {

    /********************************************************************
     * Connecting to the data Base
     ********************************************************************/

    public static Realm OpenConnection() {
        RealmConfiguration config = new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build();

        return Realm.getInstance(config); // The realm is deleted if a migration is needed
    }

    /********************************************************************
     * Close the data Base Connection
     ********************************************************************/

    public static void CloseConnection(Realm realm) {
        // Calling this on a Realm that is already closed does nothing.
        if (!realm.isClosed()) realm.close();
    }

    /********************************************************************
     * Get Main Nodes
     ********************************************************************/

    public static RealmResults<NodeRealm> getMainNodes(Realm realm) {
        if (realm.isClosed())
            return null;

        // The main level is the set of children of the first row with ParentId 0. If no such root
        // row exists, 0 is used, so the rows with ParentId 0 are returned themselves.
        int Parentid = getMainParentId(realm);

        return realm.where(NodeRealm.class).equalTo("ParentId", Parentid).findAll();
    }

    /********************************************************************
     * Get Main Parent
     ********************************************************************/

    private static int getMainParentId(Realm realm) {
        // Example: a root row with NodeId 5 and ParentId 0 gives 5, so getMainNodes returns the
        // rows whose ParentId is 5. When no row has ParentId 0, the result is 0.
        if (realm.where(NodeRealm.class).equalTo("ParentId", 0).findFirst() != null)
            return realm.where(NodeRealm.class).equalTo("ParentId", 0).findFirst().getNodeId();
        else
            return 0;

    }

    /********************************************************************
     * Get Child Nodes
     ********************************************************************/

    public static RealmResults<NodeRealm> getChildsNodes(Realm realm, int ParentNodeid) {
        // Returns the direct children only, as live results. The results are empty when the node
        // has no children.
        return realm.where(NodeRealm.class).equalTo("ParentId", ParentNodeid).findAll();
    }

    /********************************************************************
     * Get Node Information By Node_Id
     ********************************************************************/

    public static RealmResults<NodeRealm> getNode(Realm realm, int _Id) {
        // Returns every row with this NodeId as a result set, which is empty when none match.
        return realm.where(NodeRealm.class).equalTo("NodeId", _Id).findAll();
    }

    /********************************************************************
     * Clear Menu
     ********************************************************************/

    public static void ClearTree(Realm realm) {
        if (!realm.isClosed()) {
            // Realm allows writes only inside a transaction. Only NodeRealm rows are deleted, so
            // FavoriteNodes rows survive a reload of the tree.
            realm.beginTransaction();
            realm.delete(NodeRealm.class);
            realm.commitTransaction();
        }
    }

    /********************************************************************
     * Save Menu Tree To database
     ********************************************************************/

    public static void SaveTree(Realm realm, List<MenuNode> treeDbs) {

        if (!realm.isClosed()) {
            // All inserts share one transaction and commit together. Rows already stored are not
            // removed here; only ClearTree removes them.
            realm.beginTransaction();

            for (MenuNode node : treeDbs) {

                // Nodes whose name is null or empty are skipped and never stored.
                if (node.getNodeName() != null && !node.getNodeName().equalsIgnoreCase("")) {
                    NodeRealm nodeRealm = realm.createObject(NodeRealm.class);

                    nodeRealm.setData(node.getNodeName());
                    nodeRealm.setParentId(node.getParentId());
                    nodeRealm.setNodeId(node.getNodeId());
                    // Every stored node gets the same settings icon, whatever the source data
                    // holds.
                    nodeRealm.setImageId(R.drawable.ic_action_settings);
                    nodeRealm.setNodeColor(node.getNodeColor());
                    // A null MOB_FILE_NM throws here, inside the open transaction.
                    nodeRealm.setOpenScreenName(node.getMOB_FILE_NM().trim());

                    // A positive NodeSrcType marks the node as one that opens a screen. Zero or a
                    // negative value marks a node that does not.
                    if (node.getNodeSrcType() > 0) {
                        nodeRealm.setOpenScreen(true);
                    } else
                        nodeRealm.setOpenScreen(false);
                }
            }

            realm.commitTransaction();
        }
    }


    // Nodes without any child nodes
    public static List<NodeRealm> getAllLevelThreeNodes(Realm realm) {
        // On a closed Realm this returns null rather than an empty list.
        if (realm.isClosed())
            return null;

        RealmResults<NodeRealm> mListofNodes = realm.where(NodeRealm.class).findAll();
        List<NodeRealm> ScreenNode = new ArrayList<>();

        for (int i = 0; i < mListofNodes.size(); i++) {
            // A node counts as a leaf when no row has a ParentId equal to its NodeId. Example: for
            // a chain 1→2→3, only node 3 is collected.
            if (realm.where(NodeRealm.class).equalTo("ParentId", mListofNodes.get(i).getNodeId()).findAll() == null || realm.where(NodeRealm.class).equalTo("ParentId", mListofNodes.get(i).getNodeId()).findAll().size() == 0) {
                ScreenNode.add(mListofNodes.get(i));
            }
        }

        return ScreenNode;
    }

    /**
     * Returns the leaf nodes that have a FavoriteNodes row, in leaf order. It returns null when
     * the Realm is closed or there are no leaves, and an empty list when leaves exist but none of
     * them is a favorite.
     */
    public static List<NodeRealm> getFavoritesNodes(Realm realm) {
        if (realm.isClosed())
            return null;

        List<NodeRealm> FavList = new ArrayList<>();

        List<NodeRealm> TreeNodes = getAllLevelThreeNodes(realm);

        if (TreeNodes != null && TreeNodes.size() > 0) {
            for (int i = 0; i < TreeNodes.size(); i++) {
                if (IsFavorite(realm, TreeNodes.get(i).getNodeId())) {
                    FavList.add(TreeNodes.get(i));
                }
            }
        } else
            return null;

        return FavList;
    }

    /**
     * True when any FavoriteNodes row carries this NodeId. On a closed Realm it returns false.
     */
    public static Boolean IsFavorite(Realm realm, int nodeId) {
        if (realm.isClosed())
            return false;

        if (realm.where(FavoriteNodes.class).equalTo("NodeId", nodeId).findFirst() == null)
            return false;
        else
            return true;
    }

    /**
     * When IsExist is true, a FavoriteNodes copy of the node's fields is added without checking
     * for an existing copy, so two calls store two rows. When it is false, one matching favorite
     * is deleted if present.
     */
    public static void AddRemoveToFavorite(Realm realm, NodeRealm node, Boolean IsExist) {
        if (!realm.isClosed()) {
            realm.beginTransaction();

            if (IsExist) {
                FavoriteNodes favoriteNodes = realm.createObject(FavoriteNodes.class);

                favoriteNodes.setData(node.getData());
                favoriteNodes.setImageId(node.getImageId());
                favoriteNodes.setNodeColor(node.getNodeColor());
                favoriteNodes.setNodeId(node.getNodeId());
                favoriteNodes.setNodeType(node.getNodeType());
                favoriteNodes.setOpenScreen(node.isOpenScreen());
                favoriteNodes.setParentId(node.getParentId());
                favoriteNodes.setParent(node.getParent());
                favoriteNodes.setOpenScreenName(node.getOpenScreenName());

            } else {
                if (realm.where(FavoriteNodes.class).equalTo("NodeId", node.getNodeId()).findFirst() != null) {
                    realm.where(FavoriteNodes.class).equalTo("NodeId", node.getNodeId()).findFirst().deleteFromRealm();
                }
            }

            realm.commitTransaction();
        }
    }
}
