/*
 * Describes one node of a menu tree stored in Realm: its id, its parent's id, an image resource, a
 * screen type, a color, the name of a screen it may open and whether it does, a node type and a
 * free text payload. A node links to its parent and holds its children as a list of the same type,
 * so a tree is built by nesting nodes. The numeric ParentId and the parent reference are set
 * separately and never kept in step by this class.
 */
package com.jaldeto.oess.Main.DataBaseModels;

import com.jaldeto.oess.R;

import io.realm.RealmList;
import io.realm.RealmObject;

public class NodeRealm extends RealmObject {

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
     * Defaults give the customers icon, an empty color and screen name, no screen to open, screen
     * type 0 and type "node".
     */
    public NodeRealm() {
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
     * A null or empty color reads as "#04507f"; the field is left as it is, since a stored node
     * can be written only inside a transaction.
     */
    public String getNodeColor() {
        if(NodeColor == null || NodeColor.equalsIgnoreCase(""))
            return "#04507f";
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

    public void setParent(NodeRealm parent) {
        this.parent = parent;
    }

    /**
     * An unset list is replaced by a new empty one kept in the field, so children can be added
     * straight away.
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

    /**
     * Stores only the number; the parent reference is left unchanged.
     */
    public void setParentId(int parentId) {
        ParentId = parentId;
    }



}
