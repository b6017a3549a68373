/*
 * Stand-in for BoomMenu's com.nightonke.boommenu.BoomButtons.HamButton: a wide menu button with an
 * image, a text and an optional sub text. Its Builder holds the values it is given.
 */
package com.nightonke.boommenu.BoomButtons;

public class HamButton {

    private HamButton() {
    }

    public static class Builder {

        int normalImageRes;
        String normalText;
        int normalTextRes;
        int subNormalTextRes;
        int pieceColor;
        boolean rippleEffect;
        boolean containsSubText;
        int textSize;
        int buttonHeight;
        int normalColorRes;
        int highlightedColorRes;

        public Builder normalImageRes(int normalImageRes) {
            this.normalImageRes = normalImageRes;
            return this;
        }

        public Builder normalText(String normalText) {
            this.normalText = normalText;
            return this;
        }

        public Builder normalTextRes(int normalTextRes) {
            this.normalTextRes = normalTextRes;
            return this;
        }

        public Builder subNormalTextRes(int subNormalTextRes) {
            this.subNormalTextRes = subNormalTextRes;
            return this;
        }

        public Builder pieceColor(int pieceColor) {
            this.pieceColor = pieceColor;
            return this;
        }

        public Builder rippleEffect(boolean rippleEffect) {
            this.rippleEffect = rippleEffect;
            return this;
        }

        public Builder containsSubText(boolean containsSubText) {
            this.containsSubText = containsSubText;
            return this;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder buttonHeight(int buttonHeight) {
            this.buttonHeight = buttonHeight;
            return this;
        }

        public Builder normalColorRes(int normalColorRes) {
            this.normalColorRes = normalColorRes;
            return this;
        }

        public Builder highlightedColorRes(int highlightedColorRes) {
            this.highlightedColorRes = highlightedColorRes;
            return this;
        }
    }
}
