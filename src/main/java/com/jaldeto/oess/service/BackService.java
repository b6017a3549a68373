/*
 * Broadcasts a MY_ACTION intent every 20 seconds from a Timer, starting with the first start
 * command and ending when the service is destroyed. onStartCommand replaces any running timer
 * before passing the intent to IntentService, which hands it to onHandleIntent on a worker thread
 * where only its data string is logged. The inner Notifications task reads seven counts for the
 * current employee from a web service, sets an error code, and ends with one more MY_ACTION
 * broadcast.
 */
package com.jaldeto.oess.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BackService extends IntentService {
    /**
     * Both broadcast sites use this action, so receivers that filter on it get the timer ticks and
     * the Notifications result alike.
     */
    public static final String MY_ACTION = "MY_ACTION";
    private Timer t;


    public BackService(String name) {
        super(name);
        Log.d("BackService", "called" );
    }

    /**
     * Android creates services through a no-argument constructor; the string passed up names the
     * IntentService worker thread.
     */
    public BackService() {
        super("name");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new Timer is made on every start command; the previous one is cancelled first so
        // repeated starts do not stack up broadcasts.
        if (t != null) {
            t.cancel();
        }
        t = new Timer();

        // Broadcast a refresh signal every 20 seconds
        t.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Each tick builds a fresh Intent carrying DATAPASSED = 1, and runs on the Timer's
                // own thread rather than the main thread.
                Intent intent = new Intent();
                intent.setAction(MY_ACTION);
                intent.putExtra("DATAPASSED", 1);
                sendBroadcast(intent);
                Log.d("called" , "service" );
            }

        },0, 20000);
        return super.onStartCommand(intent, flags, startId);

    }



    @Override
    public void onDestroy() {
        // Cancelling stops further ticks; clearing the field means a later onStartCommand finds no
        // timer to cancel.
        if (t != null) {
            t.cancel();
            t = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String data = intent.getDataString();
        Log.d("BackService" , "data "+data);
    }

    class  Notifications extends AsyncTask<Void, Void, String>{

         WsPublicVar wsPublicVar=new WsPublicVar(BackService.this);
         GlobalVar globalVar=new GlobalVar(BackService.this);
         int ErrNo = 1001;
         String  ErrMsg = null;
     int   vacation = 0;
     int       permission = 0;
     int           loan = 0;
    int financeTrust = 0;
    int  empdata = 0;
    int  holiday = 0;
    int miscellaneous = 0;



        @Override
        protected String doInBackground( Void... params){
            ErrNo = 1001;
            ErrMsg = "";
            // Creating service handler class instance
            String jsonStr ="";
            try
            {
                String MethodsUrl=wsPublicVar.count(globalVar.getEmpno(""));
                Log.d("MethodsUrl",MethodsUrl);
                ServiceHandler sh = new ServiceHandler(BackService.this);
                jsonStr = sh.makeServiceCall(MethodsUrl, 1);
                if (jsonStr != null && !jsonStr.equals("NoConnect")) {


                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject jsonObject=jsonObj.getJSONObject("TRANSCOUNT");
                    // Counters are filled one at a time, so if a key is missing partway through,
                    // the earlier counts keep their parsed values and the rest stay 0.
                    vacation = jsonObject.getInt("VacationCount");
                    permission = jsonObject.getInt("PermissionCount");
                    loan = jsonObject.getInt("LoanCount");
                    financeTrust = jsonObject.getInt("FinTrustCount");
                    empdata = jsonObject.getInt("EmpDataCount");
                    holiday = jsonObject.getInt("HldyReqCount");
                    miscellaneous = jsonObject.getInt("MiscelleanousCount");
                    // err_no is read as a string and then parsed; a non-numeric value throws
                    // NumberFormatException, which the generic catch turns into ErrNo 1001.
                    ErrNo = Integer.parseInt(jsonObj.getJSONObject("Result").getString("err_no").toString());

                } else if ("NoConnect".equals(jsonStr)) {
                    ErrNo = 1002;
                } else {
                    ErrNo = 1002;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }

            }


            catch (JSONException ex)
            {
                ex.printStackTrace();
                ErrNo = 1001;
                ErrMsg ="JSONException\n"+ ex.getMessage();
                // The second attempt reads Result as a nested JSON string and takes its err_no and
                // err_msg from it; if that also fails, ErrNo stays 1001 with the first exception's
                // message.
                try {

                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject Obj = new JSONObject(jsonObj.getString("Result"));
                    ErrNo = Obj.getInt("err_no");
                    ErrMsg = Obj.getString("err_msg");


                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
                ErrNo = 1001;
                ErrMsg="Exception\n"+e.getMessage();
            }
            return jsonStr;
        }
        @Override
        protected void onPostExecute(String s)
        {

            Log.d("notifyValues" , ""+
                    vacation+" "+
                    permission+" "+
                    loan+" "+
                    financeTrust+" "+
                    empdata+" "+
                    holiday+" "+
                    miscellaneous);

            int b = 0;




            Intent intent = new Intent();
            intent.setAction(MY_ACTION);
            // Post-increment puts 0 in the extra, so this broadcast differs from the timer's,
            // which always sends 1; the counts are only logged, not attached.
            intent.putExtra("DATAPASSED", b++);
            sendBroadcast(intent);

            super.onPostExecute(s);
        }

    }



}
