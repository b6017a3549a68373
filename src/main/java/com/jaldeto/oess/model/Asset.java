/*
 * Stores six text values for an asset held by an employee: code, Arabic and English names,
 * employee number, balance quantity and status. They are fixed at construction and exposed through
 * getters only.
 */
package com.jaldeto.oess.model;

public class Asset {
    String assetCode ;
    String assetArabicName ;
    String assetEnglishName ;
    String empNo ;
    /**
     * The quantity is kept as a String, so callers parse it if they need a number.
     */
    String balanceQuantity ;
    String assetStatus ;

    public Asset(String assetCode, String assetArabicName, String assetEnglishName, String empNo, String balanceQuantity, String assetStatus) {
        this.assetCode = assetCode;
        this.assetArabicName = assetArabicName;
        this.assetEnglishName = assetEnglishName;
        this.empNo = empNo;
        this.balanceQuantity = balanceQuantity;
        this.assetStatus = assetStatus;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public String getAssetArabicName() {
        return assetArabicName;
    }

    public String getAssetEnglishName() {
        return assetEnglishName;
    }

    public String getEmpNo() {
        return empNo;
    }

    public String getBalanceQuantity() {
        return balanceQuantity;
    }

    public String getAssetStatus() {
        return assetStatus;
    }
}
