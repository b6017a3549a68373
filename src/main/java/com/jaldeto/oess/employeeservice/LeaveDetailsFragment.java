/*
 * Builds a leave form for the signed-in employee. It applies the language that GlobalVar maps from
 * the device default, looks up the form's fields, shows the type, email and alternate-employee
 * rows, hides the grid, and prefills date, employee number, name and email from GlobalVar. The
 * other public methods overwrite the date field, and setData also passes a value to its host,
 * which must be a LeaveRequest_Activity.
 */
package com.jaldeto.oess.employeeservice;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;

import java.util.Locale;

public class LeaveDetailsFragment extends Fragment {
    String Defaultlang;
    GlobalVar globalVar;
    EditText ed_docno, ed_docdate, ed_empno, ed_empname, ed_email;
    Spinner sp_type, sp_alt1, sp_alt2, sp_alt3;
    LinearLayout ll_type, ll_mail, ll_alt1, ll_alt2, ll_alt3, ll_grid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_leaveapprovalform, container, false);

        globalVar = new GlobalVar(getActivity());
        Defaultlang = Locale.getDefault().getLanguage();
        // GlobalVar turns the device language into the code applied here, and this happens before
        // any field is looked up or filled.
        String lang = globalVar.getlangValue(Defaultlang);
        setLocale(lang);


        ed_docno = (EditText) view.findViewById(R.id.laf_et_docno);
        ed_docdate = (EditText) view.findViewById(R.id.laf_et_docdate);
        ed_empno = (EditText) view.findViewById(R.id.laf_et_empno);
        ed_empname = (EditText) view.findViewById(R.id.laf_et_empname);
        ed_email = (EditText) view.findViewById(R.id.laf_et_email);

        sp_type = (Spinner) view.findViewById(R.id.sp_laf_type);
        sp_alt1 = (Spinner) view.findViewById(R.id.sp_laf_alteremp1);
        sp_alt2 = (Spinner) view.findViewById(R.id.sp_laf_alteremp2);
        sp_alt3 = (Spinner) view.findViewById(R.id.sp_laf_alteremp3);

        ll_type = (LinearLayout) view.findViewById(R.id.ll_laf_type);
        ll_mail = (LinearLayout) view.findViewById(R.id.ll_laf_email);
        ll_alt1 = (LinearLayout) view.findViewById(R.id.ll_laf_alteremp1);
        ll_alt2 = (LinearLayout) view.findViewById(R.id.ll_laf_alteremp2);
        ll_alt3 = (LinearLayout) view.findViewById(R.id.ll_laf_alteremp3);
        ll_grid = (LinearLayout) view.findViewById(R.id.gridForLeaveForm);

        // The layout also serves other screens, so the request-type, email and three
        // alternate-employee rows are made visible here and the leave grid is removed with GONE.
        ll_type.setVisibility(View.VISIBLE);
        ll_mail.setVisibility(View.VISIBLE);
        ll_alt1.setVisibility(View.VISIBLE);
        ll_alt2.setVisibility(View.VISIBLE);
        ll_alt3.setVisibility(View.VISIBLE);
        ll_grid.setVisibility(View.GONE);


        ed_docdate.setText(globalVar.getCurrentDate());
        ed_empno.setText(globalVar.getEmpno(""));
        ed_empname.setText(globalVar.getUserName(""));
        ed_email.setText(globalVar.getMailid(""));
        return view;
    }

    public String getData()
    {
        String knownas=ed_docdate.getText().toString();
        return "from Fragment ";
    }

    /**
     * Overwrites the date field, then calls passDataToActivity on the host; the cast throws
     * ClassCastException if the fragment is attached to any other activity.
     */
    public void setData()
    {
        ed_docdate.setText("Data");
        ((LeaveRequest_Activity)getActivity()).passDataToActivity("test",1);
    }
    public void values() {
        ed_docdate.setText("Data");
    }


    //Change Language
    public void setLocale(String lang) {

        // Updates the configuration of the Resources reached through the host, so later lookups
        // through them use the new language; getResources needs the fragment to be attached.
        Resources res =getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);

    }

    public interface LeaveDetails {
    }


}
