/*
 * Builds HTTP addresses for the server's web services as plain strings; nothing here opens a
 * connection. The constructor picks the server host, stores it through GlobalVar, derives
 * schemaName from the year and accountant unit it reads through GlobalVar, and fills each public
 * base field once. Each builder method then joins one base field, a fixed path word, usually
 * schemaName, and its own arguments with slashes. The host and schema are fixed when the object is
 * made, so a changed year, unit or host only reaches the URLs through a new WsPublicVar. Arguments
 * go into the path exactly as given, with no encoding, and a null argument becomes the text null
 * through Java string concatenation.
 */
package com.jaldeto.oess.ws;

import android.content.Context;

import com.jaldeto.oess.gen.GlobalVar;

// Builds the web service URLs from the server host and the schema saved in the device preferences
public class WsPublicVar {
	/**
	 * Each base field is public and non-final, and every builder reads it again on each call, so
	 * assigning one from outside changes every URL built from it afterwards. The empty
	 * initializers are always overwritten in the constructor before any builder can run.
	 */
	public String Url = "";
	public String Urlmain = "";
	public String UrlLeave = "";
	public String UrlFinance = "";
	public String UrlLoan = "";
	public String UrlEmployee = "";
	public String UrlPermission = "";
	public String UrlMiscellaneous = "";
	public String UrlMailSettings = "";
	public String UrlTreeHierarchy = "";
	public String UrlApprovals = "";
	public String UrlMyRequests = "";
	public String UrlUpdateemployee = "";
	public String UrlMessages = "";
	public String UrlUserNotes = "";
	public String UrlTrustClear = "";
	public String UrlDashboard = "";
	public String UrlFinanceReport = "";
	public String UrlHolidayAdjRequest = "";
	public String UrlAssignTrustRequest ="";
	public String UrlHumanResource = "" ;
	public String UrlEmployeeDetails = "";
	public String UrlAttendence = "";
	public String UrlOthers = "";
	public String UrlSettings = "";
	public String UrlPayroll = "";
	public String UrlTransactions = "";
	public String UrlAttendance = "";
	String ServerName = "";
	/**
	 * Set once in the constructor and placed right after the path word in most builders, so every
	 * request URL is tied to the year and unit that were current when this object was made.
	 */
	String schemaName = "";
	Context context;
	/**
	 * In the shown code this is used only inside the constructor, to read and store the host and
	 * to read the year and unit.
	 */
	GlobalVar sharePref;

	/**
	 * The order of steps matters: ServerName must be final before the base fields are built,
	 * because each base copies the host text at that moment. Assigning ServerName later would
	 * leave every base field on the old host.
	 */
	public WsPublicVar(Context ctx) {

		context = ctx;
		sharePref = new GlobalVar(context);
		// selects which server host is used
		final String companyName = "demo";
		// companyName is the constant "demo", so equalsIgnoreCase matches this first branch and
		// ServerName becomes the demo host before it is stored.
		if (companyName.equalsIgnoreCase("demo")){
			ServerName = "demo-server.example:8585";
		}
		else if (companyName.equalsIgnoreCase("hosted")){
			ServerName = "main-server.example:8585";
		}
		else if (companyName.equalsIgnoreCase("general")){
			// Passes the current ServerName to getServerhost and replaces ServerName with whatever
			// that call returns.
			String tempSever = sharePref.getServerhost(ServerName);
			ServerName = tempSever; 
		}
		// Runs after whichever branch was taken, so the chosen host is written back through
		// GlobalVar. If no branch matched, ServerName is written back unchanged.
		sharePref.setServerhost(ServerName);

		// Joins the fixed prefix with the two stored values and no separator: a year value of 7
		// and a unit value of 3 give IAS73. The arguments passed to the getters are the empty
		// string.
		schemaName = "IAS"+sharePref.getYear("")+sharePref.getAccountantUnit("");
		Url = "http://" + ServerName + "/OnyxHRS/loginservice";
		Urlmain = "http://" + ServerName + "/OnyxHRS/mainservice";
		UrlLeave = "http://" + ServerName + "/OnyxHRS/holidayDetails";
		UrlFinance = "http://" + ServerName + "/OnyxHRS/financeDetails";
		UrlLoan = "http://" + ServerName + "/OnyxHRS/loanDetails";
		UrlEmployee = "http://" + ServerName + "/OnyxHRS/employeeDetails";
		// UrlEmployeeDetails differs from UrlEmployee only in the case of one letter in its last
		// path word, so the two are written as separate paths. The two employeeDetails overloads
		// each use a different one.
		UrlEmployeeDetails = "http://" + ServerName + "/OnyxHRS/employeedetails";
		UrlPermission = "http://" + ServerName + "/OnyxHRS/permissionDetails";
		UrlMiscellaneous = "http://" + ServerName+ "/OnyxHRS/miscellaneousDetails";
		UrlMailSettings = "http://" + ServerName + "/OnyxHRS/emailsettings";
		UrlTreeHierarchy = "http://" + ServerName+ "/OnyxHRS/treeDetails/hierarchy";
		UrlApprovals = "http://"+ ServerName + "/OnyxHRS/approvals/allpendingapprovals";
		UrlMyRequests = "http://"+ ServerName + "/OnyxHRS/approvals/emppendingapprovals";
		UrlUpdateemployee = "http://"+ ServerName + "/OnyxHRS/employeeDataUpdateDetails";
		UrlMessages = "http://" + ServerName + "/OnyxHRS/messages";
		UrlUserNotes = "http://" + ServerName + "/OnyxHRS/UserNotes";
		UrlTrustClear = "http://" + ServerName + "/OnyxHRS/cleartrust";
		UrlDashboard = "http://" + ServerName + "/OnyxHRS/DashboardDetails";
		// These four bases end with a slash, and their builders append the next word with no
		// leading slash. For example, holodayAdjDecisions gives
		// …/holidayAdjustment/approveholidayadjustment/IAS73. Removing the slash here would run
		// the two words together.
		UrlFinanceReport = "http://" + ServerName + "/OnyxHRS/financeReports/";
		UrlHolidayAdjRequest = "http://" + ServerName + "/OnyxHRS/holidayAdjustment/";
		UrlAssignTrustRequest = "http://" + ServerName + "/OnyxHRS/taskDetails/";
		UrlHumanResource = "http://" + ServerName + "/OnyxHRS/humanResources/";
		// UrlAttendence and UrlAttendance are different fields. UrlAttendance is the bare /OnyxHRS
		// base, and only GetSummaryDetails and GetSummaryAttendance read it; they add
		// /attendances/... themselves.
		UrlAttendence = "http://" + ServerName + "/OnyxHRS/AttendenceServices";
		UrlOthers = "http://" + ServerName + "/OnyxHRS/OtherServices";
		UrlSettings = "http://" + ServerName + "/OnyxHRS/SettingsDetails";
		UrlPayroll = "http://" + ServerName + "/OnyxHRS/PayroleDetails";
		UrlTransactions = "http://" + ServerName + "/OnyxHRS/TransactionServices";
		UrlAttendance = "http://" + ServerName + "/OnyxHRS";
	}

