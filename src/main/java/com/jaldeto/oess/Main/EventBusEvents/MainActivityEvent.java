/*
 * Same response and request code as EventObject, told apart only by its class.
 */
package com.jaldeto.oess.Main.EventBusEvents;

import com.jaldeto.oess.Main.ServerConnection.ResponseObject;

public class MainActivityEvent extends EventObject{

    public MainActivityEvent(ResponseObject responseObject, int requestCode) {
        super(responseObject, requestCode);
    }

}
