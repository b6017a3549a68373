/*
 * Holds one loan request record as plain strings: document serial and number, date, requesting
 * employee, article name, currency, amount, reason, count, approval values and three guarantor
 * slots. A record is filled either all at once through the full constructor or one value at a time
 * through the setters after the empty constructor. Nothing is parsed or checked, so amounts and
 * dates stay in whatever text form the caller supplied.
 */
package com.jaldeto.oess.model;

public class LoanItem {

    /**
     * All seventeen fields are package-private strings, so classes in this package can read or
     * write them directly and bypass the accessors; accountCode is the only one the full
     * constructor leaves unset.
     */
    String accountCode,docser, approved, appempFlag, typeNo, docno, docdate, empno, empname, articlename, currencycode, amount, reason, count, garanteer1, granteer2, garanteer3;

    /**
     * Copies each argument straight into its field without validation, so a null argument stays
     * null and its getter later returns it unchanged; accountCode remains null until
     * setAccountCode is called.
     */
    public LoanItem(String docser, String approved, String appempFlag, String typeNo, String docno, String docdate, String empno, String empname, String articlename, String currencycode, String amount, String reason, String count, String garanteer1, String granteer2, String garanteer3) {
        this.docser = docser;
        this.approved = approved;
        this.appempFlag = appempFlag;
        this.typeNo = typeNo;
        this.docno = docno;
        this.docdate = docdate;
        this.empno = empno;
        this.empname = empname;
        this.articlename = articlename;
        this.currencycode = currencycode;
        this.amount = amount;
        this.reason = reason;
        this.count = count;
        this.garanteer1 = garanteer1;
        this.granteer2 = granteer2;
        this.garanteer3 = garanteer3;
    }

    /**
     * Every field stays null here until its matching setter runs.
     */
    public LoanItem() {
        super();
    }
    /**
     * approved has no setter, so after the empty constructor it can only be given a value by
     * same-package code writing the field directly.
     */
    public String getApproved() {
        return approved;
    }

    public String getDocser() {
        return this.docser;
    }

    public String getAppempFlag() {
        return this.appempFlag;
    }
    public String getTypeNo() {
        return this.typeNo;
    }
    public String getDocno() {
        return this.docno;
    }
    public String getDocdate() {
        return this.docdate;
    }
    public String getEmpno() {
        return this.empno;
    }
    public String getEmpname() {
        return this.empname;
    }
    public String getArticlename() {
        return this.articlename;
    }
    public String getCurrencycode() {
        return this.currencycode;
    }
    public String getAmount() {
        return this.amount;
    }
    public String getReason() {
        return this.reason;
    }
    public String getCount() {
        return this.count;
    }
    public String getGaranteer1() {
        return this.garanteer1;
    }
    public String getGranteer2() {
        return this.granteer2;
    }
    public String getGaranteer3() {
        return this.garanteer3;
    }
    public void setDocser(String docser) {
        this.docser=docser;
    }
    public void setAppempFlag(String appempFlag) {
        this.appempFlag=appempFlag;
    }
    public void setTypeNo(String typeNo) {
        this.typeNo=typeNo;
    }
    public void setDocno(String docno) {
        this.docno=docno;
    }
    public void setDocdate(String docdate) {
        this.docdate=docdate;
    }
    public void setEmpno(String empno) {
        this.empno=empno;
    }
    public void setEmpname(String empname) {
        this.empname=empname;
    }
    public void setArticlename(String articlename) {
        this.articlename=articlename;
    }
    public void setCurrencycode(String currencycode) {
        this.currencycode=currencycode;
    }
    public void setAmount(String amount) {
        this.amount=amount;
    }
    public void setReason(String reason) {
        this.reason=reason;
    }
    public void setCount(String count) {
        this.count=count;
    }
    public void setGaranteer1(String garanteer) {
        this.garanteer1=garanteer;
    }
    public void setGranteer2(String garanteer2) {
        this.granteer2=garanteer2;
    }
    public void setGaranteer3(String garanteer3) {
        this.garanteer3=garanteer3;
    }

    /**
     * accountCode is carried apart from the constructor values and reads back exactly as last
     * passed to setAccountCode, or null if that was never called.
     */
    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }
}
