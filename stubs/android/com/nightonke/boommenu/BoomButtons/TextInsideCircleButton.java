/*
 * Stand-in for BoomMenu's com.nightonke.boommenu.BoomButtons.TextInsideCircleButton: a round menu
 * button with an image and its text inside the circle. Its Builder holds the values it is given.
 */
package com.nightonke.boommenu.BoomButtons;

public class TextInsideCircleButton {

    private TextInsideCircleButton() {
    }

    public static class Builder {

        int normalImageRes;
        int normalTextRes;
        int pieceColor;

        public Builder normalImageRes(int normalImageRes) {
            this.normalImageRes = normalImageRes;
            return this;
        }

        public Builder normalTextRes(int normalTextRes) {
            this.normalTextRes = normalTextRes;
            return this;
        }

        public Builder pieceColor(int pieceColor) {
            this.pieceColor = pieceColor;
            return this;
        }
    }
}
