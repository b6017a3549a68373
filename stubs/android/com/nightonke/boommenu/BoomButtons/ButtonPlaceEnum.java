/*
 * Stand-in for BoomMenu's com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum: how the menu's
 * buttons are laid out, named SC_<count>_<variant>; only the places the app lists.
 */
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {
    SC_1,
    SC_2_2,
    SC_3_3,
    SC_4_2,
    SC_5_3,
    SC_6_5,
    SC_7_3,
    SC_8_1,
    SC_9_1
}
