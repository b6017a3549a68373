package com.jaldeto.oess.Main.ServerConnection;

import com.google.gson.annotations.SerializedName;

/**
 * The "Result" object of a server reply; err_no 0 means the call succeeded.
 */
public class Result {

    @SerializedName("err_no")
    int errorNumber;

    public int getErrorNumber() {
        return errorNumber;
    }
}
