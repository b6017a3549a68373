/*
 * Holds one employee transfer record as plain strings: the employee, a transmission date, a job
 * decision number and date, the current and new branch, the current and new hierarchy, cost-center
 * values and a decision. Values go in either all at once through the full constructor or one by
 * one through setters after the empty constructor, and come out through the getters. No field is
 * parsed, checked or derived from another, so dates and numbers stay in whatever text form the
 * caller supplied.
 */
package com.jaldeto.oess.model;

public class AdminTransferItems {
    /**
     * Fields have package access, so classes in the same package can read or write them directly
     * without going through the setters.
     */
    String empNo;
    String empName;
    String transmissionDate;
    String jobDecNo;
    String jobDecDate;
    String curBranchNo;
    String curBranchNm;
    String newBranchNo;
    String newBranchNm;
    String curHierarchyNo;
    String curHierarchyNm;
    String newHierarchyNo;
    String newHierarchyNm;
    /**
     * The upper-case name is kept as is; the constructor and setHierarchyNm assign it without this
     * because the parameter hierarchyNm differs in case and so does not shadow it.
     */
    String HierarchyNm;
    String costCenterNm;
    String newCostCenter;
    String newCostCenterNm;
    /**
     * Same case rule as HierarchyNm: the lower-case parameter decision does not hide this field,
     * so a bare assignment reaches it.
     */
    String Decision;

    /**
     * Leaves every field null, so a getter called before its setter returns null rather than an
     * empty string.
     */
    public AdminTransferItems() {

    }

    /**
     * Arguments are taken strictly by position and all eighteen are String, so the compiler cannot
     * catch two swapped values; for example, a branch name passed in the curBranchNo slot is
     * stored there unchanged.
     */
    public AdminTransferItems(String empNo, String empName, String transmissionDate, String jobDecNo, String jobDecDate,
                              String curBranchNo, String curBranchNm, String newBranchNo, String newBranchNm, String curHierarchyNo, String curHierarchyNm,
                              String newHierarchyNo, String newHierarchyNm, String hierarchyNm, String costCenterNm, String newCostCenter, String newCostCenterNm, String decision) {
        this.empNo = empNo;
        this.empName = empName;
        this.transmissionDate = transmissionDate;
        this.jobDecNo = jobDecNo;
        this.jobDecDate = jobDecDate;
        this.curBranchNo = curBranchNo;
        this.curBranchNm = curBranchNm;
        this.newBranchNo = newBranchNo;
        this.newBranchNm = newBranchNm;
        this.curHierarchyNo = curHierarchyNo;
        this.curHierarchyNm = curHierarchyNm;
        this.newHierarchyNo = newHierarchyNo;
        this.newHierarchyNm = newHierarchyNm;
        HierarchyNm = hierarchyNm;
        this.costCenterNm = costCenterNm;
        this.newCostCenter = newCostCenter;
        this.newCostCenterNm = newCostCenterNm;
        Decision = decision;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getTransmissionDate() {
        return transmissionDate;
    }

    public void setTransmissionDate(String transmissionDate) {
        this.transmissionDate = transmissionDate;
    }

    public String getJobDecNo() {
        return jobDecNo;
    }

    public void setJobDecNo(String jobDecNo) {
        this.jobDecNo = jobDecNo;
    }

    public String getJobDecDate() {
        return jobDecDate;
    }

    public void setJobDecDate(String jobDecDate) {
        this.jobDecDate = jobDecDate;
    }

    public String getCurBranchNo() {
        return curBranchNo;
    }

    public void setCurBranchNo(String curBranchNo) {
        this.curBranchNo = curBranchNo;
    }

    public String getCurBranchNm() {
        return curBranchNm;
    }

    public void setCurBranchNm(String curBranchNm) {
        this.curBranchNm = curBranchNm;
    }

    public String getNewBranchNo() {
        return newBranchNo;
    }

    public void setNewBranchNo(String newBranchNo) {
        this.newBranchNo = newBranchNo;
    }

    public String getNewBranchNm() {
        return newBranchNm;
    }

    public void setNewBranchNm(String newBranchNm) {
        this.newBranchNm = newBranchNm;
    }

    public String getCurHierarchyNo() {
        return curHierarchyNo;
    }

    public void setCurHierarchyNo(String curHierarchyNo) {
        this.curHierarchyNo = curHierarchyNo;
    }

    public String getCurHierarchyNm() {
        return curHierarchyNm;
    }

    public void setCurHierarchyNm(String curHierarchyNm) {
        this.curHierarchyNm = curHierarchyNm;
    }

    public String getNewHierarchyNo() {
        return newHierarchyNo;
    }

    public void setNewHierarchyNo(String newHierarchyNo) {
        this.newHierarchyNo = newHierarchyNo;
    }

    public String getNewHierarchyNm() {
        return newHierarchyNm;
    }

    public void setNewHierarchyNm(String newHierarchyNm) {
        this.newHierarchyNm = newHierarchyNm;
    }

    /**
     * Returns HierarchyNm, which is kept apart from curHierarchyNm and newHierarchyNm; setting one
     * of them never updates the others.
     */
    public String getHierarchyNm() {
        return HierarchyNm;
    }

    public void setHierarchyNm(String hierarchyNm) {
        HierarchyNm = hierarchyNm;
    }

    public String getCostCenterNm() {
        return costCenterNm;
    }

    public void setCostCenterNm(String costCenterNm) {
        this.costCenterNm = costCenterNm;
    }

    public String getNewCostCenter() {
        return newCostCenter;
    }

    public void setNewCostCenter(String newCostCenter) {
        this.newCostCenter = newCostCenter;
    }

    public String getNewCostCenterNm() {
        return newCostCenterNm;
    }

    public void setNewCostCenterNm(String newCostCenterNm) {
        this.newCostCenterNm = newCostCenterNm;
    }

    public String getDecision() {
        return Decision;
    }

    public void setDecision(String decision) {
        Decision = decision;
    }
}
