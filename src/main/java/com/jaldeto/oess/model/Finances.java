/*
 * Holds seven read-only text values for one finance document: number, period and year numbers,
 * date, currency code, amount paid and description. They are set through the constructor and read
 * through getters.
 */
package com.jaldeto.oess.model;

public class Finances {
    String docNo ;
    String prdNoHrs ;
    String docDate ;
    String yrNoHrs ;
    String curCode ;
    String docAmtPaid ;
    String docDesc ;

    /**
     * The date comes third, between the period and year numbers, so positional arguments must
     * follow this order.
     */
    public Finances(String docNo, String prdNoHrs, String docDate, String yrNoHrs, String curCode, String docAmtPaid, String docDesc) {
        this.docNo = docNo;
        this.prdNoHrs = prdNoHrs;
        this.docDate = docDate;
        this.yrNoHrs = yrNoHrs;
        this.curCode = curCode;
        this.docAmtPaid = docAmtPaid;
        this.docDesc = docDesc;
    }

    public String getDocNo() {
        return docNo;
    }

    public String getPrdNoHrs() {
        return prdNoHrs;
    }

    public String getDocDate() {
        return docDate;
    }

    public String getYrNoHrs() {
        return yrNoHrs;
    }

    public String getCurCode() {
        return curCode;
    }

    public String getDocAmtPaid() {
        return docAmtPaid;
    }

    public String getDocDesc() {
        return docDesc;
    }
}
