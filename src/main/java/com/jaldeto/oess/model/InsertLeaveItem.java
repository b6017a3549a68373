/*
 * Carries ten string values for one record. The only constructor requires all of them, since there
 * is no no-argument constructor, and setters can change any of them afterwards. No parsing or
 * validation happens, so dates, day counts and balances stay as the given text.
 */
package com.jaldeto.oess.model;

public class InsertLeaveItem {
    String vacname;
    String vacno;
    String fromDate;
    String toDate;
    String noOfDays;
    String holidayBalance;
    String reason;
    String docsequence;
    String tempName;
    String docNo;

    /**
     * Parameters are assigned by position. Since every one is a String, swapping fromDate and
     * toDate compiles and silently stores each date in the other field.
     */
    public InsertLeaveItem(String vacname, String vacno, String fromDate, String toDate, String noOfDays, String holidayBalance, String reason, String docsequence, String tempName, String docNo) {
        this.vacname = vacname;
        this.vacno = vacno;
        this.fromDate = fromDate;
        this.toDate = toDate;
        // noOfDays is stored apart from fromDate and toDate, so nothing here checks that it
        // matches the span between them.
        this.noOfDays = noOfDays;
        this.holidayBalance = holidayBalance;
        this.reason = reason;
        this.docsequence = docsequence;
        this.tempName = tempName;
        this.docNo = docNo;
    }

    public String getDocNo() {
        return docNo;
    }

    /**
     * Each setter writes one field with no cross-checks, so updating a date does not recompute
     * noOfDays or holidayBalance.
     */
    public void setDocNo(String docNo) {
        this.docNo = docNo;
    }

    public String getDocsequence() {
        return docsequence;
    }

    public void setDocsequence(String docsequence) {
        this.docsequence = docsequence;
    }

    public String getTempName() {
        return tempName;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }

    public String getVacname() {
        return vacname;
    }

    public void setVacname(String vacname) {
        this.vacname = vacname;
    }

    public String getVacno() {
        return vacno;
    }

    public void setVacno(String vacno) {
        this.vacno = vacno;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getNoOfDays() {
        return noOfDays;
    }

    public void setNoOfDays(String noOfDays) {
        this.noOfDays = noOfDays;
    }

    public String getHolidayBalance() {
        return holidayBalance;
    }

    public void setHolidayBalance(String holidayBalance) {
        this.holidayBalance = holidayBalance;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
