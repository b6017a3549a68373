/*
 * Holds one finance report row of sixteen text fields: document type, type number, number, serial,
 * date and description, employee number, currency code, amount and rate, processed and
 * approval-employee flags, approving employee number, and an approval value with its date and
 * description. It offers an empty constructor, a full constructor, and a getter and setter for
 * every field. Amounts, rates, dates and flags are stored as strings with no parsing or checks, so
 * the caller decides their format.
 */
package com.jaldeto.oess.model;

public class FinanceReportItems {

    /**
     * Fields have package access, so same-package code can read or set them directly.
     */
    String doc_type ;
    String typ_no ;
    String doc_no ;
    String doc_srl ;
    String doc_date ;
    String doc_dsc ;
    String emp_no ;
    String cur_cod ;
    String doc_amt ;
    String cur_rate ;
    String prcssd_flag ;
    String apprv_emp_flag ;
    String apprv_emp_no ;

    /**
     * These last three fields are set apart from the rest and also come last in the constructor.
     */
    String approved ;
    String apprv_date ;
    String apprv_dsc ;

    /**
     * Leaves all sixteen fields null until the setters fill them.
     */
    public FinanceReportItems() {
    }

    /**
     * Parameters follow the field declaration order exactly. The currency code comes before the
     * amount, and the amount before the rate, so positional callers must keep that sequence.
     */
    public FinanceReportItems(String doc_type, String typ_no, String doc_no, String doc_srl, String doc_date, String doc_dsc, String emp_no, String cur_cod, String doc_amt, String cur_rate, String prcssd_flag, String apprv_emp_flag, String apprv_emp_no, String approved, String apprv_date, String apprv_dsc) {
        this.doc_type = doc_type;
        this.typ_no = typ_no;
        this.doc_no = doc_no;
        this.doc_srl = doc_srl;
        this.doc_date = doc_date;
        this.doc_dsc = doc_dsc;
        this.emp_no = emp_no;
        this.cur_cod = cur_cod;
        this.doc_amt = doc_amt;
        this.cur_rate = cur_rate;
        this.prcssd_flag = prcssd_flag;
        this.apprv_emp_flag = apprv_emp_flag;
        this.apprv_emp_no = apprv_emp_no;
        this.approved = approved;
        this.apprv_date = apprv_date;
        this.apprv_dsc = apprv_dsc;
    }

    public String getDoc_type() {
        return doc_type;
    }

    public void setDoc_type(String doc_type) {
        this.doc_type = doc_type;
    }

    public String getTyp_no() {
        return typ_no;
    }

    public void setTyp_no(String typ_no) {
        this.typ_no = typ_no;
    }

    public String getDoc_no() {
        return doc_no;
    }

    /**
     * This accessor pair sits between getDoc_no and setDoc_no but belongs to apprv_emp_flag.
     */
    public String getApprv_emp_flag() {
        return apprv_emp_flag;
    }

    public void setApprv_emp_flag(String apprv_emp_flag) {
        this.apprv_emp_flag = apprv_emp_flag;
    }

    public void setDoc_no(String doc_no) {
        this.doc_no = doc_no;
    }

    public String getDoc_srl() {
        return doc_srl;
    }

    public void setDoc_srl(String doc_srl) {
        this.doc_srl = doc_srl;
    }

    public String getDoc_date() {
        return doc_date;
    }

    public void setDoc_date(String doc_date) {
        this.doc_date = doc_date;
    }

    public String getDoc_dsc() {
        return doc_dsc;
    }

    public void setDoc_dsc(String doc_dsc) {
        this.doc_dsc = doc_dsc;
    }

    public String getEmp_no() {
        return emp_no;
    }

    public void setEmp_no(String emp_no) {
        this.emp_no = emp_no;
    }

    public String getCur_cod() {
        return cur_cod;
    }

    public void setCur_cod(String cur_cod) {
        this.cur_cod = cur_cod;
    }

    public String getDoc_amt() {
        return doc_amt;
    }

    public void setDoc_amt(String doc_amt) {
        this.doc_amt = doc_amt;
    }

    public String getCur_rate() {
        return cur_rate;
    }

    public void setCur_rate(String cur_rate) {
        this.cur_rate = cur_rate;
    }

    public String getPrcssd_flag() {
        return prcssd_flag;
    }

    public void setPrcssd_flag(String prcssd_flag) {
        this.prcssd_flag = prcssd_flag;
    }

    public String getApprv_emp_no() {
        return apprv_emp_no;
    }

    public void setApprv_emp_no(String apprv_emp_no) {
        this.apprv_emp_no = apprv_emp_no;
    }

    public String getApproved() {
        return approved;
    }

    public void setApproved(String approved) {
        this.approved = approved;
    }

    public String getApprv_date() {
        return apprv_date;
    }

    public void setApprv_date(String apprv_date) {
        this.apprv_date = apprv_date;
    }

    public String getApprv_dsc() {
        return apprv_dsc;
    }

    public void setApprv_dsc(String apprv_dsc) {
        this.apprv_dsc = apprv_dsc;
    }
}