	/**
	 * Carries no schemaName, unlike the other login-service builders; the result is the login base
	 * followed by /year.
	 */
	public String getyears() {
		String getYearUrl = Url + "/year";
		return getYearUrl;
	}

	/**
	 * Uses the year passed in, not the year stored behind schemaName. With year 7 the result is
	 * …/loginservice/branch/7.
	 */
	public String getAccountantUnits(String year) {
		String getAccountantUrl = Url + "/branch/" + year;
		return getAccountantUrl;
	}

	/**
	 * With schemaName IAS73 and userno 15 the result is …/loginservice/validemp/IAS73/15.
	 */
	public String checkvaliduser(String userno) {
		String checkValidUrl = Url + "/validemp/" + schemaName + "/" + userno;
		return checkValidUrl;
	}

	/**
	 * empno comes before empPass in the path, and both are inserted as given, so a slash inside
	 * either value would add another path segment.
	 */
	public String checkvalidpassword(String empno, String empPass) {
		String checkValidUrl = Url + "/validpass/" + schemaName + "/" + empno + "/" + empPass;
		return checkValidUrl;	}

	public String checkactive(String branchno) {
		String checkValidUrl = Url + "/checkActive/" + schemaName + "/" + branchno;
		return checkValidUrl;
	}

	public String userid(String empno) {
		String checkValidUrl = Url + "/validUser/" + schemaName + "/" + empno;
		return checkValidUrl;
	}

	/**
	 * Same shape as userid and checkvaliduser: one path word, the schema, then the employee
	 * number.
	 */
	public String checkManager(String empno) {
		String checkManagerUrl = Url + "/checkManager/" + schemaName + "/" + empno;
    return checkManagerUrl;
	}
    /**
     * count and empCount both use the main service base and differ only in path word,
     * pendingrequest versus myRequest.
     */
    public String count(String empno) {
	 String countUrl = Urlmain + "/pendingrequest/" + schemaName + "/" + empno;
	    return countUrl;
	}

    public String empCount(String empno) {
   	 String countUrl = Urlmain + "/myRequest/" + schemaName + "/" + empno;
   	    return countUrl;
   	}
    /**
     * Returns the mail-settings base unchanged, with no schema or arguments.
     */
    public String emailSettings() {
   	 String countUrl = UrlMailSettings;
   	    return countUrl;
   	}
    /**
     * The order here is lang then empno, the reverse of leaveRequests and similar builders, so
     * swapping the arguments at a call site yields a different valid-looking path.
     */
    public String getTree(String lang,String empno) {
      	 String countUrl = UrlTreeHierarchy + "/" + schemaName+"/"+lang+"/"+empno;
      	    return countUrl;
      	}
    
    /**
     * Path after the base is schema/empno/lang. For example, schema IAS73, employee 15 and
     * language 1 give …/holidayDetails/IAS73/15/1.
     */
    public String leaveRequests(String empno, String lang) {
    	String requestUrl = UrlLeave + "/" + schemaName + "/" + empno + "/" + lang;
    	return requestUrl;
    	}
    public String financeRequests(String empno, String lang) {
    	String requestUrl = UrlFinance + "/" + schemaName + "/" + empno + "/" + lang;
    	return requestUrl;
    	}
    /**
     * The approve builders on the leave, finance, employee, permission, loan, miscellaneous and
     * trust bases end with a slash after the schema. holodayAdjDecisions and
     * taskAssignmentDecisions end right after the schema.
     */
    public String leaveDecisions() {
    	String decisionUrl = UrlLeave + "/approveholiday/" + schemaName + "/";
    	return decisionUrl;
    	}
    public String financeDecisions() {
    	String decisionUrl = UrlFinance + "/approvefinance/" + schemaName + "/";
    	return decisionUrl;
    	}

      /**
       * The two-argument employeeDetails uses UrlEmployeeDetails. The three-argument overload
       * further down uses UrlEmployee and puts docsrl before empno.
       */
      public String employeeDetails(String empno, String lngno) {
    	String employeeDetails = UrlEmployeeDetails + "/" + schemaName + "/" + empno + "/" + lngno;
    	return employeeDetails;
    	}
    	  public String employeeDecisions() {
    	    	String empDecisionUrl = UrlEmployee + "/approveEmployeeData/" + schemaName + "/";
    	    	return empDecisionUrl;
    	      }
    	    	
    	  public String approvePermission() {
      	    	String decisionUrl = UrlPermission + "/approvepermission/" + schemaName + "/";
      	    	return decisionUrl;
      	      }
    	  public String permissionRequests(String empno, String lang) {
    		    String requestUrl = UrlPermission + "/" + schemaName + "/" + empno + "/" + lang;
    		    return requestUrl;
    		   }
     
