/*
 * Carries one message between employees: number, subject, body, sender and recipient names, date
 * text and a read flag. The single constructor sets every field, and each has a setter, so one
 * instance can be updated in place, for example when its read state changes.
 */
package com.jaldeto.oess.model;

public class MessageItem {
    String msg_no, msg_sub, msg_txt, empfromName, empToName,msg_Date;
  /**
   * A plain boolean, so a message is either read or unread with no third state; its value is
   * whatever the constructor or setMessageRead last gave it.
   */
  boolean messageRead;

    public MessageItem(String msg_no, String msg_sub, String msg_txt, String empfromName, String empToName, String msg_Date, boolean messageRead) {
        this.msg_no = msg_no;
        this.msg_sub = msg_sub;
        this.msg_txt = msg_txt;
        this.empfromName = empfromName;
        this.empToName = empToName;
        this.msg_Date=msg_Date;
        this.messageRead=messageRead;
    }

    public String getMsg_Date() {
        return msg_Date;
    }

    public void setMsg_Date(String msg_Date) {
        this.msg_Date = msg_Date;
    }

    public String getMsg_no() {
        return msg_no;
    }

    public void setMsg_no(String msg_no) {
        this.msg_no = msg_no;
    }

    public String getMsg_sub() {
        return msg_sub;
    }

    public void setMsg_sub(String msg_sub) {
        this.msg_sub = msg_sub;
    }

    public String getMsg_txt() {
        return msg_txt;
    }

    public void setMsg_txt(String msg_txt) {
        this.msg_txt = msg_txt;
    }

    public String getEmpfromName() {
        return empfromName;
    }

    public void setEmpfromName(String empfromName) {
        this.empfromName = empfromName;
    }

    public String getEmpToName() {
        return empToName;
    }

    public void setEmpToName(String empToName) {
        this.empToName = empToName;
    }

    public boolean isMessageRead() {
        return messageRead;
    }

    public void setMessageRead(boolean messageRead) {
        this.messageRead = messageRead;
    }
}
