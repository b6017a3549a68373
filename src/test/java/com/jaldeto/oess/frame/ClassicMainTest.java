/*
 * Runs the classic employee-service main screen under Robolectric. Each test reaches it through
 * classic(), which starts the app and opens the screen from the new main screen. The tests check
 * which drawer items become visible after the settings item is picked, and compare the two request
 * tabs' grids with the server's pending lists. They also count receivers registered for
 * "MY_ACTION" across repeated resumes and a destroy. Two tests drive pause, stop and destroy by
 * hand through the instrumentation and settle queued work before asserting.
 */
package com.jaldeto.oess.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.EmployeeRequestFragment;
import com.jaldeto.oess.employeeservice.MainActivity;
import com.jaldeto.oess.employeeservice.MiscellaneousApproval_Activity;
import com.jaldeto.oess.employeeservice.MyRequestFragment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The classic main screen (tree leaf 907): its drawer follows the tree, its tabs list the requests. */
@RunWith(RobolectricTestRunner.class)
public class ClassicMainTest {

    @Test
    public void drawerShowsTheItemsTheTreeAllows() {
        MainActivity classic = classic();
        // The drawer's Menu is read once, and its items are checked both before and after the
        // settings pick, so a visibility change shows on the same items.
        Menu drawer = ((NavigationView) classic.findViewById(R.id.nvView)).getMenu();
        assertFalse(drawer.findItem(R.id.password).isVisible());
        // Password is asserted hidden just before this call, so the later visible check shows that
        // selecting settings is what reveals it.
        classic.onNavigationItemSelected(drawer.findItem(R.id.settings));
        // the tree has 901 (password) and 903 (e-mail) under 900, but no 902 (user login)
        assertTrue(drawer.findItem(R.id.password).isVisible());
        assertTrue(drawer.findItem(R.id.email).isVisible());
        assertFalse(drawer.findItem(R.id.usrlogin).isVisible());

        // in English the language menu offers Arabic only
        Views.menu(classic, R.id.language);
        // The dialog the language item opens is cast to AlertDialog so its list adapter can be
        // read; it must hold exactly one entry, whose text is the Arabic label string.
        ListView languages = ((AlertDialog) Views.dialog()).getListView();
        assertEquals(1, languages.getAdapter().getCount());
        assertEquals(classic.getString(R.string.sp_lang_ar1), languages.getAdapter().getItem(0).toString());
    }

    @Test
    public void tabsListThePendingAndOwnRequests() {
        // a request Sara filed from her own phone, waiting for her manager, the demo user
        Frame.fileMiscellaneousRequest("50100042", "Experience letter");
        MainActivity classic = classic();
        GridView pending = Views.tab(classic, EmployeeRequestFragment.class).findViewById(R.id.gridBill_FragMain);
        // The pending grid keeps doc numbers in column 1 and the own-requests grid keeps them in
        // column 0. Lists are compared with equals, so each grid must match the server's rows in
        // the same order.
        assertEquals(Frame.values("approvals/allpendingapprovals/IAS20182/50100038", null, "docNo"), Views.column(Views.rows(pending), 1));
        assertEquals(Frame.values("approvals/emppendingapprovals/IAS20182/50100038", null, "docNo"),
                Views.column(Views.rows((GridView) Views.tab(classic, MyRequestFragment.class).findViewById(R.id.gridBill_FragMain)), 0));

        // In DashboardTest's parallel tables, "728" is the miscellaneous type. lastIndexOf takes
        // the last such row in the server list and uses its index as the grid position, so the
        // grid must keep the server's order.
        Views.press(pending, Frame.values("approvals/allpendingapprovals/IAS20182/50100038", null, "docType").lastIndexOf("728"));
        MiscellaneousApproval_Activity approval = AppFlow.next(classic);
        Views.menu(approval, R.id.approve);
        assertEquals(View.VISIBLE, Views.dialog(R.id.dd_btnapprove).findViewById(R.id.dd_btnapprove).getVisibility());
    }

    @Test
    public void aResumeKeepsOneReceiverAndLeavingDropsIt() {
        MainActivity classic = classic();
        // Resuming twice checks that a repeated onResume does not add a second receiver for the
        // action.
        Views.resume(classic);
        Views.resume(classic);
        assertEquals(1, receivers("MY_ACTION"));

        classic.onBackPressed();
        // onBackPressed only starts finishing the activity, so the destroy callback is driven by
        // hand and queued work is settled before the receivers are counted again.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(classic);
        AppFlow.settle();
        assertEquals(0, receivers("MY_ACTION"));
    }

    @Test
    public void leavingBeforeTheListsArriveIsQuiet() {
        MainActivity first = classic();
        first.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(first);
        AppFlow.settle();

        // the user opens the screen again and leaves it as its loads' answers come in
        Runnable replies = AppFlow.slowServer();
        // The second screen is built from the first one's intent so it opens with the same extras;
        // the slow server is set up before it, so its first loads go through it.
        MainActivity classic = Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup().get();
        assertNotNull(Views.tab(classic, MyRequestFragment.class));
        replies.run();
        classic.onBackPressed();
        // Pause, stop and destroy run only after the replies are released, so any reply work still
        // queued is handled on a screen that is already gone.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(classic);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(classic);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(classic);

        // the answers are handled after the screen and its tabs are gone
        AppFlow.settle();
        // Settling is the real check: a late reply handler that throws would fail the test before
        // this line is reached.
        assertTrue(classic.isDestroyed());
    }

    private static int receivers(String action) {
        int count = 0;
        // Each registered receiver whose filter has the action adds one, so a receiver registered
        // twice counts twice; the resume test relies on this.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            count += receiver.getIntentFilter().hasAction(action) ? 1 : 0;
        }
        return count;
    }

    /**
     * Settling after the screen opens lets its first loads finish before callers read the drawer
     * or the tabs.
     */
    static MainActivity classic() {
        MainActivityNew main = AppFlow.start();
        MainActivity classic = AppFlow.open(main, ".employeeservice.MainActivity");
        AppFlow.settle();
        return classic;
    }
}
