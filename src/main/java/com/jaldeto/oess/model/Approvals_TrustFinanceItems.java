/*
 * Holds one record of nine text fields: document number, type, date and description, employee
 * number, currency code and rate, document amount and an approval flag. It has a no-argument
 * constructor, a full constructor and plain accessors. The rate and amount are stored as String,
 * so any arithmetic needs the caller to parse them first.
 */
package com.jaldeto.oess.model;

public class Approvals_TrustFinanceItems {
    /**
     * Package-access fields, so same-package code can bypass the setters.
     */
    String docNo;
    String typno;
    String docDate;
    String docdsc;
    String empNo ;
    String curcode ;
    String currate ;
    String docamt ;
    String apvdflag ;

    /**
     * Creates an empty record whose fields stay null until they are set.
     */
    public Approvals_TrustFinanceItems(){

    }


    /**
     * Parameters map one to one onto the fields, in declaration order.
     */
    public Approvals_TrustFinanceItems(String docNo, String typno, String docDate, String docdsc, String empNo, String curcode, String currate, String docamt, String apvdflag) {
        this.docNo = docNo;
        this.typno = typno;
        this.docDate = docDate;
        this.docdsc = docdsc;
        this.empNo = empNo;
        this.curcode = curcode;
        this.currate = currate;
        this.docamt = docamt;
        this.apvdflag = apvdflag;
    }

    public String getDocNo() {
        return docNo;
    }

    public void setDocNo(String docNo) {
        this.docNo = docNo;
    }

    public String getTypno() {
        return typno;
    }

    public void setTypno(String typno) {
        this.typno = typno;
    }

    public String getDocDate() {
        return docDate;
    }

    public void setDocDate(String docDate) {
        this.docDate = docDate;
    }

    public String getDocdsc() {
        return docdsc;
    }

    public void setDocdsc(String docdsc) {
        this.docdsc = docdsc;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getCurcode() {
        return curcode;
    }

    public void setCurcode(String curcode) {
        this.curcode = curcode;
    }

    public String getCurrate() {
        return currate;
    }

    public void setCurrate(String currate) {
        this.currate = currate;
    }

    public String getDocamt() {
        return docamt;
    }

    public void setDocamt(String docamt) {
        this.docamt = docamt;
    }

    public String getApvdflag() {
        return apvdflag;
    }

    public void setApvdflag(String apvdflag) {
        this.apvdflag = apvdflag;
    }
}
