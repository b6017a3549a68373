/*
 * Serves as a shared parent activity: it routes the base context through LocaleHelper before the
 * activity attaches, opens a Realm connection in onCreate and closes it in onDestroy, and offers
 * helpers that subclasses call while the activity is alive. The realm field is therefore usable
 * only between onCreate and onDestroy, and subclasses that override either method need to call
 * super to keep that pairing. It also tracks one progress dialog at a time, classifies server
 * responses by their Result error number, and maps numeric menu node ids to drawables for menu
 * builders such as BuilderManager.
 */
package com.jaldeto.oess.Main.Utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.jaldeto.oess.Main.Application.LocaleHelper;
import com.jaldeto.oess.Main.ServerConnection.ResponseObject;
import com.jaldeto.oess.Main.ServerConnection.Result;
import com.jaldeto.oess.R;

import io.realm.Realm;

public class BaseActivity extends AppCompatActivity {
    /**
     * Opened in onCreate and closed in onDestroy, so it is null before onCreate runs, and Realm
     * objects fetched through it become unusable once onDestroy has closed it.
     */
    public Realm realm;

    /**
     * Left for subclasses to assign; it stays null until one does.
     */
    public Toolbar toolbar;

    @Override
    protected void attachBaseContext(Context base) {

        // Android calls attachBaseContext before onCreate, so wrapping the context here means
        // every resource lookup in the activity, including the strings getErrorMessage returns,
        // resolves against the context that LocaleHelper.setLocale hands back.
        super.attachBaseContext(LocaleHelper.setLocale(base));

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The connection is opened after super.onCreate and lives for the whole activity instance;
        // onDestroy closes it, so each onCreate is matched by exactly one close.
        realm = DatabaseHelper.OpenConnection();

    }

    /**
     * Holds only the most recently shown dialog; ShowProgress overwrites it, so HideProgress can
     * dismiss only that last one.
     */
    ProgressDialog progressDialog;

    public void ShowProgress(String Title, String Message) {
        // The final true makes the dialog indeterminate, a spinner with no progress value. Call
        // HideProgress before showing another, because this assignment replaces the earlier
        // dialog's reference.
        progressDialog = ProgressDialog.show(this, Title, Message, true);
    }

    public void HideProgress() {
        // Does nothing when no dialog was ever shown or the last one is already dismissed, so it
        // may be called more than once, for example from both the success and the failure path of
        // a request.
        if (progressDialog != null)
            if (progressDialog.isShowing())
                progressDialog.dismiss();

    }


    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy, releasing the Realm opened in onCreate; a subclass that
        // overrides onDestroy must finish any work with realm before calling super.
        realm.close();
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Returns true only when the response, its Result and a zero error number are all present: a
     * null response, a null Result, or an error number of 3 each give false.
     */
    public boolean CheckResponse(com.jaldeto.oess.Main.ServerConnection.ResponseObject respose) {
        boolean valid = false;
        if (respose != null) {
            Result result = respose.getResult();
            if (result != null) {
                if (result.getErrorNumber() == 0) {
                    valid = true;
                }
            }
        }

        return valid;
    }

    public String getErrorMessage(com.jaldeto.oess.Main.ServerConnection.ResponseObject respose, int RequestType) {

        // Starts empty; a null response or a null Result replaces it with the localized
        // error_occured string, while any non-null Result, with error number 0 or any other value,
        // leaves it empty.
        String errorMsg = "";

        if (respose == null) {
            errorMsg = this.getString(R.string.error_occured);
        } else {
            Result result = respose.getResult();
            if (result != null) {
                if (result.getErrorNumber() == 0) {

                } else {
                    errorMsg = "";
                }

            } else {
                errorMsg = this.getString(R.string.error_occured);

            }
        }
        return errorMsg;
    }

