/*
 * Starts the app through AppFlow.start and checks what the main screen holds: the top-level groups
 * read from the database helper's main nodes, and the news text view. A second test opens three
 * miscellaneous screens by their activity names from one main screen and checks the type of each
 * screen it gets back.
 */
package com.jaldeto.oess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jaldeto.oess.Main.DataBaseModels.NodeRealm;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.Main.Utilities.DatabaseHelper;
import com.jaldeto.oess.employeeservice.Approvals_Miscellaneous_Activity;
import com.jaldeto.oess.employeeservice.MiscellaneousReport_Activity;
import com.jaldeto.oess.employeeservice.MiscellaneousRequest_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launcher -> login with the pre-filled demo account -> the main screen (README: mvn test -Dtest=StartTest). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLogsInAndShowsTheMainScreen() {
        MainActivityNew main = AppFlow.start();
        StringBuilder groups = new StringBuilder();
        // The groups come from the database connection, not from the screen's views, and each is
        // followed by " | ", so the expected string ends with a trailing separator.
        for (NodeRealm node : DatabaseHelper.getMainNodes(DatabaseHelper.OpenConnection())) {
            groups.append(node.getData()).append(" | ");
        }
        String news = ((TextView) main.findViewById(R.id.newstext)).getText().toString();
        System.out.println("Main screen groups: " + groups);
        System.out.println("News: " + news);
        assertEquals("Employee data | Transactions | Reports | Dashboard | Settings | ", groups.toString());
        // The test checks only that some news is shown, not its wording.
        assertFalse(news.isEmpty());
    }

    @Test
    public void rowsOnTwoPagesOfAGroupOpenTheirScreensFromOneMainScreen() {
        // All three opens reuse this one main instance instead of starting again; each name is
        // given relative to the package, with a leading dot.
        MainActivityNew main = AppFlow.start();
        assertTrue(AppFlow.open(main, ".employeeservice.MiscellaneousRequest_Activity") instanceof MiscellaneousRequest_Activity);
        assertTrue(AppFlow.open(main, ".employeeservice.Approvals_Miscellaneous_Activity") instanceof Approvals_Miscellaneous_Activity);
        assertTrue(AppFlow.open(main, ".employeeservice.MiscellaneousReport_Activity") instanceof MiscellaneousReport_Activity);
    }
}
