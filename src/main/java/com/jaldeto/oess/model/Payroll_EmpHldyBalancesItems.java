/*
 * Holds one employee's balance for one holiday type: employee number and name, holiday number and
 * name, and two balance strings. It is filled by the full constructor or built empty and filled
 * through setters. Nothing is parsed, so the balances stay as the text supplied.
 */
package com.jaldeto.oess.model;

public class Payroll_EmpHldyBalancesItems {
    String empnum, empName, holNo, holName, holbal,holbaldsrv;

    /**
     * Fields start null here and stay so until each setter is called.
     */
    public Payroll_EmpHldyBalancesItems() {
    }

    public Payroll_EmpHldyBalancesItems(String empnum, String empName, String holNo, String holName, String holbal, String holbaldsrv) {
        this.empnum = empnum;
        this.empName = empName;
        this.holNo = holNo;
        this.holName = holName;
        this.holbal = holbal;
        this.holbaldsrv = holbaldsrv;
    }

    public String getEmpnum() {
        return empnum;
    }

    public void setEmpnum(String empnum) {
        this.empnum = empnum;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getHolNo() {
        return holNo;
    }

    public void setHolNo(String holNo) {
        this.holNo = holNo;
    }

    public String getHolName() {
        return holName;
    }

    public void setHolName(String holName) {
        this.holName = holName;
    }

    public String getHolbal() {
        return holbal;
    }

    public void setHolbal(String holbal) {
        this.holbal = holbal;
    }

    public String getHolbaldsrv() {
        return holbaldsrv;
    }

    public void setHolbaldsrv(String holbaldsrv) {
        this.holbaldsrv = holbaldsrv;
    }
}
