/*
 * Holds one user note as seven strings set once by the constructor and read back through getters;
 * with no setters, a note cannot be edited in place.
 */
package com.jaldeto.oess.model;

public class UserNotes
{
    /**
     * With no initializers, a null constructor argument reaches its getter as null; dates and
     * flags are stored as unparsed text.
     */
    String empNo, noteNo, noteDate, noteDesc, doneFlag, alertDate, alertFlag;

    public UserNotes(String empNo, String noteNo, String noteDate, String noteDesc, String doneFlag, String alertDate, String alertFlag)
    {
        this.empNo = empNo;
        this.noteNo = noteNo;
        this.noteDate = noteDate;
        this.noteDesc = noteDesc;
        this.doneFlag = doneFlag;
        this.alertDate = alertDate;
        this.alertFlag = alertFlag;
    }

    public String getEmpNo()
    {
        return empNo;
    }

    public String getNoteNo()
    {
        return noteNo;
    }

    public String getNoteDate()
    {
        return noteDate;
    }

    public String getNoteDesc()
    {
        return noteDesc;
    }

    public String getDoneFlag()
    {
        return doneFlag;
    }

    public String getAlertDate()
    {
        return alertDate;
    }

    public String getAlertFlag()
    {
        return alertFlag;
    }
}
