/*
 * Fixed triple of id, status text and count strings, set once by the constructor and exposed only
 * through getters.
 */
package com.jaldeto.oess.model;

public class MarriageStatus {
    String id,status,count;

    public MarriageStatus(String id, String status, String count) {
        this.id = id;
        this.status = status;
        this.count=count;
    }

    public String getId() {
        return this.id;
    }

    public String getStatus() {
        return this.status;
    }
    public String getCount() {
        return this.count;
    }
}
