/*
 * Wraps a response and request code exactly like EventObject, differing only in type.
 */
package com.jaldeto.oess.Main.EventBusEvents;

import com.jaldeto.oess.Main.ServerConnection.ResponseObject;

public class SplashActivityEvent extends EventObject{


    public SplashActivityEvent(ResponseObject responseObject, int requestCode) {
        super(responseObject, requestCode);
    }
}
