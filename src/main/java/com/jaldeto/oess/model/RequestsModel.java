/*
 * Holds one request record as seven strings, all set together by the constructor, with a getter
 * and a setter for each. Nothing is parsed or checked, so dates and numbers stay in whatever text
 * form the caller supplied.
 */
package com.jaldeto.oess.model;

public class RequestsModel {
    /**
     * The fields have package access, so other classes in this package can read or write them
     * directly without going through the setters.
     */
    String docType;
    String docno;
    String docDate;
    String branchNo;
    String empno;
    String hrsApproval;
    String managerApproval;

    /**
     * The arguments are positional and all of type String. Swapping two of them still compiles but
     * stores each value in the wrong field.
     */
    public RequestsModel(String docType, String docno, String docDate, String branchNo, String empno, String hrsApproval, String managerApproval) {
        this.docType = docType;
        this.docno = docno;
        this.docDate = docDate;
        this.branchNo = branchNo;
        this.empno = empno;
        this.hrsApproval = hrsApproval;
        this.managerApproval = managerApproval;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getDocno() {
        return docno;
    }

    public void setDocno(String docno) {
        this.docno = docno;
    }

    public String getDocDate() {
        return docDate;
    }

    public void setDocDate(String docDate) {
        this.docDate = docDate;
    }

    public String getBranchNo() {
        return branchNo;
    }

    public void setBranchNo(String branchNo) {
        this.branchNo = branchNo;
    }

    public String getEmpno() {
        return empno;
    }

    public void setEmpno(String empno) {
        this.empno = empno;
    }

    public String getHrsApproval() {
        return hrsApproval;
    }

    public void setHrsApproval(String hrsApproval) {
        this.hrsApproval = hrsApproval;
    }

    public String getManagerApproval() {
        return managerApproval;
    }

    public void setManagerApproval(String managerApproval) {
        this.managerApproval = managerApproval;
    }
}
