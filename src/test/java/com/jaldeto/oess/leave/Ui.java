package com.jaldeto.oess.leave;

import com.google.gson.JsonObject;
import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Views;

/** The leave, loan and permission tests' balance reader (their view helpers are in com.jaldeto.oess.Views). */
final class Ui {

    private Ui() {
    }

    /** A holiday balance as the leave screens get it (whole days). */
    static int balance(String empNo, String holidayNo) {
        JsonObject reply = AppFlow.http("holidayDetails/holidaybalance/" + Views.SCHEMA,
                "{\"Holiday_Dtls\":[{\"EMP_NO\":\"" + empNo + "\",\"HLDY_NO\":\"" + holidayNo + "\"}]}");
        return reply.get("HLDY").getAsInt();
    }
}
