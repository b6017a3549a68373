/*
 * Holds one permission request: serial, document number and date, employee number, approval value,
 * permission type, from and to times, duration, reason and the appEmpFlg value. The full
 * constructor sets all eleven fields and each field has a getter and setter, so an item can be
 * edited after it is built. Values stay as strings, so times and durations are never parsed or
 * compared here.
 */
package com.jaldeto.oess.model;

public class PermissionItems {

    String serial,docNo,docDate,empNo, approve, permissionType,ftime,ttime,durTime,reason, appEmpFlg;

    /**
     * Argument order differs from the field list: reason comes before durTime, so a caller passing
     * values in field order swaps those two.
     */
    public PermissionItems(String serial, String docNo, String docDate, String empNo, String approve, String permissionType, String ftime, String ttime, String reason, String durTime, String appEmpFlg) {
        this.serial = serial;
        this.docNo = docNo;
        this.docDate = docDate;
        this.empNo = empNo;
        this.approve = approve;
        this.permissionType = permissionType;
        this.ftime = ftime;
        this.ttime = ttime;
        this.durTime = durTime;
        this.reason = reason;
        this.appEmpFlg=appEmpFlg;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getDocNo() {
        return docNo;
    }

    public void setDocNo(String docNo) {
        this.docNo = docNo;
    }

    public String getDocDate() {
        return docDate;
    }

    public void setDocDate(String docDate) {
        this.docDate = docDate;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    /**
     * Reads the same permissionType field as getPermissionType, and setLeavetype writes the same
     * field as setPermissionType, so the two pairs can be used interchangeably.
     */
    public String getLeavetype() {
        return permissionType;
    }

    public void setLeavetype(String leavetype) {
        this.permissionType = leavetype;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getPermissionType() {
        return permissionType;
    }

    public void setPermissionType(String permissionType) {
        this.permissionType = permissionType;
    }

    public String getFtime() {
        return ftime;
    }

    public void setFtime(String ftime) {
        this.ftime = ftime;
    }

    public String getTtime() {
        return ttime;
    }

    public void setTtime(String ttime) {
        this.ttime = ttime;
    }

    public String getDurTime() {
        return durTime;
    }

    public void setDurTime(String durTime) {
        this.durTime = durTime;
    }

    public String getApprove() {
        return approve;
    }

    public void setApprove(String approve) {
        this.approve = approve;
    }

    public String getAppEmpFlg() {
        return appEmpFlg;
    }

    public void setAppEmpFlg(String appEmpFlg) {
        this.appEmpFlg = appEmpFlg;
    }
}
