/*
 * Holds one task-assignment entry as 16 strings, fixed by the constructor and exposed only through
 * getters. There are no setters, so after construction the values change only by direct field
 * access from within this package.
 */
package com.jaldeto.oess.model;

public class TaskAssignmentItems {

    /**
     * Unlike TaskAssignReportItems, there is no docsrl field and no approval field here.
     */
    String typno;
    String docnum;
    String doctdate;
    String docdsc;
    String empnum;
    String docTyp;
    String asgntyp;
    String wprdno;
    String plcyno;
    String dscnside;
    String fdate;
    String tdate;
    String durday;
    String ftime;
    String ttime;
    String durtime;

    /**
     * docTyp is the sixth argument, after empnum, whereas TaskAssignReportItems takes doctyp
     * first. All arguments are Strings, so a misordered call still compiles.
     */
    public TaskAssignmentItems(String typno, String docnum, String doctdate, String docdsc, String empnum, String docTyp, String asgntyp, String wprdno, String plcyno, String dscnside, String fdate, String tdate, String durday, String ftime, String ttime, String durtime) {
        this.typno = typno;
        this.docnum = docnum;
        this.doctdate = doctdate;
        this.docdsc = docdsc;
        this.empnum = empnum;
        this.docTyp = docTyp;
        this.asgntyp = asgntyp;
        this.wprdno = wprdno;
        this.plcyno = plcyno;
        this.dscnside = dscnside;
        this.fdate = fdate;
        this.tdate = tdate;
        this.durday = durday;
        this.ftime = ftime;
        this.ttime = ttime;
        this.durtime = durtime;
    }

    public String getTypno() {
        return typno;
    }

    public String getDocnum() {
        return docnum;
    }

    public String getDoctdate() {
        return doctdate;
    }

    public String getDocdsc() {
        return docdsc;
    }

    public String getEmpnum() {
        return empnum;
    }


    public String getDocTyp() {
        return docTyp;
    }

    public String getAsgntyp() {
        return asgntyp;
    }

    public String getWprdno() {
        return wprdno;
    }

    public String getPlcyno() {
        return plcyno;
    }

    public String getDscnside() {
        return dscnside;
    }

    /**
     * Dates and times are returned as given; durday and durtime are not derived from them here.
     */
    public String getFdate() {
        return fdate;
    }

    public String getTdate() {
        return tdate;
    }

    public String getDurday() {
        return durday;
    }

    public String getFtime() {
        return ftime;
    }

    public String getTtime() {
        return ttime;
    }

    public String getDurtime() {
        return durtime;
    }

}
