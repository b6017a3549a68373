/*
 * Carries one trust clearance row as fifteen mutable string fields, each with a getter and a
 * setter. It can be built empty, with every field left as an empty string, or through the
 * thirteen-argument constructor and then adjusted field by field. Amounts and flags stay as raw
 * text; nothing here parses, checks or compares them.
 */
package com.jaldeto.oess.model;

public class TrustClearanceItems
{

    /**
     * Fields have package access, so classes in this package can read or write them without going
     * through the accessors.
     */
    String approved = "";
    String apprEmpFlag = "";
    String typeNo = "";
    String docNo = "";
    String docSrl = "";
    String docDate = "";
    String desc = "";
    String empNo = "";
    /**
     * typeNoPayment and docAmt are not constructor parameters, so they stay empty strings until
     * setTypeNoPayment or setDocAmt is called.
     */
    String typeNoPayment = "";
    String docAmt = "";
    String prcsdFlag = "";
    String apprvEmpNo = "";
    String trustAmt = "";
    String payTrustAmt = "";
    String trustFlag = "";

    /**
     * Leaves all fifteen fields as empty strings, so every getter returns "" rather than null
     * until a setter runs.
     */
    public TrustClearanceItems()
    {
    }

    /**
     * Argument order differs from field order: docSrl comes last even though its field follows
     * docNo, so the serial must be passed as the thirteenth argument. Null arguments replace the
     * empty-string defaults.
     */
    public TrustClearanceItems(String approved, String apprEmpFlag, String typeNo, String docNo, String docDate, String desc, String empNo, String prcsdFlag, String apprvEmpNo, String trustAmt, String payTrustAmt, String trustFlag, String docSrl)
    {
        this.approved = approved;
        this.apprEmpFlag = apprEmpFlag;
        this.typeNo = typeNo;
        this.docNo = docNo;
        this.docDate = docDate;
        this.desc = desc;
        this.empNo = empNo;
        this.prcsdFlag = prcsdFlag;
        this.apprvEmpNo = apprvEmpNo;
        this.trustAmt = trustAmt;
        this.payTrustAmt = payTrustAmt;
        this.trustFlag = trustFlag;
        this.docSrl = docSrl;
    }

    /**
     * Setters store the reference as given, with no trimming or null check, so a later getter
     * returns exactly what was set.
     */
    public void setEmpNo(String empNo)
    {
        this.empNo = empNo;
    }

    public String getPayTrustAmt()
    {
        return payTrustAmt;
    }

    public void setPayTrustAmt(String payTrustAmt)
    {
        this.payTrustAmt = payTrustAmt;
    }

    public String getTrustFlag()
    {
        return trustFlag;
    }

    public void setTrustFlag(String trustFlag)
    {
        this.trustFlag = trustFlag;
    }

    public String getTypeNo()
    {
        return typeNo;
    }

    public void setTypeNo(String typeNo)
    {
        this.typeNo = typeNo;
    }

    public String getDocNo()
    {
        return docNo;
    }

    public void setDocNo(String docNo)
    {
        this.docNo = docNo;
    }

    public String getDocSrl()
    {
        return docSrl;
    }

    public void setDocSrl(String docSrl)
    {
        this.docSrl = docSrl;
    }

    public String getDocDate()
    {
        return docDate;
    }

    public void setDocDate(String docDate)
    {
        this.docDate = docDate;
    }

    public String getDesc()
    {
        return desc;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public String getTypeNoPayment()
    {
        return typeNoPayment;
    }

    public void setTypeNoPayment(String typeNoPayment)
    {
        this.typeNoPayment = typeNoPayment;
    }

    public String getDocAmt()
    {
        return docAmt;
    }

    public void setDocAmt(String docAmt)
    {
        this.docAmt = docAmt;
    }

    public String getPrcsdFlag()
    {
        return prcsdFlag;
    }

    public void setPrcsdFlag(String prcsdFlag)
    {
        this.prcsdFlag = prcsdFlag;
    }

    public String getApprEmpFlag()
    {
        return apprEmpFlag;
    }

    public void setApprEmpFlag(String apprEmpFlag)
    {
        this.apprEmpFlag = apprEmpFlag;
    }

    public String getApprvEmpNo()
    {
        return apprvEmpNo;
    }

    public void setApprvEmpNo(String apprvEmpNo)
    {
        this.apprvEmpNo = apprvEmpNo;
    }

    public String getApproved()
    {
        return approved;
    }

    public void setApproved(String approved)
    {
        this.approved = approved;
    }

    public String getTrustAmt()
    {
        return trustAmt;
    }

    public String getEmpNo()
    {
        return empNo;
    }

    public void setTrustAmt(String trustAmt)
    {
        this.trustAmt = trustAmt;
    }
}
