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

        assertEquals("The review meeting is on Sunday at ten.",
                Views.mail("sara.nasser@demo-server.example", subject, "The review meeting is on Sunday at ten.").trim());
    }
}
