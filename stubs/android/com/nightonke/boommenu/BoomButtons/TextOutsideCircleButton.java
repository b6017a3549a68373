/*
 * Stand-in for BoomMenu's com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton: a round menu
 * button with an image and its text below the circle.
 * Its Builder's setters only return the builder.
 */
package com.nightonke.boommenu.BoomButtons;

import android.graphics.Rect;

/**
 * In BoomMenu each setter records its setting for the button the builder makes; here every
 * argument is dropped.
 */
public class TextOutsideCircleButton {

    private TextOutsideCircleButton() {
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

        public Builder pieceColor(int pieceColor) {
            return this;
        }

        public Builder rippleEffect(boolean rippleEffect) {
            return this;
        }

        public Builder textSize(int textSize) {
            return this;
        }

        public Builder normalColor(int normalColor) {
            return this;
        }

        public Builder normalColorRes(int normalColorRes) {
            return this;
        }

        public Builder highlightedColorRes(int highlightedColorRes) {
            return this;
        }

        public Builder imagePadding(Rect imagePadding) {
            return this;
        }
    }
}
