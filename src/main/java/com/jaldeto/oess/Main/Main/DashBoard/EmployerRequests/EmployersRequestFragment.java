/*
 * Shows the employer request counts as a two-column grid of nine tiles. onCreateView registers
 * with EventBus, sets up an empty list and adapter, and starts a fetch with request code 5 through
 * ServerRequestManager when a connection is available, otherwise showing the no-connection
 * message. The answer arrives as an EmployersRequestFragmentEvent, whose handler rebuilds the
 * tiles from the TRANSCOUNT counts. A shared preferences flag lets onResume fetch again, and
 * onDestroyView unregisters so the next onCreateView can register again.
 */
package com.jaldeto.oess.Main.Main.DashBoard.EmployerRequests;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldeto.oess.Main.EventBusEvents.EmployersRequestFragmentEvent;
import com.jaldeto.oess.Main.Main.RequestAdapter;
import com.jaldeto.oess.Main.Main.RequestObject;
import com.jaldeto.oess.Main.ServerConnection.ResponseObject;
import com.jaldeto.oess.Main.ServerConnection.Result;
import com.jaldeto.oess.Main.ServerConnection.ServerRequestManager;
import com.jaldeto.oess.Main.ServerConnection.TRANSCOUNT;
import com.jaldeto.oess.Main.Utilities.ConnectionDetector;
import com.jaldeto.oess.Main.Utilities.DividerDecoration;
import com.jaldeto.oess.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EmployersRequestFragment extends Fragment {
    Context context;
    View RootView;
    TextView ErrorMessage;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    List<RequestObject> mRequestObjectList;
    RequestAdapter mRequestAdapter;

    public EmployersRequestFragment() {
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RootView = inflater.inflate(R.layout.employers_requests_layout, container, false);
        context = RootView.getContext();
        // Registering before GetEmployerRequests runs lets a response event for this fetch reach
        // GetRespone. EventBus throws if the same object registers twice, which is why
        // onDestroyView unregisters.
        EventBus.getDefault().register(this);
        DefineViews();
        GetEmployerRequests();
        return RootView;
    }

    private void DefineViews() {
        progressBar = (ProgressBar) RootView.findViewById(R.id.progressBar2);
        ErrorMessage = (TextView) RootView.findViewById(R.id.error_msg);
        recyclerView = (RecyclerView) RootView.findViewById(R.id.recyclerlist);
        // Two columns: the nine tiles built in GetRespone fill four full rows plus a fifth row
        // holding one tile.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(context));
        recyclerView.setHasFixedSize(true);
        // The list starts empty, so the grid shows no tiles until a response event is handled.
        mRequestObjectList = new ArrayList<>();
        mRequestAdapter = new RequestAdapter(context, mRequestObjectList);
        recyclerView.setAdapter(mRequestAdapter);
    }

    private void GetEmployerRequests() {
        if (ConnectionDetector.isConnectingToInternet(context)) {
            // Request code 5 goes in here and is also the only code GetRespone acts on.
            ServerRequestManager serverRequestManager = new ServerRequestManager(5, context);
            serverRequestManager.getEmployeeRequests();
        } else {
            // The progress bar is hidden and the message shown, and the grid stays empty since no
            // tiles are added on this path.
            ErrorMessage.setText(getString(R.string.no_internet_connection));
            ErrorMessage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            return;
        }
        // The flag is cleared only after a fetch is started, so a flag that is set survives an
        // offline load and the next onResume tries again.
        SharedPreferences settings = getActivity().getSharedPreferences("UpdateEmployeeRequest", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("update", false);
        editor.commit();

    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences settings = getActivity().getSharedPreferences("UpdateEmployeeRequest", Context.MODE_PRIVATE);
        // On first display onResume runs after onCreateView; when online, that fetch already
        // cleared the flag, so this reads false and no second fetch starts. Offline, a set flag
        // stays set and this call shows the no-connection message again.
        if (settings.getBoolean("update", false)){
            GetEmployerRequests();
        }
    }

    @Subscribe
    public void GetRespone(EmployersRequestFragmentEvent mEvent) {
        ResponseObject responseObject = mEvent.getResponseObject();
        RequestObject employerRequestObject;
        TRANSCOUNT transcount;
        // The list is emptied before the request code is checked, so an event with any code other
        // than 5 leaves it empty and sets no new adapter.
        mRequestObjectList.clear();
        switch (mEvent.getRequestCode()) {
            case 5:
                progressBar.setVisibility(View.GONE);
                // A null response, a null Result or a nonzero error number falls back to a new
                // TRANSCOUNT, so the nine tiles are still built, using whatever counts that object
                // holds by default.
                if (CheckResponse(responseObject))
                    transcount = responseObject.getTranscount();
                else
                    transcount = new TRANSCOUNT();
                // Each tile pairs an icon, a title, one count from TRANSCOUNT and fixed numbers;
                // the last argument is 1 for every tile here and 2 in the my-requests grid.
                employerRequestObject = new RequestObject(R.drawable.ic_permission_request, getString(R.string.title_per_request), transcount.getPermissionCount(), 710, 1);
                mRequestObjectList.add(employerRequestObject);
                employerRequestObject = new RequestObject(R.drawable.ic_leave_request, getString(R.string.mail_Leave_sub), transcount.getVacationCount(), 712, 1);
                mRequestObjectList.add(employerRequestObject);
                employerRequestObject = new RequestObject(R.drawable.ic_leave_adjustement_request, getString(R.string.title_hol_adj), transcount.getHldyReqCount(), 718, 1);
                mRequestObjectList.add(employerRequestObject);
                employerRequestObject = new RequestObject(R.drawable.ic_adjustement_request, getString(R.string.mnu_Tsk_Assgn_Req), transcount.getTaskAsgnCount(), 729, 1);
                mRequestObjectList.add(employerRequestObject);
                employerRequestObject = new RequestObject(R.drawable.ic_advance_request, getString(R.string.mnu_Advnc_Req_Report), transcount.getLoanCount(), 720, 1);
                mRequestObjectList.add(employerRequestObject);
                employerRequestObject = new RequestObject(R.drawable.ic_fin_trust_request, getString(R.string.Heading_Fin_trst_Req), transcount.getFinTrustCount(), 715, 1);
                mRequestObjectList.add(employerRequestObject);
                employerRequestObject = new RequestObject(R.drawable.ic_trust_clearance_request, getString(R.string.trust_clearence_request), transcount.getTrustClearanceCount(), 739, 1);
                mRequestObjectList.add(employerRequestObject);
                employerRequestObject = new RequestObject(R.drawable.ic_miscellanous_request, getString(R.string.mail_miscllenious_sub), transcount.getMiscelleanousCount(), 728, 1);
                mRequestObjectList.add(employerRequestObject);
                employerRequestObject = new RequestObject(R.drawable.ic_update_employee_data, getString(R.string.mnu_employeeData), transcount.getEmpDataCount(), 727, 1);
                mRequestObjectList.add(employerRequestObject);
                // A fresh adapter over the rebuilt list replaces the old one rather than the old
                // one being notified of the change.
                mRequestAdapter = new RequestAdapter(context, mRequestObjectList);
                recyclerView.setAdapter(mRequestAdapter);
                break;
        }

    }

    /**
     * Gives true only when the response and its Result are both non-null and the error number is
     * 0; an error number of 3, for example, gives false.
     */
    public boolean CheckResponse(ResponseObject responseObject) {
        boolean result = false;
        if (responseObject != null) {
            Result myresult = responseObject.getResult();
            if (myresult != null)
                if (myresult.getErrorNumber() == 0)
                    result = true;
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        // Clearing and unregistering here pairs with onCreateView, which registers again and
        // builds a new list each time the view is recreated.
        mRequestObjectList.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

}
