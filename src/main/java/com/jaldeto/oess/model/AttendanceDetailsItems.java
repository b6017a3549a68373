/*
 * Holds one attendance detail row of thirteen text fields: branch, employee number and name,
 * hierarchy, work period and period numbers, article class and name, value type code and name, and
 * day, hour and minute figures. It offers an empty constructor, a full constructor, and a getter
 * and setter for each field. Every value is kept as the String it was given.
 */
package com.jaldeto.oess.model;

public class AttendanceDetailsItems {
    String branchno;
    /**
     * The field and its accessors are spelled empployeeno, so callers must use getEmpployeeno and
     * setEmpployeeno with that spelling.
     */
    String empployeeno;
    String employeename;
    String hierarchyno;
    String workprdno;
    String periodno;
    /**
     * Starts with a capital letter, unlike its constructor parameter and accessors, which use
     * articleclassname and getArticleclassname.
     */
    String Articleclassname;
    String articlename;
    String articlevaltype;
    String articlevaltypename;
    /**
     * Day, hour and minute values are separate strings and are not converted into each other here,
     * so combining them into one duration is up to the caller.
     */
    String daycalc;
    String hourcalc;
    String mincalc;

    /**
     * Fields stay null until they are set.
     */
    public AttendanceDetailsItems(){

    }

    public AttendanceDetailsItems(String branchno, String empployeeno, String employeename, String hierarchyno, String workprdno, String periodno, String articleclassname, String articlename, String articlevaltype, String articlevaltypename, String daycalc, String hourcalc, String mincalc) {
        this.branchno = branchno;
        this.empployeeno = empployeeno;
        this.employeename = employeename;
        this.hierarchyno = hierarchyno;
        this.workprdno = workprdno;
        this.periodno = periodno;
        // No this prefix is needed because the parameter name differs from the field in case.
        Articleclassname = articleclassname;
        this.articlename = articlename;
        this.articlevaltype = articlevaltype;
        this.articlevaltypename = articlevaltypename;
        this.daycalc = daycalc;
        this.hourcalc = hourcalc;
        this.mincalc = mincalc;
    }

    public String getBranchno() {
        return branchno;
    }

    public void setBranchno(String branchno) {
        this.branchno = branchno;
    }

    public String getEmpployeeno() {
        return empployeeno;
    }

    public void setEmpployeeno(String empployeeno) {
        this.empployeeno = empployeeno;
    }

    public String getEmployeename() {
        return employeename;
    }

    public void setEmployeename(String employeename) {
        this.employeename = employeename;
    }

    public String getHierarchyno() {
        return hierarchyno;
    }

    public void setHierarchyno(String hierarchyno) {
        this.hierarchyno = hierarchyno;
    }

    public String getWorkprdno() {
        return workprdno;
    }

    public void setWorkprdno(String workprdno) {
        this.workprdno = workprdno;
    }

    public String getPeriodno() {
        return periodno;
    }

    public void setPeriodno(String periodno) {
        this.periodno = periodno;
    }

    public String getArticleclassname() {
        return Articleclassname;
    }

    public void setArticleclassname(String articleclassname) {
        Articleclassname = articleclassname;
    }

    public String getArticlename() {
        return articlename;
    }

    public void setArticlename(String articlename) {
        this.articlename = articlename;
    }

    public String getArticlevaltype() {
        return articlevaltype;
    }

    public void setArticlevaltype(String articlevaltype) {
        this.articlevaltype = articlevaltype;
    }

    public String getArticlevaltypename() {
        return articlevaltypename;
    }

    public void setArticlevaltypename(String articlevaltypename) {
        this.articlevaltypename = articlevaltypename;
    }

    public String getDaycalc() {
        return daycalc;
    }

    public void setDaycalc(String daycalc) {
        this.daycalc = daycalc;
    }

    public String getHourcalc() {
        return hourcalc;
    }

    public void setHourcalc(String hourcalc) {
        this.hourcalc = hourcalc;
    }

    public String getMincalc() {
        return mincalc;
    }

    public void setMincalc(String mincalc) {
        this.mincalc = mincalc;
    }
}
