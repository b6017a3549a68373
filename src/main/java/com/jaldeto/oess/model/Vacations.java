/*
 * Represents one holiday entry and its balance figures as seven strings, fixed by the constructor
 * and exposed only through getters, so instances do not change after creation.
 */
package com.jaldeto.oess.model;

public class Vacations
{
    /**
     * The empty-string defaults never survive construction, since the only constructor assigns all
     * seven fields; a null argument therefore stays null.
     */
    String holidayNo = "",
            holidayName = "",
            holidayBalance = "",
            openHolidayBalance = "",
            holidayBalanceRenewal = "",
            holidayBalanceNow = "",
            consumed = "";

    /**
     * Balances and consumed are kept as text exactly as passed; no arithmetic here links
     * holidayBalance, holidayBalanceNow and consumed.
     */
    public Vacations(String holidayNo, String holidayName, String holidayBalance, String openHolidayBalance, String holidayBalanceRenewal, String holidayBalanceNow, String consumed)
    {
        this.holidayNo = holidayNo;
        this.holidayName = holidayName;
        this.holidayBalance = holidayBalance;
        this.openHolidayBalance = openHolidayBalance;
        this.holidayBalanceRenewal = holidayBalanceRenewal;
        this.holidayBalanceNow = holidayBalanceNow;
        this.consumed = consumed;
    }

    public String getHolidayNo()
    {
        return holidayNo;
    }

    public String getHolidayName()
    {
        return holidayName;
    }

    public String getHolidayBalance()
    {
        return holidayBalance;
    }

    public String getOpenHolidayBalance()
    {
        return openHolidayBalance;
    }

    public String getHolidayBalanceRenewal()
    {
        return holidayBalanceRenewal;
    }

    public String getHolidayBalanceNow()
    {
        return holidayBalanceNow;
    }

    public String getConsumed()
    {
        return consumed;
    }
}
