package com.jaldeto.oess.holtask;

/** The holiday, task and attendance tests' constants (their view helpers are in com.jaldeto.oess.Views). */
final class Screens {

    static final String SCHEMA = "IAS20182";
    static final String DEMO = "50100038";

    private Screens() {
    }
}
