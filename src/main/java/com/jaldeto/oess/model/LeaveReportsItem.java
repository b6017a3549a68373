/*
 * Gathers many string fields into one bean so that one type can carry rows built from different
 * subsets of them. Only the group of eighteen fields after the marker comment can be set through
 * the constructor. Every other field starts null and is filled only through its setter. No value
 * is parsed or checked, and each setter touches only its own field, so nothing keeps related
 * fields consistent.
 */
package com.jaldeto.oess.model;

/**
 * No equals, hashCode or toString is declared. Two instances holding the same values are therefore
 * unequal under equals and print in the default Object form.
 */
public class LeaveReportsItem {
    /**
     * Fields have no access modifier, so classes in this package may read or write them directly
     * without going through the setters.
     */
    String name;
    String articleName;
    String articleTypeName;
    String articleValTypName;
    String articleVal;
    String currencyCode;
    String amount;
    String articleNO;
    String artcleValPay;
    String branchNo;
    String hierarchyNo;
    String fingerNo;
    String day;
    String date;
    String signTime;
    String articleValDed;

    /**
     * credit, debit and balance are kept as text. Nothing here computes balance from the other
     * two, so a caller that sets credit and debit must also set balance itself if a reader needs
     * it.
     */
    String credit;
    String debit;
    String balance;


    /**
     * Each date field and its Equal counterpart, such as issueDate and issuedateEqual, are
     * separate fields; setting one never updates the other.
     */
    String assaimentType;
    String newDataType;
    String docRenewalDate;
    String docendDate;
    String issueDate;
    String expireDateEqual;
    String issuedateEqual;
    String docRnwlDateEqual;
    String durationAlaram;
    String issuePlace;
    String prdHrNO;
    String yrNOHrs;
    String codeno;
    String codename;
    String empCurrentData;
    String empNewData;
    /**
     * noOfHrs, fromTime and toTime are independent text values. No check ties the hours to the
     * span between the times or puts the two times in order.
     */
    String noOfHrs;
    String fromTime;
    String toTime;
    String referenceNo;
    String decisionIssueside;
    String strt_wrk_date;

    /**
     * These three are reachable only through setters, since no constructor takes them.
     */
    String empjobName;
    String empJobNo;
    String hierarchyName;
    //=========Vacation ===========//
    String approveHrsDept;
    /**
     * approveHrsDept, declared just above, and the fields down to approvedDesc are the ones the
     * full constructor fills.
     */
    String approveDirectManager;
    String typeNo;
    String docNo;
    String docDate;
    String docSrl;
    String empNo;
    String vacationNo;
    String fromDate;
    String toDate;
    String noOfDays;
    String reason;
    String description;
    String altemp1;
    String aleEmp2;
    String altEmp3;
    String approvedDate;
    String approvedDesc;

    /**
     * Leaves all fields null. The setters must then be used for any value a reader needs;
     * otherwise the getters return null.
     */
    public LeaveReportsItem() {
    }

    /**
     * Sets only the eighteen fields from approveHrsDept to approvedDesc, in declaration order.
     * Every field above the marker comment, and the two account fields, stay null. All parameters
     * are String, so swapping fromDate and toDate, for example, compiles and stores each date in
     * the other's field.
     */
    public LeaveReportsItem(String approveHrsDept, String approveDirectManager, String typeNo, String docNo, String docDate, String docSrl, String empNo, String vacationNo, String fromDate, String toDate, String noOfDays, String reason, String description, String altemp1, String aleEmp2, String altEmp3, String approvedDate, String approvedDesc) {
        this.approveHrsDept = approveHrsDept;
        this.approveDirectManager = approveDirectManager;
        this.typeNo = typeNo;
        this.docNo = docNo;
        this.docDate = docDate;
        this.docSrl = docSrl;
        this.empNo = empNo;
        this.vacationNo = vacationNo;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.noOfDays = noOfDays;
        this.reason = reason;
        this.description = description;
        this.altemp1 = altemp1;
        this.aleEmp2 = aleEmp2;
        this.altEmp3 = altEmp3;
        this.approvedDate = approvedDate;
        this.approvedDesc = approvedDesc;
    }



    /**
     * account_detail is declared further down the class. Java lets methods refer to a field
     * declared after them, so its position has no effect on behaviour.
     */
    public String getAccount_detail() {
        return account_detail;
    }

    public void setAccount_detail(String account_detail) {
        this.account_detail = account_detail;
    }

