/*
 * Shows and edits the employee's birth date, birth place, blood type and language in the shared
 * update layout, keeping only the personal-info section visible. After registering with
 * EmployeeDataUpdate_Activity on attach, it fills its four fields from a Bundle when
 * passDataToFragment gets action 0. With action 1 it gathers them into a new Bundle. Both actions
 * use views found in onCreateView, so that must have run first.
 */
package com.jaldeto.oess.employeeservice;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.EmployeeDataCommunicator;

public class PersonalInfoFragment extends Fragment implements  EmployeeDataCommunicator {

    LinearLayout personalData,personalData_title,personalInfo,personalInfo_title,ContactData,ContactData_title;
    EditText  BirthDate,BirthPlace, BloodType,Lang;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host of another type makes this cast throw; the catch keeps the fragment working but
        // unregistered.
        try{
            ((EmployeeDataUpdate_Activity)context).profileinfoCommunicatior=this;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_updateemployeedetails, container, false);
        personalData = (LinearLayout)view.findViewById(R.id.ll_personal_data);
        personalData_title = (LinearLayout)view.findViewById(R.id.personaldata_title);
        personalInfo =(LinearLayout)view.findViewById(R.id.ll_personal_info);
        personalInfo_title = (LinearLayout)view.findViewById(R.id.personalinfo_title);
        ContactData =(LinearLayout) view.findViewById(R.id.ll_contact_data);
        ContactData_title =(LinearLayout) view.findViewById(R.id.contactData_title);

        // Mirrors PersonalDetailFragment on the same layout: here ll_personal_info is the only
        // section left visible.
        personalData.setVisibility(View.GONE);
        personalData_title.setVisibility(View.GONE);
        personalInfo_title.setVisibility(View.GONE);
        ContactData.setVisibility(View.GONE);
        ContactData_title.setVisibility(View.GONE);
        BirthDate=(EditText)view.findViewById(R.id.up_empbirthdate);
        BirthPlace=(EditText)view.findViewById(R.id.up_empBirthPlace);
        BloodType=(EditText)view.findViewById(R.id.up_empbloodType);
        Lang=(EditText)view.findViewById(R.id.up_empLang);
        return view;
    }

    @Override
    public Bundle passDataToFragment(Bundle bundle, int action) {
        // The keys read here are the same four that action 1 writes, so filling and then
        // collecting gives back matching entries.
        if (action==0){
            BirthDate.setText(bundle.getString("BRTH_AD_DATE"));
            BirthPlace.setText(bundle.getString("BRTH_PLC"));
            BloodType.setText(bundle.getString("blood_type"));
            Lang.setText(bundle.getString("EMP_LANG_NO"));
        }else if (action==1) {
            // Returns a new bundle with only these four keys; any action other than 0 or 1 returns
            // the input bundle unchanged.
            Bundle returnBundel = new Bundle();
            returnBundel.putString("BRTH_AD_DATE",BirthDate.getText().toString());
            returnBundel.putString("BRTH_PLC",BirthPlace.getText().toString());
            returnBundel.putString("blood_type",BloodType.getText().toString());
            returnBundel.putString("EMP_LANG_NO",Lang.getText().toString());
            bundle=returnBundel;
        }
        return bundle;
    }
}
