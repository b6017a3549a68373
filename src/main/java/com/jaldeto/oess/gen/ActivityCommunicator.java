/*
 * Callback contract taking a string value and an int color.
 */
package com.jaldeto.oess.gen;

public interface ActivityCommunicator {
    void passDataToActivity(String someValue,int color);
}
