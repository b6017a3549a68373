/*
 * Stand-in for BoomMenu's com.nightonke.boommenu.BoomButtons.SimpleCircleButton: a round menu
 * button with an image. Its Builder's setters only return the builder.
 */
package com.nightonke.boommenu.BoomButtons;

public class SimpleCircleButton {

    private SimpleCircleButton() {
    }

    public static class Builder {

        public Builder normalImageRes(int normalImageRes) {
            return this;
        }
    }
}