    	  public String loanDecisions() {
    	    	String decisionUrl = UrlLoan + "/approveloan/" + schemaName + "/";
    	    	return decisionUrl;
    	      }
    
    	  /**
    	   * No slash is written before the path word because UrlHolidayAdjRequest already ends
    	   * with one; nothing follows the schema.
    	   */
    	  public String holodayAdjDecisions() {
	      	    	String decisionUrl = UrlHolidayAdjRequest + "approveholidayadjustment/" + schemaName ;
	      	    	return decisionUrl;
	      	      }
    	  
    	  public String taskAssignmentDecisions() {
      	    	String decisionUrl = UrlAssignTrustRequest + "approvetaskassignment/" + schemaName ;
      	    	return decisionUrl;
      	      }
    	  
    	  /**
    	   * Builds the same string as LoanReports for the same arguments; the two differ only in
    	   * name.
    	   */
    	  public String LoanRequests(String empno, String lang) {
    		    String requestUrl = UrlLoan + "/" + schemaName + "/" + empno + "/" + lang;
    		    return requestUrl;
    		   }
    	  
    	  /**
    	   * status sits between empno and lang: …/loanApprovals/IAS73/15/2/1 for employee 15,
    	   * status 2 and language 1.
    	   */
    	  public String LoanApprovalRequests(String empno,String status, String lang) {
   		    String requestUrl = UrlLoan + "/loanApprovals/" + schemaName + "/" + empno + "/" +status+ "/" + lang;
   		    return requestUrl;
   		   }
    
