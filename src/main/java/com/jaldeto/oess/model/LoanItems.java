package com.jaldeto.oess.model;

/**
 * A pending loan request as listed for its approver. LoanItem already holds a loan with the
 * getters the screens read; this class only adds the list's own argument order and the
 * requester's mail address.
 */
public class LoanItems extends LoanItem {
    String mailid;

    public LoanItems() {
        super();
    }

    public LoanItems(String docser, String docno, String docdate, String empno, String empname, String articlename, String currencycode, String amount, String reason, String count, String mailid, String appempFlag) {
        super(docser, null, appempFlag, null, docno, docdate, empno, empname, articlename, currencycode, amount, reason, count, null, null, null);
        this.mailid = mailid;
    }
}
