/*
 * Stand-in for BoomMenu's com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton: a round menu
 * button with an image and its text below the circle. Its Builder holds the values it is given.
 */
package com.nightonke.boommenu.BoomButtons;

import android.graphics.Rect;

public class TextOutsideCircleButton {

    private TextOutsideCircleButton() {
    }

    public static class Builder {

        int normalImageRes;
        String normalText;
        int normalTextRes;
        int pieceColor;
        boolean rippleEffect;
        int textSize;
        int normalColor;
        int normalColorRes;
        int highlightedColorRes;
        Rect imagePadding;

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

        public Builder pieceColor(int pieceColor) {
            this.pieceColor = pieceColor;
            return this;
        }

        public Builder rippleEffect(boolean rippleEffect) {
            this.rippleEffect = rippleEffect;
            return this;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder normalColor(int normalColor) {
            this.normalColor = normalColor;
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

        public Builder imagePadding(Rect imagePadding) {
            this.imagePadding = imagePadding;
            return this;
        }
    }
}
