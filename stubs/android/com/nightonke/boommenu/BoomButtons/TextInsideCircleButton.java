/*
 * Stand-in for BoomMenu's com.nightonke.boommenu.BoomButtons.TextInsideCircleButton: a round menu
 * button with an image and its text inside the circle.
 * Its Builder's setters only return the builder.
 */
package com.nightonke.boommenu.BoomButtons;

public class TextInsideCircleButton {

    private TextInsideCircleButton() {
    }

    public static class Builder {

        public Builder normalImageRes(int normalImageRes) {
            return this;
        }

        public Builder normalTextRes(int normalTextRes) {
            return this;
        }

        public Builder pieceColor(int pieceColor) {
            return this;
        }
    }
}
