/*
 * Callback contract that delivers a single long time value.
 */
package com.jaldeto.oess.service;

public interface UpdateListener {
    public void onUpdate(long time);
}
