/*
 * Adds nothing to EventObject; its own class lets receivers single out these responses.
 */
package com.jaldeto.oess.Main.EventBusEvents;

import com.jaldeto.oess.Main.ServerConnection.ResponseObject;

public class MyRequestFragmentEvent extends EventObject {

    public MyRequestFragmentEvent(ResponseObject responseObject, int requestCode) {
        super(responseObject, requestCode);
    }
}
