/*
 * Stand-in for BoomMenu's com.nightonke.boommenu.BoomButtons.SimpleCircleButton: a round menu
 * button with an image. Its Builder holds the values it is given.
 */
package com.nightonke.boommenu.BoomButtons;

public class SimpleCircleButton {

    private SimpleCircleButton() {
    }

    public static class Builder {

        int normalImageRes;

        public Builder normalImageRes(int normalImageRes) {
            this.normalImageRes = normalImageRes;
            return this;
        }
    }
}
