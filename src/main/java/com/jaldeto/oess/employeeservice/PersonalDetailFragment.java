/*
 * Shows one employee's main details and profile picture, and uploads a newly picked picture to a
 * web service. On attach it registers with the hosting EmployeeDataUpdate_Activity. The activity
 * then calls passDataToFragment with action 0 to fill the fields from a Bundle, or with action 1
 * to read them back. Picking an image re-encodes it as Base64 JPEG into ImageString and starts
 * UploadImageString, which posts it off the main thread. The task reports the result through the
 * shared ErrNo and ErrMsg fields. passDataToFragment writes to views found in onCreateView, so
 * that must run first.
 */
package com.jaldeto.oess.employeeservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.EmployeeDataCommunicator;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDetailFragment extends Fragment implements EmployeeDataCommunicator  {

    /**
     * Sections of the shared update layout; this fragment hides all of them except
     * ll_personal_data.
     */
    LinearLayout personalData,personalData_title,personalInfo,personalInfo_title,ContactData,ContactData_title;
    EditText EmpNo,EmpLName,EmpForName,HierarchName,Nationality,Branch,Manager,StartWorkDate,Curency;
    GlobalVar globalVar;

    ImageView image_pick,profilepic;
    Button btn_pick,btn_upload;

    /**
     * Request code that onActivityResult matches to know the result came from the picture chooser.
     */
    int PICK_IMAGE_REQUEST = 100;
    /**
     * Base64 text of the current picture, set by passDataToFragment action 0 or by a pick and sent
     * by UploadImageString; it stays empty until one of those runs.
     */
    String ImageString="";

    /**
     * Written by the background task and read in onPostExecute: 0 means success, 10 a JSON error,
     * 1001 another exception, 1002 no connection; any other value is the server's own err_no.
     */
    int ErrNo=0;
    String ErrMsg="no Data";


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the host is another activity; the exception is caught, so the
        // fragment still shows but the activity holds no reference to it.
        try{
            ((EmployeeDataUpdate_Activity)context).profileDataCommunicatior=this;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // PersonalInfoFragment inflates this same layout, so each fragment must hide the sections
        // that belong to the other.
        View view = inflater.inflate(R.layout.activity_updateemployeedetails, container, false);
        personalData = (LinearLayout)view.findViewById(R.id.ll_personal_data);
        personalData_title = (LinearLayout)view.findViewById(R.id.personaldata_title);
        personalInfo =(LinearLayout)view.findViewById(R.id.ll_personal_info);
        personalInfo_title = (LinearLayout)view.findViewById(R.id.personalinfo_title);
        ContactData =(LinearLayout) view.findViewById(R.id.ll_contact_data);
        ContactData_title =(LinearLayout) view.findViewById(R.id.contactData_title);

        personalInfo.setVisibility(View.GONE);
        personalData_title.setVisibility(View.GONE);
        personalInfo_title.setVisibility(View.GONE);
        ContactData.setVisibility(View.GONE);
        ContactData_title.setVisibility(View.GONE);


        globalVar= new GlobalVar(getActivity());
        EmpNo=(EditText)view.findViewById(R.id.ed_upEmpNo);
        EmpLName=(EditText)view.findViewById(R.id.ed_upEmpLName);
        EmpForName=(EditText)view.findViewById(R.id.up_empForName);
        HierarchName=(EditText)view.findViewById(R.id.up_empHierarName);
        Nationality=(EditText)view.findViewById(R.id.up_empNatName);
        Branch=(EditText)view.findViewById(R.id.up_empbranch);
        Manager=(EditText)view.findViewById(R.id.up_empManager);
        StartWorkDate=(EditText)view.findViewById(R.id.up_empstartWrDate);
        Curency=(EditText)view.findViewById(R.id.up_empcurrency);


        profilepic=(ImageView)view.findViewById(R.id.image_view);
        image_pick=(ImageView)view.findViewById(R.id.pick_view);
        // The picture view and btn_pick open the same chooser, so either one can start a pick.
        image_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Calling the Fragment's startActivityForResult sends the result to this
                // fragment's onActivityResult rather than only to the activity's.
                startActivityForResult(Intent.createChooser(intent,"Select Picture"),PICK_IMAGE_REQUEST);
            }
        });
        btn_pick=(Button)view.findViewById(R.id.pick_Img);
        btn_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent,"Select Picture"),PICK_IMAGE_REQUEST);
            }
        });
        btn_upload=(Button)view.findViewById(R.id.upload_img);
        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploads whatever ImageString holds now: the picture loaded by
                // passDataToFragment, the last pick, or the empty string.
                new UploadImageString().execute();
            }
        });
        return view;
    }

    @Override
    public Bundle passDataToFragment(Bundle bundle, int action) {

       // Action 0 fills the views from the bundle and action 1 collects them; any other action
       // returns the given bundle unchanged.
       if (action==0){
            EmpNo.setText(bundle.getString("EMP_NO"));
            EmpLName.setText(bundle.getString("EMP_L_NM"));
            EmpForName.setText(bundle.getString("EMP_F_NM"));
            HierarchName.setText(bundle.getString("HRCHY_NM"));
            Nationality.setText(bundle.getString("nationality"));
            Branch.setText(bundle.getString("branch"));
            Manager.setText(bundle.getString("EMP_NO_MNGR_Nm"));
            StartWorkDate.setText(bundle.getString("STRT_WRK_DATE"));
            Curency.setText(bundle.getString("CUR_CODE"));
            ImageString=bundle.getString("IMG_PIC");
            // BitmapFactory returns null for bytes it cannot decode, so bad picture data clears
            // profilepic instead of failing.
            byte[] decodedString = Base64.decode(ImageString, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            profilepic.setImageBitmap(decodedByte);

        } else if (action==1) {
           // The caller gets a new bundle with only these nine keys; the incoming bundle is
           // dropped and IMG_PIC is not included.
           Bundle returnBundel = new Bundle();
           returnBundel.putString("EMP_NO", EmpNo.getText().toString());
           returnBundel.putString("EMP_L_NM", EmpLName.getText().toString());
           returnBundel.putString("EMP_F_NM", EmpForName.getText().toString());
           returnBundel.putString("HRCHY_NM", HierarchName.getText().toString());
           returnBundel.putString("nationality", Nationality.getText().toString());
           returnBundel.putString("branch", Branch.getText().toString());
           returnBundel.putString("EMP_NO_MNGR_Nm", Manager.getText().toString());
           returnBundel.putString("STRT_WRK_DATE", StartWorkDate.getText().toString());
           returnBundel.putString("CUR_CODE", Curency.getText().toString());
           bundle = returnBundel;

       }
        return  bundle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser returns a code other than RESULT_OK and is ignored, leaving
        // ImageString as it was.
        if(requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK )
        {
            Uri uri =  data.getData();
            try {
                Bitmap bitmap1 = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);

                Matrix matrix = new Matrix();

                Bitmap bitmap2= Bitmap.createBitmap(bitmap1,0,0,bitmap1.getWidth(),bitmap1.getHeight(),matrix,true);

                ByteArrayOutputStream baos=new  ByteArrayOutputStream();
                // JPEG at quality 100 keeps the most detail but yields the largest payload;
                // IMG_FORMAT in the upload says ".jpg" to match.
                bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] b = baos.toByteArray();

                // Base64.DEFAULT breaks the output into lines, so the uploaded string contains
                // newline characters.
                ImageString = Base64.encodeToString(b, Base64.DEFAULT);
                Log.d("StringIMage",ImageString);
                profilepic.setImageBitmap(bitmap2);

                // A successful pick uploads at once; btn_upload can resend the same ImageString
                // later.
                new UploadImageString().execute();

            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public  void showMessage(String msg){
        Toast.makeText(getActivity(),msg, Toast.LENGTH_LONG).show();
    }

    /**
     * onPreExecute shows a blocking spinner on the UI thread, doInBackground runs the network
     * call, and onPostExecute maps ErrNo to a toast back on the UI thread.
     */
    class UploadImageString extends AsyncTask<Void,Void,Void> {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog=new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // JSON failures become code 10 and show a generic server error. Other exceptions
            // become 1001 and show their own message, which may be null.
            try {
                insertPermissionsData();
            }catch (JSONException je){
                ErrNo=10;
                ErrMsg=je.getMessage();
            }catch (Exception e) {
                ErrNo = 1001;
                ErrMsg = e.getMessage();
            }

            return null;
        }

        /**
         * Builds {"EmployeeDetails": {EMP_NO, EMP_IMG, IMG_FORMAT, IMG_NAME}}, posts it to the URL
         * built for the stored employee number, and reads the outcome from the reply.
         */
        private void insertPermissionsData() throws  JSONException, Exception {
            // Clears ErrMsg so a message from an earlier run is not shown again.
            ErrNo=1001;ErrMsg="";
            WsPublicVar wsPublicVar=new WsPublicVar(getActivity());
            JSONObject  insertJson=new JSONObject();
            JSONObject jsonArray = new JSONObject();

            JSONObject connctionPara = new JSONObject();
            insertJson.put("EMP_NO",globalVar.getEmpno(""));
            insertJson.put("EMP_IMG",ImageString);
            insertJson.put("IMG_FORMAT",".jpg");
            insertJson.put("IMG_NAME","name");
            Log.d("Permissionpayload",jsonArray.toString());

            connctionPara.put("EmployeeDetails",insertJson);
            Log.d("postPaylload",connctionPara.toString());
            String MethodsUrl=wsPublicVar.insertImage(globalVar.getEmpno(""));
            Log.d("MethodsUrl",MethodsUrl);
            ServiceHandler sh = new ServiceHandler(getActivity());

            // The reply is treated as JSON text on success, and as "NoConnect" or null when no
            // data came back.
            String jsonStr =sh.makeServicePostCall(MethodsUrl,2,connctionPara.toString());
            Log.d("jsonStr",String.valueOf(jsonStr));
            if (jsonStr!=null&&!jsonStr.equals("NoConnect")) {
                JSONObject jsnObject = new JSONObject(jsonStr);
                // Expects {"Result": {"err_no": "..."}}. A missing key throws JSONException (ErrNo
                // 10). A non-numeric err_no throws NumberFormatException (ErrNo 1001). "0" means
                // success.
                JSONObject jsnObjectResult=jsnObject.getJSONObject("Result");
                ErrNo = Integer.parseInt(jsnObjectResult.getString("err_no").toString());
                Log.d("Number",""+ErrNo);
            } else if ("NoConnect".equals(jsonStr)) {
                ErrNo = 1002;
            } else {
                ErrNo = 1002;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The fragment may have left its activity while the upload ran; its dialog went with it.
            if (!isAdded()) return;
            progressDialog.dismiss();
            // Codes not listed here, such as an err_no of 7 from the server, only close the dialog
            // and show no message.
            if (ErrNo==0){
                Toast.makeText(getActivity(), "Uploaded", Toast.LENGTH_SHORT).show();

            }else if (ErrNo==1001) {
                showMessage(ErrMsg);
            } else if (ErrNo==50||ErrNo==100||ErrNo==10) {
                showMessage(getResources().getString(R.string.msg_Error_Server));
            } else if (ErrNo==1002) {
                showMessage(getResources().getString(R.string.msg_Error_Connection));
            }

            super.onPostExecute(aVoid);
        }
    }
}
