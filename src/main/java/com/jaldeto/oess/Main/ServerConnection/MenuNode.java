/*
 * Gson model for one node of the TREE list in ResponseObject, mapping server keys onto fields
 * through @SerializedName; the getters for the file names and the color turn missing values into
 * usable strings.
 */
package com.jaldeto.oess.Main.ServerConnection;

import com.google.gson.annotations.SerializedName;

public class MenuNode {
    /**
     * The initializers supply defaults when a key is absent, but an explicit JSON null still
     * overwrites them, which is why some getters check for null.
     */
    @SerializedName("FILE_NM")
    String FILE_NM ="";
    @SerializedName("SCR_ICON")
    String SCR_ICON ="";
    @SerializedName("SCR_NAME")
    String NodeName="";
    @SerializedName("SCR_NO")
    int NodeId ;
    @SerializedName("SCR_PARNT_NO")
    int ParentId ;
    @SerializedName("SCR_TYP")
    int NodeSrcType ;
    @SerializedName("SCR_COLOR")
    String NodeColor="";
    @SerializedName("MOB_FILE_NM")
    String MOB_FILE_NM="";

    public String getMOB_FILE_NM() {
        return MOB_FILE_NM ==null? "" : MOB_FILE_NM;
    }

    public String getNodeColor() {
        // A null or empty color is replaced with "#04507f" and stored back into the field, so this
        // getter changes state on its first call.
        if (NodeColor==null || NodeColor.equalsIgnoreCase(""))
        {
            NodeColor="#04507f";
        }
        return NodeColor;
    }

    public void setNodeColor(String nodeColor) {
        NodeColor = nodeColor;
    }

    public String getFILE_NM() {
        if (FILE_NM==null)
        {
            FILE_NM="";
        }
        return FILE_NM;
    }

    public void setFILE_NM(String FILE_NM) {
        this.FILE_NM = FILE_NM;
    }

    /**
     * Unlike the file-name getters, this returns the field unguarded, so it can be null.
     */
    public String getSCR_ICON() {
        return SCR_ICON;
    }

    public void setSCR_ICON(String SCR_ICON) {
        this.SCR_ICON = SCR_ICON;
    }

    public String getNodeName() {
        return NodeName;
    }

    public void setNodeName(String nodeName) {
        NodeName = nodeName;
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

    public int getNodeSrcType() {
        return NodeSrcType;
    }

    public void setNodeSrcType(int nodeSrcType) {
        NodeSrcType = nodeSrcType;
    }
}