    /**
     * Static so menu builders can call it without an activity instance. Ids with no case keep the
     * initial testimage drawable, the same as the explicit case 0: 999 returns testimage, while 73
     * returns leave_adjusmentn. Several ids share one drawable; for example 70, 101 and 302 all
     * return permission_requestn.
     */
    public static int getNodeImageResource(int NodeId) {
        int res = R.drawable.testimage;

        switch (NodeId) {
            case 0:
                res = R.drawable.testimage;
                break;
            case 900://900  الاعددادات
                res = R.drawable.settingn;
                break;

            case 901://901  تغير كلمة المرور
                res = R.drawable.passwordn;
                break;

            case 902://902  تفاصيل آخر تسجيل دخول
                res = R.drawable.user_login_detailsn;
                break;

            case 903://903  رسائل
                res = R.drawable.messagesn;
                break;
            case 904:
                res = R.drawable.ic_news;
                break;
            case 905://905  شاشات المفضلة
                res = R.drawable.favoriates_screenn;
                break;
            case 906://906  السمة
                res = R.drawable.themen;
                break;

            case 5://5  تفاصيل الموظف
                res = R.drawable.employee_detailsn;
                break;
            case 6://6  تفاصيل الموظف
                res = R.drawable.employee_detailsn;
                break;

            case 7://7  تحديث البيانات
                res = R.drawable.update_datan;
                break;
            case 10://10  شاشه الرسائل
                res = R.drawable.message_screenn;
                break;

            case 11://11  ملاحظات المستخدم
                res = R.drawable.user_note;
                break;
            case 50://50  المعاملات
                res = R.drawable.trasactionn;
                break;

            case 51://51  طلباتي
                res = R.drawable.requestn;
                break;

            case 70://70  طلب إستئذان
                res = R.drawable.permission_requestn;
                break;

            case 71://71  طلب إجازة
                res = R.drawable.leave_requestn;
                break;
            case 72://72  تعديل إجازة
                res = R.drawable.leave_adjusmentn;
                break;
            case 73://73  طلب تعديل إجازة
                res = R.drawable.leave_adjusmentn;
                break;
            case 74://74  طلب سلفة
                res = R.drawable.advance_requestn;
                break;
            case 75://75  طلب صرف
                res = R.drawable.financil_trust_requestn;
                break;
            case 76://76  طلب تصفية عهدة

                res = R.drawable.financil_trust_requestn;
                break;
            case 77://77  طلبات متنوعة
                res = R.drawable.miscellaneousn;
                break;
            case 78://78  تحديث بيانات الموظف
                res = R.drawable.upload_employeen;
                break;
            case 101://101  من الجدول طلب اذن/حصة
                res = R.drawable.permission_requestn;
                break;

            case 102://102  من الجدول طلب إجازة
                res = R.drawable.leave_requestn;
                break;

            case 103://103  من الجدول طلب تعديل إجازة
                res = R.drawable.leave_adjusmentn;
                break;
            case 104://104  من الجدول طلب تعديل احرى إجازة
                res = R.drawable.leave_adjusmentn;
                break;

            case 105://105  من الجدول طلب تعديل احصرف
                res = R.drawable.financil_trust_requestn;
                break;
            case 106://106  من الجدول طلب إنهاء عهدة
                res = R.drawable.financil_trust_requestn;
                break;
            case 107://107  من الجدول  طلب سلفة
                res = R.drawable.advance_requestn;
                break;

            case 108://108  من الجدول  طلبات متنوعة
                res = R.drawable.miscellaneousn;
                break;
            case 109://109  تحديث بيانات الموظف
                res = R.drawable.upload_employeen;
                break;

            case 300://300  التقارير
                res = R.drawable.reportsn;
                break;

            case 301://301 طلبات الموظف
                res = R.drawable.requestn;
                break;
            case 302://302 طلبات الاستئذان /الحصص
                res = R.drawable.permission_requestn;
                break;
            case 303://303 طلبات الاجازات
                res = R.drawable.leave_requestn;
                break;
            case 304://304 طلبات تعديل الاجازات
                res = R.drawable.leave_adjusmentn;
                break;
            case 306://306 طلب التصفية
                res = R.drawable.financil_trust_requestn;
                break;

            case 307://307  العهد المالية
                res = R.drawable.financil_trust_requestn;
                break;
            case 308://308  السلف
                res = R.drawable.advance_requestn;
                break;
            case 309://309  طلبات متنوعة
                res = R.drawable.miscellaneousn;
                break;
            case 310://310  تحديث بيانات الموظفين
                res = R.drawable.upload_employeen;
                break;


            case 350://350 الرواتب
                res = R.drawable.payrolln;
                break;
            case 351://351 التغيرات الدورية
                res = R.drawable.variable_articaln;
                break;
            case 352://352 الراتب
                res = R.drawable.ic_employee_salary;
                break;
            case 353://353 حركة الموظف
                res = R.drawable.employee_movementn;
                break;
            case 354://354 العهد المالية
                res = R.drawable.financial_trustn;
                break;
            case 355://355 القروض الممنوحة
                res = R.drawable.loans_grantedn;
                break;
            case 356://356 رصيد إجازة
                res = R.drawable.ic_employee_holiday_balance;
                break;


            case 400://400 نظام الحضور
                res = R.drawable.attendance_systemn;
                break;
            case 401:
                res = R.drawable.taskn;
                break;
            case 402://402 مهمة إضافية
                res = R.drawable.ic_extra_assignment;
                break;
            case 403://403 تقارير يومية
                res = R.drawable.daily_reportsn;
                break;
            case 404://404 حضور الموظف
                res = R.drawable.employee_attendancen;
                break;


            case 450://450 الموارد البشرية
                res = R.drawable.human_resourcen;

                break;

            case 451://451 وثائق الموظف
                res = R.drawable.employee_documentsn;
                break;
            case 452://452 إدارة الوثائق
                res = R.drawable.dcsn_mangementn;
                break;
            case 453://453 حركات ادارية
                res = R.drawable.ic_administractive_transfers;
                break;

            case 500://500 اخرى
                res = R.drawable.ic_action_more;

                break;
            case 501://501 العطل الرسمية
                res = R.drawable.official_holidaysn;
                break;
            case 502://502 كشف حساب شخصي
                res = R.drawable.account_statementn;
                break;
            case 503://503 الوظائف الشاغرة
                res = R.drawable.job_vacanciesn;
                break;


            case 600://600 لوحة القيادة
                res = R.drawable.dashboardn;

                break;
            case 601://601 إحصائيات
                res = R.drawable.ic_statistics;
                break;
            case 602://602 تواجد الموظف
                res = R.drawable.ic_employee_avaliablitiy;
                break;
            case 603://603 تغذية راجعة
                res = R.drawable.feedbackn;
                break;
            case 604://604 تقييم الموظف
                res = R.drawable.ic_employee_evaluation;
                break;


        }
        return res;
    }
}
