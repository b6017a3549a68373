/*
 * Holds nine read-only text values for one employee movement document, including number, type
 * name, date, amount, day duration, period and year numbers, and branch number and name.
 */
package com.jaldeto.oess.model;

public class EmployeeMovementItems {

    String docNo;
    String docTypeName;
    String docDate;
    String prdNohrs;
    String yrNo;
    String docAmount;
    String durDay;
    String brnNo;
    String brnName;

    /**
     * Parameter order differs from field order: amount and day duration come fourth and fifth,
     * before the period and year numbers. Positional callers must follow this signature rather
     * than the field list.
     */
    public EmployeeMovementItems(String docNo, String docTypeName, String docDate, String docAmount, String durDay, String prdNohrs, String yrNo, String brnNo, String brnName) {
        this.docNo = docNo;
        this.docTypeName = docTypeName;
        this.docDate = docDate;
        this.prdNohrs = prdNohrs;
        this.yrNo = yrNo;
        this.docAmount = docAmount;
        this.durDay = durDay;
        this.brnNo = brnNo;
        this.brnName = brnName;
    }

    public String getDocNo() {
        return docNo;
    }

    public String getDocTypeName() {
        return docTypeName;
    }

    public String getDocDate() {
        return docDate;
    }

    public String getDocAmount() {
        return docAmount;
    }

    public String getDurDay() {
        return durDay;
    }

    public String getPrdNohrs() {
        return prdNohrs;
    }

    public String getYrNo() {
        return yrNo;
    }

    public String getBrnNo() {
        return brnNo;
    }

    public String getBrnName() {
        return brnName;
    }
}
