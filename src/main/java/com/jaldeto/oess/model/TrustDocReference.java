/*
 * Describes a trust document reference as eight mutable strings, with a getter and a setter for
 * each. Its fields have no initializers, so an instance made with the no-argument constructor
 * returns null from every getter until its setters run.
 */
package com.jaldeto.oess.model;

public class TrustDocReference
{
    /**
     * docNO keeps the upper-case O in its accessor names too, so callers use getDocNO and
     * setDocNO.
     */
    String docNO, docDate, empNo, empName, docAmt, docAmtPaid, docDesc, docSrl;

    public TrustDocReference()
    {

    }

    /**
     * Assigns each argument to the field of the same name with no validation; docAmt and
     * docAmtPaid stay as text.
     */
    public TrustDocReference(String docNO, String docDate, String empNo, String empName, String docAmt, String docAmtPaid, String docDesc, String docSrl)
    {

        this.docNO = docNO;
        this.docDate = docDate;
        this.empNo = empNo;
        this.empName = empName;
        this.docAmt = docAmt;
        this.docAmtPaid = docAmtPaid;
        this.docDesc = docDesc;
        this.docSrl = docSrl;
    }

    public String getDocNO()
    {
        return docNO;
    }

    public void setDocNO(String docNO)
    {
        this.docNO = docNO;
    }

    public String getDocDate()
    {
        return docDate;
    }

    public void setDocDate(String docDate)
    {
        this.docDate = docDate;
    }

    public String getEmpNo()
    {
        return empNo;
    }

    public void setEmpNo(String empNo)
    {
        this.empNo = empNo;
    }

    public String getEmpName()
    {
        return empName;
    }

    public void setEmpName(String empName)
    {
        this.empName = empName;
    }

    public String getDocAmt()
    {
        return docAmt;
    }

    public void setDocAmt(String docAmt)
    {
        this.docAmt = docAmt;
    }

    public String getDocAmtPaid()
    {
        return docAmtPaid;
    }

    public void setDocAmtPaid(String docAmtPaid)
    {
        this.docAmtPaid = docAmtPaid;
    }

    public String getDocDesc()
    {
        return docDesc;
    }

    public void setDocDesc(String docDesc)
    {
        this.docDesc = docDesc;
    }

    public String getDocSrl()
    {
        return docSrl;
    }

    public void setDocSrl(String docSrl)
    {
        this.docSrl = docSrl;
    }
}
