/*
 * Gson model for one favorites entry from the server, pairing an int SCR_NO with a String ORDR_NO.
 */
package com.jaldeto.oess.Main.ServerConnection;

import com.google.gson.annotations.SerializedName;

public class FavoriteListObject {
    @SerializedName("SCR_NO")
    int SCR_NO;

    public int getSCR_NO() {
        return SCR_NO;
    }

    public String getORDR_NO() {
        return ORDR_NO;
    }

    @SerializedName("ORDR_NO")
    String ORDR_NO;
}
