/*
 * Holds five read-only text values for one employee: number, name, branch, hierarchy and job
 * names. They are passed in through the constructor and returned by getters.
 */
package com.jaldeto.oess.model;

public class EmployeeAvailability {
    String empNo;
    String empName;
    String branchName;
    String hierarchyName;
    String jobName;

    /**
     * Arguments are stored in the order given, with no checks.
     */
    public EmployeeAvailability(String empNo, String empName, String branchName, String hierarchyName, String jobName) {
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
