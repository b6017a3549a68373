/*
 * Callback contract that receives a single string value, returning nothing.
 */
package com.jaldeto.oess.gen;

public interface FragmentCommunicator {
    void passDataToFragment(String someValue);
}
