package com.jaldeto.oess.model;

/**
 * One of the signed-in employee's own requests, as listed under TRANSCOUNT: reason, number, date,
 * type code and serial, kept as the text the server sent.
 */
public class MyRequests {
    String reason, docNo, docDate, docType, docSer;

    public MyRequests(String reason, String docNo, String docDate, String docType, String docSer) {
        this.reason = reason;
        this.docNo = docNo;
        this.docDate = docDate;
        this.docType = docType;
        this.docSer = docSer;
    }

    public String getReason() {
        return reason;
    }

    public String getDocNo() {
        return docNo;
    }

    public String getDocDate() {
        return docDate;
    }

    public String getDocType() {
        return docType;
    }

    public String getDocSrl() {
        return docSer;
    }
}
