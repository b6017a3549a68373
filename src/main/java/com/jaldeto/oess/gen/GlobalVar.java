/*
 * Keeps per-user settings in a private SharedPreferences file, converts date and time text between
 * several fixed patterns, and drives date and time picker dialogs that fill EditText fields and
 * check the chosen ranges. Each preference getter returns the stored string or the caller's
 * default, and every setter writes through savePref, so an instance built with a null context can
 * neither read nor write settings. The pickers write the chosen value into one of two fields,
 * selected by `which`, then re-read both fields to compute a duration or day count into a third
 * field, showing a toast or field error when the range is reversed or too long. The leave date
 * picker also starts the inner GetNoOfLeaves task, which posts the range to a web service and, on
 * success, overwrites the day count with the server's figure. The static lists and date formats
 * are shared by every instance for the life of the process.
 */
package com.jaldeto.oess.gen;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.jaldeto.oess.R;
import com.jaldeto.oess.model.EmployeeDetailsItems;
import com.jaldeto.oess.model.EventModel;
import com.jaldeto.oess.model.FinanceItems;
import com.jaldeto.oess.model.InsertLeaveItem;
import com.jaldeto.oess.model.InsertTrustRecord;
import com.jaldeto.oess.model.LeaveItems;
import com.jaldeto.oess.model.LoanItems;
import com.jaldeto.oess.model.MiscellaneousItems;
import com.jaldeto.oess.model.PermissionItems;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides preference access, an instance holds the state the pickers and the leave task share: the
 * context, the fields captured from the last leave pick, the last error code and message, and the
 * picker start values taken when the instance is built.
 */
public class GlobalVar {

    /**
     * fileName names the preferences file; each other string here is the key of one stored
     * setting, read by its getX(default) method and written by its setX method through savePref.
     */
    private static String fileName = "OESSSharedPref";
    private static String empPref = "EMPNO";
    private static String yearPref = "YEAR";
    private static String accountantUnitPref = "ACCOUNTANTUNIT";
    private static String empBrPref = "EMPBRANCH";
    private static String empIdPref = "EMPUSERID";
    private static String empNamePref = "EMPNAME";
    private static String empActiveBranchPref = "EMPACTIVEBRANCH";
    private static String emplangflagPref = "EMPLANGFLAG";
    private static String vacations = "VACATIONS";
    private static String permissions = "PERMISSIONS";
    private static String trustfinance = "TRUSTFINANCE";
    private static String loan = "LOAN";
    private static String miscellaneous = "MISCELLANEOUS";
    private static String employeedata = "EMPOLOYEEDATA";
    private static String taskAssainment = "TASKASSAINMENT";
    private static String trustclearence = "TRUSTCLEARENCE";
    private static String holiday = "HOLIDAY";
    private static String mailid = "MAILID";
    private static String mailport = "MAILPORT";
    private static String mailpass = "MAILPASS";
    private static String mailhost = "MAILHOST";
    private static String manager = "MANAGER";
    private static String serverhost = "SERVERNAME";
    private static String holPref = "HOLNO";

    /**
     * These formats differ in field order: dateFormat is day-first while dateFormat1 and
     * dateFormat2 are month-first. Picker text must be parsed with the pattern it was written in;
     * for example, the first setdate overload writes month-first text and reads it back with
     * dateFormat1, while the second writes and reads day-first text with dateFormat.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    public static final SimpleDateFormat datetimeFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
    public static final SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM/dd/yyyy");
    public static final SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM-dd-yyyy");
    /**
     * Stays null when the constructor gets a null context or getSharedPreferences throws; every
     * preference getter and savePref dereference it, so they then fail with a
     * NullPointerException.
     */
    private SharedPreferences sharePref;

    /**
     * Used for toasts, string resources, the progress dialog, the web service helpers and the
     * locale change; it stays null under the same conditions as sharePref.
     */
    Context context;
    /**
     * Static, so every GlobalVar instance and every caller sees the same lists, and their contents
     * persist until the process ends or a caller clears them.
     */
    public static ArrayList<LeaveItems> leaveItemses = new ArrayList<>();
    public static ArrayList<FinanceItems> financeItemses = new ArrayList<>();
    public static ArrayList<LoanItems> loanItems = new ArrayList<>();
    public static ArrayList<EmployeeDetailsItems> employeeDetailsItemses = new ArrayList<>();
    public static ArrayList<PermissionItems> permissionItem = new ArrayList<>();
    public static ArrayList<MiscellaneousItems> miscellaneousItemses = new ArrayList<>();
    /**
     * checkDate reads the from and to dates of these items as month-first MM/dd/yyyy text.
     */
    public static ArrayList<InsertLeaveItem> leaveValues = new ArrayList<>();
    public static ArrayList<InsertTrustRecord> trustValues = new ArrayList<>();
    public static ArrayList<String> holidayNames = new ArrayList<>();
    public static ArrayList<String> holidayNos = new ArrayList<>();

