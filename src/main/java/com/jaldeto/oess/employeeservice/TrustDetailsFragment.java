/*
 * Inflates a trust details form and binds its spinners, text fields and check box to fields, with
 * no listeners or data loading here. Before binding, it sets the resource locale to the device's
 * default language, so resources read through it afterwards use that language.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;

import java.util.Locale;

public class TrustDetailsFragment extends Fragment {

    GlobalVar globalVar;
    String   Defaultlang;
    Spinner sp_type;
    Spinner sp_cur_code;
    EditText ed_docno,ed_empno,ed_docamount,ed_refno,ed_docDate,ed_curRate,ed_dmydocamtrem,ed_empname,ed_docdesc;
    /**
     * These are EditText views despite the sp_ prefix, matching the casts below.
     */
    EditText sp_dmydocamt,sp_docnoref;
    CheckBox chk_trstdtl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.activity_trustdetails, container, false);//  return  layout

        globalVar = new GlobalVar(getActivity());
        // The device default language goes both to GlobalVar and to setLocale. The value
        // getlangValue returns is discarded.
        Defaultlang =Locale.getDefault().getLanguage();
        globalVar.getlangValue(Defaultlang);
        setLocale(Locale.getDefault().getLanguage());

        sp_type = (Spinner) view.findViewById(R.id.sp_type);
        sp_cur_code = (Spinner) view.findViewById(R.id.sp_cur_code);
        sp_dmydocamt = (EditText) view.findViewById(R.id.sp_dmydocamt);
        sp_docnoref = (EditText) view.findViewById(R.id.sp_docnoref);

        ed_docno = (EditText) view.findViewById(R.id.ed_docno);
        ed_empno = (EditText) view.findViewById(R.id.ed_empno);
        ed_empname = (EditText) view.findViewById(R.id.ed_empname);
        ed_docDate = (EditText) view.findViewById(R.id.ed_docdate);
        ed_curRate = (EditText) view.findViewById(R.id.ed_currate);
        ed_refno = (EditText) view.findViewById(R.id.ed_refno);
        ed_docamount = (EditText) view.findViewById(R.id.ed_docamount);
        // Turns the amount field on explicitly, whatever the layout sets.
        ed_docamount.setEnabled(true);
        ed_dmydocamtrem = (EditText) view.findViewById(R.id.ed_dmydocamtrem);
        ed_docdesc = (EditText) view.findViewById(R.id.ed_docdesc);
        chk_trstdtl = (CheckBox) view.findViewById(R.id.chk_trstdtl);
        return view;
    }

    /**
     * Mutates the configuration of the Resources object returned by getResources. The new locale
     * therefore reaches everything that uses that same object, not just this fragment.
     */
    public void setLocale(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }



}
