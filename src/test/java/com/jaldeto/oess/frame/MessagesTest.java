/*
 * Tests the messages screen end to end against the server. Messages are written through the
 * compose dialog, then read back through the server's inbox endpoint and through the sent and
 * inbox tabs. A further test leaves a freshly opened screen while delayed replies arrive. Subjects
 * carry the current time, so messages left on the shared server by earlier runs do not match. The
 * compose, grid and message helpers are shared static steps.
 */
package com.jaldeto.oess.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.InboxFragment;
import com.jaldeto.oess.employeeservice.Messages_Activity;
import com.jaldeto.oess.employeeservice.OutboxFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Messages: composing, the sender's sent list, the recipient's inbox, the read mark. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void composedMessageShowsInTheSentListAndTheRecipientsInbox() {
        MainActivityNew main = AppFlow.start();
        Messages_Activity messages = AppFlow.open(main, ".employeeservice.Messages_Activity");
        // The millisecond suffix makes the subject unique among the messages earlier runs left on
        // the server.
        String subject = "Team lunch " + System.currentTimeMillis();
        compose(messages, "50100041", subject, "The team lunch is on Thursday at one.");
        assertEquals(messages.getString(R.string.msg_message_sent), AppFlow.toast());

        String msgNo = null;
        // The recipient's inbox is scanned for the subject. The sender number must be the demo
        // login, and the message number is kept to match it against the sent list.
        for (JsonElement row : AppFlow.http("messages/inbox/IAS20182/50100041", null).getAsJsonArray("MessageDtls")) {
            JsonObject message = row.getAsJsonObject();
            if (subject.equals(message.get("MSG_SUBJCT").getAsString())) {
                assertEquals("50100038", message.get("F_EMP_NO").getAsString());
                msgNo = message.get("MSG_NO").getAsString();
            }
        }
        assertTrue(msgNo != null);

        Messages_Activity again = AppFlow.open(main, ".employeeservice.Messages_Activity");
        // The first row of the sent tab must be this message, with column 0 the number, 1 the
        // subject and 2 the recipient, so the list is newest first.
        List<String> sent = Views.rows(grid(again, OutboxFragment.class)).get(0);
        assertEquals(msgNo, sent.get(0));
        assertEquals(subject, sent.get(1));
        assertEquals("50100041", sent.get(2));
    }

    @Test
    public void inboxListsTheServersMessagesAndOpeningOneMarksItRead() {
        MainActivityNew main = AppFlow.start();
        Messages_Activity messages = AppFlow.open(main, ".employeeservice.Messages_Activity");
        String subject = "Note to self " + System.currentTimeMillis();
        // The message is sent to the demo login itself, so it lands in the inbox read below.
        compose(messages, "50100038", subject, "Renew the parking permit.");

        Messages_Activity again = AppFlow.open(main, ".employeeservice.Messages_Activity");
        GridView inbox = grid(again, InboxFragment.class);
        List<String> msgNos = new ArrayList<>();
        for (JsonElement row : AppFlow.http("messages/inbox/IAS20182/50100038", null).getAsJsonArray("MessageDtls")) {
            msgNos.add(row.getAsJsonObject().get("MSG_NO").getAsString());
        }
        // The inbox grid's first column must equal the server's message numbers in the same order.
        // This is what lets the grid position below index msgNos too.
        assertEquals(msgNos, Views.column(Views.rows(inbox), 0));

        // The position of the subject in the grid's subject column is also its index in msgNos,
        // because the two lists were just shown to be in the same order.
        int position = Views.column(Views.rows(inbox), 1).indexOf(subject);
        // The read flag is "0" before the tap and "1" after, and both values are read from the
        // server.
        assertEquals("0", message(msgNos.get(position)).get("MSG_READ_FLG").getAsString());
        Views.tap(inbox, position);
        assertEquals("Renew the parking permit.", Views.text(Views.dialog(R.id.maildlg_Text).getWindow().getDecorView(), R.id.maildlg_Text));
        assertEquals("1", message(msgNos.get(position)).get("MSG_READ_FLG").getAsString());
    }

    @Test
    public void leavingBeforeTheSentListArrivesDoesNotCrash() {
        MainActivityNew main = AppFlow.start();
        Messages_Activity seen = AppFlow.open(main, ".employeeservice.Messages_Activity");
        seen.onBackPressed();

        // opened again from the same row while the server is slow, and left as the replies come in
        Runnable replies = AppFlow.slowServer();
        ActivityController<Messages_Activity> again =
                Robolectric.buildActivity(Messages_Activity.class, seen.getIntent()).setup();
        Views.tab(again.get(), OutboxFragment.class);
        replies.run();
        again.get().onBackPressed();
        // Pausing, stopping and destroying the controller ends the activity while any callbacks
        // from the replies may still be queued.
        again.pause().stop().destroy();

        // The test passes only if settling the remaining work throws nothing and the activity ends
        // destroyed.
        AppFlow.settle();
        assertTrue(again.get().isDestroyed());
    }

    /** Sends a message through the screen's compose dialog. */
    static void compose(Messages_Activity messages, String to, String subject, String text) {
        // The compose button opens a dialog, which is found by its recipient spinner. The
        // recipient is the spinner entry that starts with the number followed by " - ".
        AppFlow.click(messages, R.id.float_btncompose);
        View dialog = Views.dialog(R.id.sp_toemp).getWindow().getDecorView();
        Views.pick(dialog, R.id.sp_toemp, to + " - ");
        Views.type(dialog, R.id.ed_msgsub, subject);
        Views.type(dialog, R.id.ed_compmsg, text);
        dialog.findViewById(R.id.btn_send).performClick();
        AppFlow.settle();
    }

    /**
     * Choosing the tab fragment and then looking up the grid in it works for both tabs, because
     * each one uses the same grid id.
     */
    static GridView grid(Messages_Activity messages, Class<? extends Fragment> tab) {
        return Views.tab(messages, tab).findViewById(R.id.gridemployeedatadetails);
    }

    /**
     * Only the demo login's inbox is searched, so this helper works only for messages sent to that
     * login. If the number is missing, it throws AssertionError.
     */
    static JsonObject message(String msgNo) {
        for (JsonElement row : AppFlow.http("messages/inbox/IAS20182/50100038", null).getAsJsonArray("MessageDtls")) {
            if (msgNo.equals(row.getAsJsonObject().get("MSG_NO").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        throw new AssertionError("no message " + msgNo);
    }
}
