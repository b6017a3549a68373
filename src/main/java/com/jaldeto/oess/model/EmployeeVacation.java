/*
 * Holds the same five read-only text values as EmployeeAvailability (employee number and name,
 * branch, hierarchy and job names), but as a separate type that extends nothing.
 */
package com.jaldeto.oess.model;

public class EmployeeVacation {
    String empNo;
    String empName;
    String branchName;
    String hierarchyName;
    String jobName;

    /**
     * Values are stored as passed, nulls included.
     */
    public EmployeeVacation(String empNo, String empName, String branchName, String hierarchyName, String jobName) {
        this.empNo = empNo;
        this.empName = empName;
        this.branchName = branchName;
        this.hierarchyName = hierarchyName;
        this.jobName = jobName;
    }

    public String getEmpNo() {
        return empNo;
    }

    public String getEmpName() {
        return empName;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getHierarchyName() {
        return hierarchyName;
    }

    public String getJobName() {
        return jobName;
    }
}
