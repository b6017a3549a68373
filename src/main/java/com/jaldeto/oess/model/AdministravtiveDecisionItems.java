/*
 * Carries one administrative decision, with its code, date, text, decisionSurc, decisionJobSurc
 * and class, together with the employee and branch it applies to. All ten values are set once
 * through the constructor and read back only through getters, since no setter exists.
 */
package com.jaldeto.oess.model;

public class AdministravtiveDecisionItems {

    /**
     * The empty-string defaults are always replaced by the only constructor, so a null argument
     * still ends up as null here.
     */
    String decisionCode = "";
    String docDate = "";
    String decisionText = "";
    String decisionSurc = "";
    String decisionJobSurc = "";
    String decisionClass = "";
    String empNo = "";
    String empName = "";
    String brnNo = "";
    String brnName = "";

    /**
     * Parameter order matches the field order; every argument is a String, so swapped values are
     * not caught.
     */
    public AdministravtiveDecisionItems(String decisionCode, String docDate, String decisionText, String decisionSurc,
                                        String decisionJobSurc, String decisionClass, String empNo, String empName,
                                        String brnNo, String brnName) {
        this.decisionCode = decisionCode;
        this.docDate = docDate;
        this.decisionText = decisionText;
        this.decisionSurc = decisionSurc;
        this.decisionJobSurc = decisionJobSurc;
        this.decisionClass = decisionClass;
        this.empNo = empNo;
        this.empName = empName;
        this.brnNo = brnNo;
        this.brnName = brnName;
    }


    public String getDecisionCode() {
        return decisionCode;
    }

    public String getDocDate() {
        return docDate;
    }

    public String getDecisionText() {
        return decisionText;
    }

    public String getDecisionSurc() {
        return decisionSurc;
    }

    public String getDecisionJobSurc() {
        return decisionJobSurc;
    }

    public String getDecisionClass() {
        return decisionClass;
    }

    public String getEmpNo() {
        return empNo;
    }

    public String getEmpName() {
        return empName;
    }

    public String getBrnNo() {
        return brnNo;
    }

    public String getBrnName() {
        return brnName;
    }

}
