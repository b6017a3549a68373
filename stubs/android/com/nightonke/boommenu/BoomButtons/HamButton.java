/*
 * Stand-in for BoomMenu's com.nightonke.boommenu.BoomButtons.HamButton: a wide menu button with an
 * image, a text and an optional sub text. Its Builder's setters only return the builder.
 */
package com.nightonke.boommenu.BoomButtons;

public class HamButton {

    private HamButton() {
    }

    public static class Builder {

        public Builder normalImageRes(int normalImageRes) {
            return this;
        }

        public Builder normalText(String normalText) {
            return this;
        }

        public Builder normalTextRes(int normalTextRes) {
            return this;
        }

        public Builder subNormalTextRes(int subNormalTextRes) {
            return this;
        }

        public Builder pieceColor(int pieceColor) {
            return this;
        }

        public Builder rippleEffect(boolean rippleEffect) {
            return this;
        }

        public Builder containsSubText(boolean containsSubText) {
            return this;
        }

        public Builder textSize(int textSize) {
            return this;
        }

        public Builder buttonHeight(int buttonHeight) {
            return this;
        }

        public Builder normalColorRes(int normalColorRes) {
            return this;
        }

        public Builder highlightedColorRes(int highlightedColorRes) {
            return this;
        }
    }
}
