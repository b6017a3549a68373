/*
 * Describes one installment of a granted loan: year and period numbers, installment number and
 * date, currency code, and the installment, paid and remaining amounts. All values are strings
 * with no arithmetic between them, so remAmt is whatever the source gave rather than instlAmt
 * minus paidAmt. Instances come either fully built from the eight-argument constructor or empty
 * and filled through setters.
 */
package com.jaldeto.oess.model;

public class Payroll_LoanGrantedItems {
    String yrNo, prdNo, instlNo, instlDate, curCode, instlAmt,paidAmt, remAmt;

    public Payroll_LoanGrantedItems(String yrNo, String prdNo, String instlNo, String instlDate, String curCode, String instlAmt, String paidAmt, String remAmt) {
        this.yrNo = yrNo;
        this.prdNo = prdNo;
        this.instlNo = instlNo;
        this.instlDate = instlDate;
        this.curCode = curCode;
        this.instlAmt = instlAmt;
        this.paidAmt = paidAmt;
        this.remAmt = remAmt;
    }

    /**
     * Every field stays null until its setter runs, so a partly filled item can return null
     * amounts.
     */
    public Payroll_LoanGrantedItems() {

    }

    public String getYrNo() {
        return yrNo;
    }

    public void setYrNo(String yrNo) {
        this.yrNo = yrNo;
    }

    public String getPrdNo() {
        return prdNo;
    }

    public void setPrdNo(String prdNo) {
        this.prdNo = prdNo;
    }

    public String getInstlNo() {
        return instlNo;
    }

    public void setInstlNo(String instlNo) {
        this.instlNo = instlNo;
    }

    public String getInstlDate() {
        return instlDate;
    }

    public void setInstlDate(String instlDate) {
        this.instlDate = instlDate;
    }

    public String getCurCode() {
        return curCode;
    }

    public void setCurCode(String curCode) {
        this.curCode = curCode;
    }

    public String getInstlAmt() {
        return instlAmt;
    }

    public void setInstlAmt(String instlAmt) {
        this.instlAmt = instlAmt;
    }

    public String getPaidAmt() {
        return paidAmt;
    }

    public void setPaidAmt(String paidAmt) {
        this.paidAmt = paidAmt;
    }

    public String getRemAmt() {
        return remAmt;
    }

    public void setRemAmt(String remAmt) {
        this.remAmt = remAmt;
    }
}
