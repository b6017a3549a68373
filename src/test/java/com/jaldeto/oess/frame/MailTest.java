/*
 * Sends mail from the e-mail settings screen opened from the main screen. First it checks that
 * sending with no subject sets an error on the subject field. Then a filled message must be
 * reported as sent and reach each picked recipient, which Views.mail looks up by address, subject
 * and body. Subjects carry the current time so each run's mail is told apart from earlier ones.
 */
package com.jaldeto.oess.frame;

import static org.junit.Assert.assertEquals;

import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.Settings_Email_Activity;
import com.jaldeto.oess.gen.GlobalVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mail: the e-mail screen's mail reaches the company mail server. */
@RunWith(RobolectricTestRunner.class)
public class MailTest {

    @Test
    public void emailScreenChecksTheSubjectAndSendsTheMail() {
        MainActivityNew main = AppFlow.start();
        // The language flag is set before the screen opens, because the recipient labels checked
        // below depend on it.
        new GlobalVar(main).setLangFlag("1");
        Settings_Email_Activity screen = AppFlow.open(main, ".employeeservice.Settings_Email_Activity");
        AppFlow.click(screen, R.id.btn_send);
        assertEquals(screen.getString(R.string.msg_enterSubject), Views.error(screen, R.id.ed_msgsub));

        // in Arabic the recipients' names are the Arabic ones
        Views.pick(screen, R.id.sp_toemp, "50100042 - ");
        assertEquals("50100042 - سارة ناصر", Views.picked(screen, R.id.sp_toemp));
        String subject = "Quarterly review " + System.currentTimeMillis();
        Views.type(screen, R.id.ed_msgsub, subject);
        Views.type(screen, R.id.ed_compmsg, "The review meeting is on Sunday at ten.");
        AppFlow.click(screen, R.id.btn_send);
        assertEquals(screen.getString(R.string.tst_mailsent), AppFlow.toast());

        // The delivered body is trimmed before the compare, so line breaks added around it in
        // sending do not fail the test.
        assertEquals("The review meeting is on Sunday at ten.",
                Views.mail("sara.nasser@demo-server.example", subject, "The review meeting is on Sunday at ten.").trim());
    }

    @Test
    public void copiesGoToTheCcAndBccPicked() {
        MainActivityNew main = AppFlow.start();
        Settings_Email_Activity screen = AppFlow.open(main, ".employeeservice.Settings_Email_Activity");
        Views.pick(screen, R.id.sp_toemp, "50100042 - ");
        Views.pick(screen, R.id.sp_ccemp, "50100041 - ");
        Views.pick(screen, R.id.sp_bccemp, "50100043 - ");
        String subject = "Team lunch " + System.currentTimeMillis();
        Views.type(screen, R.id.ed_msgsub, subject);
        Views.type(screen, R.id.ed_compmsg, "Lunch is on Thursday at one.");
        AppFlow.click(screen, R.id.btn_send);
        assertEquals(screen.getString(R.string.tst_mailsent), AppFlow.toast());

        // The return values are not used here; these lookups stand as the check that each address
        // received the mail.
        Views.mail("sara.nasser@demo-server.example", subject, "Lunch is on Thursday at one.");
        // the colleagues picked for CC and BCC get their copies
        Views.mail("omar.haddad@demo-server.example", subject, "Lunch is on Thursday at one.");
        Views.mail("layla.karim@demo-server.example", subject, "Lunch is on Thursday at one.");
    }
}
