/*
 * Carries a server response and request code; only its type sets it apart from EventObject.
 */
package com.jaldeto.oess.Main.EventBusEvents;

import com.jaldeto.oess.Main.ServerConnection.ResponseObject;

public class EmployersRequestFragmentEvent extends EventObject {

    public EmployersRequestFragmentEvent(ResponseObject responseObject, int requestCode) {
        super(responseObject, requestCode);
    }
}
