/*
 * Holds one record of ten text fields: document and type numbers, document date, employee number,
 * a from/to date and time range, a description and an approval flag. It has a no-argument
 * constructor, a full constructor, and a getter and setter for each field. Every value is kept as
 * the String it was given and is not parsed, checked or compared, so date, time and flag formats
 * are whatever the caller supplies.
 */
package com.jaldeto.oess.model;

public class Approvals_MiscellaneousItems {
    /**
     * Fields have package access, so classes in this package can read and write them without the
     * accessors.
     */
    String DOC_NO ;
    String TYP_NO ;
    String DOC_DATE ;
    String EMP_NO ;
    String F_DATE ;
    String T_DATE ;
    String F_TIME ;
    String T_TIME ;
    String DOC_DSC ;
    String APRVD_EMP_FLG ;



    /**
     * Leaves every field null until the setters are called.
     */
    public Approvals_MiscellaneousItems(){

    }




    /**
     * Arguments come in the same order as the fields are declared. The four range parameters
     * differ from their fields only in the case of the first letter, so the plain assignments
     * without this still target the fields.
     */
    public Approvals_MiscellaneousItems(String DOC_NO, String TYP_NO, String DOC_DATE, String EMP_NO, String f_DATE, String t_DATE, String f_TIME, String t_TIME, String DOC_DSC, String APRVD_EMP_FLG) {
        this.DOC_NO = DOC_NO;
        this.TYP_NO = TYP_NO;
        this.DOC_DATE = DOC_DATE;
        this.EMP_NO = EMP_NO;
        F_DATE = f_DATE;
        T_DATE = t_DATE;
        F_TIME = f_TIME;
        T_TIME = t_TIME;
        this.DOC_DSC = DOC_DSC;
        this.APRVD_EMP_FLG = APRVD_EMP_FLG;
    }

    public String getDOC_NO() {
        return DOC_NO;
    }

    public void setDOC_NO(String DOC_NO) {
        this.DOC_NO = DOC_NO;
    }

    public String getTYP_NO() {
        return TYP_NO;
    }

    public void setTYP_NO(String TYP_NO) {
        this.TYP_NO = TYP_NO;
    }

    public String getDOC_DATE() {
        return DOC_DATE;
    }

    public void setDOC_DATE(String DOC_DATE) {
        this.DOC_DATE = DOC_DATE;
    }

    public String getEMP_NO() {
        return EMP_NO;
    }

    public void setEMP_NO(String EMP_NO) {
        this.EMP_NO = EMP_NO;
    }

    public String getF_DATE() {
        return F_DATE;
    }

    public void setF_DATE(String f_DATE) {
        F_DATE = f_DATE;
    }

    public String getT_DATE() {
        return T_DATE;
    }

    public void setT_DATE(String t_DATE) {
        T_DATE = t_DATE;
    }

    public String getF_TIME() {
        return F_TIME;
    }

    public void setF_TIME(String f_TIME) {
        F_TIME = f_TIME;
    }

    public String getT_TIME() {
        return T_TIME;
    }

    public void setT_TIME(String t_TIME) {
        T_TIME = t_TIME;
    }

    public String getDOC_DSC() {
        return DOC_DSC;
    }

    public void setDOC_DSC(String DOC_DSC) {
        this.DOC_DSC = DOC_DSC;
    }

    public String getAPRVD_EMP_FLG() {
        return APRVD_EMP_FLG;
    }

    public void setAPRVD_EMP_FLG(String APRVD_EMP_FLG) {
        this.APRVD_EMP_FLG = APRVD_EMP_FLG;
    }
}
