/*
 * Background service that, while an employee number is stored, polls the server every 20 seconds
 * for pending request counts and posts one notification whenever any count differs from the value
 * saved after the previous poll. Each start command schedules a Timer whose task launches a fresh
 * Notifications AsyncTask. Its background step picks the manager or employee count endpoint and
 * parses nine counts from the TRANSCOUNT object. Its main-thread step compares each count with the
 * value stored in GlobalVar, saves changed values and queues a message line in
 * notificationMessage. displayNotification then turns the queued lines into an inbox-style
 * notification, clears the queue and routes the tap to the login or main screen.
 */
package com.jaldeto.oess.service;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.employeeservice.Login_Activity;
import com.jaldeto.oess.gen.GlobalVar;
import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationService extends Service {
	public NotificationService() {
	}

	/**
	 * Binding is not supported, so the service is driven only through start commands.
	 */
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.d("Service", "Created");
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command replaces the previous Timer, so only one polling loop runs; it is
		// cancelled in onDestroy.
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// GlobalVar is read fresh on each tick, and polling is skipped while getEmpno
				// returns the empty default, so no request is made until an employee number is
				// stored.
				GlobalVar globalVar = new GlobalVar(NotificationService.this);
				String empno = globalVar.getEmpno("");
				if (!empno.equals("")) {
					// A new task is created on every tick because an AsyncTask instance can be
					// executed only once.
					Notifications notifications = new Notifications();
					notifications.execute();
				}
			}
		};

		// Polls the server every 20 seconds, starting immediately
		timer.scheduleAtFixedRate(timerTask, (long) 0 * 60 * 1000, (long) 20 * 1000);

		context = this;

		Log.d("Service", "Started");


		// The base implementation's return value decides whether the system restarts the service
		// after killing its process.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		Log.d("Service", "Destroy");
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	/**
	 * Message lines are appended by onPostExecute and drained by displayNotification, both on the
	 * main thread, so a burst of changes from one poll ends up in a single notification.
	 */
	ArrayList<String> notificationMessage = new ArrayList<>();
	Context context;
	Timer timer;

	/**
	 * One poll per instance: the network call and JSON parse run off the main thread, and the nine
	 * count fields carry the results to the comparison in onPostExecute.
	 */
	class Notifications extends AsyncTask<Void, Void, String> {
		WsPublicVar wsPublicVar = new WsPublicVar(NotificationService.this);
		GlobalVar globalVar = new GlobalVar(NotificationService.this);
		/**
		 * 0 means the server reported success, 1001 a parse or other error and 1002 no connection;
		 * onPostExecute acts only on 0.
		 */
		int ErrNo = 1001;
		String ErrMsg = null;

		int vacation = 0;
		int permission = 0;
		int loan = 0;
		int financeTrust = 0;
		int empdata = 0;
		int holiday = 0;
		int miscellaneous = 0;
		int taskAssinmentCount = 0;
		int trustClearanence = 0;


		@Override
		protected String doInBackground(Void... voids) {
			// Starts as 1001, so any path that never reads err_no from the server leaves the poll
			// marked as failed.
			ErrNo = 1001;
			ErrMsg = "";
			String jsonStr = "";
			try {

				String MethodsUrl;
				// Any manager value other than the unset default "NA" or "0", compared
				// case-insensitively, selects the count endpoint: "1" gives count, and "0" or "NA"
				// gives empCount.
				String ManagerValue = globalVar.getManager("NA");
				if (!ManagerValue.equalsIgnoreCase("NA") && !ManagerValue.equalsIgnoreCase("0"))
					MethodsUrl = wsPublicVar.count(globalVar.getEmpno(""));
				else {
					MethodsUrl = wsPublicVar.empCount(globalVar.getEmpno(""));
				}

				Log.d("MethodsUrl", MethodsUrl);
				jsonStr = new ServiceHandler(NotificationService.this).makeServiceCall(MethodsUrl, ServiceHandler.GET);

				// "NoConnect" is the value ServiceHandler returns when the request fails.
				if (jsonStr != null && !jsonStr.equals("NoConnect")) {
					JSONObject jsonObj = new JSONObject(jsonStr);

					JSONObject jsonObject = jsonObj.getJSONObject("TRANSCOUNT");

					// A missing or non-numeric key throws JSONException before err_no is read, so
					// control passes to the first catch.
					vacation = jsonObject.getInt("VacationCount");
					permission = jsonObject.getInt("PermissionCount");
					loan = jsonObject.getInt("LoanCount");
					financeTrust = jsonObject.getInt("FinTrustCount");
					empdata = jsonObject.getInt("EmpDataCount");
					holiday = jsonObject.getInt("HldyReqCount");
					miscellaneous = jsonObject.getInt("MiscelleanousCount");
					taskAssinmentCount = jsonObject.getInt("TaskAsgnCount");
					trustClearanence = jsonObject.getInt("TrustClearanceCount");

					// err_no arrives as a string, and "0" marks success; a non-numeric value
					// throws NumberFormatException, which the generic catch turns into 1001.
					ErrNo = Integer.parseInt(jsonObj.getJSONObject("Result").getString("err_no").toString());

				} else {
					if (jsonStr.equals("NoConnect"))
						ErrNo = 1002;
					else {
						ErrNo = 1002;
						Log.e("ServiceHandler", "Couldn't get any data from the url");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				ErrNo = 1001;
				ErrMsg = "JSONException\n" + e.getMessage();

				// Tries to recover the server's own err_no and err_msg from Result, so the failure
				// reflects what the server reported; if that parse also fails, ErrNo stays 1001.
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					JSONObject Obj = new JSONObject(jsonObj.getString("Result"));

					ErrNo = Obj.getInt("err_no");
					ErrMsg = Obj.getString("err_msg");

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ErrNo = 1001;
				ErrMsg = "Exception\n" + e.getMessage();
			}

			return jsonStr;
		}

		@Override
		protected void onPostExecute(String s) {
			// On any failure the stored counts are left untouched and nothing is posted.
			if (ErrNo == 0) {

				boolean newdata = false;
				// Stored counts are strings defaulting to "0". If "3" is stored and the server
				// sends 5, the line "<label> 5" is queued and "5" is saved; a later poll returning
				// 5 queues nothing. Because the test is !=, a drop from 5 to 4 also notifies, and
				// the first poll notifies for every nonzero count.
				if (Integer.parseInt(globalVar.getVacations("0")) != vacation) {
					String msg = getString(R.string.btn_vacation) + " " + vacation;
					notificationMessage.add(msg);
					globalVar.setVacations("" + vacation);
					newdata = true;
				}
				if (Integer.parseInt(globalVar.getPermissions("0")) != permission) {
					String msg = getString(R.string.mnu_permission) + " " + permission;
					notificationMessage.add(msg);
					globalVar.setPermissions("" + permission);
					newdata = true;
				}
				if (Integer.parseInt(globalVar.getLoan("0")) != loan) {
					String msg = getString(R.string.mnu_loan) + " " + loan;
					notificationMessage.add(msg);
					globalVar.setLoan("" + loan);
					newdata = true;
				}
				if (Integer.parseInt(globalVar.getTrustfinance("0")) != financeTrust) {
					String msg = getString(R.string.btn_finance) + " " + financeTrust;
					notificationMessage.add(msg);
					globalVar.setTrustfinance("" + financeTrust);
					newdata = true;
				}
				if (Integer.parseInt(globalVar.getEmployeedata("0")) != empdata) {
					String msg = getString(R.string.btn_empData) + " " + empdata;
					notificationMessage.add(msg);
					globalVar.setEmployeedata("" + empdata);
					newdata = true;
				}
				if (Integer.parseInt(globalVar.getHoliday("0")) != holiday) {
					String msg = getString(R.string.mnu_Hldy_Adjs) + " " + holiday;
					notificationMessage.add(msg);
					globalVar.setHoliday("" + holiday);
					newdata = true;
				}
				if (Integer.parseInt(globalVar.getMiscellaneous("0")) != miscellaneous) {
					String msg = getString(R.string.mnu_Mscl_Req) + " " + miscellaneous;
					notificationMessage.add(msg);
					globalVar.setMiscellaneous("" + miscellaneous);
					newdata = true;
				}
				if (Integer.parseInt(globalVar.getTaskAssainment("0")) != taskAssinmentCount) {
					String msg = getString(R.string.mnu_Tsk_Assgn_Req) + " " + taskAssinmentCount;
					notificationMessage.add(msg);
					globalVar.setTaskAssainment("" + taskAssinmentCount);
					newdata = true;
				}
				if (Integer.parseInt(globalVar.getTrustclearence("0")) != trustClearanence) {
					String msg = getString(R.string.mnu_Trst_Clr) + " " + trustClearanence;
					notificationMessage.add(msg);
					globalVar.setTrustclearence("" + trustClearanence);
					newdata = true;
				}
				// One notification covers every category that changed in this poll.
				if (newdata)
					displayNotification();

			}

			super.onPostExecute(s);
		}
	}

	/**
	 * Builds a single notification from all queued lines, empties the queue and picks which screen
	 * the tap opens from the tasks that are running.
	 */
	protected void displayNotification() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// The first in the list of RunningTasks is always the foreground task.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(100);

		// The package and class names of each task's top activity are collected only to choose the
		// tap target below.
		List<String> packages = new ArrayList<>();
		List<String> activities = new ArrayList<>();
		for (int i = 0; i < taskInfo.size(); i++) {
			packages.add(taskInfo.get(i).topActivity.getPackageName());
			activities.add(taskInfo.get(i).topActivity.getClassName());
		}

		// The same channel id is used by the builder and by the channel created on Android O and
		// above.
		final String CHANNEL_ID = "my_channel_01";

		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(this, CHANNEL_ID);
		mBuilder.setContentTitle(getString(R.string.app_name));
		StringBuilder stringBuilder = new StringBuilder();

		// The collapsed text joins the lines, each with a leading space: "A 2" and "B 1" become "
		// A 2 B 1".
		for (int i = 0; i < notificationMessage.size(); i++)
			stringBuilder.append(" " + notificationMessage.get(i));

		mBuilder.setContentText(stringBuilder.toString());
		mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
		mBuilder.setSmallIcon(R.mipmap.ic_logo);
		mBuilder.setAutoCancel(true);
		mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		// The badge number is the count of categories that changed, not a sum of their counts.
		mBuilder.setNumber(notificationMessage.size());


		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		// Moves events into the expanded layout
		for (int i = 0; i < notificationMessage.size(); i++) {
			inboxStyle.addLine(notificationMessage.get(i));
		}

		// Cleared only after both loops have read the list; clearing earlier would post an empty
		// notification, and skipping it would repeat old lines on the next change.
		notificationMessage.clear();

		mBuilder.setStyle(inboxStyle);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

		// If the app package is not among the running tasks, or the login or splash screen is on
		// top, the tap opens Login_Activity; otherwise it opens MainActivityNew. The parent stack
		// gives Back the parent activities declared for the target.
		if (!packages.contains("com.jaldeto.oess")) {
			Intent resultIntent = new Intent(this, Login_Activity.class);
			stackBuilder.addParentStack(Login_Activity.class);
			stackBuilder.addNextIntent(resultIntent);
		} else if (activities.contains("com.jaldeto.oess.employeeservice.Login_Activity") ||
				activities.contains("com.jaldeto.oess.employeeservice.SplashActivity")) {
			Intent resultIntent = new Intent(this, Login_Activity.class);
			stackBuilder.addParentStack(Login_Activity.class);
			stackBuilder.addNextIntent(resultIntent);
		} else {
			Intent resultIntent = new Intent(this, MainActivityNew.class);
			stackBuilder.addParentStack(MainActivityNew.class);
			stackBuilder.addNextIntent(resultIntent);
		}

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its intent
		// each time.
		PendingIntent resultPendingIntent =
				stackBuilder.getPendingIntent(
						0,
						PendingIntent.FLAG_UPDATE_CURRENT
				);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// The channel must exist before notify on Android O and above; creating it again with the
		// same id keeps the existing channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				// The user-visible name of the channel.
				CharSequence name = getString(R.string.app_name);
				int importance = NotificationManager.IMPORTANCE_HIGH;
				NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

				mNotificationManager.createNotificationChannel(mChannel);
			} catch (Exception e) {
			}
		}

		//mId allows you to update the notification later on
		mNotificationManager.notify(9900, mBuilder.build());
	}
}
