/*
 * Carries three string values, EMP_NO, SCR_NO and ORDR_NO, through plain getters and setters;
 * nothing is checked, so any may be null.
 */
package com.jaldeto.oess.Main.Favorite;

public class FavoriteDetailsJson {


    String EMP_NO;
    String SCR_NO;
    String ORDR_NO;

    public String getEMP_NO() {
        return EMP_NO;
    }

    public void setEMP_NO(String EMP_NO) {
        this.EMP_NO = EMP_NO;
    }

    public String getSCR_NO() {
        return SCR_NO;
    }

    public void setSCR_NO(String SCR_NO) {
        this.SCR_NO = SCR_NO;
    }

    public String getORDR_NO() {
        return ORDR_NO;
    }

    public void setORDR_NO(String ORDR_NO) {
        this.ORDR_NO = ORDR_NO;
    }
}
