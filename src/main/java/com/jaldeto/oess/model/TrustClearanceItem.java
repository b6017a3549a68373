/*
 * Holds one trust clearance row as eight strings, all set by the constructor and afterwards only
 * read through getters, so an instance never changes once built.
 */
package com.jaldeto.oess.model;

public class TrustClearanceItem
{
    /**
     * The empty-string initializers are always overwritten by the constructor, so a null argument
     * stays null in its getter; amounts are kept as text and never parsed here.
     */
    String typNo = "",
            docNo = "",
            docDate = "",
            docDsc = "",
            empNo = "",
            typNoPymnt = "",
            docAmt = "",
            trustAmt = "";

    public TrustClearanceItem(String typNo, String docNo, String docDate, String docDsc, String empNo, String typNoPymnt, String docAmt, String trustAmt)
    {
        this.typNo = typNo;
        this.docNo = docNo;
        this.docDate = docDate;
        this.docDsc = docDsc;
        this.empNo = empNo;
        this.typNoPymnt = typNoPymnt;
        this.docAmt = docAmt;
        this.trustAmt = trustAmt;
    }

    public String getTypNo()
    {
        return typNo;
    }

    public String getDocNo()
    {
        return docNo;
    }

    public String getDocDate()
    {
        return docDate;
    }

    public String getDocDsc()
    {
        return docDsc;
    }

    public String getEmpNo()
    {
        return empNo;
    }

    public String getTypNoPymnt()
    {
        return typNoPymnt;
    }

    public String getDocAmt()
    {
        return docAmt;
    }

    public String getTrustAmt()
    {
        return trustAmt;
    }
}