    /**
     * setdateforLeave stores its fields here just before starting GetNoOfLeaves. The task reads
     * the two date fields in onPreExecute and writes its result into ed_onOfdays, which stays null
     * until a pick produces a range that is not reversed.
     */
    EditText ed_fromDate, ed_toDate, ed_onOfdays;
    /**
     * ErrNo and ErrMsg carry the outcome of GetNoOfLeaves from the background thread to
     * onPostExecute: 0 is success, 10 a JSON failure, 1001 any other exception, 1002 no
     * connection, and any other value is the server's own err_no.
     */
    String ErrMsg = "no data";
    /**
     * Holds the server's vacationDays text after a successful call; onPostExecute copies it into
     * the day-count field.
     */
    String holidayDays = " ";
    int ErrNo = 0;
    /**
     * Shared HH:mm parser used by the time pickers to compare field text and by changeTimeFormat
     * and changeTimFormat to produce their output.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");


    //Current date
    Calendar calendar = Calendar.getInstance();
    /**
     * These values are captured once, when the instance is created, so every date picker this
     * instance opens starts at that day rather than at the day it is shown.
     */
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);

    //Current time
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    /**
     * The time pickers start at this hour and minute and are opened in 24-hour mode by the true
     * flag passed when they are shown.
     */
    int mins = calendar.get(Calendar.MINUTE);

    /**
     * A null context is tolerated here, and so is any exception from getSharedPreferences. In both
     * cases sharePref and context stay null, so only the static helpers and the pure format
     * conversions remain usable.
     */
    public GlobalVar(Context context) {
        if (context != null) {
            try {
                sharePref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
                this.context = context;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns today's date day-first, for example the 7th of March in year Y becomes "07/03/Y".
     */
    public String getCurrentDate() {
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Reads ISO yyyy-MM-dd text and returns it month-first, so "Y-03-07" becomes "03/07/Y".
     * Unparseable text falls back to the current date, because date starts as new Date() and the
     * ParseException is ignored.
     */
    public String changeFormat(String passedDate) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(passedDate);
        } catch (ParseException e) {
        }
        String datestr = dateFormat1.format(date);
        Log.d("dateString", datestr);
        return datestr;
    }

    /**
     * Parses and re-formats with the same yyyy-MM-dd pattern, which pads the fields and drops any
     * text after the date, because parse(String) need not consume the whole string; for example,
     * "Y-3-7T10:00" becomes "Y-03-07". Unparseable input yields today's date.
     */
    public String changeOnlyDate(String passedDate) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(passedDate);
        } catch (ParseException e) {
        }
        String datestr = simpleDateFormat.format(date);
        return datestr;
    }

    /**
     * Converts yyyy-MM-dd text to day-first dd/MM/yyyy, so "Y-03-07" becomes "07/03/Y";
     * unparseable input gives today's date in that pattern.
     */
    public String changeFormatDate(String passedDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(passedDate);
        } catch (ParseException e) {
        }
        String datestr = dateFormat.format(date);
        Log.d("dateString", datestr);
        return datestr;
    }

    /**
     * Produces the same month-first output as changeFormat, so "Y-03-07" becomes "03/07/Y", with
     * today's date when parsing fails.
     */
    public String changeFormatDateHa(String passedDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(passedDate);
        } catch (ParseException e) {
        }
        String datestr = dateFormat1.format(date);
        Log.d("dateString", datestr);
        return datestr;
    }

    /**
     * Takes month-first date-time text in the shared datetimeFormat pattern and keeps only hours
     * and minutes, so "03-07-Y 14:05:30" becomes "14:05". If parsing fails, the current time is
     * returned.
     */
    public String changeTimeFormat(String passedDate) {
        Date date = new Date();
        try {
            date = datetimeFormat.parse(passedDate);
        } catch (ParseException e) {
        }
        String datestr = simpleDateFormat.format(date);
        Log.d("dateString", datestr);
        return datestr;
    }

    /**
     * Trims seconds, for example "14:05:30" becomes "14:05". Unparseable input returns the current
     * time.
     */
    public String changeTimFormat(String passedDate) {
        // This local pattern shadows the static datetimeFormat, so this method reads a bare
        // HH:mm:ss time instead of the full month-first date-time pattern.
        SimpleDateFormat datetimeFormat = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date();
        try {
            date = datetimeFormat.parse(passedDate);
        } catch (ParseException e) {
        }
        String datestr = simpleDateFormat.format(date);
        Log.d("dateString", datestr);
        return datestr;
    }

    /**
     * Swaps day-first to month-first, so "07/03/Y" becomes "03/07/Y"; input that does not parse as
     * dd/MM/yyyy returns today's date month-first.
     */
    public String changeToFormat(String passedDate) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(passedDate);
        } catch (ParseException e) {
        }
        String datestr = dateFormat1.format(date);
        Log.d("dateString", datestr);
        return datestr;
    }

    /**
     * Returns the stored server name, or the argument when the key has never been saved; like
     * every preference getter, it needs a non-null sharePref.
     */
    public String getServerhost(String name) {
        return (sharePref.getString(serverhost, name));
    }

    /**
     * Persists the value synchronously via savePref, so a getServerhost call that follows at once
     * sees it.
     */
    public void setServerhost(String host) {
        savePref(serverhost, host);
    }

    public String getMailid(String value) {
        return (sharePref.getString(mailid, value));
    }

    public void setMailid(String lmailid) {
        savePref(mailid, lmailid);
    }

    public String getMailport(String lmailport) {
        return (sharePref.getString(mailport, lmailport));
    }

    public void setMailport(String lmailport) {
        savePref(mailport, lmailport);
    }

    public String getMailpass(String lmailpass) {
        return (sharePref.getString(mailpass, lmailpass));
    }

    public void setMailpass(String lmailpass) {
        savePref(mailpass, lmailpass);
    }

    public String getMailhost(String lmailhost) {
        return (sharePref.getString(mailhost, lmailhost));
    }

    public void setMailhost(String lmailhost) {
        savePref(mailhost, lmailhost);
    }

    /**
     * Module settings such as this one are stored as plain strings, and the caller's argument is
     * returned when nothing has been saved under the key.
     */
    public String getVacations(String value) {
        return (sharePref.getString(vacations, value));
    }

    public void setVacations(String svacations) {
        savePref(vacations, svacations);
    }

    public String getPermissions(String value) {
        return (sharePref.getString(permissions, value));
    }

    public void setPermissions(String spermissions) {
        savePref(permissions, spermissions);
    }

    public String getTrustfinance(String value) {
        return (sharePref.getString(trustfinance, value));
    }

    public void setTrustfinance(String strustfinance) {
        savePref(trustfinance, strustfinance);
    }

    public String getLoan(String value) {
        return (sharePref.getString(loan, value));
    }

    public void setLoan(String sloan) {
        savePref(loan, sloan);
    }

    public String getMiscellaneous(String value) {
        return (sharePref.getString(miscellaneous, value));
    }

    public void setMiscellaneous(String smiscellaneous) {
        savePref(miscellaneous, smiscellaneous);
    }

    public String getEmployeedata(String value) {
        return (sharePref.getString(employeedata, value));
    }

    public void setEmployeedata(String semployeedata) {
        savePref(employeedata, semployeedata);
    }

    public String getTaskAssainment(String value) {
        return (sharePref.getString(taskAssainment, value));
    }

    public void setTaskAssainment(String semployeedata) {
        savePref(taskAssainment, semployeedata);
    }

    public String getTrustclearence(String value) {
        return (sharePref.getString(trustclearence, value));
    }

    public void setTrustclearence(String semployeedata) {
        savePref(trustclearence, semployeedata);
    }

    public String getHoliday(String value) {
        return (sharePref.getString(holiday, value));
    }

    public void setHoliday(String sholiday) {
        savePref(holiday, sholiday);
    }

    /**
     * Uses the EMPLANGFLAG key, which is separate from the "Language" key used by setLangValue and
     * getlangValue, so the two values are stored and read independently.
     */
    public String getLangFlag(String langFlag) {
        return (sharePref.getString(emplangflagPref, langFlag));
    }

    public void setLangFlag(String langFlag) {
        savePref(emplangflagPref, langFlag);
    }

    /**
     * The branch and employee number stored by setBrnach and setEmpno are read back, with "" as
     * the default, to build the GetNoOfLeaves request URL.
     */
    public String getEmpno(String empno) {
        return (sharePref.getString(empPref, empno));
    }

    public void setEmpno(String empno) {
        savePref(empPref, empno);
    }

    public String getYear(String year) {
        return (sharePref.getString(yearPref, year));
    }

    public void setYear(String year) {
        savePref(yearPref, year);
    }

    public String getAccountantUnit(String accountantUnit) {
        return (sharePref.getString(accountantUnitPref, accountantUnit));
    }

    public void setAccountantUnit(String accountantUnit) {
        savePref(accountantUnitPref, accountantUnit);
    }

    public String getBrnach(String brnach) {
        return (sharePref.getString(empBrPref, brnach));
    }

    public void setBrnach(String brnach) {
        savePref(empBrPref, brnach);
    }

    public String getUserId(String userId) {
        return (sharePref.getString(empIdPref, userId));
    }

    public void setUserId(String userId) {
        savePref(empIdPref, userId);
    }

    public String getUserName(String userName) {
        return (sharePref.getString(empNamePref, userName));
    }

    public void setUserName(String userName) {
        savePref(empNamePref, userName);
    }

    public String getActive(String Active) {
        return (sharePref.getString(empActiveBranchPref, Active));
    }

    public void setActive(String active) {
        savePref(empActiveBranchPref, active);
    }

    /**
     * This setting uses a literal key rather than one of the key fields above; getlangValue must
     * use the same spelling to read it back.
     */
    public void setLangValue(String lang) {
        savePref("Language", lang);
    }

    public String getlangValue(String lang) {
        return (sharePref.getString("Language", lang));
    }

    public void setManager(String manger) {
        savePref(manager, manger);
    }

    public String getManager(String manger) {
        return (sharePref.getString(manager, manger));
    }


    public void setHolValue(String holNo) {
        savePref(holPref, holNo);
    }

    public String getHolValue(String holNo) {
        return (sharePref.getString(holPref, holNo));
    }

    /**
     * Every setter funnels through here. commit() writes synchronously on the calling thread, and
     * its success flag is ignored, so a failed write goes unreported.
     */
    public void savePref(String key, String value) {
        SharedPreferences.Editor editor = sharePref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Shows a 24-hour time picker. `which` chooses the target: 0 writes the start field, anything
     * else writes the end field. After writing, both fields are re-read and the span between them
     * is written to totalHours as hours:minutes. This variant applies no bounds and no length
     * limit; setTimeP and setTimeTask add those.
     */
    public void setTime(final Context context, final EditText fromtime, final EditText totime, final EditText totalHours, final int which) {
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (which == 0) {
                    // A leading zero is added to the minute only when this condition holds; all
                    // other picks are written as plain hour and minute numbers joined by a colon.
                    if (minute <= 9 && hourOfDay > 9) {
                        fromtime.setText(hourOfDay + ":" + "0" + minute);
                    } else {
                        fromtime.setText(hourOfDay + ":" + minute);
                    }
                } else {
                    if (minute <= 9 && hourOfDay > 9) {
                        totime.setText(hourOfDay + ":" + 0 + minute);
                    } else {
                        totime.setText(hourOfDay + ":" + minute);
                    }
                }
                try {
                    // Both fields are parsed as HH:mm times on the same epoch day, so the
                    // difference is a same-day span. If the other field is still empty, parsing
                    // throws and the catch below only logs it, leaving totalHours unchanged.
                    Date time1 = simpleDateFormat.parse(fromtime.getText().toString().trim());
                    Date time2 = simpleDateFormat.parse(totime.getText().toString().trim());
                    Log.d("Timings", time1.toString() + " " + time2.toString());
                    long daysBetween, hrs;
                    // The difference is in milliseconds; a zero or negative value means the end is
                    // not after the start.
                    hrs = (time2.getTime() - time1.getTime());

                    Log.d("timeDuration", String.valueOf(hrs));
                    if (hrs > 0) {
                        // TimeUnit conversion truncates to whole minutes. Despite its name,
                        // daysBetween holds minutes here.
                        daysBetween = TimeUnit.MINUTES.convert(hrs, TimeUnit.MILLISECONDS);
                        Log.d("minutes", "" + daysBetween);
                        // Splits the minutes into hours and a zero-padded remainder: 145 minutes
                        // gives 2 and 25, written as "2:25", and 65 minutes gives 1 and 5, written
                        // as "1:05".
                        if (daysBetween >= 60) {
                            Log.d("sdgfg", "" + fromtime.getText().toString().trim());
                            Integer exctMint = (int) (daysBetween / 60);
                            long c = daysBetween % 60;
                            if (c <= 9) {
                                totalHours.setText(exctMint + ":" + "0" + c);
                            } else {
                                totalHours.setText(exctMint + ":" + c);

                            }
                        } else if (daysBetween <= 9) {
                            // Spans under ten minutes also get two minute digits, so 7 minutes is
                            // written as "0:07"; spans of 10 to 59 minutes take the next branch,
                            // for example "0:45".
                            totalHours.setText("0" + ":" + "0" + daysBetween);
                        } else {
                            totalHours.setText("0" + ":" + daysBetween);
                        }
                    } else {
                        // Equal or reversed times give no duration, so the user gets a short toast
                        // and totalHours is cleared.
                        Toast.makeText(context, context.getResources().getString(R.string.msg_ttime_alert), Toast.LENGTH_SHORT).show();
                        totalHours.setText("");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, hour, mins, true).show();
    }

    /**
     * Like setTime, but a start pick is checked against the window starttime to endtime, an end
     * pick is checked against endtime, and the total in minutes must not exceed maxdaylimit. An
     * empty starttime or endtime skips the matching bound check and writes the pick directly.
     */
    public void setTimeP(final Context context, final EditText fromtime, final EditText totime, final EditText totalHours, final int which, final long maxdaylimit, final String starttime, final String endtime) {
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (which == 0) {
                    // Only the start pick is checked against both bounds; trim() here means a null
                    // starttime throws a NullPointerException.
                    if (starttime.trim().length() > 0) {
                        Log.d("Data", starttime + " " + endtime);
                        try {
                            // In this branch both bounds are parsed as full timestamps in
                            // yyyy-MM-dd HH:mm:ss.S form, and the picked time is parsed as HH:mm.
                            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
                            Date fromTime = simpleDateFormat.parse(hourOfDay + ":" + minute);
                            Date startTime = simpleDate.parse(starttime);
                            Date endTime = simpleDate.parse(endtime);
                            // Formatting each value to the locale's time-only text and parsing it
                            // back reduces all three to times of day on the same epoch day, so the
                            // stored dates of starttime and endtime don't affect the comparison.
                            String ftime = DateFormat.getTimeInstance().format(fromTime);
                            String stime = DateFormat.getTimeInstance().format(startTime);
                            String etime = DateFormat.getTimeInstance().format(endTime);
                            Log.d("Values", stime + " " + etime + " " + ftime + " " + fromTime + " " + startTime + " " + endTime + " " + endTime + " " + endtime);
                            Date date1 = null;
                            Date date2 = null;
                            Date date3 = null;
                            // The time-only text follows the device's 12-hour or 24-hour setting,
                            // so the parse pattern is chosen to match that setting.
                            if (android.text.format.DateFormat.is24HourFormat(context)) {
                                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                                date1 = format.parse(ftime);
                                date2 = format.parse(stime);
                                date3 = format.parse(etime);
                            } else {
                                boolean parse = false;
                                try {
                                    SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");
                                    date1 = format.parse(ftime);
                                    date2 = format.parse(stime);
                                    date3 = format.parse(etime);
                                } catch (ParseException pe) {
                                    parse = true;
                                } finally {
                                    // Fall back to 24-hour parsing when the 12-hour pattern does not match
                                    if (parse) {
                                        // If this 24-hour retry also fails, its ParseException
                                        // leaves the finally block and reaches the outer catch, so
                                        // the field keeps its previous text and only a stack trace
                                        // is logged.
                                        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                                        date1 = format.parse(ftime);
                                        date2 = format.parse(stime);
                                        date3 = format.parse(etime);
                                    }
                                }
                            }
                            // A positive startdifference means the pick is earlier than the window
                            // start; a positive enddifference means it is later than the window
                            // end. Picks exactly on either bound are accepted.
                            long startdifference = date2.getTime() - date1.getTime();
                            long enddifference = date1.getTime() - date3.getTime();
                            // A rejected pick clears the field and shows an inline error that
                            // names the bound, built from the string resource followed by the
                            // formatted start time.
                            if (startdifference > 0) {
                                fromtime.setFocusableInTouchMode(true);
                                fromtime.setFocusable(true);
                                fromtime.setCursorVisible(false);
                                fromtime.setText("");
                                fromtime.setError(context.getResources().getString(R.string.msg_timeafter_alert) + stime);
                            } else if (enddifference > 0) {
                                fromtime.setFocusableInTouchMode(true);
                                fromtime.setFocusable(true);
                                fromtime.setCursorVisible(false);
                                fromtime.setText("");
                                fromtime.setError(context.getResources().getString(R.string.msg_timebefore_alert) + etime);
                            } else {
                                // In-window picks use the same minute padding rule as setTime.
                                if (minute <= 9 && hourOfDay > 9) {
                                    fromtime.setText(hourOfDay + ":" + "0" + minute);
                                } else {
                                    fromtime.setText(hourOfDay + ":" + minute);
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no window start supplied, the pick is written unchecked, and the
                        // total is still computed and limited below.
                        if (minute <= 9 && hourOfDay > 9) {
                            fromtime.setText(hourOfDay + ":" + "0" + minute);
                        } else {
                            fromtime.setText(hourOfDay + ":" + minute);
                        }
                    }
                } else {
                    // The end pick is checked only against endtime; with an empty endtime it is
                    // written unchecked.
                    if (endtime.trim().length() > 0) {
                        try {
                            // Here endtime is parsed in the month-first MM-dd-yyyy HH:mm:ss
                            // pattern, which differs from the start-branch pattern. Both patterns
                            // must be satisfied by the same endtime string for each branch's check
                            // to succeed.
                            SimpleDateFormat simpleDate = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                            Date toTime = simpleDateFormat.parse(hourOfDay + ":" + minute);
                            Date endTime = simpleDate.parse(endtime);
                            String ttime = DateFormat.getTimeInstance().format(toTime);
                            String etime = DateFormat.getTimeInstance().format(endTime);
                            Date date1 = null;
                            Date date2 = null;
                            if (android.text.format.DateFormat.is24HourFormat(context)) {
                                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                                date1 = format.parse(ttime);
                                date2 = format.parse(etime);
                            } else {
                                boolean parse = false;
                                try {
                                    SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");
                                    date1 = format.parse(ttime);
                                    date2 = format.parse(etime);
                                } catch (ParseException pe) {
                                    parse = true;
                                } finally {
                                    if (parse) {
                                        SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss");
                                        date1 = format.parse(ttime);
                                        date2 = format.parse(etime);
                                    }
                                }
                            }
                            // The end pick must be strictly before endtime; a pick equal to
                            // endtime is rejected with the "before" error and the field is
                            // cleared.
                            long difference = date2.getTime() - date1.getTime();
                            if (difference > 0) {
                                if (minute <= 9 && hourOfDay > 9) {
                                    totime.setText(hourOfDay + ":" + 0 + minute);
                                } else {
                                    totime.setText(hourOfDay + ":" + minute);
                                }
                            } else {
                                totime.setFocusableInTouchMode(true);
                                totime.setFocusable(true);
                                totime.setCursorVisible(false);
                                totime.setText("");
                                totime.setError(context.getResources().getString(R.string.msg_timebefore_alert) + etime);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (minute <= 9 && hourOfDay > 9) {
                            totime.setText(hourOfDay + ":" + 0 + minute);
                        } else {
                            totime.setText(hourOfDay + ":" + minute);
                        }
                    }
                }
                try {
                    // Unlike setTime, the total is computed only when both fields hold text. This
                    // avoids the parse failure when one field is empty, and a field cleared by a
                    // bound error above also skips the total.
                    if (fromtime.getText().toString().trim().length() != 0
                            && totime.getText().toString().trim().length() != 0) {
                        Date time1 = simpleDateFormat.parse(fromtime.getText().toString().trim());
                        Date time2 = simpleDateFormat.parse(totime.getText().toString().trim());
                        Log.d("Timings", time1.toString() + " " + time2.toString());
                        long daysBetween, hrs;
                        hrs = (time2.getTime() - time1.getTime());

                        Log.d("timeDuration", String.valueOf(hrs));
                        if (hrs > 0) {
                            daysBetween = TimeUnit.MINUTES.convert(hrs, TimeUnit.MILLISECONDS);
                            Log.d("minutes", daysBetween + "");
                            if (daysBetween >= 60) {
                                Log.d("sdgfg", "" + fromtime.getText().toString().trim());
                                Integer exctMint = (int) (daysBetween / 60);
                                long c = daysBetween % 60;
                                if (c <= 9) {
                                    // maxdaylimit is compared with the total in minutes, not days:
                                    // with a limit of 120, a 145-minute span clears totalHours and
                                    // shows msg_limitday as a long toast, while 110 minutes is
                                    // written as "1:50".
                                    if (daysBetween <= maxdaylimit) {
                                        totalHours.setText("" + exctMint + ":" + "0" + c);
                                    } else {
                                        totalHours.setCursorVisible(false);
                                        totalHours.setFocusable(true);
                                        totalHours.setFocusableInTouchMode(true);
                                        // This method reports the limit through a toast via
                                        // showMessage; setTimeTask uses an inline field error for
                                        // the same case.
                                        showMessage(context.getResources().getString(R.string.msg_limitday));
                                        totalHours.setText("");
                                    }
                                } else {
                                    if (daysBetween <= maxdaylimit) {
                                        totalHours.setText("" + exctMint + ":" + c);
                                    } else {
                                        totalHours.setCursorVisible(false);
                                        totalHours.setFocusable(true);
                                        totalHours.setFocusableInTouchMode(true);
                                        showMessage(context.getResources().getString(R.string.msg_limitday));
                                        totalHours.setText("");
                                    }

                                }
                            } else if (daysBetween <= 9) {
                                if (daysBetween <= maxdaylimit) {
                                    totalHours.setText("0" + ":" + "0" + daysBetween);
                                } else {
                                    totalHours.setCursorVisible(false);
                                    totalHours.setFocusable(true);
                                    totalHours.setFocusableInTouchMode(true);
                                    showMessage(context.getResources().getString(R.string.msg_limitday));
                                    totalHours.setText("");
                                }
                            } else {
                                if (daysBetween <= maxdaylimit) {
                                    totalHours.setText("0" + ":" + daysBetween);
                                } else {
                                    totalHours.setCursorVisible(false);
                                    totalHours.setFocusable(true);
                                    totalHours.setFocusableInTouchMode(true);
                                    showMessage(context.getResources().getString(R.string.msg_limitday));
                                    totalHours.setText("");
                                }
                            }
                        } else {
                            // Reversed or equal times clear the total with a short toast; the two
                            // time fields themselves are left as picked.
                            Toast.makeText(context, context.getResources().getString(R.string.msg_ttime_alert), Toast.LENGTH_SHORT).show();
                            totalHours.setText("");
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, hour, mins, true).show();
    }

    /**
     * Returns the current moment in month-first form with seconds, the same pattern that
     * changeTimeFormat reads.
     */
    public String getCurrentDateTime() {
        Date date = new Date();
        return datetimeFormat.format(date);
    }

    /**
     * Returns today's date month-first, the pattern that the leave picker and checkDate parse.
     */
    public String getDate() {
        Date date = new Date();
        return dateFormat1.format(date);
    }

    /**
     * This overload writes month-first "MM/d/yyyy" text and re-parses it with month-first
     * dateFormat1. For example, 7 March is written as "03/7/2024". Until both fields are set,
     * parsing throws and is only logged. When to is not before from, an EventModel("Update") is
     * posted on the default EventBus.
     */
    public void setdate(final Context context, final EditText fromdate, final EditText todate, final int which) {
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String stmonth;
                // The picker's month is zero-based, so values 0 to 8 are months 1 to 9 and get a
                // leading zero: index 2 becomes "03". The day is never padded.
                if (monthOfYear <= 8) {
                    stmonth = "0" + (monthOfYear + 1);
                } else {
                    stmonth = "" + (monthOfYear + 1);
                }
                if (which == 0) {
                    fromdate.setText((stmonth) + "/" + dayOfMonth + "/" + year);
                } else {
                    todate.setText((stmonth) + "/" + dayOfMonth + "/" + year);
                }
                try {
                    // Both fields are re-read on every pick, so the check compares the newly set
                    // field against whatever the other field holds.
                    Date date1 = dateFormat1.parse(todate.getText().toString());
                    Date date2 = dateFormat1.parse(fromdate.getText().toString());
                    // Equal dates count as valid, so a same-day range also posts the update event.
                    if (date1.getTime() - date2.getTime() >= 0) {
                        EventModel eventModel = new EventModel("Update");
                        EventBus.getDefault().post(eventModel);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.msg_tdate_alert), Toast.LENGTH_SHORT).show();
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, year, month, day).show();
    }

    /**
     * Writes day-first d/MM/yyyy text, for example "7/03/Y", parses it with the day-first
     * dateFormat, and writes the inclusive day count into days, or a toast and an empty count when
     * the range is reversed. Parsing fails and is only logged until both fields hold dates.
     */
    public void setdate(final Context context, final EditText fromdate, final EditText todate, final EditText days, final int which) {
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String stmonth;
                if (monthOfYear <= 8) {
                    stmonth = "0" + (monthOfYear + 1);
                } else {
                    stmonth = "" + (monthOfYear + 1);
                }
                if (which == 0) {
                    // Day-first text here must not be mixed with fields filled by the month-first
                    // overloads, since dateFormat would misread month-first text.
                    fromdate.setText((dayOfMonth) + "/" + stmonth + "/" + year);
                } else {
                    todate.setText((dayOfMonth) + "/" + stmonth + "/" + year);
                }
                try {
                    Date date1 = dateFormat.parse(todate.getText().toString());
                    Date date2 = dateFormat.parse(fromdate.getText().toString());
                    long daysBetween, difference;
                    difference = (date1.getTime() - date2.getTime());
                    if (difference >= 0) {
                        // DAYS.convert truncates, so half a day is added first. Across a
                        // daylight-saving change, a difference of 23 hours then counts as 1 day.
                        daysBetween = TimeUnit.DAYS.convert(difference + TimeUnit.HOURS.toMillis(12), TimeUnit.MILLISECONDS);
                        // The count is inclusive of both ends: from day 5 to day 7 of a month the
                        // rounded difference is 2 days, so days shows 3; the same day shows 1.
                        days.setText((daysBetween + 1) + "");
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.msg_tdate_alert), Toast.LENGTH_SHORT).show();
                        // A reversed range leaves both date fields as picked and only clears the
                        // count.
                        days.setText("");
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, year, month, day).show();
    }

    /**
     * Month-first variant of the day-count picker that also caps the inclusive count at noofdays
     * and asks the server, through GetNoOfLeaves, for its own count, which replaces the local one
     * when the call succeeds.
     */
    public void setdateforLeave(final Context context, final EditText fromdate, final EditText todate, final EditText days, final int which, final int noofdays) {
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String stmonth;
                if (monthOfYear <= 8) {
                    stmonth = "0" + (monthOfYear + 1);
                } else {
                    stmonth = "" + (monthOfYear + 1);
                }
                if (which == 0) {
                    fromdate.setText((stmonth) + "/" + dayOfMonth + "/" + year);
                } else {
                    todate.setText((stmonth) + "/" + dayOfMonth + "/" + year);
                }
                try {
                    Date date1 = GlobalVar.dateFormat1.parse(todate.getText().toString());
                    Date date2 = GlobalVar.dateFormat1.parse(fromdate.getText().toString());
                    long daysBetween, difference;
                    difference = (date1.getTime() - date2.getTime());
                    // The fields must be stored before execute, because onPreExecute runs right
                    // away on this thread and reads ed_toDate and ed_fromDate.
                    ed_toDate = todate;
                    ed_fromDate = fromdate;
                    // The task starts on every successful parse, including reversed ranges, before
                    // the local checks below run. Its result arrives later and can overwrite a
                    // count cleared here.
                    new GetNoOfLeaves().execute();
                    if (difference >= 0) {
                        // ed_onOfdays is assigned only for ranges that are not reversed, so a
                        // server reply to the first reversed pick finds it null, and onPostExecute
                        // swallows that.
                        ed_onOfdays = days;
                        daysBetween = TimeUnit.DAYS.convert(difference + TimeUnit.HOURS.toMillis(12), TimeUnit.MILLISECONDS);
                        days.setText((daysBetween + 1) + "");
                        long totaldays = (TimeUnit.DAYS.convert(difference + TimeUnit.HOURS.toMillis(12), TimeUnit.MILLISECONDS)) + 1;
                        // Compares the inclusive count with the balance passed in: with noofdays
                        // 2, a range from day 5 to day 7 counts 3 and is rejected, while day 5 to
                        // day 6 counts 2 and is kept. Both branches of `which` react the same way.
                        if (totaldays > noofdays) {
                            if (which == 0) {
                                days.setText("");
                                Toast.makeText(context, "No of days should be less than holiday balance", Toast.LENGTH_LONG).show();
                            } else {
                                days.setText("");
                                Toast.makeText(context, "No of days should be less than holiday balance", Toast.LENGTH_LONG).show();
                            }
                        }

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.msg_tdate_alert), Toast.LENGTH_SHORT).show();
                        days.setText("");
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, year, month, day).show();
    }

    /**
     * Runs one leave-count request. onPreExecute converts the captured month-first field text to
     * day-first and shows a blocking spinner, doInBackground posts the range and records the
     * outcome in the outer ErrNo, ErrMsg and holidayDays, and onPostExecute dismisses the spinner
     * and reports the result on the UI thread.
     */
    class GetNoOfLeaves extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String fromDate, toDate;

        @Override
        protected void onPreExecute() {
            // If either field does not parse as MM/dd/yyyy, the failure is only logged, and
            // fromDate or toDate stay null for the request.
            try {
                Date date1 = GlobalVar.dateFormat1.parse(ed_toDate.getText().toString());
                Date date2 = GlobalVar.dateFormat1.parse(ed_fromDate.getText().toString());
                fromDate = new SimpleDateFormat("dd/MM/yyyy").format(date2);
                toDate = new SimpleDateFormat("dd/MM/yyyy").format(date1);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The spinner can't be cancelled by the user; it stays up until onPostExecute
            // dismisses it, whatever the outcome.
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(context.getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // JSON errors map to code 10, reported as a server error; any other exception,
                // including a non-numeric err_no, maps to 1001 and shows its own message.
                getholidayDays(fromDate, toDate);
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }

        @SuppressWarnings("null")
        private void getholidayDays(String from, String to) throws JSONException, Exception {
            ErrNo = 1001;
            ErrMsg = "";
            WsPublicVar wsPublicVar = new WsPublicVar(context);
            Log.d("dates", from + " " + to);
            JSONObject connectionParaJson = new JSONObject();
            connectionParaJson.put("fromDate", from);
            connectionParaJson.put("toDate", to);
            // The request URL is built from the branch and employee number stored in preferences,
            // with "" used when either was never saved.
            String MethodsUrl = wsPublicVar.GetNoOfLeaves(getBrnach(""), getEmpno(""));
            ServiceHandler sh = new ServiceHandler(context);
            Log.d("postData", MethodsUrl + " " + connectionParaJson.toString());
            // The response is either body text, null, or the literal "NoConnect"; the second
            // argument is passed to ServiceHandler unchanged.
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionParaJson.toString());
            // A null response is logged as text and reported as no connection.
            Log.d("jsonStr", String.valueOf(jsonStr));
            // On a response, vacationDays is read with optString, which yields "" when the key is
            // absent, and ErrNo is taken from Result.err_no. A missing Result object throws a
            // JSONException, giving code 10.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                holidayDays = jsonObj.optString("vacationDays");
                JSONObject resultJsonObject = jsonObj.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The dialog is dismissed before any branch, so every outcome releases the screen,
            // including error codes that no branch below reports.
            progressDialog.dismiss();
            // Only code 0 writes the server count into the day field; 1001 shows the raw exception
            // message, 10, 50 and 100 show the generic server error, and 1002 the connection
            // error. Other codes show nothing.
            if (ErrNo == 0) {
                try {
                    // ed_onOfdays is null when no pick has yet produced a range that is not
                    // reversed; the NullPointerException is swallowed, so the reply is dropped
                    // without notice.
                    ed_onOfdays.setText(holidayDays);
                } catch (NullPointerException ne) {

                }
                Log.d("noofdays", holidayDays);
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(context.getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(context.getResources().getString(R.string.msg_Error_Connection));
            }

            super.onPostExecute(aVoid);
        }
    }

    /**
     * Shows a long toast through the held context, so it needs an instance built with a non-null
     * context.
     */
    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * For each stored leave item it parses Date1 and the item's bounds as month-first MM/dd/yyyy
     * and logs whether Date1 lies strictly inside the range; after() and before() exclude both end
     * dates. With an empty leaveValues nothing is parsed, so even unparseable input raises no
     * ParseException.
     */
    public boolean checkDate(String Date1) throws ParseException {
        boolean isPresent = false;
        for (int i = 0; i < leaveValues.size(); i++) {
            InsertLeaveItem insertLeaveItem = leaveValues.get(i);
            String from = insertLeaveItem.getFromDate();
            String to = insertLeaveItem.getToDate();
            Date genralDate = GlobalVar.dateFormat1.parse(Date1);
            Date fromDate = GlobalVar.dateFormat1.parse(from);
            Date toDate = GlobalVar.dateFormat1.parse(to);
            Log.d("datechecker", (genralDate.after(fromDate) && genralDate.before(toDate)) + "");
        }

        return isPresent;
    }


    /**
     * Hides the soft keyboard through the window token of the activity's decor view; a null
     * activity, window or decor view makes this a no-op.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Same flow as setTimeP, but starttime and endtime are plain HH:mm times, and an over-limit
     * total is shown as an inline error on totalHours instead of a toast. The total is again
     * computed only when both fields hold text.
     */
    public void setTimeTask(final Context context, final EditText fromtime, final EditText totime, final EditText totalHours, final int which, final long maxdaylimit, final String starttime, final String endtime) {
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (which == 0) {
                    if (starttime.trim().length() > 0) {

                        try {
                            // Because both bounds use this HH:mm pattern, the end-pick branch must
                            // receive endtime in the same form, for example "17:30".
                            SimpleDateFormat simpleDate = new SimpleDateFormat("HH:mm");
                            Date fromTime = simpleDateFormat.parse(hourOfDay + ":" + minute);
                            Date startTime = simpleDate.parse((starttime));
                            Date endTime = simpleDate.parse((endtime));
                            String ftime = DateFormat.getTimeInstance().format(fromTime);
                            String stime = DateFormat.getTimeInstance().format(startTime);
                            String etime = DateFormat.getTimeInstance().format(endTime);
                            Date date1 = null;
                            Date date2 = null;
                            Date date3 = null;
                            if (android.text.format.DateFormat.is24HourFormat(context)) {
                                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                                date1 = format.parse(ftime);
                                date2 = format.parse(stime);
                                date3 = format.parse(etime);
                            } else {
                                boolean parse = false;
                                try {
                                    SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");
                                    date1 = format.parse(ftime);
                                    date2 = format.parse(stime);
                                    date3 = format.parse(etime);
                                } catch (ParseException pe) {
                                    parse = true;
                                } finally {
                                    if (parse) {
                                        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                                        date1 = format.parse(ftime);
                                        date2 = format.parse(stime);
                                        date3 = format.parse(etime);
                                    }
                                }
                            }
                            // As in setTimeP, picks exactly on the window start or end are
                            // accepted; only times strictly outside the window clear the field.
                            long startdifference = date2.getTime() - date1.getTime();
                            long enddifference = date1.getTime() - date3.getTime();
                            if (startdifference > 0) {
                                fromtime.setFocusableInTouchMode(true);
                                fromtime.setFocusable(true);
                                fromtime.setCursorVisible(false);
                                fromtime.setText("");
                                fromtime.setError(context.getResources().getString(R.string.msg_timeafter_alert) + stime);
                            } else if (enddifference > 0) {
                                fromtime.setFocusableInTouchMode(true);
                                fromtime.setFocusable(true);
                                fromtime.setCursorVisible(false);
                                fromtime.setText("");
                                fromtime.setError(context.getResources().getString(R.string.msg_timebefore_alert) + etime);
                            } else {
                                if (minute <= 9 && hourOfDay > 9) {
                                    fromtime.setText(hourOfDay + ":" + "0" + minute);
                                } else {
                                    fromtime.setText(hourOfDay + ":" + minute);
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (minute <= 9 && hourOfDay > 9) {
                            fromtime.setText(hourOfDay + ":" + "0" + minute);
                        } else {
                            fromtime.setText(hourOfDay + ":" + minute);
                        }
                    }
                } else {
                    if (endtime.trim().length() > 0) {
                        try {
                            SimpleDateFormat simpleDate = new SimpleDateFormat("HH:mm");
                            Date toTime = simpleDateFormat.parse(hourOfDay + ":" + minute);
                            Date endTime = simpleDate.parse(endtime);
                            String ttime = DateFormat.getTimeInstance().format(toTime);
                            String etime = DateFormat.getTimeInstance().format(endTime);
                            Date date1 = null;
                            Date date2 = null;
                            if (android.text.format.DateFormat.is24HourFormat(context)) {
                                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                                date1 = format.parse(ttime);
                                date2 = format.parse(etime);
                            } else {
                                boolean parse = false;
                                try {
                                    SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");
                                    date1 = format.parse(ttime);
                                    date2 = format.parse(etime);
                                } catch (ParseException pe) {
                                    parse = true;
                                } finally {
                                    if (parse) {
                                        SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss");
                                        date1 = format.parse(ttime);
                                        date2 = format.parse(etime);
                                    }
                                }
                            }
                            // The end pick must fall strictly before endtime, so with an endtime
                            // of "17:30", 17:29 is kept and 17:30 is rejected.
                            long difference = date2.getTime() - date1.getTime();
                            if (difference > 0) {
                                if (minute <= 9 && hourOfDay > 9) {
                                    totime.setText(hourOfDay + ":" + 0 + minute);
                                } else {
                                    totime.setText(hourOfDay + ":" + minute);
                                }
                            } else {
                                totime.setFocusableInTouchMode(true);
                                totime.setFocusable(true);
                                totime.setCursorVisible(false);
                                totime.setText("");
                                totime.setError(context.getResources().getString(R.string.msg_timebefore_alert) + etime);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (minute <= 9 && hourOfDay > 9) {
                            totime.setText(hourOfDay + ":" + 0 + minute);
                        } else {
                            totime.setText(hourOfDay + ":" + minute);
                        }
                    }
                }
                try {
                    if (fromtime.getText().toString().trim().length() != 0
                            && totime.getText().toString().trim().length() != 0) {
                        Date time1 = simpleDateFormat.parse(fromtime.getText().toString().trim());
                        Date time2 = simpleDateFormat.parse(totime.getText().toString().trim());
                        Log.d("Timings", time1.toString() + " " + time2.toString());
                        long daysBetween, hrs;
                        hrs = (time2.getTime() - time1.getTime());
                        Log.d("timeDuration", String.valueOf(hrs));
                        if (hrs > 0) {
                            daysBetween = TimeUnit.MINUTES.convert(hrs, TimeUnit.MILLISECONDS);
                            Log.d("minutes", daysBetween + "");
                            // The total is limited in minutes by maxdaylimit: with a limit of 480,
                            // a span from 9:00 to 17:30 (510 minutes) is rejected, while 9:00 to
                            // 16:45 is written as "7:45".
                            if (daysBetween >= 60) {
                                Log.d("sdgfg", "" + fromtime.getText().toString().trim());
                                Integer exctMint = (int) (daysBetween / 60);
                                long c = daysBetween % 60;
                                if (c <= 9) {
                                    if (daysBetween <= maxdaylimit) {
                                        totalHours.setText("" + exctMint + ":" + "0" + c);
                                    } else {
                                        totalHours.setCursorVisible(false);
                                        totalHours.setFocusable(true);
                                        totalHours.setFocusableInTouchMode(true);
                                        // The limit error is shown on totalHours itself, and the
                                        // field is then cleared so no over-limit total can be read
                                        // from it.
                                        totalHours.setError(context.getResources().getString(R.string.msg_limitday));
                                        totalHours.setText("");
                                    }
                                } else {
                                    if (daysBetween <= maxdaylimit) {
                                        totalHours.setText("" + exctMint + ":" + c);
                                    } else {
                                        totalHours.setCursorVisible(false);
                                        totalHours.setFocusable(true);
                                        totalHours.setFocusableInTouchMode(true);
                                        totalHours.setError(context.getResources().getString(R.string.msg_limitday));
                                        totalHours.setText("");
                                    }

                                }
                            } else if (daysBetween <= 9) {
                                if (daysBetween <= maxdaylimit) {
                                    totalHours.setText("0" + ":" + "0" + daysBetween);
                                } else {
                                    totalHours.setCursorVisible(false);
                                    totalHours.setFocusable(true);
                                    totalHours.setFocusableInTouchMode(true);
                                    totalHours.setError(context.getResources().getString(R.string.msg_limitday));
                                    totalHours.setText("");
                                }
                            } else {
                                if (daysBetween <= maxdaylimit) {
                                    totalHours.setText("0" + ":" + daysBetween);
                                } else {
                                    totalHours.setCursorVisible(false);
                                    totalHours.setFocusable(true);
                                    totalHours.setFocusableInTouchMode(true);
                                    totalHours.setError(context.getResources().getString(R.string.msg_limitday));
                                    totalHours.setText("");
                                }
                            }
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.msg_ttime_alert), Toast.LENGTH_SHORT).show();
                            totalHours.setText("");
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, hour, mins, true).show();
    }

    /**
     * Sets the JVM default locale and the held context's resource configuration to the language
     * code given. Later string lookups through that context, and the time-only formats the pickers
     * build with DateFormat.getTimeInstance, follow the new locale.
     */
    public void setLocal(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }
}
