package com.jaldeto.oess.model;

/**
 * One pending miscellaneous request as listed for its approver, kept as the text the server sent.
 */
public class MiscellaneousItems {
    String docSrl, docNo, docDate, empNo, empName, durDay, fTime, tTime, durTime, reason, mailid;

    public MiscellaneousItems() {
    }

    public MiscellaneousItems(String docSrl, String docNo, String docDate, String empNo, String empName, String durDay, String fTime, String tTime, String durTime, String reason, String mailid) {
        this.docSrl = docSrl;
        this.docNo = docNo;
        this.docDate = docDate;
        this.empNo = empNo;
        this.empName = empName;
        this.durDay = durDay;
        this.fTime = fTime;
        this.tTime = tTime;
        this.durTime = durTime;
        this.reason = reason;
        this.mailid = mailid;
    }

    public String getDocSrl() {
        return docSrl;
    }

    public String getDocNo() {
        return docNo;
    }

    public String getDocDate() {
        return docDate;
    }

    public String getEmpno() {
        return empNo;
    }

    public String getEmpname() {
        return empName;
    }

    /**
     * The duration in days (DUR_DAY).
     */
    public String getDuratinday() {
        return durDay;
    }

    public String getReason() {
        return reason;
    }
}
