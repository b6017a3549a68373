/*
 * Holds one record of twenty string fields. It is filled either all at once through the positional
 * constructor, or field by field through setters after the no-argument constructor. Nothing is
 * parsed or checked: dates, balances, flags and numbers stay as the text supplied, and nulls are
 * kept. The fields have no access modifier, so other classes in this package can read and write
 * them directly without going through the accessors.
 */
package com.jaldeto.oess.model;

public class HldyAdjReport {
    /**
     * Field order here matches the parameter order of the full constructor, which assigns each
     * parameter to the field of the same name.
     */
    String doctype;
    String typno;
    String docnum;
    String docserial;
    String docdate;
    String docdsc;
    String empnum;
    String prcssedflag;
    String adjtyp;
    String holno;
    String adjholbal;
    String hldybal;
    String durday;
    String adjinout;
    String hldybaldsrvnow;
    String arrpvempno;
    String aprvd;
    String aprvdempflag;
    String aprvdempdate;
    String aprvdempdsc;

    /**
     * Leaves every field null until the setters are called, so a caller that reads a getter first
     * gets null.
     */
    public HldyAdjReport() {
    }


    /**
     * All twenty parameters are String, so passing two in the wrong order still compiles. For
     * example, swapping docnum and docserial stores each in the other's field; only position
     * decides where a value lands.
     */
    public HldyAdjReport(String doctype, String typno, String docnum, String docserial, String docdate, String docdsc, String empnum, String prcssedflag, String adjtyp, String holno, String adjholbal, String hldybal, String durday, String adjinout, String hldybaldsrvnow, String arrpvempno, String aprvd, String aprvdempflag, String aprvdempdate, String aprvdempdsc) {
        this.doctype = doctype;
        this.typno = typno;
        this.docnum = docnum;
        this.docserial = docserial;
        this.docdate = docdate;
        this.docdsc = docdsc;
        this.empnum = empnum;
        this.prcssedflag = prcssedflag;
        this.adjtyp = adjtyp;
        this.holno = holno;
        // The balance and duration values are text, so any arithmetic on them needs parsing by the
        // caller, and a value such as "1.5" or "abc" is stored unchanged.
        this.adjholbal = adjholbal;
        this.hldybal = hldybal;
        this.durday = durday;
        this.adjinout = adjinout;
        this.hldybaldsrvnow = hldybaldsrvnow;
        this.arrpvempno = arrpvempno;
        this.aprvd = aprvd;
        this.aprvdempflag = aprvdempflag;
        this.aprvdempdate = aprvdempdate;
        this.aprvdempdsc = aprvdempdsc;
    }

    public String getDoctype() {
        return doctype;
    }

    /**
     * Each setter overwrites its own field and touches no other, so related values such as the
     * balances are not kept consistent with one another here.
     */
    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }

    public String getTypno() {
        return typno;
    }

    public void setTypno(String typno) {
        this.typno = typno;
    }

    public String getDocnum() {
        return docnum;
    }

    public void setDocnum(String docnum) {
        this.docnum = docnum;
    }

    public String getDocserial() {
        return docserial;
    }

    public void setDocserial(String docserial) {
        this.docserial = docserial;
    }

    public String getDocdate() {
        return docdate;
    }

    public void setDocdate(String docdate) {
        this.docdate = docdate;
    }

    public String getDocdsc() {
        return docdsc;
    }

    public void setDocdsc(String docdsc) {
        this.docdsc = docdsc;
    }

    public String getEmpnum() {
        return empnum;
    }

    public void setEmpnum(String empnum) {
        this.empnum = empnum;
    }

    public String getPrcssedflag() {
        return prcssedflag;
    }

    public void setPrcssedflag(String prcssedflag) {
        this.prcssedflag = prcssedflag;
    }

    public String getAdjtyp() {
        return adjtyp;
    }

    public void setAdjtyp(String adjtyp) {
        this.adjtyp = adjtyp;
    }

    public String getHolno() {
        return holno;
    }

    public void setHolno(String holno) {
        this.holno = holno;
    }

    public String getAdjholbal() {
        return adjholbal;
    }

    public void setAdjholbal(String adjholbal) {
        this.adjholbal = adjholbal;
    }

    public String getHldybal() {
        return hldybal;
    }

    public void setHldybal(String hldybal) {
        this.hldybal = hldybal;
    }

    public String getDurday() {
        return durday;
    }

    public void setDurday(String durday) {
        this.durday = durday;
    }

    public String getAdjinout() {
        return adjinout;
    }

    public void setAdjinout(String adjinout) {
        this.adjinout = adjinout;
    }

    public String getHldybaldsrvnow() {
        return hldybaldsrvnow;
    }

    public void setHldybaldsrvnow(String hldybaldsrvnow) {
        this.hldybaldsrvnow = hldybaldsrvnow;
    }

    public String getArrpvempno() {
        return arrpvempno;
    }

    public void setArrpvempno(String arrpvempno) {
        this.arrpvempno = arrpvempno;
    }

    public String getAprvd() {
        return aprvd;
    }

    public void setAprvd(String aprvd) {
        this.aprvd = aprvd;
    }

    public String getAprvdempflag() {
        return aprvdempflag;
    }

    public void setAprvdempflag(String aprvdempflag) {
        this.aprvdempflag = aprvdempflag;
    }

    public String getAprvdempdate() {
        return aprvdempdate;
    }

    /**
     * The date stays in whatever text format the caller uses; no conversion happens on read or
     * write.
     */
    public void setAprvdempdate(String aprvdempdate) {
        this.aprvdempdate = aprvdempdate;
    }

    public String getAprvdempdsc() {
        return aprvdempdsc;
    }

    public void setAprvdempdsc(String aprvdempdsc) {
        this.aprvdempdsc = aprvdempdsc;
    }
}
