/*
 * Stores one favorite menu entry as a Realm object with the same fields as NodeRealm: ids, image
 * resource, screen type, color, target screen name and flag, node type and a free text payload.
 * Its parent and children point to NodeRealm objects, not to other favorites, and the numeric
 * ParentId is kept apart from the parent reference.
 */
package com.jaldeto.oess.Main.DataBaseModels;

import com.jaldeto.oess.R;

import io.realm.RealmList;
import io.realm.RealmObject;

public class FavoriteNodes extends RealmObject {

    int NodeId;

    int ParentId;

    int ImageId;

    int SCR_TYP;

    String NodeColor;

    String OpenScreenName;

    boolean IsOpenScreen;


    private String NodeType;

    private String data;
    private RealmList<NodeRealm> children;
    private NodeRealm parent;


    /**
     * Defaults give the customers icon, no screen to open, screen type 0 and type "node"; NodeId,
     * ParentId, data, parent and children stay zero or null.
     */
    public FavoriteNodes() {
        ImageId = R.drawable.ic_action_customers;
        NodeColor = "";
        OpenScreenName = "";
        IsOpenScreen = false;
        SCR_TYP = 0;
        NodeType = "node";
    }

    public int getSCR_TYP() {
        return SCR_TYP;
    }

    public void setSCR_TYP(int SCR_TYP) {
        this.SCR_TYP = SCR_TYP;
    }

    /**
     * A null or empty color is replaced by "#04507f" and written back to the field, so later reads
     * skip the check and return that value.
     */
    public String getNodeColor() {
        if(NodeColor == null || NodeColor.equalsIgnoreCase(""))
            NodeColor = "#04507f";
        return NodeColor;
    }

    public void setNodeColor(String nodeColor) {
        NodeColor = nodeColor;
    }

    public String getOpenScreenName() {
        return OpenScreenName;
    }

    public void setOpenScreenName(String openScreenName) {
        OpenScreenName = openScreenName;
    }

    public boolean isOpenScreen() {
        return IsOpenScreen;
    }

    public void setOpenScreen(boolean openScreen) {
        IsOpenScreen = openScreen;
    }



    public String getData() {
        return data;
    }

    public String getNodeType() {
        return NodeType;
    }

    public void setNodeType(String nodeType) {
        this.NodeType = nodeType;
    }


    public void setData(String data) {
        this.data = data;
    }

    public NodeRealm getParent() {
        return parent;
    }

    /**
     * Does not touch ParentId; callers must set both if they need them to agree.
     */
    public void setParent(NodeRealm parent) {
        this.parent = parent;
    }

    /**
     * When no list is set, a new empty one is created and kept, so children can be added without a
     * null check.
     */
    public RealmList<NodeRealm> getChildren() {
        if(children == null)
            children = new RealmList<>();
        return children;
    }

    public void setChildren(RealmList<NodeRealm> children) {
        this.children = children;
    }



    public int getImageId() {
        return ImageId;
    }

    public void setImageId(int imageId) {
        ImageId = imageId;
    }

    public int getNodeId() {
        return NodeId;
    }

    public void setNodeId(int nodeId) {
        NodeId = nodeId;
    }

    public int getParentId() {
        return ParentId;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
    }



}
