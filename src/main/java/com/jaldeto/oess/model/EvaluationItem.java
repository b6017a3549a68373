package com.jaldeto.oess.model;

/**
 * One choice of the evaluation grid: its label and the drawable shown above it.
 */
public class EvaluationItem {
    String itemName;
    int itemResource;

    public EvaluationItem(String itemName, int itemResource) {
        this.itemName = itemName;
        this.itemResource = itemResource;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemResource() {
        return itemResource;
    }
}
