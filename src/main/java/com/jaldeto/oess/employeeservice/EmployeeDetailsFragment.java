/*
 * Fragment that reuses the employee details layout to show a single employee's details. It hides
 * the layout's tab strip, shows its detail panel and binds eleven text fields. In onAttach it
 * stores itself in the host's employeeDetailData field, so the host can push a Bundle through
 * passDataToFragment. Those text fields stay null until onCreateView has run, so the push must
 * come after the view is created.
 */
package com.jaldeto.oess.employeeservice;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.EmployeeDetailsCommunicator;
import com.jaldeto.oess.gen.GlobalVar;

public class EmployeeDetailsFragment extends Fragment implements EmployeeDetailsCommunicator {

    EditText EmpNo,EmpLName,EmpFName,BrnNo,CmpNo,HrchyNo,StartWorkDate,CurCode;
    EditText BirtdAdDate,Gender,EmpManager;

    @Override
    public void onAttach(Context activity) {

        super.onAttach(activity);
        // Cast failure is caught: when the host is any other activity, the error is only printed
        // and nothing is registered.
        try {
             ((EmployeeDetails_Activity)activity).employeeDetailData = this;

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_empdetails, container, false);
        TabLayout tab_layout = (TabLayout)view.findViewById(R.id.tab_layout);
        // The shared layout has its own tab strip, which is hidden here; the detail panel is shown
        // instead.
        tab_layout.setVisibility(View.GONE);
        LinearLayout ll_details = (LinearLayout)view.findViewById(R.id.ll_details);
        ll_details.setVisibility(View.VISIBLE);


        //bindViewsMethod
        EmpNo = (EditText)view.findViewById(R.id.ed_empno);
        EmpLName = (EditText)view.findViewById(R.id.ed_lname);
        EmpFName = (EditText)view.findViewById(R.id.ed_for_name);
        BrnNo = (EditText)view.findViewById(R.id.ed_branch);
        CmpNo = (EditText)view.findViewById(R.id.ed_company);
        HrchyNo = (EditText)view.findViewById(R.id.ed_hierarchy);
        StartWorkDate = (EditText)view.findViewById(R.id.ed_start_work);
        CurCode = (EditText)view.findViewById(R.id.ed_currency);
        BirtdAdDate =(EditText)view.findViewById(R.id.ed_birth_date);
        Gender = (EditText)view.findViewById(R.id.ed_gender);
        EmpManager = (EditText)view.findViewById(R.id.ed_manager);

        return view;
    }

      /*
    Fill personal_Profile Details  Object */

    @Override
    public void passDataToFragment(Object someValue) {
        // Set Text with New Value
        Bundle getValuefromActivity = (Bundle) someValue;
        // The argument must be a Bundle, otherwise the cast throws. A key the Bundle lacks yields
        // null, which clears that field.
        EmpNo.setText(getValuefromActivity.getString("EmpNo"));
        EmpLName.setText(getValuefromActivity.getString("EmpLastName"));
        EmpFName.setText(getValuefromActivity.getString("EmpFName"));
        BrnNo.setText(getValuefromActivity.getString("brnNo"));
        CmpNo.setText(getValuefromActivity.getString("cmpNo"));
        HrchyNo.setText(getValuefromActivity.getString("hrchyNo"));
        String SWorkDate= getValuefromActivity.getString("startWOrkDate");

        // The date is reformatted through GlobalVar.changeOnlyDate only when it is non-empty. A
        // null or empty value leaves the field's previous text as it was.
        if(SWorkDate != null && SWorkDate.length()>0){
            GlobalVar globalVar = new GlobalVar(getActivity());
            String ChangeDate = globalVar.changeOnlyDate(SWorkDate);
            StartWorkDate.setText(ChangeDate);
        }

        CurCode.setText(getValuefromActivity.getString("curcode"));
        BirtdAdDate.setText(getValuefromActivity.getString("birthDate"));
        Gender.setText(getValuefromActivity.getString("gender"));
        EmpManager.setText(getValuefromActivity.getString("manager"));

    }
}
