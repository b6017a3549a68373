/*
 * Holds eight strings for one record, set through the constructor and changeable by setters. The
 * amount stays as text, so totals or comparisons need parsing by the caller, and a value such as
 * "12,5" is kept unchanged.
 */
package com.jaldeto.oess.model;

public class InsertTrustRecord {
    String recNo;
    String typeNoPayment;
    String typeNO;
    String amount;
    String description;
    String acCode;
    String acName;
    String docsq;

    /**
     * typeNoPayment and typeNO sit next to each other among eight String parameters, so exchanging
     * them compiles and stores each in the other field.
     */
    public InsertTrustRecord(String recNo, String typeNoPayment, String typeNO, String amount, String description, String acCode, String acName, String docsq) {
        this.recNo = recNo;
        this.typeNoPayment = typeNoPayment;
        this.typeNO = typeNO;
        this.amount = amount;
        this.description = description;
        this.acCode = acCode;
        this.acName = acName;
        this.docsq = docsq;
    }

    public String getDocsq() {
        return docsq;
    }

    /**
     * docsq is plain text; no sequence is generated or incremented here.
     */
    public void setDocsq(String docsq) {
        this.docsq = docsq;
    }

    public String getTypeNO() {
        return typeNO;
    }

    public void setTypeNO(String typeNO) {
        this.typeNO = typeNO;
    }

    public String getAcName() {
        return acName;
    }

    /**
     * acName is set separately from acCode, so changing one leaves the other as it was.
     */
    public void setAcName(String acName) {
        this.acName = acName;
    }

    public String getRecNo() {
        return recNo;
    }

    public void setRecNo(String recNo) {
        this.recNo = recNo;
    }

    public String getTypeNoPayment() {
        return typeNoPayment;
    }

    public void setTypeNoPayment(String typeNoPayment) {
        this.typeNoPayment = typeNoPayment;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAcCode() {
        return acCode;
    }

    public void setAcCode(String acCode) {
        this.acCode = acCode;
    }
}
