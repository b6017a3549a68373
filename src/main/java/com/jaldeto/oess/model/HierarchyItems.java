/*
 * Carries three strings set at construction and read back only through getters.
 */
package com.jaldeto.oess.model;

public class HierarchyItems {
    String hierarcgyNo;
    String hierarchyName;
    String count;

    /**
     * Arguments are stored in order with no checks, so a null or non-numeric count is kept as
     * given.
     */
    public HierarchyItems(String hierarcgyNo, String hierarchyName, String count) {
        this.hierarcgyNo = hierarcgyNo;
        this.hierarchyName = hierarchyName;
        this.count = count;
    }

    public String getHierarcgyNo() {
        return hierarcgyNo;
    }

    public String getHierarchyName() {
        return hierarchyName;
    }

    public String getCount() {
        return count;
    }
}
