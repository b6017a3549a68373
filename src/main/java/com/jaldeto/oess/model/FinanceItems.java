package com.jaldeto.oess.model;

/**
 * One pending trust (finance) request as listed for its approver (FinanceDtls), kept as the text
 * the server sent.
 */
public class FinanceItems {
    String docSrl, docNo, docDate, empNo, empName, curCode, amount, reason, mailid;

    public FinanceItems() {
    }

    public FinanceItems(String docSrl, String docNo, String docDate, String empNo, String empName, String curCode, String amount, String reason, String mailid) {
        this.docSrl = docSrl;
        this.docNo = docNo;
        this.docDate = docDate;
        this.empNo = empNo;
        this.empName = empName;
        this.curCode = curCode;
        this.amount = amount;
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

    public String getAmount() {
        return amount;
    }

    public String getReason() {
        return reason;
    }
}
