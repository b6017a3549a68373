/*
 * Builds a Retrofit client for one kind of request and reports the asynchronous result through
 * EventBus. The request code given to the constructor decides which event class is posted when the
 * reply arrives, so the caller must then invoke the matching request method. Each request method
 * builds the schema name, enqueues the call and returns at once; ResponseCallBacks funnels
 * successes, bad responses and failures into HandleResponse, which posts the body or null.
 */
package com.jaldeto.oess.Main.ServerConnection;

import android.content.Context;
import android.util.Log;

import com.jaldeto.oess.Main.EventBusEvents.EmployersRequestFragmentEvent;
import com.jaldeto.oess.Main.EventBusEvents.MainActivityEvent;
import com.jaldeto.oess.Main.EventBusEvents.MyRequestFragmentEvent;
import com.jaldeto.oess.Main.EventBusEvents.SplashActivityEvent;
import com.jaldeto.oess.Main.Favorite.FavoriteJson;
import com.jaldeto.oess.gen.GlobalVar;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServerRequestManager {
    public  String BASE_URL = "http://";

    /**
     * Request codes select the event in HandleResponse and are also placed inside it, so a
     * subscriber that receives several codes on one event class can tell them apart.
     */
    public static final int GET_MENU_TREE_REQUEST_CODE = 1;
    public static final int GET_NEWS_REQUEST_CODE = 3;
    public static final int FAVORITE_SYNC = 4;
    public static final int GET_EMPLOYEE_REQUESTS_REQUEST_CODE = 5;
    public static final int GET_MY_REQUESTS_REQUEST_CODE = 6;
    public static final int GET_FAVORITES_REQUEST_CODE = 7;
    MyApiEndpointInterface apiService;
    Retrofit retrofit;
    int RequestCose;
    Context mContext;
    GlobalVar globalVar;

    public   ServerRequestManager(int RequestCode , Context context) {

        RequestCose = RequestCode;
        mContext = context;
        globalVar = new GlobalVar(context);
        BASE_URL += globalVar.getServerhost("hr-server.example:8080") + "/OnyxHRS/";
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);


        // Connecting and reading may each take up to 60 seconds before the call fails into
        // onFailure; the interceptor logs request and response lines at BASIC level.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();

        // If building fails, apiService stays null and each request method below throws on first
        // use, so the manager is usable only when this block completes.
        try {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            apiService = retrofit.create(MyApiEndpointInterface.class);
        }
        catch (Exception exception)
        {
            Log.e("EXCEPTION",exception.getMessage());
        }
    }

    public  void getMenuTree()
    {

        // The schema name is "IAS" followed by the year and accountant unit from globalVar, e.g.
        // year "7" and unit "3" give "IAS73"; every request method repeats this rule.
        String schemaName = "IAS" +globalVar.getYear("")+ globalVar.getAccountantUnit("");
        String Lang= globalVar.getLangFlag("2");
        String EmployeeId = globalVar.getEmpno("");


        Call<ResponseObject> call = apiService.GetMenuTree(schemaName,Lang,EmployeeId);
        // enqueue runs the request off the calling thread and returns at once; the result arrives
        // later through ResponseCallBacks, not as a return value.
        call.enqueue(new ResponseCallBacks());

    }

    public  void getNews()
    {

        String schemaName = "IAS" +globalVar.getYear("")+ globalVar.getAccountantUnit("");
        String Lang= globalVar.getLangFlag("2");
        Call<ResponseObject> call = apiService.GetNews(schemaName,Lang);
        call.enqueue(new ResponseCallBacks());

    }

    /**
     * No case in HandleResponse matches FAVORITE_SYNC, so a manager built with that code posts no
     * event for this call's outcome.
     */
    public void  SyncFavorites(FavoriteJson favoriteJson)
    {
        String schemaName = "IAS" +globalVar.getYear("")+ globalVar.getAccountantUnit("");
        Call<ResponseObject> call = apiService.SyncFavorites(schemaName,favoriteJson);
        call.enqueue(new ResponseCallBacks());
    }

    public void getEmployeeRequests()
    {
        String schemaName = "IAS" +globalVar.getYear("")+ globalVar.getAccountantUnit("");
        String EmployeeId = globalVar.getEmpno("");
        Call<ResponseObject> call = apiService.getEmployeeRequests(schemaName,EmployeeId);
        call.enqueue(new ResponseCallBacks());

    }

    public void getMyRequests()
    {
        String schemaName = "IAS" +globalVar.getYear("")+ globalVar.getAccountantUnit("");
        String EmployeeId = globalVar.getEmpno("");
        Call<ResponseObject> call = apiService.getMyRequests(schemaName,EmployeeId);
        call.enqueue(new ResponseCallBacks());

    }

    public void getFavorites()
    {
        String schemaName = "IAS" +globalVar.getYear("")+ globalVar.getAccountantUnit("");
        String EmployeeId = globalVar.getEmpno("");
        Call<ResponseObject> call = apiService.getFavorites(schemaName,EmployeeId);
        call.enqueue(new ResponseCallBacks());

    }


    /**
     * Adapts Retrofit's two callback paths into a single HandleResponse(ResponseObject) call, with
     * null standing for any failure.
     */
    private class ResponseCallBacks implements Callback<ResponseObject>
    {
        int postion;

        public ResponseCallBacks(int Postion)
        {
            postion = Postion;
        }

        public ResponseCallBacks(){
        }

        @Override
        public void onResponse(Call<ResponseObject> call, Response<ResponseObject> response) {
            try {
                // response.body() is null for non-success HTTP status codes, so those replies
                // reach subscribers as null, just like network failures.
                Log.e("RESPONSE", response.message());

                HandleResponse(response.body());
            }
            catch (Exception exception)
            {
                Log.e("EXception",exception.getMessage());
                HandleResponse(null);
            }
        }

        @Override
        public void onFailure(Call<ResponseObject> call, Throwable t) {
            // Network errors, timeouts and conversion failures end here and reach subscribers as a
            // null result.
            HandleResponse(null);
        }

        private void HandleResponse(ResponseObject  responseObject)
        {
            // The outer manager's request code picks the event class; both branches of each case
            // pass the same value, so the event carries the body on success and null otherwise.
            switch (RequestCose
            )
            {
                case GET_MENU_TREE_REQUEST_CODE:
                    //list of menu tree from api
                    if (responseObject == null)
                    {
                        EventBus.getDefault().post(new SplashActivityEvent(null,GET_MENU_TREE_REQUEST_CODE));
                    }
                    else
                    {
                        EventBus.getDefault().post(new SplashActivityEvent(responseObject,GET_MENU_TREE_REQUEST_CODE));
                    }
                    break;

                // News and favorites both post MainActivityEvent, so its subscriber must check the
                // code to know which list the ResponseObject holds.
                case GET_NEWS_REQUEST_CODE:
                    if (responseObject == null)
                    {
                        EventBus.getDefault().post(new MainActivityEvent(null,GET_NEWS_REQUEST_CODE));
                    }
                    else
                    {
                        EventBus.getDefault().post(new MainActivityEvent(responseObject,GET_NEWS_REQUEST_CODE));
                    }
                    break;

                case GET_EMPLOYEE_REQUESTS_REQUEST_CODE:
                    if (responseObject == null)
                    {
                        EventBus.getDefault().post(new EmployersRequestFragmentEvent(null,GET_EMPLOYEE_REQUESTS_REQUEST_CODE));
                    }
                    else
                    {
                        EventBus.getDefault().post(new EmployersRequestFragmentEvent(responseObject,GET_EMPLOYEE_REQUESTS_REQUEST_CODE));
                    }
                    break;
                case GET_MY_REQUESTS_REQUEST_CODE:
                    if (responseObject == null)
                    {
                        EventBus.getDefault().post(new MyRequestFragmentEvent(null,GET_MY_REQUESTS_REQUEST_CODE));
                    }
                    else
                    {
                        EventBus.getDefault().post(new MyRequestFragmentEvent(responseObject,GET_MY_REQUESTS_REQUEST_CODE));
                    }
                    break;
                case GET_FAVORITES_REQUEST_CODE:
                    if (responseObject == null)
                    {
                        EventBus.getDefault().post(new MainActivityEvent(null,GET_FAVORITES_REQUEST_CODE));
                    }
                    else
                    {
                        EventBus.getDefault().post(new MainActivityEvent(responseObject,GET_FAVORITES_REQUEST_CODE));
                    }
                    break;

                default:
            }
        }

    }
}
