/*
 * Carries one row of attendance summary data as 21 strings. It can be built empty and filled
 * through setters, or built all at once through the full constructor. Each getter returns its
 * field unchanged, and no value is parsed, so times, hours and dates stay as text.
 */
package com.jaldeto.oess.model;

public class SummaryAttendanceDetailsItems {
    /**
     * The fields have package access. They start as null when the no-argument constructor is used
     * and stay null until a setter fills them.
     */
    String brnno;
    String empno;
    String empname;
    String hrchy_no;
    String wprd_no;
    String prd_no;
    String f_date;
    String t_date;
    String clc_symbol;
    String clc_desc;
    String time_in;
    String time_out;
    String std_hrs;
    String day_hrs;
    String artcl_clss_nm;
    String artl_nm;
    String artl_val_typ;
    String artl_val_typ_nm;
  /**
   * day_clc, hour_clc and min_clc are three separate strings. Nothing here combines or normalizes
   * them, so a caller that needs a total must convert and add them itself.
   */
  String day_clc;
  String hour_clc;
    String min_clc;

    /**
     * Leaves every field null, so a reader must null-check any getter whose setter may not have
     * run.
     */
    public SummaryAttendanceDetailsItems() {
    }

    /**
     * All 21 parameters are Strings matched by position, so the order is the only guard. Passing
     * time_out before time_in, for example, compiles and silently swaps the two fields.
     */
    public SummaryAttendanceDetailsItems(String brnno, String empno, String empname, String hrchy_no, String wprd_no, String prd_no, String f_date, String t_date, String clc_symbol, String clc_desc, String time_in, String time_out, String std_hrs, String day_hrs, String artcl_clss_nm, String artl_nm, String artl_val_typ, String artl_val_typ_nm, String day_clc, String hour_clc, String min_clc) {
        this.brnno = brnno;
        this.empno = empno;
        this.empname = empname;
        this.hrchy_no = hrchy_no;
        this.wprd_no = wprd_no;
        this.prd_no = prd_no;
        this.f_date = f_date;
        this.t_date = t_date;
        this.clc_symbol = clc_symbol;
        this.clc_desc = clc_desc;
        this.time_in = time_in;
        this.time_out = time_out;
        this.std_hrs = std_hrs;
        this.day_hrs = day_hrs;
        this.artcl_clss_nm = artcl_clss_nm;
        this.artl_nm = artl_nm;
        this.artl_val_typ = artl_val_typ;
        this.artl_val_typ_nm = artl_val_typ_nm;

        // The last three arguments fill day_clc, hour_clc and min_clc, in that order.
        this.day_clc = day_clc;
        this.hour_clc = hour_clc;
        this.min_clc = min_clc;
    }

    public String getBrnno() {
        return brnno;
    }

    public void setBrnno(String brnno) {
        this.brnno = brnno;
    }

    public String getEmpno() {
        return empno;
    }

    public void setEmpno(String empno) {
        this.empno = empno;
    }

    public String getEmpname() {
        return empname;
    }

    public void setEmpname(String empname) {
        this.empname = empname;
    }

    public String getHrchy_no() {
        return hrchy_no;
    }

    public void setHrchy_no(String hrchy_no) {
        this.hrchy_no = hrchy_no;
    }

    public String getWprd_no() {
        return wprd_no;
    }

    public void setWprd_no(String wprd_no) {
        this.wprd_no = wprd_no;
    }

    public String getPrd_no() {
        return prd_no;
    }

    public void setPrd_no(String prd_no) {
        this.prd_no = prd_no;
    }

    /**
     * f_date and t_date are kept as given, with no check here that one comes before the other.
     */
    public String getF_date() {
        return f_date;
    }

    public void setF_date(String f_date) {
        this.f_date = f_date;
    }

    public String getT_date() {
        return t_date;
    }

    public void setT_date(String t_date) {
        this.t_date = t_date;
    }

    public String getClc_symbol() {
        return clc_symbol;
    }

    public void setClc_symbol(String clc_symbol) {
        this.clc_symbol = clc_symbol;
    }

    public String getClc_desc() {
        return clc_desc;
    }

    public void setClc_desc(String clc_desc) {
        this.clc_desc = clc_desc;
    }

    /**
     * time_in and time_out are stored as text, so any difference between them is left to the
     * caller to work out.
     */
    public String getTime_in() {
        return time_in;
    }

    public void setTime_in(String time_in) {
        this.time_in = time_in;
    }

    public String getTime_out() {
        return time_out;
    }

    public void setTime_out(String time_out) {
        this.time_out = time_out;
    }

    public String getStd_hrs() {
        return std_hrs;
    }

    public void setStd_hrs(String std_hrs) {
        this.std_hrs = std_hrs;
    }

    public String getDay_hrs() {
        return day_hrs;
    }

    public void setDay_hrs(String day_hrs) {
        this.day_hrs = day_hrs;
    }

    public String getArtcl_clss_nm() {
        return artcl_clss_nm;
    }

    public void setArtcl_clss_nm(String artcl_clss_nm) {
        this.artcl_clss_nm = artcl_clss_nm;
    }

    public String getArtl_nm() {
        return artl_nm;
    }

    public void setArtl_nm(String artl_nm) {
        this.artl_nm = artl_nm;
    }

    public String getArtl_val_typ() {
        return artl_val_typ;
    }

    public void setArtl_val_typ(String artl_val_typ) {
        this.artl_val_typ = artl_val_typ;
    }

    public String getArtl_val_typ_nm() {
        return artl_val_typ_nm;
    }

    public void setArtl_val_typ_nm(String artl_val_typ_nm) {
        this.artl_val_typ_nm = artl_val_typ_nm;
    }

    /**
     * Returns the stored text as is, which may be null after the no-argument constructor.
     */
    public String getDay_clc() {
        return day_clc;
    }

    public void setDay_clc(String day_clc) {
        this.day_clc = day_clc;
    }

    public String getHour_clc() {
        return hour_clc;
    }

    public void setHour_clc(String hour_clc) {
        this.hour_clc = hour_clc;
    }

    public String getMin_clc() {
        return min_clc;
    }

    public void setMin_clc(String min_clc) {
        this.min_clc = min_clc;
    }
}
