/*
 * Builds one horizontal row of a notes grid: a bordered TextView for each header width, and a
 * CheckBox in the last column whose starting state comes from the id argument. All cells go into
 * DATA_VIEW in column order, and the handlers read the row's values from it by position: 0 is the
 * employee number, 1 the note number, 2 the note date, 3 the description and 4 the alert date.
 * Long-pressing a text cell opens a menu that leads to an edit dialog or a delete confirmation.
 * Saving an edit, confirming a delete and toggling the checkbox each start an AsyncTask that calls
 * the web service. These tasks share ErrNo, ErrMsg and the note fields with the row, and the
 * update and delete tasks ask the hosting context, which must implement FragmentCommunicator, to
 * refresh.
 */
package com.jaldeto.oess.gen;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldeto.oess.R;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGridData extends LinearLayout {
    Context context;
    /**
     * These are the pixel widths of the columns, one per cell. The array length sets the number of
     * cells, and the last cell is always the checkbox. The edit handler reads DATA_VIEW indices 0
     * to 4, so at least five cells are expected.
     */
    int[] headerCellsWidth;
    /**
     * This is the row height in pixels. A positive value gives a fixed height and zero makes the
     * row fill its parent.
     */
    int Col_HightData;
    /**
     * It is read only once, to set the checkbox's starting state: 0 means unchecked and any other
     * value means checked.
     */
    int id;
    /**
     * It holds the row's cells in column order with the checkbox last. Every handler takes its
     * note values from here by index at the moment it runs.
     */
    public ArrayList<TextView> DATA_VIEW;

    TextView Edit, Delete;
    CheckBox checkBox;

    Dialog dialog;
    EditText empNos, noteDates, noteDescriptions, alertDates;
    Button saveButton, cancelButton;
    /**
     * These stay zero until the date picker is first opened, so the first pick starts at today.
     * Later opens in the same row start at the last date chosen.
     */
    int mYear, mMonth, mDay;
    String monthVal, dayVal, noteDesc;

    /**
     * All three tasks share these fields: doInBackground sets them and onPostExecute reads them.
     * Code 0 means success, 1001 a general failure shown with ErrMsg, 1002 no connection, and 10,
     * 50 or 100 a server error message. Any other code shows no message.
     */
    int ErrNo = 0;
    String ErrMsg = " no data";

    /**
     * This is set to 1 when the box is checked and 0 when it is unchecked, and it is sent to the
     * server as the new check state.
     */
    int flag = 0;
    /**
     * This is true only while UserNotesCheck sets the checkbox itself, so the change listener does
     * not post another request.
     */
    boolean reverting = false;
    String noteNo = "", alertDate = "", empNo = "", noteDate = "";


    /**
     * The constructor builds the row once and adds it as this layout's child. The context is kept
     * because the dialogs, toasts and the refresh callback all use it.
     */
    public MyGridData(Context context, int[] _headerCellsWidth, int Col_HightData, int id) {
        super(context);
        this.context = context;
        this.headerCellsWidth = _headerCellsWidth;
        this.Col_HightData = Col_HightData;
        this.id = id;
        this.addView(componentGridData());
    }

    LinearLayout componentGridData() {
        LinearLayout componentGridData = new LinearLayout(context);
        componentGridData.setOrientation(HORIZONTAL);
        LayoutParams params1 = null;
        // For example, a value of 20 gives a row 20 pixels tall and 0 gives a row that fills its
        // parent.
        if (Col_HightData > 0)
            params1 = new LayoutParams(LayoutParams.MATCH_PARENT, Col_HightData);
        else if (Col_HightData == 0)
            params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        componentGridData.setLayoutParams(params1);


        // The list is created anew on each build, so its indices always match the views of this
        // row.
        DATA_VIEW = new ArrayList<>();
        for (int i = 0; i < headerCellsWidth.length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(headerCellsWidth[i], LayoutParams.MATCH_PARENT);
            // Each cell starts one pixel below the row's top, and together with the border
            // drawable this forms the grid lines.
            params.setMargins(0, 1, 0, 0);
            if (i == headerCellsWidth.length - 1) {
                checkBox = new CheckBox(context);
                checkBox.setBackgroundResource(R.drawable.borderblack);
                checkBox.setGravity(Gravity.CENTER);
                DATA_VIEW.add(checkBox);

                // The starting state is set before the listener is attached at the next step, so
                // building a row never sends a request to the server.
                if (id == 0)
                    checkBox.setChecked(false);
                else {
                    checkBox.setChecked(true);
                }

                // This listener runs both for user taps and for setChecked calls made in code,
                // which is why the reverting guard below is needed.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (reverting)
                            return;
                        // The note number is read from column 1 when the box is toggled, so it
                        // always matches the row being changed.
                        noteNo = DATA_VIEW.get(1).getText().toString();
                        if (isChecked)
                            flag = 1;
                        else
                            flag = 0;

                        // An AsyncTask can run only once, so each toggle creates a new task.
                        new UserNotesCheck().execute();
                    }
                });
                componentGridData.addView(checkBox, params);
            } else {
                TextView header = new TextView(context);
                header.setBackgroundResource(R.drawable.borderblack);
                header.setGravity(Gravity.CENTER);
                header.setTextColor(getResources().getColor(R.color.gridTextColor));
                DATA_VIEW.add(header);
                componentGridData.addView(header, params);
                // Only the text cells get a long-press menu; the checkbox column has none.
                header.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final Dialog optionsdialog = new Dialog(context);
                        optionsdialog.setTitle(getResources().getString(R.string.context_menu));
                        optionsdialog.setContentView(R.layout.customdialogmain);
                        optionsdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        optionsdialog.show();
                        Edit = optionsdialog.findViewById(R.id.et_dialogedit);
                        Delete = optionsdialog.findViewById(R.id.et_dialogdelete);
                        Delete.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deleting needs only the note number, which is stored in the
                                // shared field that Delete sends.
                                noteNo = DATA_VIEW.get(1).getText().toString();
                                optionsdialog.dismiss();
                                deleteItem();
                                Log.d("noteNo",noteNo);
                            }
                        });

                        Edit.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                optionsdialog.dismiss();
                                // These lines copy columns 0 to 4 into fields before the edit
                                // dialog opens, so the dialog starts with the row's current
                                // values.
                                empNo = DATA_VIEW.get(0).getText().toString();
                                noteNo = DATA_VIEW.get(1).getText().toString();
                                noteDate = DATA_VIEW.get(2).getText().toString();
                                noteDesc = DATA_VIEW.get(3).getText().toString();
                                alertDate = DATA_VIEW.get(4).getText().toString();
                                dialog = new Dialog(context);
                                dialog.setContentView(R.layout.activity_addnotes);
                                dialog.show();
                                empNos = dialog.findViewById(R.id.et_userempno);
                                noteDates = dialog.findViewById(R.id.ed_notedate);
                                noteDescriptions = dialog.findViewById(R.id.ed_notedesp);
                                alertDates = dialog.findViewById(R.id.ed_alrtdate);
                                LinearLayout alertdateLayout = dialog.findViewById(R.id.li_alertdate);
                                LinearLayout alertLayout = dialog.findViewById(R.id.alertlayout);
                                saveButton = dialog.findViewById(R.id.btn_save);
                                cancelButton = dialog.findViewById(R.id.btn_cancel);
                                // The alert date row is shown and the other alert section is
                                // hidden, so only the date can be edited here.
                                alertdateLayout.setVisibility(View.VISIBLE);
                                alertLayout.setVisibility(View.GONE);

                                empNos.setText(empNo);
                                noteDates.setText(noteDate);
                                noteDescriptions.setText(noteDesc);
                                alertDates.setText(alertDate);


                                // When the cell shows "-", no date picker is attached to the alert
                                // date field.
                                if (!alertDates.getText().toString().trim().equals("-")) {
                                    alertDates.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Today's date is used only when no date has been
                                            // picked yet in this row.
                                            if (mYear == 0) {
                                                Calendar c = Calendar.getInstance();
                                                mYear = c.get(Calendar.YEAR);
                                                mMonth = c.get(Calendar.MONTH);
                                                mDay = c.get(Calendar.DAY_OF_MONTH);
                                            }
                                            DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                                                @Override
                                                public void onDateSet(DatePicker view, int year,
                                                                      int monthOfYear, int dayOfMonth) {
                                                    mYear = year;
                                                    mMonth = monthOfYear;
                                                    mDay = dayOfMonth;
                                                    // The month from the picker counts from zero, so 1
                                                    // is added. For example, dayOfMonth 5 and
                                                    // monthOfYear 2 give "05/03/" followed by the year
                                                    // and a trailing space.
                                                    dayVal = String.format(Locale.ENGLISH, "%02d", mDay);
                                                    monthVal = String.format(Locale.ENGLISH, "%02d", (mMonth + 1));
                                                    alertDates.setText(dayVal + "/" + monthVal + "/" + mYear + " ");

                                                }
                                            }, mYear, mMonth, mDay);
                                            datePickerDialog.show();
                                        }
                                    });

                                }

                                saveButton.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // An empty or blank description only shows the field
                                        // error, and the dialog stays open so the user sees it.
                                        if (noteDescriptions.getText().toString().trim().length() == 0) {
                                            noteDescriptions.setError(getResources().getString(R.string.msg_Enter_Desc));
                                        } else {
                                            // UpdateUserNotes reads noteDescriptions and
                                            // alertDates from this dialog, and its onPostExecute
                                            // dismisses the dialog again.
                                            new UpdateUserNotes().execute();
                                            dialog.dismiss();
                                        }
                                    }
                                });

                                cancelButton.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });


                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });
            }
        }
        return componentGridData;
    }


    /**
     * Every error and notice shown by the tasks goes through this long toast.
     */
    public void showMessage(String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }


    /*****************
     delete item.
     *****************
     */
    private void deleteItem() {
        // The dialog cannot be cancelled, so the user must press yes or no. Only yes starts a
        // Delete task for the note number stored in noteNo.
        AlertDialog.Builder conformDialog = new AlertDialog.Builder(context);
        conformDialog.setCancelable(false);
        conformDialog.setTitle(getResources().getString(R.string.mnu_delete));
        conformDialog.setMessage(getResources().getString(R.string.msg_deleted));
        conformDialog.setPositiveButton(getResources().getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Delete delete = new Delete();
                delete.execute();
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

    /************************
     * Update note via the API
     ************************
     */

    class UpdateUserNotes extends AsyncTask<Void, Void, String> {
        /**
         * A spinner that cannot be cancelled stays on screen from onPreExecute until
         * onPostExecute.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(context.getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // A JSONException becomes code 10, which shows the server error message. Any other
            // exception, such as a NumberFormatException from parsing err_no, becomes 1001 and
            // shows the exception's message. The task returns null because its results are kept in
            // ErrNo and ErrMsg.
            try {
                updateUserNotes();
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }

        private void updateUserNotes() throws JSONException {
            // Each run starts from the general failure code with an empty message. Every branch
            // below, or a catch in doInBackground, then overwrites ErrNo.
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(context);
            JSONObject connectionParaJson = new JSONObject();
            connectionParaJson.put("NOTE_NO", noteNo);
            // The alert date is sent only when its trimmed text is longer than two characters. A
            // "-" trims to length 1, so the field is sent as an empty string.
            if (alertDates.getText().toString().trim().length() > 2) {
                connectionParaJson.put("ALRT_DATE", alertDates.getText().toString());
            } else
                connectionParaJson.put("ALRT_DATE", "");
            connectionParaJson.put("NOTE_DSC", noteDescriptions.getText().toString());
            Log.d("postPaylload", connectionParaJson.toString());
            String MethodsUrl = wsPublicVar.updateUserNote();

            Log.d("updateUserNotes", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(context);
            // The note is posted as a JSON body to the update URL.
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionParaJson.toString());
            Log.d("jsonStr", String.valueOf(jsonStr));

            // A null reply and the "NoConnect" reply both lead to code 1002.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject object = new JSONObject(jsonStr);
                JSONObject resultJsonObject = object.getJSONObject("Result");
                // The server's err_no is read as a string and parsed, so a value that is not a
                // number throws and ends up as 1001.
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
            } else {
                if ("NoConnect".equals(jsonStr)) {
                    ErrNo = 1002;
                } else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            dialog.dismiss();
            // On success the cast context is told to refresh. If the context does not implement
            // FragmentCommunicator, the cast throws a ClassCastException.
            if (ErrNo == 0) {
                FragmentCommunicator gradeService = (FragmentCommunicator) context;
                gradeService.passDataToFragment("data");
            } else if (ErrNo == 1001)
                showMessage(ErrMsg);
            else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }

            super.onPostExecute(s);
        }
    }

    /************************
     * Delete note via the API
     ************************
     */

    class Delete extends AsyncTask<Void, Void, String> {
        /**
         * This task mirrors UpdateUserNotes but sends only the note number, to the delete URL.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(context.getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                deleteUserNotes();
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }

        private void deleteUserNotes() throws JSONException {
            // As in the update task, each run starts from 1001 and every path overwrites it.
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(context);
            JSONObject connectionParaJson = new JSONObject();
            connectionParaJson.put("NOTE_NO", noteNo);

            Log.d("postPaylload", connectionParaJson.toString());
            String MethodsUrl = wsPublicVar.deleteUserNotes();

            Log.d("DeleteUserNotes", MethodsUrl);
            ServiceHandler sh = new ServiceHandler(context);
            String jsonStr = sh.makeServicePostCall(MethodsUrl, 2, connectionParaJson.toString());
            Log.d("jsonStr", String.valueOf(jsonStr));

            // A null reply and the "NoConnect" reply both map to code 1002.
            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject object = new JSONObject(jsonStr);
                JSONObject resultJsonObject = object.getJSONObject("Result");
                ErrNo = Integer.parseInt(resultJsonObject.getString("err_no").toString());
            } else {
                if ("NoConnect".equals(jsonStr)) {
                    ErrNo = 1002;
                } else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // Only on success does the user see a deleted notice and the host get its refresh
            // request.
            if (ErrNo == 0) {

                Toast.makeText(getContext(), getResources().getString(R.string.msg_deleted_successfully), Toast.LENGTH_SHORT).show();

                FragmentCommunicator gradeService = (FragmentCommunicator) context;
                gradeService.passDataToFragment("data");
            } else if (ErrNo == 1001)
                showMessage(ErrMsg);
            else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }

            super.onPostExecute(s);
        }
    }

    /************************
     * Update the note's check flag via the API
     ************************
     */
    class UserNotesCheck extends AsyncTask<Void, Void, String> {
        /**
         * This task sends the checkbox's new state for noteNo, and its onPostExecute then sets the
         * checkbox again with reverting held true.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(context.getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                updateuserFalg();
            } catch (JSONException je) {
                ErrNo = 10;
                ErrMsg = je.getMessage();
            } catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }
            return null;
        }

        private void updateuserFalg() throws JSONException {
            ErrNo = 1001;
            ErrMsg = "";

            WsPublicVar wsPublicVar = new WsPublicVar(context);
            // The note number and flag are passed to setUserCheck to build the request URL, and
            // the request is a plain service call with no body.
            String MethodsUrl = wsPublicVar.setUserCheck(noteNo, "" + flag);

            ServiceHandler sh = new ServiceHandler(context);
            String jsonStr = sh.makeServiceCall(MethodsUrl, 1);

            if (jsonStr != null && !jsonStr.equals("NoConnect")) {
                JSONObject object = new JSONObject(jsonStr);
                JSONObject result = object.getJSONObject("Result");

                // optInt returns 0 when err_no is missing or not a number, and onPostExecute
                // treats 0 as success.
                ErrNo = result.optInt("err_no");
                ErrMsg = result.optString("err_msg");
            } else {
                if ("NoConnect".equals(jsonStr)) {
                    ErrNo = 1002;
                } else {
                    ErrNo = 1002;
                }
            }

        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // The flag is raised before any setChecked call so the listener returns early and does
            // not start a new task.
            reverting = true;
            // On success the box is set to the state that was sent.
            if (ErrNo == 0) {
                Toast.makeText(context, context.getString(R.string.msg_updated_successfully), Toast.LENGTH_LONG).show();
                if (flag == 1) {
                    checkBox.setChecked(true);
                } else if (flag == 0) {
                    checkBox.setChecked(false);
                }
            } else if (ErrNo == 1001) {
                showMessage(ErrMsg);
                // For 1001 and the server error codes, the box goes back to its state before the
                // tap. For example, unchecking gives flag 0 and a failure sets the box checked
                // again. For codes not handled here, the box keeps its tapped state.
                if (flag == 0) {
                    checkBox.setChecked(true);
                } else if (flag == 1) {
                    checkBox.setChecked(false);
                }
            } else if (ErrNo == 50 || ErrNo == 100 || ErrNo == 10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
                if (flag == 0) {
                    checkBox.setChecked(true);
                } else if (flag == 1) {
                    checkBox.setChecked(false);
                }
            } else if (ErrNo == 1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
                if (flag == 1) {
                    checkBox.setChecked(true);
                } else if (flag == 0) {
                    checkBox.setChecked(false);
                }
            }
            // The flag is cleared only after every setChecked call, so later user taps send
            // requests again.
            reverting = false;
            super.onPostExecute(s);
        }
    }
}
