/*
 * Shows the signed-in employee's notes in two grids, a fixed header grid and a data grid, and lets
 * the employee add a note from a dialog. onCreate sets the column widths, wraps the shared
 * columnData list in one CustomGridData adapter and starts GetUserNotes. That task fetches the
 * notes as JSON on a background thread and then turns each note into a six-string row on the UI
 * thread. Save in the add dialog runs AddUserNotes, which posts the note and, on success, reloads
 * the list with a fresh GetUserNotes. Both tasks report through the shared ErrNo and ErrMsg
 * fields, which onPostExecute maps to a toast: 0 means success, 1001 shows the exception text, 10,
 * 50 or 100 show a server error and 1002 shows a connection error.
 */
package com.jaldeto.oess.employeeservice;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.CustomGridData;
import com.jaldeto.oess.gen.FragmentCommunicator;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.gen.Utilities;
import com.jaldeto.oess.grid.CustomGridHeader;
import com.jaldeto.oess.model.UserNotes;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersNote_Activity extends BaseActivity implements FragmentCommunicator {
    FloatingActionButton addButton;
    GridView gridBill_MainHeader, gridBill_Main;
    public CustomGridData customGridData;
    /**
     * Shared by both tasks: doInBackground writes it on a worker thread and onPostExecute reads it
     * on the UI thread, so each task must set it before it finishes.
     */
    int ErrNo = 0;
    int empNo = 0;
    String ErrMsg = "no error";

    /**
     * These starting heights are replaced by 10% of the screen height in prepareGridToColumnHeader
     * before either grid is built.
     */
    int col_HeightHeader = 80;
    int col_HeightData = 80;
    /**
     * Column indexes run from 0 to 5, and gridColumnCount must be one more than the largest. Their
     * order must match both the header labels and the row strings built in
     * GetUserNotes.onPostExecute.
     */
    int c_emp_no = 0;
    int c_note_no = 1;
    int c_note_date = 2;
    int c_description = 3;
    int c_alertDate = 4;
    int c_done = 5;

    int gridColumnCount = 6;
    /**
     * Running total of all column widths, added up by prepareGridColumnsWidth. With a
     * 1000-pixel-wide screen it becomes 4×500 + 2×450 = 2900.
     */
    int gridColumnWidth = 0;

    int[] headerCellsWidth;
    int[] headerCellsIndex;

    ArrayList<UserNotes> userNotesList = new ArrayList<>();
    /**
     * The adapter holds this same list, so reloads clear and refill it in place instead of
     * assigning a new list.
     */
    ArrayList<List<String>> columnData = new ArrayList<>();

    LinearLayout gridForMain;
    GlobalVar globalVar;

    int lnktask;
    ProgressDialog progressDialog;

    EditText EmpNo;
    EditText noteDate;
    EditText alertDate;
    EditText noteDescription;

    String LngReturned;
    int LangFlag;
    CheckBox alert;
    Button save;
    Button cancel;
    Dialog dialog;
    LinearLayout li_alertdate;
    /**
     * Set to 1 while the alert checkbox is ticked. It is posted as ALRT_FLG and decides whether
     * Save requires an alert date. It goes back to 0 when a new add dialog opens and after a
     * successful save.
     */
    int checked;

    /* Start of Fragment Implementation*/
    @Override
    public void passDataToFragment(String someValue) {
        Log.d("GETDATA", "VALUES");
        // A message from the fragment side triggers a full reload; someValue is ignored.
        GetUserNotes userNotes = new GetUserNotes();
        userNotes.execute();
    }
    /* END of Fragment Implementation*/

    static final int DATE_DIALOG_ID = 0;
    int mYear;
    int mMonth;
    int mDay;
    String dayVal, monthVal;

    /**
     * Pads day and month to two digits and converts the zero-based month. For example, day 5 and
     * monthOfYear 0 give "05/01/" followed by the year and a trailing space.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            dayVal = String.format(Locale.ENGLISH, "%02d", mDay);
            monthVal = String.format(Locale.ENGLISH, "%02d", mMonth + 1);
            alertDate.setText(new StringBuilder().append(dayVal).append("/").append(monthVal).append("/").append(mYear).append(" "));
        }
    };

    /**
     * Read once, when the activity instance is created. The alert-date picker opens on this date.
     */
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);

    String notes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        globalVar = new GlobalVar(this);

        setContentView(R.layout.activity_usernotes);
        addButton = (FloatingActionButton) findViewById(R.id.float_btnadd);
        gridForMain = (LinearLayout) findViewById(R.id.gridforusernote);
        gridBill_Main = (GridView) findViewById(R.id.gridnotedatadetails);
        gridBill_MainHeader = (GridView) findViewById(R.id.gridnotedataheader);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.mnu_Usr_Notes);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String Defaultlang = Locale.getDefault().getLanguage();
                String language = globalVar.getlangValue(Defaultlang);
                // Applies the device language to the resources before the dialog is built, so its
                // title string resolves in that language.
                setLocale(Locale.getDefault().getLanguage()); //for changing title name
                dialog = new Dialog(UsersNote_Activity.this);
                dialog.setContentView(R.layout.activity_addnotes);
                checked = 0;

                dialog.setTitle(getResources().getString(R.string.tv_notes));
                // Full width, height wrapped to the content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                alert = (CheckBox) dialog.findViewById(R.id.chk_alrtdate);
                EmpNo = (EditText) dialog.findViewById(R.id.et_userempno);
                noteDate = (EditText) dialog.findViewById(R.id.ed_notedate);
                alertDate = (EditText) dialog.findViewById(R.id.ed_alrtdate);
                noteDescription = (EditText) dialog.findViewById(R.id.ed_notedesp);
                cancel = (Button) dialog.findViewById(R.id.btn_cancel);
                save = (Button) dialog.findViewById(R.id.btn_save);
                li_alertdate = (LinearLayout) dialog.findViewById(R.id.li_alertdate);
                // Prefilled for display only; postUserNotes reads the employee number from
                // globalVar again rather than from this field.
                EmpNo.setText(globalVar.getEmpno(""));

                alert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The checkbox state drives both the alert-date row's visibility and the
                        // checked flag read by Save.
                        if (((CheckBox) v).isChecked()) {
                            checked = 1;
                            li_alertdate.setVisibility(View.VISIBLE);
                        } else {
                            checked = 0;
                            li_alertdate.setVisibility(View.GONE);
                        }

                    }
                });


                alertDate.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // Clears any error that an earlier failed Save left on this field.
                        alertDate.setError(null);

                        DatePickerDialog dpd = new DatePickerDialog(UsersNote_Activity.this, new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // The picker month is zero-based and this listener does no
                                // padding, so day 5 in month index 0 becomes "5/1/" followed by
                                // the year.
                                int Month = monthOfYear + 1;
                                alertDate.setText(dayOfMonth + "/" + Month + "/" + year);
                            }
                        }, year, month, day);
                        dpd.show();
                    }
                });
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Validation order: an empty or blank description is rejected first; the
                        // alert date is required only when checked is 1.
                        notes = noteDescription.getText().toString();

                        if (noteDescription.getText().toString().trim().length() == 0) {
                            noteDescription.setError(getResources().getString(R.string.msg_Enter_Desc));
                        } else if (checked == 1 && alertDate.getText().toString().trim().length() == 0) {
                            // Focuses the date field without a cursor. The field is then set to
                            // input type NULL, so the date can come only from the picker and not
                            // from typing.
                            alertDate.setCursorVisible(false);
                            alertDate.setFocusableInTouchMode(true);
                            alertDate.setFocusable(true);
                            alertDate.requestFocus();

                            GlobalVar.hideKeyboard(UsersNote_Activity.this);
                            alertDate.setInputType(InputType.TYPE_NULL);

                            alertDate.setError(getResources().getString(R.string.msg_selectDate));
                        } else {
                            // AsyncTask instances can run only once, so each save needs a new
                            // task.
                            AddUserNotes userNotes = new AddUserNotes();
                            userNotes.execute();
                        }
                    }
                });

                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                // LangFlag is 0 for Arabic and 1 for English; any other language leaves it
                // unchanged.
                if (language.equals("ar")) {
                    LangFlag = 0;
                } else if (language.equals("en")) {
                    LangFlag = 1;
                }

                // Display only; the posted NOTE_DATE is read again from
                // globalVar.getCurrentDate().
                noteDate.setText(globalVar.getCurrentDate());
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Both arrays must exist before prepareGridToColumnHeader, because prepareGridColumnsWidth
        // writes into them by column index.
        headerCellsWidth = new int[gridColumnCount];
        headerCellsIndex = new int[gridColumnCount];
        prepareGridToColumnHeader();
        // The adapter keeps a reference to columnData, so rows added later appear once it is
        // attached in GetUserNotes.onPostExecute.
        customGridData = new CustomGridData(this, columnData, headerCellsWidth, headerCellsIndex, col_HeightHeader);

        // A single spinner dialog shared by every GetUserNotes run. It is not cancelable, so it
        // blocks input until the task dismisses it or onPause does.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        GetUserNotes userNotes = new GetUserNotes();
        userNotes.execute();
    }

    /**
     * Builds the single header row, sizes rows from the screen height and sets each column width
     * from the screen width, then attaches the header adapter.
     */
    private void prepareGridToColumnHeader() {

        List<String> columnList = new ArrayList<>();
        ArrayList<List<String>> columnHeader = new ArrayList<>();

        columnList.add(getString(R.string.C_EmpNo));
        columnList.add(getString(R.string.C_NoteNumber));
        columnList.add(getString(R.string.C_NoteDate));
        columnList.add(getString(R.string.tv_desc));
        columnList.add(getString(R.string.C_AlertDate));
        columnList.add(getString(R.string.C_Done));

        columnHeader.add(columnList);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Both heights are 10% of the screen height; for a 1920-pixel screen that is 192.
        col_HeightData = (height * 10) / 100;
        col_HeightHeader = (height * 10) / 100;

        // Four columns get half the screen width and two get 45%, so together the columns are
        // wider than the screen.
        prepareGridColumnsWidth(c_emp_no, (width * 50) / 100);
        prepareGridColumnsWidth(c_note_no, (width * 50) / 100);
        prepareGridColumnsWidth(c_note_date, (width * 50) / 100);
        prepareGridColumnsWidth(c_description, (width * 50) / 100);
        prepareGridColumnsWidth(c_alertDate, (width * 45) / 100);
        prepareGridColumnsWidth(c_done, (width * 45) / 100);

        // Both grids get the same total width so the header cells line up with the data cells.
        gridBill_MainHeader.setColumnWidth(gridColumnWidth);
        gridBill_Main.setColumnWidth(gridColumnWidth);

        gridBill_MainHeader.setAdapter(new CustomGridHeader(this, columnHeader, headerCellsWidth, headerCellsIndex, col_HeightHeader));

    }

    /**
     * Stores the width and identity index for one column and adds the width to the total. Calling
     * it twice for the same column would count that width twice.
     */
    private void prepareGridColumnsWidth(int Col, int ColWidth) {
        headerCellsWidth[Col] = ColWidth;
        headerCellsIndex[Col] = Col;
        gridColumnWidth += ColWidth;
    }

    /**
     * Changes the locale of the app's resource configuration, which affects strings resolved
     * afterwards.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The home/up arrow goes through the same Utilities.onBackPressed path as the back
            // key.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the shared spinner so it is not left showing when the activity leaves the
        // foreground.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        Utilities.onBackPressed(this);
    }


    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    private void editItem() {
        //Open Edit Layout
        dialog.show();

    }

    /**
     * Asks for confirmation; Yes only calls notifyDataSetChanged and closes the dialog, and
     * neither data list is changed here.
     */
    private void deleteItem() {
        AlertDialog.Builder conformDialog = new AlertDialog.Builder(this);
        conformDialog.setCancelable(false);
        conformDialog.setTitle("Delete");
        conformDialog.setMessage("Do You Want to Delete");
        conformDialog.setPositiveButton(getResources().getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                customGridData.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        conformDialog.setNegativeButton(getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = conformDialog.show();
        alertDialog.show();
    }

    /**
     * Loads the employee's notes. The network request and JSON parsing run in the background; rows
     * are built and the grid is bound in onPostExecute.
     */
    class GetUserNotes extends AsyncTask<Void, Void, String> {


        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Every exception becomes an error code: 10 for JSON problems and 1001 for anything
            // else, with its message. The null return value is never used.
            try {
                getUserNotes();
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }

        private void getUserNotes() throws JSONException {

            // Preset to 1001 with an empty message. A successful response overwrites it with the
            // server's err_no, and a missing response sets 1002.
            ErrNo = 1001;
            ErrMsg = "";

            // Cleared first so a reload replaces the previous rows instead of appending to them.
            userNotesList.clear();
            WsPublicVar wsPublicVar = new WsPublicVar(UsersNote_Activity.this);
            String MethodsUrl = wsPublicVar.getUserNotesDetails(globalVar.getEmpno(""));
            Log.d("qqqqq",MethodsUrl);
            ServiceHandler sh = new ServiceHandler(UsersNote_Activity.this);
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {

                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray userNotesArray = jsonObj.getJSONArray("UserNote_List");

                for (int i = 0; i < userNotesArray.length(); i++) {
                    JSONObject itemJSON = userNotesArray.getJSONObject(i);

                    // A null ALRT_DATE is shown as "-"; otherwise the value is reformatted by
                    // globalVar.changeFormat.
                    String alertDate = "";
                    if (itemJSON.isNull("ALRT_DATE")) {
                        alertDate = "-";
                    } else {
                        alertDate = itemJSON.getString("ALRT_DATE");
                        alertDate = globalVar.changeFormat(alertDate);
                    }

                    // NOTE_DSC uses optString, so a missing description becomes an empty string.
                    // The other fields use getString, so a missing one throws and ends the task
                    // with ErrNo 10.
                    userNotesList.add(new UserNotes(itemJSON.getString("EMP_NO"), itemJSON.getString("NOTE_NO"), itemJSON.getString("NOTE_DATE"), itemJSON.optString("NOTE_DSC"), itemJSON.getString("DONE_FLG"), (alertDate), itemJSON.getString("ALRT_FLG")));

                }
                JSONObject result = jsonObj.getJSONObject("Result");
                // Result is read only after every note is parsed, so a response without it still
                // fills userNotesList but ends with ErrNo 10, and the grid keeps its previous rows.
                ErrNo = Integer.parseInt(result.getString("err_no").toString());
            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (ErrNo == 0) {
                Log.d("hujhhshdb",""+userNotesList.size());
                // Cleared on the UI thread, which is where the adapter reads this list.
                columnData.clear();
                // Field order here must match the c_ column indexes and the header labels.
                for (int i = 0; i < userNotesList.size(); i++) {
                    ArrayList<String> strings = new ArrayList<>();
                    strings.add(userNotesList.get(i).getEmpNo());
                    strings.add(userNotesList.get(i).getNoteNo());
                    strings.add(userNotesList.get(i).getNoteDate());
                    strings.add(userNotesList.get(i).getNoteDesc());
                    strings.add(userNotesList.get(i).getAlertDate());
                    // A DONE_FLG of "Uncheckbox", in any letter case, becomes "0"; every other
                    // value becomes "1".
                    if (userNotesList.get(i).getDoneFlag().equalsIgnoreCase("Uncheckbox"))
                        strings.add("0");
                    else
                        strings.add("1");

                    columnData.add(strings);
                }

                // Setting the adapter again makes the grid redraw with the refilled columnData.
                gridBill_Main.setAdapter(customGridData);
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10)) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
        }
    }

    /**
     * Posts one new note. It uses its own spinner, declared below, which hides the activity's
     * shared one inside this class.
     */
    class AddUserNotes extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;
        List<String> values = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(UsersNote_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            // Reads the description again on the UI thread just before the background work starts.
            notes = noteDescription.getText().toString();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                postUserNotes();
            } catch (JSONException je) {
                je.printStackTrace();
                ErrNo = 10;
                ErrMsg = "Exception\n" + je.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg = "Exception\n" + e.getMessage();
            }
            return null;
        }


        private void postUserNotes() throws JSONException, Exception {

            // Same preset as getUserNotes: 1001 with an empty message until the response sets the
            // real code.
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(UsersNote_Activity.this);
            JSONObject conectionParaJson = new JSONObject();
            conectionParaJson.put("NOTE_DATE", globalVar.getCurrentDate());
            conectionParaJson.put("NOTE_DSC", notes);
            conectionParaJson.put("DONE_FLG", "0");
            // ALRT_FLG is the int checked. ALRT_DATE is sent whatever the field holds, which is
            // empty if no date was picked.
            conectionParaJson.put("ALRT_FLG", checked);
            conectionParaJson.put("ALRT_DATE", alertDate.getText().toString());
            conectionParaJson.put("EMP_NO", globalVar.getEmpno(""));
            Log.d("postPaylload", conectionParaJson.toString());
            String MethodsUrl = wsPublicVar.composeUserNotes();
            ServiceHandler sh = new ServiceHandler(UsersNote_Activity.this);
            // The body is the JSON built above, sent as a string to the URL from composeUserNotes.
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, conectionParaJson.toString());
            Log.d("jsonStr", String.valueOf(jsonStr));
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject result = jsonObj.getJSONObject("Result");
                // Only the server's err_no decides success; no other part of the response is read.
                ErrNo = Integer.parseInt(result.getString("err_no").toString());

            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // Both the spinner and the add dialog close whatever the outcome, so a failed save
            // also closes the form.
            dialog.dismiss();
            if (ErrNo == 0) {
                Toast.makeText(getApplicationContext(), "Message sent Sucessfully", Toast.LENGTH_LONG).show();
                // On success, checked is reset and a new GetUserNotes reloads the grid with the
                // new note.
                checked = 0;
                GetUserNotes userNotes = new GetUserNotes();
                userNotes.execute();
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
            } else if ((ErrNo == 50) || (ErrNo == 100) || (ErrNo == 10)) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }
            super.onPostExecute(result);
        }
    }
}
