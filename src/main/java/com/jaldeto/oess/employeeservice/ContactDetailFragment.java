/*
 * Shows only the contact-data part of a shared employee-details layout and moves its six fields to
 * and from a Bundle for the host activity. On attach it registers itself as the host's
 * contactdataCommunicatior, so the activity can call passDataToFragment with action 0 to fill the
 * fields or action 1 to read them back. The EditTexts are found in onCreateView, so
 * passDataToFragment works only once the view exists.
 */
package com.jaldeto.oess.employeeservice;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.EmployeeDataCommunicator;

public class ContactDetailFragment extends Fragment implements EmployeeDataCommunicator {
    EditText Website, Email, MobileNo, PostCode, TelephoneNo, Adress;
    LinearLayout personalInfo, ContactData, personalData;
    LinearLayout personalInfo_title, ContactData_title, personalData_title;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host is not an EmployeeDataUpdate_Activity the cast throws ClassCastException,
        // which is caught and printed. The fragment then stays unregistered and is never called.
        try {
            EmployeeDataUpdate_Activity employeeDataUpdate_activity;
            employeeDataUpdate_activity = (EmployeeDataUpdate_Activity) context;
            employeeDataUpdate_activity.contactdataCommunicatior = this;
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_updateemployeedetails, container, false);
        personalData = (LinearLayout)view.findViewById(R.id.ll_personal_data);
        personalData_title = (LinearLayout)view.findViewById(R.id.personaldata_title);
        personalInfo = (LinearLayout)view.findViewById(R.id.ll_personal_info);
        personalInfo_title = (LinearLayout)view.findViewById(R.id.personalinfo_title);
        ContactData = (LinearLayout)view.findViewById(R.id.ll_contact_data);
        ContactData_title = (LinearLayout)view.findViewById(R.id.contactData_title);

        // The layout also holds personal sections; hiding them and the contact title leaves only
        // the contact block visible.
        personalInfo.setVisibility(View.GONE);
        personalData_title.setVisibility(View.GONE);
        personalInfo_title.setVisibility(View.GONE);
        personalData.setVisibility(View.GONE);
        ContactData_title.setVisibility(View.GONE);
        /*Contact Data*/
        Website = (EditText) view.findViewById(R.id.up_empWebsite);
        Email = (EditText)view.findViewById(R.id.up_empEmail);
        MobileNo = (EditText) view.findViewById(R.id.up_empMobileNo);
        PostCode = (EditText) view.findViewById(R.id.up_empPostCode);
        TelephoneNo = (EditText) view.findViewById(R.id.up_empTelNo);
        Adress = (EditText) view.findViewById(R.id.up_empAddress);
        return view;
    }

    @Override
    public Bundle passDataToFragment(Bundle bundle, int action) {
        Log.d("EmployeeDataDetails","Cllaed");
        // Action 0 copies the six keys into the fields and returns the incoming bundle unchanged.
        // Action 1 returns a new bundle built from the current field text under the same keys, so
        // filling and reading back round-trip. Any other action returns the input untouched.
        if (action==0){
            /*Contact Data*/
            Website.setText(bundle.getString("WEB_SITE"));
            Email.setText(bundle.getString("E_MAIL"));
            MobileNo.setText(bundle.getString("MOBILE_NO"));
            PostCode.setText(bundle.getString("PO_BOX_NO"));
            TelephoneNo.setText(bundle.getString("TEL_NO"));
            Adress.setText(bundle.getString("ADDRS"));
            Log.d("EmployeeDataDetails","Cllaed");
        }else if(action==1){
            Bundle returnBundel = new Bundle();
            /*Contact Data*/
            returnBundel.putString("WEB_SITE",Website.getText().toString());
            returnBundel.putString("E_MAIL",Email.getText().toString());
            returnBundel.putString("MOBILE_NO",MobileNo.getText().toString());
            returnBundel.putString("PO_BOX_NO",PostCode.getText().toString());
            returnBundel.putString("TEL_NO",TelephoneNo.getText().toString());
            returnBundel.putString("ADDRS",Adress.getText().toString());
            bundle = returnBundel;
        }
        return bundle;
    }
}
