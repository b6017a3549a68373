package com.jaldeto.oess.model;

/**
 * One entry of the request-type grid: an icon and a name. The screens also pass two more ints
 * (a flag and a second icon) that no screen reads, so they are not kept.
 */
public class MainRequestItem {
    int resource_id;
    String name;

    public MainRequestItem(int resource_id, int flag, int resource_id2, String name) {
        this.resource_id = resource_id;
        this.name = name;
    }

    public int getResource_id() {
        return resource_id;
    }

    public String getName() {
        return name;
    }
}
