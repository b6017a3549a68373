/*
 * Holds one holiday adjustment document as fourteen strings: TYP_NO, DOC_NO, DOC_DATE, DOC_DSC,
 * ADJST_TYP, EMP_NO, HLDY_NO, three balance values, DUR_DAY, ADJST_IN_OUT and two approval fields.
 * Every value, balances and DUR_DAY included, is a String, so any arithmetic needs parsing by the
 * caller, and no field is computed from another. Objects come either from the full constructor or
 * from the empty one followed by setters.
 */
package com.jaldeto.oess.model;

public class Approvals_HolidayAdjustmentItems {

    /**
     * Fields have package access, so code in the same package can change them without the setters.
     */
    String TYP_NO;
    String DOC_NO;
    String DOC_DATE;
    String DOC_DSC;
    String ADJST_TYP;
    String EMP_NO;

    String HLDY_NO;
    /**
     * HLDY_BLNC, ADJST_HLDY_BLNC and HLDY_BLNC_DSRV_NOW are stored separately; setting one of them
     * does not update the others.
     */
    String HLDY_BLNC;
    String ADJST_HLDY_BLNC;

    String DUR_DAY;
    String ADJST_IN_OUT;
    String APPROVED;
    String APRVD_EMP_FLG;

    String HLDY_BLNC_DSRV_NOW;


    /**
     * Leaves all fourteen fields null until they are set.
     */
    public Approvals_HolidayAdjustmentItems() {

    }

    /**
     * Parameters match the field declaration order one for one; all are String, so swapped
     * arguments, such as DOC_NO and TYP_NO, compile and are stored exactly as given.
     */
    public Approvals_HolidayAdjustmentItems(String TYP_NO, String DOC_NO, String DOC_DATE, String DOC_DSC,
                                            String ADJST_TYP, String EMP_NO, String HLDY_NO, String HLDY_BLNC,
                                            String ADJST_HLDY_BLNC, String DUR_DAY, String ADJST_IN_OUT,
                                            String APPROVED, String APRVD_EMP_FLG, String HLDY_BLNC_DSRV_NOW) {
        this.TYP_NO = TYP_NO;
        this.DOC_NO = DOC_NO;
        this.DOC_DATE = DOC_DATE;
        this.DOC_DSC = DOC_DSC;
        this.ADJST_TYP = ADJST_TYP;
        this.EMP_NO = EMP_NO;
        this.HLDY_NO = HLDY_NO;
        this.HLDY_BLNC = HLDY_BLNC;
        this.ADJST_HLDY_BLNC = ADJST_HLDY_BLNC;
        this.DUR_DAY = DUR_DAY;
        this.ADJST_IN_OUT = ADJST_IN_OUT;
        this.APPROVED = APPROVED;
        this.APRVD_EMP_FLG = APRVD_EMP_FLG;
        this.HLDY_BLNC_DSRV_NOW = HLDY_BLNC_DSRV_NOW;

    }

    public String getTYP_NO() {
        return TYP_NO;
    }

    public void setTYP_NO(String TYP_NO) {
        this.TYP_NO = TYP_NO;
    }

    public String getDOC_NO() {
        return DOC_NO;
    }

    public void setDOC_NO(String DOC_NO) {
        this.DOC_NO = DOC_NO;
    }

    public String getDOC_DATE() {
        return DOC_DATE;
    }

    public void setDOC_DATE(String DOC_DATE) {
        this.DOC_DATE = DOC_DATE;
    }

    public String getDOC_DSC() {
        return DOC_DSC;
    }

    public void setDOC_DSC(String DOC_DSC) {
        this.DOC_DSC = DOC_DSC;
    }

    public String getADJST_TYP() {
        return ADJST_TYP;
    }

    public void setADJST_TYP(String ADJST_TYP) {
        this.ADJST_TYP = ADJST_TYP;
    }

    public String getEMP_NO() {
        return EMP_NO;
    }

    public void setEMP_NO(String EMP_NO) {
        this.EMP_NO = EMP_NO;
    }

    public String getHLDY_NO() {
        return HLDY_NO;
    }

    public void setHLDY_NO(String HLDY_NO) {
        this.HLDY_NO = HLDY_NO;
    }

    public String getHLDY_BLNC() {
        return HLDY_BLNC;
    }

    public void setHLDY_BLNC(String HLDY_BLNC) {
        this.HLDY_BLNC = HLDY_BLNC;
    }

    public String getADJST_HLDY_BLNC() {
        return ADJST_HLDY_BLNC;
    }

    public void setADJST_HLDY_BLNC(String ADJST_HLDY_BLNC) {
        this.ADJST_HLDY_BLNC = ADJST_HLDY_BLNC;
    }

    public String getDUR_DAY() {
        return DUR_DAY;
    }

    public void setDUR_DAY(String DUR_DAY) {
        this.DUR_DAY = DUR_DAY;
    }

    public String getADJST_IN_OUT() {
        return ADJST_IN_OUT;
    }

    public void setADJST_IN_OUT(String ADJST_IN_OUT) {
        this.ADJST_IN_OUT = ADJST_IN_OUT;
    }

    public String getAPPROVED() {
        return APPROVED;
    }

    public void setAPPROVED(String APPROVED) {
        this.APPROVED = APPROVED;
    }

    public String getAPRVD_EMP_FLG() {
        return APRVD_EMP_FLG;
    }

    public void setAPRVD_EMP_FLG(String APRVD_EMP_FLG) {
        this.APRVD_EMP_FLG = APRVD_EMP_FLG;
    }

    public String getHLDY_BLNC_DSRV_NOW() {
        return HLDY_BLNC_DSRV_NOW;
    }

    public void setHLDY_BLNC_DSRV_NOW(String HLDY_BLNC_DSRV_NOW) {
        this.HLDY_BLNC_DSRV_NOW = HLDY_BLNC_DSRV_NOW;
    }
}
