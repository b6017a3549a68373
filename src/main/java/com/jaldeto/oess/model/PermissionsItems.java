/*
 * Read-only record of a permission entry: document number, permission type number, employee
 * number, date, from and to times, duration and reason. The constructor takes these in field order
 * and there are no setters, so values are fixed once built.
 */
package com.jaldeto.oess.model;

public class PermissionsItems {

    String docNo,permissionTypeNo,empNo, permDate,ftime,ttime,durTime,reason;

    public PermissionsItems(String docNo, String permissionTypeNo, String empNo, String permDate, String ftime, String ttime, String durTime, String reason) {
        this.docNo = docNo;
        this.permissionTypeNo = permissionTypeNo;
        this.empNo = empNo;
        this.permDate = permDate;
        this.ftime = ftime;
        this.ttime = ttime;
        this.durTime = durTime;
        this.reason = reason;
    }

    public String getDocNo() {
        return docNo;
    }


    public String getPermissionTypeNo() {
        return permissionTypeNo;
    }

    public String getEmpNo() {
        return empNo;
    }

    public String getPermDate() {
        return permDate;
    }

    public String getFtime() {
        return ftime;
    }

    public String getTtime() {
        return ttime;
    }

    public String getDurTime() {
        return durTime;
    }

    public String getReason() {
        return reason;
    }
}
