package com.jaldeto.oess.model;

/**
 * One node of the drawer menu tree: its label, its screen number and its parent's screen number
 * ("0" for a top-level group), its icon, whether it is shown, and the drawer menu item id it
 * stands for.
 */
public class Treevalues {
    String name, scrno, parentscrno;
    int resource;
    boolean visibility;
    int menuid;

    public Treevalues(String name, String scrno, String parentscrno, int resource, boolean visibility, int menuid) {
        this.name = name;
        this.scrno = scrno;
        this.parentscrno = parentscrno;
        this.resource = resource;
        this.visibility = visibility;
        this.menuid = menuid;
    }

    public String getName() {
        return name;
    }

    public String getScrno() {
        return scrno;
    }

    public String getParentscrno() {
        return parentscrno;
    }

    public int getResource() {
        return resource;
    }

    public boolean isVisibility() {
        return visibility;
    }

    public int getMenuid() {
        return menuid;
    }
}
