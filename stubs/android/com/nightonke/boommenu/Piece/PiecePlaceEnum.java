/*
 * Stand-in for BoomMenu's com.nightonke.boommenu.Piece.PiecePlaceEnum: how the dots on the menu
 * button are laid out, named DOT_<count>_<variant>; only the places the app lists.
 */
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    DOT_1,
    DOT_2_2,
    DOT_3_3,
    DOT_4_2,
    DOT_5_3,
    DOT_6_5,
    DOT_7_3,
    DOT_8_1,
    DOT_9_1
}
