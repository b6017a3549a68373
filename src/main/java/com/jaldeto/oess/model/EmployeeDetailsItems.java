package com.jaldeto.oess.model;

/**
 * One pending employee data update request as listed for its approver, kept as the text the
 * server sent.
 */
public class EmployeeDetailsItems {
    String docSrl, docNo, docDate, empNo, empName, docDescrip, empDataType, newData, eMail;

    public EmployeeDetailsItems(String docSrl, String docNo, String docDate, String empNo, String empName, String docDescrip, String empDataType, String newData, String eMail) {
        this.docSrl = docSrl;
        this.docNo = docNo;
        this.docDate = docDate;
        this.empNo = empNo;
        this.empName = empName;
        this.docDescrip = docDescrip;
        this.empDataType = empDataType;
        this.newData = newData;
        this.eMail = eMail;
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

    public String getEmpNo() {
        return empNo;
    }

    public String getEmpName() {
        return empName;
    }

    public String getDocDescrip() {
        return docDescrip;
    }
}
