/*
 * Bundles sixteen string values about one employee into a single object, from SRNO and emp_no
 * through to bloodType. An object can be built only through the single full constructor and can
 * then be changed field by field through the setters. Nothing is validated or converted, so every
 * value keeps the text form the caller passed.
 */
package com.jaldeto.oess.model;

public class AllEmpDataDetails {

    /**
     * All sixteen fields share one declaration with package access; their order here differs from
     * the constructor's parameter order, so it cannot serve as a guide when calling the
     * constructor.
     */
    String SRNO,
            emp_no,
            emp_f_nm,
            emp_l_nm,
            nationality,
            addrs,
            mobile_no,

            EMP_NO_MNGR_Nm,
            HRCHY_Nm,
            branch,
            emp_job_nm,
            qualification,
            gndr,
            bloodType,
            website,
            eMail;

    /**
     * Parameters come in a different order from the field declarations: emp_l_nm precedes
     * emp_f_nm, and bloodType comes last. The body assigns by name, so a caller filling the slots
     * in declaration order would store the emp_l_nm value in emp_f_nm with no error, because every
     * parameter is a String.
     */
    public AllEmpDataDetails(String SRNO, String emp_no, String emp_l_nm, String emp_f_nm, String gndr,
                             String qualification, String branch, String emp_job_nm, String HRCHY_Nm,
                             String EMP_NO_MNGR_Nm, String website, String eMail, String mobile_no,
                             String addrs, String nationality, String bloodType) {
        // Assignments follow the field declaration groups rather than parameter position; each one
        // uses the parameter with the same name, so the order of these lines does not matter.
        this.SRNO = SRNO;
        this.emp_no = emp_no;
        this.emp_f_nm = emp_f_nm;
        this.emp_l_nm = emp_l_nm;

        this.nationality = nationality;
        this.addrs = addrs;
        this.mobile_no = mobile_no;

        this.EMP_NO_MNGR_Nm = EMP_NO_MNGR_Nm;
        this.HRCHY_Nm = HRCHY_Nm;
        this.branch = branch;
        this.emp_job_nm = emp_job_nm;

        this.qualification = qualification;
        this.gndr = gndr;
        this.bloodType = bloodType;
        this.website = website;
        this.eMail = eMail;
    }

    public String getSRNO() {
        return SRNO;
    }

    public void setSRNO(String SRNO) {
        this.SRNO = SRNO;
    }

    public String getEmp_no() {
        return emp_no;
    }

    public void setEmp_no(String emp_no) {
        this.emp_no = emp_no;
    }

    /**
     * Getters and setters follow the constructor's parameter order, starting here with emp_l_nm
     * before emp_f_nm.
     */
    public String getEmp_l_nm() {
        return emp_l_nm;
    }

    public void setEmp_l_nm(String emp_l_nm) {
        this.emp_l_nm = emp_l_nm;
    }

    public String getEmp_f_nm() {
        return emp_f_nm;
    }

    public void setEmp_f_nm(String emp_f_nm) {
        this.emp_f_nm = emp_f_nm;
    }

    public String getGndr() {
        return gndr;
    }

    public void setGndr(String gndr) {
        this.gndr = gndr;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getEmp_job_nm() {
        return emp_job_nm;
    }

    public void setEmp_job_nm(String emp_job_nm) {
        this.emp_job_nm = emp_job_nm;
    }

    public String getHRCHY_Nm() {
        return HRCHY_Nm;
    }

    public void setHRCHY_Nm(String HRCHY_Nm) {
        this.HRCHY_Nm = HRCHY_Nm;
    }

    public String getEMP_NO_MNGR_Nm() {
        return EMP_NO_MNGR_Nm;
    }

    public void setEMP_NO_MNGR_Nm(String EMP_NO_MNGR_Nm) {
        this.EMP_NO_MNGR_Nm = EMP_NO_MNGR_Nm;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * The accessor names keep the field's lower-case e, giving geteMail and seteMail.
     */
    public String geteMail() {
        return eMail;
    }

    public void seteMail(String eMail) {
        this.eMail = eMail;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getAddrs() {
        return addrs;
    }

    public void setAddrs(String addrs) {
        this.addrs = addrs;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }
}
