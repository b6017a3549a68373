/*
 * Carries one task-assignment report row as 24 strings. It can be filled by the full constructor,
 * or left null by the empty one and set later. Every getter and setter reads or writes exactly one
 * field, with no parsing or checks. The approval strings sit beside the document, date and time
 * strings in one flat object.
 */
package com.jaldeto.oess.model;

public class TaskAssignReportItems {
    /**
     * The fields have package access, so classes in this package may bypass the accessors.
     */
    String doctyp;
    String typno;
    String docnum;
    String docsrl;
    String doctdate;
    String docdsc;
    String empnum;
    String prcssdflg;
    String tskasgntyp;
    String asgntyp;
    String wprdno;
    String plcyno;
    String dscnside;
    /**
     * fdate, tdate, ftime and ttime and their durday and durtime companions are independent
     * strings. Nothing here recomputes a duration when a bound changes, so callers using the
     * setters must keep them consistent.
     */
    String fdate;
    String tdate;
    String durday;
    String ftime;
    String ttime;
    String durtime;
    String aprvdempno;
    /**
     * aprvd through aprvdempdsc are four separate strings, with no link enforced between them.
     */
    String aprvd;
    String aprvdempflag;
    String aprvdempdate;
    String aprvdempdsc;

    /**
     * Leaves all 24 fields null until the setters run.
     */
    public TaskAssignReportItems() {
    }

    /**
     * The parameters are positional Strings in field order. Swapping two of them, such as fdate
     * and tdate, compiles but stores each value in the other's field.
     */
    public TaskAssignReportItems(String doctyp, String typno, String docnum, String docsrl, String doctdate, String docdsc, String empnum, String prcssdflg, String tskasgntyp, String asgntyp, String wprdno, String plcyno, String dscnside, String fdate, String tdate, String durday, String ftime, String ttime, String durtime, String aprvdempno, String aprvd, String aprvdempflag, String aprvdempdate, String aprvdempdsc) {
        this.doctyp = doctyp;
        this.typno = typno;
        this.docnum = docnum;
        this.docsrl = docsrl;
        this.doctdate = doctdate;
        this.docdsc = docdsc;
        this.empnum = empnum;
        this.prcssdflg = prcssdflg;
        this.tskasgntyp = tskasgntyp;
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
        this.aprvdempno = aprvdempno;
        this.aprvd = aprvd;
        // aprvdempflag is the 22nd argument, even though its getter and setter come last in the
        // class. When calling, follow this parameter list, not the accessor order.
        this.aprvdempflag = aprvdempflag;
        this.aprvdempdate = aprvdempdate;
        this.aprvdempdsc = aprvdempdsc;
    }


    public String getDoctyp() {
        return doctyp;
    }

    public void setDoctyp(String doctyp) {
        this.doctyp = doctyp;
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

    public String getDocsrl() {
        return docsrl;
    }

    public void setDocsrl(String docsrl) {
        this.docsrl = docsrl;
    }

    public String getDoctdate() {
        return doctdate;
    }

    public void setDoctdate(String doctdate) {
        this.doctdate = doctdate;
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

    /**
     * Returns prcssdflg as stored; no set of allowed values is enforced here.
     */
    public String getPrcssdflg() {
        return prcssdflg;
    }

    public void setPrcssdflg(String prcssdflg) {
        this.prcssdflg = prcssdflg;
    }

    public String getTskasgntyp() {
        return tskasgntyp;
    }

    public void setTskasgntyp(String tskasgntyp) {
        this.tskasgntyp = tskasgntyp;
    }

    public String getAsgntyp() {
        return asgntyp;
    }

    public void setAsgntyp(String asgntyp) {
        this.asgntyp = asgntyp;
    }

    public String getWprdno() {
        return wprdno;
    }

    public void setWprdno(String wprdno) {
        this.wprdno = wprdno;
    }

    public String getPlcyno() {
        return plcyno;
    }

    public void setPlcyno(String plcyno) {
        this.plcyno = plcyno;
    }

    public String getDscnside() {
        return dscnside;
    }

    public void setDscnside(String dscnside) {
        this.dscnside = dscnside;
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

    /**
     * durday is not derived from fdate and tdate here; it is returned exactly as it was set.
     */
    public String getDurday() {
        return durday;
    }

    public void setDurday(String durday) {
        this.durday = durday;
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

    /**
     * Likewise, durtime is not computed from ftime and ttime.
     */
    public String getDurtime() {
        return durtime;
    }

    public void setDurtime(String durtime) {
        this.durtime = durtime;
    }

    public String getAprvdempno() {
        return aprvdempno;
    }

    public void setAprvdempno(String aprvdempno) {
        this.aprvdempno = aprvdempno;
    }

    public String getAprvd() {
        return aprvd;
    }

    public void setAprvd(String aprvd) {
        this.aprvd = aprvd;
    }

    public String getAprvdempdate() {
        return aprvdempdate;
    }

    public void setAprvdempdate(String aprvdempdate) {
        this.aprvdempdate = aprvdempdate;
    }

    public String getAprvdempdsc() {
        return aprvdempdsc;
    }

    public void setAprvdempdsc(String aprvdempdsc) {
        this.aprvdempdsc = aprvdempdsc;
    }

    /**
     * These are the accessors for aprvdempflag, placed last even though the field is declared
     * before aprvdempdate.
     */
    public String getAprvdempflag() {
        return aprvdempflag;
    }

    public void setAprvdempflag(String aprvdempflag) {
        this.aprvdempflag = aprvdempflag;
    }
}
