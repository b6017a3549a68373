/*
 * Pairs a server response with the integer request code it answers, so a receiver can tell which
 * request produced the response. Both values come through the constructor and can be replaced
 * later through the setters.
 */
package com.jaldeto.oess.Main.EventBusEvents;

import com.jaldeto.oess.Main.ServerConnection.ResponseObject;

public class EventObject {

    ResponseObject responseObject;
    int RequestCode;

    public EventObject(ResponseObject responseObject, int requestCode) {
        this.responseObject = responseObject;
        RequestCode = requestCode;
    }


    public ResponseObject getResponseObject() {
        return responseObject;
    }

    public void setResponseObject(ResponseObject responseObject) {
        this.responseObject = responseObject;
    }

    public int getRequestCode() {
        return RequestCode;
    }

    public void setRequestCode(int requestCode) {
        RequestCode = requestCode;
    }
}
