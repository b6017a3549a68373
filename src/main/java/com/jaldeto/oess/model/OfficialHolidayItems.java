/*
 * Holds one official holiday entry as read-only strings: branch number, period number, date text,
 * day name, year number and holiday description. The constructor fixes all six and there are no
 * setters, so a changed holiday needs a new instance.
 */
package com.jaldeto.oess.model;

public class OfficialHolidayItems {

    String brnNo;
    String prdNo;
    String prdDate;
    String dayNm;
    String yrNo;
    String hldyDesc;

    public OfficialHolidayItems(String brnNo, String prdNo, String prdDate, String dayNm, String yrNo, String hldyDesc) {
        this.brnNo = brnNo;
        this.prdNo = prdNo;
        this.prdDate = prdDate;
        this.dayNm = dayNm;
        this.yrNo = yrNo;
        this.hldyDesc = hldyDesc;
    }

    public String getBrnNo() {
        return brnNo;
    }

    public String getPrdNo() {
        return prdNo;
    }

    public String getPrdDate() {
        return prdDate;
    }

    public String getDayNm() {
        return dayNm;
    }

    public String getYrNo() {
        return yrNo;
    }

    public String getHldyDesc() {
        return hldyDesc;
    }
}
