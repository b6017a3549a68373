/*
 * Holds thirteen text values about one employee document: code and sub-code numbers, sub-code
 * name, document and employee numbers, issue, end and renewal dates, issue place, an alarm
 * duration, and three more date strings whose names end in Eql. Values are set only through the
 * constructor and read through getters. The fields have package access and are not final, so code
 * in this package can still change them.
 */
package com.jaldeto.oess.model;

public class DocumentDetails {

    String codeNo;
    String subCodeNo;
    String subCodeName;
    String docNo;
    String empNo;
    String issueDate;
    String docEndDate;
    String docRenewalDate;
    String issuePlace;
    /**
     * Kept as text, with no unit or parsing applied here.
     */
    String durAlaram;
    /**
     * Each Eql date sits beside its plain counterpart. The constructor takes the three of them
     * last, in the order issue, end, renewal.
     */
    String issueDateEql;
    String docEndDateEql;
    String docRnwlDateEql;


    public DocumentDetails(String codeNo, String subCodeNo, String subCodeName, String docNo, String empNo, String issueDate, String docEndDate, String docRenewalDate, String issuePlace, String durAlaram, String issueDateEql, String docEndDateEql, String docRnwlDateEql) {
        this.codeNo = codeNo;
        this.subCodeNo = subCodeNo;
        this.subCodeName = subCodeName;
        this.docNo = docNo;
        this.empNo = empNo;
        this.issueDate = issueDate;
        this.docEndDate = docEndDate;
        this.docRenewalDate = docRenewalDate;
        this.issuePlace = issuePlace;
        this.durAlaram = durAlaram;
        this.issueDateEql = issueDateEql;
        this.docEndDateEql = docEndDateEql;
        this.docRnwlDateEql = docRnwlDateEql;

    }


    public String getCodeNo() {
        return codeNo;
    }

    public String getSubCodeNo() {
        return subCodeNo;
    }

    public String getSubCodeName() {
        return subCodeName;
    }

    public String getDocNo() {
        return docNo;
    }

    public String getEmpNo() {
        return empNo;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getDocEndDate() {
        return docEndDate;
    }

    public String getDocRenewalDate() {
        return docRenewalDate;
    }

    public String getIssuePlace() {
        return issuePlace;
    }

    public String getDurAlaram() {
        return durAlaram;
    }

    public String getIssueDateEql() {
        return issueDateEql;
    }

    public String getDocEndDateEql() {
        return docEndDateEql;
    }

    public String getDocRnwlDateEql() {
        return docRnwlDateEql;
    }
}