  public String miscellaneousDecisions() {
    	String decisionUrl = UrlMiscellaneous + "/approvemiscel/" + schemaName + "/";
    	return decisionUrl;
      }

/**
 * MiscellaneousRequests and the later miscellaneousRequests differ in letter case and arity. The
 * three-argument one appends docsrl after lngno.
 */
public String MiscellaneousRequests(String empno, String lang) {
	    String requestUrl = UrlMiscellaneous + "/" + schemaName + "/" + empno + "/" + lang;
	    return requestUrl;
}
public String GetAllTransactions(String empno) {
    String approvalUrl = UrlApprovals + "/" + schemaName + "/" + empno;
    return approvalUrl;
}
/**
 * Same as GetAllTransactions with val appended as one more segment.
 */
public String GetAllTransactionsflag(String empno, String val) {
    String approvalUrl = UrlApprovals + "/" + schemaName + "/" + empno+"/" +val;
    return approvalUrl;
}
/**
 * The path order is docser, empno, lang. GetPermissionData builds the same shape but takes empno
 * first in its parameter list, so the parameter order of the two methods does not match.
 */
public String permission(String docser, String empno, String lang) {
	String requestUrl = UrlPermission + "/" + schemaName + "/" + docser + "/" + empno + "/" + lang;
	return requestUrl;
}

/**
 * Adds docser as a final segment to the shape used by financeRequests(empno, lang), so the two
 * differ only in segment count.
 */
public String trstFinanceRequests(String empno, String lang,String docser) {
	String requestUrl = UrlFinance + "/" + schemaName + "/" + empno +"/" + lang+"/" + docser;
	return requestUrl;
	}
/**
 * Uses UrlEmployee, not UrlEmployeeDetails, with docsrl, empno and lngno in that order after the
 * schema.
 */
public String employeeDetails(String docsrl, String empno, String lngno) {
	String employeeDetails = UrlEmployee + "/" + schemaName +"/" +docsrl + "/" + empno + "/" + lngno;
	return employeeDetails;
	}
public String loanDetails(String docsrl, String empno, String lngno)
{
	String employeeDetails = UrlLoan + "/" + schemaName +"/" +docsrl + "/" + empno + "/" + lngno;
	return employeeDetails;
}
public String leaveDetails(String docsrl, String empno, String lngno)
{
	String leaveDetails = UrlLeave + "/" + schemaName +"/" +docsrl + "/" + empno + "/" + lngno;
	return leaveDetails;
}
public String miscellaneousRequests(String empno, String lngno,String docsrl) {
	String miscellDetails = UrlMiscellaneous + "/" + schemaName+"/" + empno + "/" + lngno + "/" + docsrl;
	return miscellDetails;
}

public String updateempDocNo() {
	String getDocNoUrl = UrlEmployee + "/employeedocno/" + schemaName + "/";
	return getDocNoUrl;
}

/**
 * The base's trailing slash separates it from reports; year comes before empno.
 */
public String GetHolAdjRep(String year,String empno,String langno){
	  String reprts = UrlHolidayAdjRequest+"reports/" + schemaName+"/"+year+"/"+empno+"/"+langno;
	return reprts;
	
} 

/**
 * Uses the main service base. The lower-case getEmployeeName further down is a separate builder on
 * the messages base that takes only a language.
 */
public String GetEmployeeName(String empno,String langno)
{
	   String empName = Urlmain + "/empname/"+schemaName +"/"+empno+"/"+langno;
	return empName;
}
public String GetPermTypeNo(String empno,String langno)
{
	String permTypeNo = UrlPermission + "/PermTypeNo/"+schemaName+"/"+langno;
		return permTypeNo;
}

/**
 * Like the other insert, update and delete builders with no parameters, this URL carries only the
 * path word and schema; nothing identifying a record is part of it.
 */
public String insertEmployeeData(){
	String empName = UrlEmployee + "/insertData/"+schemaName;
	return empName;	
	}
public String GetDocNo(){
	String permDocNo = UrlPermission + "/docNo/"+schemaName;
	return permDocNo;	
	}
/**
 * prdno is appended after empno: …/PeriodTimings/IAS73/15/4.
 */
public String GetTimings(String empno,String prdno){
	String permDocNo = UrlPermission + "/PeriodTimings/"+schemaName+"/"+empno+"/"+prdno;
	return permDocNo;	
	}
public String GetPermValidations(String permno){
	String permDocNo = UrlPermission + "/PermValidations/"+schemaName+"/"+permno;
	return permDocNo;	
	}
public String GetWorkPeriodName(String empno,String langno)
{
	String workPeriodName = UrlPermission + "/PeriodNumber/"+schemaName+"/"+empno+"/"+langno;
		return workPeriodName;
}
public String GetTypeNo(String empno,String langno)
{
	String typeNo = UrlPermission + "/TypeNo/"+schemaName+"/"+langno;
		return typeNo;
}

/**
 * The path is schema/serialno/empno/langno even though empno is the first parameter.
 */
public String GetPermissionData(String empno,String serialno,String langno)
{
	String typeNo = UrlPermission + "/"+schemaName+"/"+serialno+"/"+empno+"/"+langno;
		return typeNo;
}
public String UpdateCount(String serialno)
{
	String typeNo = UrlPermission + "/UpCntValidations/"+schemaName+"/"+serialno;
		return typeNo;
}

/**
 * Same pattern as loanDocNo and updateempDocNo. updateempDocNo adds a trailing slash; this one
 * does not.
 */
public String miscellanousDocNo(){
	String getDocNoUrl = UrlMiscellaneous + "/miscellaneousdocno/"+schemaName;
	return getDocNoUrl;
}
/**
 * Returns exactly the same string as miscellanousDetails for the same langno.
 */
public String miscellanousTypes(String langno) {
	  String getDocNoUrl = UrlMiscellaneous + "/miscellaneoustypes/"+schemaName+"/"+langno;
	    return getDocNoUrl;
}
public String insertMiscellanousData(){
	String empName = UrlMiscellaneous + "/insertmiscellaneous/"+schemaName;
	return empName;
}
public String insertPermissionsData(){
	String empName = UrlPermission + "/insertpermissions/"+schemaName;
	return empName;
}
/**
 * Built on UrlUpdateemployee, not UrlEmployee, with the employee number as the last segment.
 */
public String insertImage(String empno) {
    String imageUrl = UrlUpdateemployee + "/image/"+schemaName+"/"+empno;
    return imageUrl;
}
public String updatePermissionsData(){
	String empName = UrlPermission + "/updatepermissions/"+schemaName;
	return empName;
}
public String deletePermissionsData(){
	String empName = UrlPermission + "/deletepermissions/"+schemaName;
	return empName;
}
public String loanDocNo(){
	String getDocNOUrl = UrlLoan + "/loandocno/"+schemaName;
	return getDocNOUrl;
}
public String loanTypes(String langno) {
	  String getTypesUrl = UrlLoan + "/loantypes/"+schemaName+"/"+langno;
	    return getTypesUrl;
}
public String loangetCurrency(String empno) {
	  String getCurrencyUrl = UrlLoan + "/loancurrencycode/"+schemaName+"/"+empno;
	    return getCurrencyUrl;
}
public String loangetArticleNos(String langno) {
	  String getArticleNos = UrlLoan + "/loanArticleNos/"+schemaName+"/"+langno;
	    return getArticleNos;
}
/**
 * The three loangetgarunteeer overloads share one path word, and Java picks one by argument count.
 * With two arguments the result is …/loanGarunteer/IAS73/1/15; the three-argument form appends
 * garunteer1, and the four-argument form appends garunteer1 and garunteer2 in that order.
 */
public String loangetgarunteeer(String langno,String empno) {
	  String getGarunteer1Url = UrlLoan + "/loanGarunteer/"+schemaName+"/"+langno+"/"+empno;
	    return getGarunteer1Url;
}
public String loangetgarunteeer(String langno,String empno,String garunteer1) {
	  String getGarunteer2Url = UrlLoan + "/loanGarunteer/"+schemaName+"/"+langno+"/"+empno+"/"+garunteer1;
	    return getGarunteer2Url;
}
public String loangetgarunteeer(String langno,String empno,String garunteer1,String garunteer2) {
	  String getGarunteer3Url = UrlLoan + "/loanGarunteer/"+schemaName+"/"+langno+"/"+empno+"/"+garunteer1+"/"+garunteer2;
	    return getGarunteer3Url;
}
public String insertLoanData(){
	String empName = UrlLoan + "/insertLoan/"+schemaName;
	return empName;
}public String getLogin() {
  	 // Like getyears, this login URL has no schema segment.
  	 String getLoginUrl = Url + "/logincheck";
  	    return getLoginUrl;
}

/**
 * Uses UrlMyRequests, which points at the employee pending-approvals path, followed by schema and
 * empno.
 */
public String GetMyRequest(String empno)
{
	  String myDetails = UrlMyRequests+"/"+schemaName+"/"+empno;
	  return myDetails;
}
public String GetPermissionDetails(String empno,String lngNo){
	     String permissionDetails = UrlPermission+"/permission/"+schemaName+"/"+empno+"/"+lngNo;
	  return permissionDetails;
}
/**
 * Segments after the path word are empno, year, branch, langno in that order.
 */
public String GetLeaveDetails(String empno,String year,String branch,String langno){
    String leaveDetails = UrlLeave+"/vacations/"+schemaName+"/"+empno+"/"+year+"/"+branch+"/"+langno;
    return leaveDetails;
}
public String GetHolidayBalance(){
	    String leaveDetails = UrlLeave+"/holidaybalance/"+schemaName;
    return leaveDetails;
}
/**
 * The branch number comes before the employee number here.
 */
public String GetNoOfLeaves(String brNO,String empno){
	 String leaveDetails = UrlLeave + "/getVacationDays/" + schemaName + "/" + brNO + "/" + empno;
	 return leaveDetails;
}
public String insertLeaveData(){
	String empName = UrlLeave + "/insertvacations/"+schemaName;
	return empName;	
}
public String updateLeaveData(){
	String empName = UrlLeave + "/updatevacations/"+schemaName;
	return empName;	
}
/**
 * deleteLeaveData uses the plural path word and deleteLeaveDataSequence uses the singular one, so
 * they build different URLs that differ by one letter. deleteTrustDataSerial and
 * deleteTrustDataSequence follow the same pattern.
 */
public String deleteLeaveData(){
	String empName = UrlLeave + "/deletevacations/"+schemaName;
	return empName;	
}
public String deleteLeaveDataSequence(){
	String empName = UrlLeave + "/deletevacation/"+schemaName;
	return empName;	
}
/**
 * Only the schema and the serial follow the base, one segment fewer than leaveRequests.
 */
public String getLeavedetailsBySerial(String DocSrl)
{
	String empName = UrlLeave + "/"+schemaName+"/"+DocSrl;
	return empName;	
}
/**
 * Different from LoanRequests (capital L): this one uses the loan path word and takes year, branch
 * and language.
 */
public String loanRequests(String year,String brno, String langno) {
	String loanRequUrl = UrlLoan + "/loan/"+schemaName+"/"+year+"/"+brno+"/"+langno;
	return loanRequUrl;	
}
/**
 * Shares the getFinance path word with financeRequestsBySerial. This one puts three segments after
 * the schema and that one puts two, for example …/getFinance/IAS73/7/3/1 versus
 * …/getFinance/IAS73/55/1.
 */
public String financeRequests(String year,String brno, String langno) {
	String finaceRequUrl = UrlFinance + "/getFinance/"+schemaName+"/"+year+"/"+brno+"/"+langno;
	return finaceRequUrl;	
}
public String financeRequestsBySerial(String docSerial, String langno) {
	String loanRequUrl = UrlFinance + "/getFinance/"+schemaName+"/"+docSerial+"/"+langno;
	return loanRequUrl;	
}
public String loanRequestsBySerial(String docSerial, String langno)
{
	String loanRequUrl = UrlLoan + "/getloan/"+schemaName+"/"+docSerial+"/"+langno;
	return loanRequUrl;	
}
public String deleteLoanData(){
	String deleteLoan = UrlLoan + "/deleteloan/"+schemaName;
	return deleteLoan;
}
public String deleteFinanceData(){
	String deleteFinacne = UrlFinance + "/deletefinances/"+schemaName;
	return deleteFinacne;
}
public String updateLoanData(){
	String updateLoan = UrlLoan + "/updateLoan/"+schemaName;
	return updateLoan;	
}
public String updateFinanceData(){
	String updateFinacne = UrlFinance + "/updateFinances/"+schemaName;
	return updateFinacne;	
}
public String insertFinancesData(){
	String empName = UrlFinance + "/insertFinances/"+schemaName;
	return empName;
}

/**
 * GetEmployeeDetails and getEmpDetails share a base and arguments and differ only in path word,
 * employeeData versus employeeList.
 */
public String GetEmployeeDetails(String empno,String langno){
	  String employeeData = UrlEmployeeDetails + "/employeeData/"+schemaName+"/"+empno+"/"+langno;
	return employeeData;
	
	}
public String getEmpDetails(String empno,String langno){
	  String employeeData = UrlEmployeeDetails + "/employeeList/"+schemaName+"/"+empno+"/"+langno;
	return employeeData;
	
	}
/**
 * Builds on UrlUpdateemployee with schema, empno and langno directly after the base and no path
 * word.
 */
public String GetUpdateEmployeeDetails(String empno,String langno){
	  String employeeData = UrlUpdateemployee+"/"+schemaName+"/"+empno+"/"+langno;
	return employeeData;
	
	}
public String updateEmployeeData(){
	  String employeeData = UrlUpdateemployee+"/updateemployee/"+schemaName;
	return employeeData;
	
	}
public String GetInBoxDetails(String empno){
	  String myDetails = UrlMessages+"/inbox/"+schemaName+"/"+empno;
	  return myDetails;
}

public String GetSentDetails(String empno){
	  String myDetails = UrlMessages+"/sent/"+schemaName+"/"+empno;
	  return myDetails;
}
public String UpdateAsRead(){
	  String markAsRead = UrlMessages+"/updatemsg/"+schemaName;
	  return markAsRead;
}
public String composeMessage(){
	  String message = UrlMessages+"/compose/"+schemaName;
	  return message;
}
public String getEmployeeName(String langno)
{
	    String empName = UrlMessages+"/employees/"+schemaName+"/"+langno;
		return empName;	
}
public String getUserNotesDetails(String empNo)
{
	    String userDetails = UrlUserNotes+"/userNotesList/"+schemaName+"/"+empNo;
		return userDetails;	
}
public String composeUserNotes(){
	  String composeUserNotes = UrlUserNotes+"/addUserNote/"+schemaName;
	  return composeUserNotes;
}
public String deleteUserNotes(){
	  String deleteUserNotes = UrlUserNotes+"/deleteUserNote/"+schemaName;
	  return deleteUserNotes;
} 
public String updateUserNote(){
	  String updateUserNote = UrlUserNotes+"/updateUserNote/"+schemaName;
	  return updateUserNote;
}
/**
 * noteNo then flag, both inserted as given, after the updateViweFlag path word.
 */
public String setUserCheck(String noteNo,String flag)
{
	    String userDetails = UrlUserNotes+"/updateViweFlag/"+schemaName+"/"+noteNo+"/"+flag;
		return userDetails;	
}
/**
 * The parameters arrive as empno, year, branch, langno, but the path puts them as year, branch,
 * empno, langno. For example, employee 15, year 7, branch 3 and language 1 give
 * …/cleartrust/IAS73/7/3/15/1.
 */
public String GetTrustClearDetails(String empno,String year,String branch,String langno){
	 String trustDetails = UrlTrustClear+"/"+schemaName+"/"+year+"/"+branch+"/"+empno+"/"+langno;
	 return trustDetails;
}
/**
 * As in GetTrustClearDetails, empno moves after docSerial and branch in the path.
 */
public String GetTrustClearDetailsbySerail(String empno,String docSerial,String branch,String langno){
	 String trustDetails = UrlTrustClear+"/docserial/"+schemaName+"/"+docSerial+"/"+branch+"/"+empno+"/"+langno;
	 return trustDetails;
}
public String GetAcName(String acName,String langno){
	 String trustDetails = UrlTrustClear+"/acname/"+schemaName+"/"+acName+"/"+langno;
	 return trustDetails;
}
public String InsertTrustClearance()
{
	   String trustDetails = UrlTrustClear+"/inserttrustclerance/"+schemaName;
	   return trustDetails;
}
public String UpdateTrustClearance()
{
	   String trustDetails = UrlTrustClear+"/updatetrustclearances/"+schemaName;
	   return trustDetails;
}
public String deleteTrustDataSerial()
{
	String empName = UrlTrustClear + "/deletecleartrustclerances/"+schemaName;
	return empName;	
}
public String deleteTrustDataSequence()
{
	String empName = UrlTrustClear + "/deletecleartrustclerance/"+schemaName;
	return empName;	
}
public String BranchDetails(String branchNo,String empNo,String lang) {
   	   String dashboardBranchDetails = UrlDashboard+"/getMyBranchDetails/"+schemaName+"/"+branchNo+"/"+empNo+"/"+lang;
   		return dashboardBranchDetails;
}

/**
 * year and month follow the schema with no employee number.
 */
public String RequestsCount(String year,String month) {
	   String dashboardBranchDetails = UrlDashboard+"/badge/"+schemaName+"/"+year+"/"+month;
		return dashboardBranchDetails;
}
/**
 * processedflag comes first, then year and month. RequestOnBadge builds the same shape under a
 * different path word.
 */
public String RequestInProcessBadge(String processedflag,String year,String month) {
	   String dashboardBranchDetails = UrlDashboard+"/clickonRIPbadge/"+schemaName+"/"+processedflag+"/"+year+"/"+month;
		return dashboardBranchDetails;
}
public String RequestOnBadge(String processedflag,String year,String month) {
	   String dashboardBranchDetails = UrlDashboard+"/clickonbadge/"+schemaName+"/"+processedflag+"/"+year+"/"+month;
		return dashboardBranchDetails;
}
public String YearWiseData(String empNo,String lang) {
	   String dastboardYearDataDetails = UrlDashboard+"/getDatabyYear/"+schemaName+"/"+empNo+"/"+lang;
		return dastboardYearDataDetails;
}
public String StatisticData(String lang){
	String dastboardYearDataDetails = UrlDashboard+"/statistics/"+schemaName+"/"+lang;
	return dastboardYearDataDetails;
}
/**
 * date is inserted exactly as the caller formats it, so any slash in it adds segments.
 */
public String employeeAvailability(String date,String branchNo,String lang){
	String employeeAvailabilityDetails = UrlDashboard+"/employeeavailability/"+schemaName+"/"+date+"/"+branchNo+"/"+lang;
	return employeeAvailabilityDetails;
}

public String EmployeeEvaluationData(String lang) {
	   String dastboardYearDataDetails = UrlDashboard+"/employeesEvaluation/"+schemaName+"/"+lang;
		return dastboardYearDataDetails;
}
/**
 * The schema follows the base directly because UrlFinanceReport already ends with a slash.
 */
public String FinanceReports(String year,String empNo, String lang) {
	   String FinanceReportsDetails = UrlFinanceReport+schemaName+"/"+year+"/"+empNo+"/"+lang;
		return FinanceReportsDetails;
}
public String LeaveRecords(String empno, String year,String lang) {
	   String dastboardYearDataDetails = UrlLeave+"/LeaveReport/"+schemaName+"/"+empno+"/"+year+"/"+lang;
		return dastboardYearDataDetails;
}
public String LoanReports(String empno, String langNo) {
	String loanReports = UrlLoan + "/"+schemaName + "/" + empno + "/" +langNo;
	return loanReports ;
	}

/**
 * No slash before getValues because the base ends with one; then empno, year, branch, langno.
 */
public String GetHolidayAdjDetails(String empno, String year,String branch, String langno)
{
	String holidayAdjDetails  = UrlHolidayAdjRequest+"getValues/"+schemaName+"/" + empno+"/" + year+"/" + branch+"/" + langno;
    return holidayAdjDetails ;
}

public String GetHolidayBalances(String empno, String holNo)
{
	String holidayBalDetails  = UrlHolidayAdjRequest+"getHolidayBalances/"+schemaName+"/" + empno+"/" + holNo;
	
    return holidayBalDetails ;
}

/**
 * Has no path word: the schema is appended straight after the base's trailing slash, then empno,
 * year, branchNo, langNo.
 */
public String TaskDetails(String empno, String year,String branchNo, String langNo)
{
	String taskAssignDetails  = UrlAssignTrustRequest+schemaName+"/" + empno+"/" + year+"/" + branchNo+"/" + langNo;
    return taskAssignDetails ;
}

/**
 * datatypeno is the last segment, after empno and langno.
 */
public String employeeUpdateData(String empno,String langno,String datatypeno) {
	  String getDocNoUrl = UrlEmployee + "/currentData/" + schemaName+"/" +empno+"/"+langno+"/"+datatypeno;
	    return getDocNoUrl;
}

public String deleteEmployeeUpdateData(){
	String empName = UrlEmployee + "/deleteEmployeeUpdateData/"+schemaName;
	return empName;	
	}

public String updateempDetails(String empno, String langno,String docSrl) {
	  String getEmployeeDetails = UrlEmployee + "/employeeUpdateDetails/" + schemaName+"/" +empno+"/"+langno+"/"+docSrl;
	    return getEmployeeDetails;
}

public String updateEmployeeDataRecord(){
	String empName = UrlEmployee + "/updateEmployeeData/"+schemaName;
	return empName;	
	}
/**
 * Identical in output to miscellanousTypes.
 */
public String miscellanousDetails(String langno) {
	  String getDocNoUrl = UrlMiscellaneous + "/miscellaneoustypes/"+schemaName+"/"+langno;
	    return getDocNoUrl;
}
public String deleteMiscellanousData(){
	String empName = UrlMiscellaneous + "/deletemiscellaneous/"+schemaName;
	return empName;
}

/**
 * langno comes before docSrl, the reverse of the employee builders where the serial leads.
 */
public String miscellanousDetailsBydocSrl(String langno, String docSrl) 
{
	  String getDocNoUrl = UrlMiscellaneous + "/miscellaneousDetails/"+schemaName+"/"+langno+"/"+docSrl;
	    return getDocNoUrl;
}

/**
 * The human resources base ends with a slash, so adminTransfer is appended without one.
 */
public String GetAdminTransfer(String empno,String lngno)
{
      String transferDetails = UrlHumanResource + "adminTransfer/"+schemaName +"/"+empno+"/"+lngno;
      return transferDetails;
}

public String MiscellaniousRecords(String empno,String lang){
	   String dastboardYearDataDetails = UrlMiscellaneous+"/miscellaneousReports/"+schemaName+"/" +empno+"/" +lang;
		return dastboardYearDataDetails;
}

public String EmployeeUpdateDataRecords(String empno,String lang){
	   String dastboardYearDataDetails = UrlEmployee+"/employeeUpdateDataReports/"+schemaName+"/" +empno+"/" +lang;
		return dastboardYearDataDetails;
	
}

public String updateMiscellanousData(){
	String empName = UrlMiscellaneous + "/updatemiscellaneous/"+schemaName;
	return empName;
}

/**
 * The task-assignment base ends with a slash, so the insert, update, delete and lookup words here
 * are appended without one.
 */
public String insertTaskData(){
	String taskData = UrlAssignTrustRequest+"insertTaskAssignment/"+schemaName;
    return taskData ;
}
public String updateTaskAssignmentData(){
	String updateTaskAssignmentData = UrlAssignTrustRequest+"updateTaskAssign/"+schemaName;
	return updateTaskAssignmentData;
}

public String deleteTaskAssignData(){
	  String deleteUserNotes = UrlAssignTrustRequest+"deleteTaskAssign/"+schemaName;
	  return deleteUserNotes;
}

public String taskDetailsBydocSrl(String docSerial,String empNo,String langNo)
{
	    String taskDetailsByDocSrl = UrlAssignTrustRequest+"getTaskDetailsByDocsrl/"+schemaName+"/"+docSerial+"/"+empNo+"/"+langNo;
		return taskDetailsByDocSrl;	
}

/**
 * The nested path approvals/trustFinance sits under the finance base, followed by empno, status,
 * lang.
 */
public String GetFinanceApprvl(String empno,String status,String lang)
{
	String apprvl = UrlFinance+"/approvals/trustFinance/"+schemaName+"/" +empno+"/" +status+"/" +lang;
	
	return apprvl;	
}

public String GetMiscllaneousAprroval(String empno,String status,String lang)
{
	String apprvl = UrlMiscellaneous+"/approvals/miscellaneous/"+schemaName+"/" +empno+"/" +status+"/" +lang;
	
	return apprvl;	
}

public String GetHolidayAdjustmentApproval(String empno,String status,String langno)
{
	String apprvl = UrlHolidayAdjRequest+"approvals/holidayAdjustment/"+schemaName+"/" +empno+"/" +status+"/" +langno;
	
	return apprvl;	
}
/**
 * A payroll path nested under the loan base; advno is the last segment.
 */
public String GetLoanGranted(String empno,String advno)
{
	 String loans= UrlLoan+"/payroll/loanGranted/"+schemaName+"/"+empno+"/"+advno;
	return loans;	
}

/**
 * A payroll path nested under UrlEmployeeDetails rather than UrlPayroll.
 */
public String GetEmpBal(String empno,String lngno)
{
	  String balnces= UrlEmployeeDetails+"/payroll/employeeHolidayBalances/"+schemaName+"/"+empno+"/"+lngno;
	  return balnces;
}
public String GetDetlsForUpdate(String docserial,String empno,String langno)
{
	String updatedtls = UrlHolidayAdjRequest+"getValuesByDocSrl/"+schemaName+"/"+docserial+"/"+empno+"/"+langno;
	
	return updatedtls;
}
/**
 * insertHolAdj, updateAdj and deleteHolidayAdjustment rely on the base's trailing slash and carry
 * only the schema after their path word.
 */
public String insertHolAdj()
{
 String holAdj  = UrlHolidayAdjRequest+"sendRequests/"+schemaName;
 return holAdj ;
}
public String updateAdj()
{
 String holAdjUp  = UrlHolidayAdjRequest+"update/"+schemaName;
 return holAdjUp ;
	
}
public String deleteHolidayAdjustment()
{
 String delete  = UrlHolidayAdjRequest+"delete/"+schemaName;
 return delete ;
		
}
/**
 * Same layout as GetHolAdjRep but on the task-assignment base: year, empno, langNo.
 */
public String GetTaskRep(String year,String empno,String langNo)
{
	String reprts = UrlAssignTrustRequest+"reports/" + schemaName+"/"+year+"/"+empno+"/"+langNo;
	return reprts;
}

/**
 * Uses UrlAttendence; GetSummaryDetails and GetSummaryAttendance use the separate UrlAttendance
 * base.
 */
public String getAttendenceTasks(String empno,String lang)
{
	String getAttendnceTask = UrlAttendence + "/tasks/" +schemaName+"/"+empno+"/"+lang;
	return getAttendnceTask;
}
public String getAttendenceExtraAssainment(String empno,String lang)
{
	String getAttendnceExtra = UrlAttendence + "/extraAssainment/" +schemaName+"/"+empno+"/"+lang;
	return getAttendnceExtra;
}

/**
 * flag is appended after lang as the last segment.
 */
public String getEmployeeDocuments(String empno,String lang,String flag)
{
	String getEmployeeDocuments = UrlHumanResource + "employeeDocuments/" +schemaName+"/"+empno+"/"+lang+"/"+flag;
	return getEmployeeDocuments;
}
public String getAccountStatement(String empno,String lang)
{
	String getAccountStatement = UrlOthers + "/accountStatement/" +schemaName+"/"+empno+"/"+lang;
	return getAccountStatement;
}
/**
 * Extends the accountStatement path with postDetail before the schema, so it differs from
 * getAccountStatement only by that extra word.
 */
public String getAccountStatementData(String empno,String lang)
{
	String getAccountStatement = UrlOthers + "/accountStatement/postDetail/" +schemaName+"/"+empno+"/"+lang;
	return getAccountStatement;
}
/**
 * The URL carries only empno and lang after the schema; no other value is part of it.
 */
public String setNewPassword(String empno,String lang)
{
	String setPassword = UrlSettings + "/ChanagePassword/" +schemaName+"/"+empno+"/"+lang;
	return setPassword;
}
public String getEmployeeSalarySlip(String empno,String lang)
{
	String setPassword = UrlPayroll + "/EmployeeSalarySlip/" +schemaName+"/"+empno+"/"+lang;
	return setPassword;
}
public String getVariableArticle(String empno,String lang)
{
	String setPassword = UrlPayroll + "/VariableArticle/" +schemaName+"/"+empno+"/"+lang;
	return setPassword;
}

/**
 * lang comes before number here, the reverse of the employee-then-language order used by most
 * builders.
 */
public String getVariableArticles(String lang,String number)
{
	String setPassword = UrlPayroll + "/articleno/" +schemaName+"/"+lang+"/"+number;
	return setPassword;
}

/**
 * getLeaveApprovals and getEmpupdateApprovals use the transactions base with empno, status, lang.
 */
public String getLeaveApprovals(String empno,String status,String lang)
{
	String setPassword = UrlTransactions + "/leaveApprovals/" +schemaName+"/"+empno+"/"+status+"/"+lang;
	return setPassword;
}

public String getEmpupdateApprovals(String empno,String status,String lang)
{
	String setPassword = UrlTransactions + "/empUpdatedataApprovals/" +schemaName+"/"+empno+"/"+status+"/"+lang;
	return setPassword;
}

public String trustClearanceReport(String empNo,String lang)
{
	String taskDetailsByDocSrl = UrlTrustClear + "/reportontrustclerance/"+schemaName+"/"+empNo+"/"+lang;
	return taskDetailsByDocSrl;	
}

public String employeeMovement(String empNo,String langNo)
{
	String empMoveDetails = UrlPayroll+"/employeeMovement/"+schemaName+"/"+empNo+"/"+langNo;
	return empMoveDetails;	
}

/**
 * Only empno follows the schema; there is no language segment.
 */
public String financesReport(String empNo)
{
	String financeDetails = UrlPayroll+"/financialtrust/" +schemaName+"/"+empNo;
	return financeDetails;	
}

public String officialHolidays(String branchNo,String langNo)
{
	String officialHolidays = UrlOthers+"/officialholidays/" + schemaName+"/"+branchNo+"/"+langNo;
	return officialHolidays;
}

public String trustClerancesApproval(String empNo,String status,String lang){
	String officialHolidays = UrlTrustClear+"/approvalontrustclerance/" + schemaName+"/"+empNo+"/"+status+"/"+lang;
	return officialHolidays;
}

/**
 * The human resources base's trailing slash precedes the path word; then empNo, brnNo, langNo.
 */
public String administrativeDecisions(String empNo,String brnNo,String langNo){
	String adminDecisions = UrlHumanResource+"administrativeDecision/" + schemaName+"/"+empNo+"/"+brnNo+"/"+langNo;
	return adminDecisions;
}

public String taskAssignment(String empNo,String status,String lang){
	String taskAssignment = UrlAssignTrustRequest+"approval/" + schemaName+"/"+empNo+"/"+status+"/"+lang;
	return taskAssignment;
}
/**
 * selectType is the last segment, after empno and lang.
 */
public String getAttendenceDailyReport(String empno, String lang, String selectType) {
	String setPassword = UrlAttendence + "/attendenceReport/" + schemaName + "/" + empno + "/" + lang + "/" + selectType;
	return setPassword;
}
/**
 * Uses the bare /OnyxHRS base and adds attendances/summarydetails; the language comes before the
 * employee number.
 */
public String GetSummaryDetails(String lngno ,String empno){
	String reprts = UrlAttendance+"/attendances/summarydetails/" + schemaName+"/"+lngno+"/"+empno;
	return reprts;
}

public String GetSummaryAttendance(String lngno ,String empno){
	String reprts = UrlAttendance+"/attendances/summaryattendance/" + schemaName+"/"+lngno+"/"+empno;
	return reprts;
}

/**
 * empNo, status, lang follow the schema, the same order as the other approval listings.
 */
public String permissionApprovalsDetails(String empNo,String status,String lang)
 {
	    String permissionApprovalsDetails = UrlPermission+"/getpermissionapprovals/"+schemaName+"/"+empNo+"/"+status+"/"+lang;
		return permissionApprovalsDetails;
}

/**
 * Ends with a slash after the schema, like the other approve builders on non-slash bases.
 */
public String trustDecisions() {
	  	String decisionUrl = UrlTrustClear + "/approvetrustclearances/" + schemaName + "/";
	  	return decisionUrl;
	    }	
}
