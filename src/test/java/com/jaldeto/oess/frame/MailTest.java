package com.jaldeto.oess.frame;

import static org.junit.Assert.assertEquals;

import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.EmployeeUpdateDataApproval_Activity;
import com.jaldeto.oess.employeeservice.Settings_Email_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mail: the e-mail screen and an approval's notice reach the company mail server. */
@RunWith(RobolectricTestRunner.class)
public class MailTest {

    @Test
    public void emailScreenChecksTheSubjectAndSendsTheMail() {
        MainActivityNew main = AppFlow.start();
        Settings_Email_Activity screen = AppFlow.open(main, ".employeeservice.Settings_Email_Activity");
        AppFlow.click(screen, R.id.btn_send);
        assertEquals(screen.getString(R.string.msg_enterSubject), Views.error(screen, R.id.ed_msgsub));

        Views.pick(screen, R.id.sp_toemp, "50100042 - ");
        String subject = "Quarterly review " + System.currentTimeMillis();
        Views.type(screen, R.id.ed_msgsub, subject);
        Views.type(screen, R.id.ed_compmsg, "The review meeting is on Sunday at ten.");
        AppFlow.click(screen, R.id.btn_send);
        assertEquals(screen.getString(R.string.tst_mailsent), AppFlow.toast());

        assertEquals("The review meeting is on Sunday at ten.",
                Views.mail("sara.nasser@demo-server.example", subject, "The review meeting is on Sunday at ten.").trim());
    }

    @Test
    public void approvalSendsItsNoticeToTheRequester() {
        String docNo = Frame.fileDataUpdateRequest("50100041");
        EmployeeUpdateDataApproval_Activity approval = Frame.approve(AppFlow.start(), docNo, "Granted from " + docNo);
        String notice = approval.getString(R.string.btn_approve) + " :- Granted from " + docNo;
        assertEquals(notice, Views.mail("omar.haddad@demo-server.example", approval.getString(R.string.mail_Empdata_sub), notice).trim());
    }
}
