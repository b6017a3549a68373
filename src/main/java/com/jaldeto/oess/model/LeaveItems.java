package com.jaldeto.oess.model;

/**
 * One pending leave request, either from the approver's list (full constructor) or filled field
 * by field by the approval screen. Values are kept as the text the server sent.
 */
public class LeaveItems {
    String serial, docNo, docDate, empNo, empName, leavetype, fdate, tdate, reason, mailid, durdays, holidays, description;

    public LeaveItems() {
    }

    public LeaveItems(String serial, String docNo, String docDate, String empNo, String empName, String leavetype, String fdate, String tdate, String reason, String mailid, String durdays, String holidays, String description) {
        this.serial = serial;
        this.docNo = docNo;
        this.docDate = docDate;
        this.empNo = empNo;
        this.empName = empName;
        this.leavetype = leavetype;
        this.fdate = fdate;
        this.tdate = tdate;
        this.reason = reason;
        this.mailid = mailid;
        this.durdays = durdays;
        this.holidays = holidays;
        this.description = description;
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

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    /**
     * The leave type's name (HLDY_NM).
     */
    public String getLeavetype() {
        return leavetype;
    }

    public void setLeavetype(String leavetype) {
        this.leavetype = leavetype;
    }

    public String getFdate() {
        return fdate;
    }

    public void setFdate(String fdate) {
        this.fdate = fdate;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getMailid() {
        return mailid;
    }

    public void setMailid(String mailid) {
        this.mailid = mailid;
    }

    /**
     * The number of days asked for (DUR_DAY).
     */
    public String getDurdays() {
        return durdays;
    }

    public void setDurdays(String durdays) {
        this.durdays = durdays;
    }

    /**
     * The employee's holiday balance (HLDY_BLNC).
     */
    public String getHolidays() {
        return holidays;
    }

    public void setHolidays(String holidays) {
        this.holidays = holidays;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
