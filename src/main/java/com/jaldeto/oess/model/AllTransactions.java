package com.jaldeto.oess.model;

/**
 * One request waiting for the manager, as listed under TRANSCOUNT: the requester's names, the
 * request's number, date, type code and serial, and the requester's number. Values are kept as
 * the text the server sent.
 */
public class AllTransactions {
    String empLName, empFName, docNo, docDate, docType, docSer, empNo;

    public AllTransactions(String empLName, String empFName, String docNo, String docDate, String docType, String docSer, String empNo) {
        this.empLName = empLName;
        this.empFName = empFName;
        this.docNo = docNo;
        this.docDate = docDate;
        this.docType = docType;
        this.docSer = docSer;
        this.empNo = empNo;
    }

    public String getEmpLName() {
        return empLName;
    }

    public String getEmpFName() {
        return empFName;
    }

    public String getReqNo() {
        return docNo;
    }

    public String getReqDate() {
        return docDate;
    }

    /**
     * The request type code, e.g. "712", that the screens compare to pick the approval screen.
     */
    public String getReqType() {
        return docType;
    }

    public String getDocSer() {
        return docSer;
    }

    public String getEmpno() {
        return empNo;
    }
}