    public String getAccount_dtl_type() {
        return account_dtl_type;
    }

    public void setAccount_dtl_type(String account_dtl_type) {
        this.account_dtl_type = account_dtl_type;
    }

    /**
     * debit and credit are plain text, so a value such as "-10" or "10.00" is returned exactly as
     * stored, with no sign or format normalisation.
     */
    public String getDebit() {
        return debit;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    /**
     * These two fields are not part of any constructor and are set only through their setters.
     */
    String account_detail;
    String account_dtl_type;

    public String getIssuedateEqual() {
        return issuedateEqual;
    }

    public void setIssuedateEqual(String issuedateEqual) {
        this.issuedateEqual = issuedateEqual;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public String getExpireDateEqual() {
        return expireDateEqual;
    }

    public void setExpireDateEqual(String expireDateEqual) {
        this.expireDateEqual = expireDateEqual;
    }

    public String getDocRnwlDateEqual() {
        return docRnwlDateEqual;
    }

    public void setDocRnwlDateEqual(String docRnwlDateEqual) {
        this.docRnwlDateEqual = docRnwlDateEqual;
    }

    /**
     * durationAlaram is a string, so any comparison of it against dates needs parsing by the
     * caller.
     */
    public String getDurationAlaram() {
        return durationAlaram;
    }

    public void setDurationAlaram(String durationAlaram) {
        this.durationAlaram = durationAlaram;
    }

    public String getIssuePlace() {
        return issuePlace;
    }

    public void setIssuePlace(String issuePlace) {
        this.issuePlace = issuePlace;
    }

    public String getDocRenewalDate() {
        return docRenewalDate;
    }

    public void setDocRenewalDate(String docRenewalDate) {
        this.docRenewalDate = docRenewalDate;
    }

    public String getDocendDate() {
        return docendDate;
    }

    public void setDocendDate(String docendDate) {
        this.docendDate = docendDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    /**
     * codeno and codename are set independently, so changing one leaves the other unchanged.
     */
    public String getCodeno() {
        return codeno;
    }

    public void setCodeno(String codeno) {
        this.codeno = codeno;
    }

    public String getCodename() {
        return codename;
    }

    public void setCodename(String codename) {
        this.codename = codename;
    }

    public String getNewDataType() {
        return newDataType;
    }

    public void setNewDataType(String newDataType) {
        this.newDataType = newDataType;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * assaimentType is stored as given; no set of allowed values is enforced.
     */
    public String getAssaimentType() {
        return assaimentType;
    }

    public void setAssaimentType(String assaimentType) {
        this.assaimentType = assaimentType;
    }

    public String getNoOfHrs() {
        return noOfHrs;
    }

    public void setNoOfHrs(String noOfHrs) {
        this.noOfHrs = noOfHrs;
    }

    public String getDecisionIssueside() {
        return decisionIssueside;
    }

    public void setDecisionIssueside(String decisionIssueside) {
        this.decisionIssueside = decisionIssueside;
    }

    public String getStrt_wrk_date() {
        return strt_wrk_date;
    }

    public void setStrt_wrk_date(String strt_wrk_date) {
        this.strt_wrk_date = strt_wrk_date;
    }

    public String getEmpjobName() {
        return empjobName;
    }

    public void setEmpjobName(String empjobName) {
        this.empjobName = empjobName;
    }

    public String getEmpJobNo() {
        return empJobNo;
    }

    public void setEmpJobNo(String empJobNo) {
        this.empJobNo = empJobNo;
    }

    public String getHierarchyName() {
        return hierarchyName;
    }

    public void setHierarchyName(String hierarchyName) {
        this.hierarchyName = hierarchyName;
    }

    /**
     * The approval fields hold whatever text the caller supplies; no flag values are checked or
     * converted.
     */
    public String getApproveHrsDept() {
        return approveHrsDept;
    }

    public void setApproveHrsDept(String approveHrsDept) {
        this.approveHrsDept = approveHrsDept;
    }

    public String getApproveDirectManager() {
        return approveDirectManager;
    }

    public void setApproveDirectManager(String approveDirectManager) {
        this.approveDirectManager = approveDirectManager;
    }

    public String getTypeNo() {
        return typeNo;
    }

    public void setTypeNo(String typeNo) {
        this.typeNo = typeNo;
    }

    public String getDocNo() {
        return docNo;
    }

    public void setDocNo(String docNo) {
        this.docNo = docNo;
    }

    public String getDocDate() {
        return docDate;
    }

    public void setDocDate(String docDate) {
        this.docDate = docDate;
    }

    public String getDocSrl() {
        return docSrl;
    }

    public void setDocSrl(String docSrl) {
        this.docSrl = docSrl;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getVacationNo() {
        return vacationNo;
    }

    public void setVacationNo(String vacationNo) {
        this.vacationNo = vacationNo;
    }

    /**
     * Setting fromDate does not recompute noOfDays. For instance, moving fromDate one day earlier
     * leaves noOfDays at its previous text unless the caller also sets it.
     */
    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getNoOfDays() {
        return noOfDays;
    }

    public void setNoOfDays(String noOfDays) {
        this.noOfDays = noOfDays;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * altemp1, aleEmp2 and altEmp3 are three independent slots. Filling one does not shift or
     * clear the others, and any of them may be null.
     */
    public String getAltemp1() {
        return altemp1;
    }

    public void setAltemp1(String altemp1) {
        this.altemp1 = altemp1;
    }

    public String getAleEmp2() {
        return aleEmp2;
    }

    public void setAleEmp2(String aleEmp2) {
        this.aleEmp2 = aleEmp2;
    }

    public String getAltEmp3() {
        return altEmp3;
    }

    public void setAltEmp3(String altEmp3) {
        this.altEmp3 = altEmp3;
    }

    public String getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(String approvedDate) {
        this.approvedDate = approvedDate;
    }

    public String getApprovedDesc() {
        return approvedDesc;
    }

    public void setApprovedDesc(String approvedDesc) {
        this.approvedDesc = approvedDesc;
    }

    public String getEmpCurrentData() {
        return empCurrentData;
    }

    public void setEmpCurrentData(String empCurrentData) {
        this.empCurrentData = empCurrentData;
    }

    public String getEmpNewData() {
        return empNewData;
    }

    public void setEmpNewData(String empNewData) {
        this.empNewData = empNewData;
    }

    /**
     * fromTime and toTime are kept as text in the caller's format, so putting them in order needs
     * parsing outside this class.
     */
    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArticleName() {
        return articleName;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public String getArticleTypeName() {
        return articleTypeName;
    }

    public void setArticleTypeName(String articleTypeName) {
        this.articleTypeName = articleTypeName;
    }

    public String getArticleValTypName() {
        return articleValTypName;
    }

    public void setArticleValTypName(String articleValTypName) {
        this.articleValTypName = articleValTypName;
    }

    public String getArticleVal() {
        return articleVal;
    }

    public void setArticleVal(String articleVal) {
        this.articleVal = articleVal;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * prdHrNO and yrNOHrs are plain text with no range check, so any value, including a negative
     * one, is stored.
     */
    public String getPrdHrNO() {
        return prdHrNO;
    }

    public void setPrdHrNO(String prdHrNO) {
        this.prdHrNO = prdHrNO;
    }

    public String getYrNOHrs() {
        return yrNOHrs;
    }

    public void setYrNOHrs(String yrNOHrs) {
        this.yrNOHrs = yrNOHrs;
    }

    public String getArticleNO() {
        return articleNO;
    }

    public void setArticleNO(String articleNO) {
        this.articleNO = articleNO;
    }

    public String getArtcleValPay() {
        return artcleValPay;
    }

    public void setArtcleValPay(String artcleValPay) {
        this.artcleValPay = artcleValPay;
    }

    public String getBranchNo() {
        return branchNo;
    }

    public void setBranchNo(String branchNo) {
        this.branchNo = branchNo;
    }

    public String getHierarchyNo() {
        return hierarchyNo;
    }

    public void setHierarchyNo(String hierarchyNo) {
        this.hierarchyNo = hierarchyNo;
    }

    /**
     * fingerNo, like every number field here, is a String, so leading zeros such as those in "007"
     * are kept rather than lost as they would be in an int.
     */
    public String getFingerNo() {
        return fingerNo;
    }

    public void setFingerNo(String fingerNo) {
        this.fingerNo = fingerNo;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * date and day are separate fields; setting date does not derive day from it.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    /**
     * articleValDed sits beside articleVal and artcleValPay as a separate value; none of the three
     * is computed from the others here.
     */
    public String getArticleValDed() {
        return articleValDed;
    }

    public void setArticleValDed(String articleValDed) {
        this.articleValDed = articleValDed;
    }
}
