package com.jaldeto.oess.frame;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;

import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.employeeservice.EmployeeUpdateDataApproval_Activity;
import com.jaldeto.oess.employeeservice.Settings_Email_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;

/** Mail: the e-mail screen and an approval's notice reach the company mail server. */
@RunWith(RobolectricTestRunner.class)
public class MailTest {

    @Test
    public void emailScreenChecksTheSubjectAndSendsTheMail() {
        MainActivityNew main = AppFlow.start();
        Settings_Email_Activity screen = AppFlow.open(main, ".employeeservice.Settings_Email_Activity");
        AppFlow.click(screen, R.id.btn_send);
        assertEquals(screen.getString(R.string.msg_enterSubject), String.valueOf(((EditText) screen.findViewById(R.id.ed_msgsub)).getError()));

        Spinner to = screen.findViewById(R.id.sp_toemp);
        int position = 0;
        while (!to.getAdapter().getItem(position).toString().startsWith("50100042 - ")) {
            position++;
        }
        to.setSelection(position);
        AppFlow.settle();
        String subject = "Quarterly review " + System.currentTimeMillis();
        ((EditText) screen.findViewById(R.id.ed_msgsub)).setText(subject);
        ((EditText) screen.findViewById(R.id.ed_compmsg)).setText("The review meeting is on Sunday at ten.");
        AppFlow.click(screen, R.id.btn_send);
        assertEquals(screen.getString(R.string.tst_mailsent), AppFlow.toast());

        awaitMail("sara.nasser@demo-server.example", subject, "The review meeting is on Sunday at ten.");
    }

    @Test
    public void approvalSendsItsNoticeToTheRequester() {
        String docNo = Frame.fileDataUpdateRequest("50100041");
        EmployeeUpdateDataApproval_Activity approval = Frame.approve(AppFlow.start(), docNo, "Granted from " + docNo);
        awaitMail("omar.haddad@demo-server.example", approval.getString(R.string.mail_Empdata_sub),
                approval.getString(R.string.btn_approve) + " :- Granted from " + docNo);
    }

    /** Waits until the mailbox, read over IMAP from the company mail server, holds a mail with this subject and text. */
    static void awaitMail(String mailbox, String subject, String text) {
        Properties props = new Properties();
        props.put("mail.imap.connectiontimeout", "10000");
        props.put("mail.imap.timeout", "10000");
        AppFlow.waitUntil(() -> {
            boolean found = false;
            try {
                Store store = Session.getInstance(props).getStore("imap");
                store.connect("mail.demo-server.example", 3143, mailbox, "any");
                Folder inbox = store.getFolder("INBOX");
                inbox.open(Folder.READ_ONLY);
                for (Message message : inbox.getMessages()) {
                    found |= subject.equals(message.getSubject()) && text.equals(message.getContent().toString().trim());
                }
                inbox.close(false);
                store.close();
            } catch (MessagingException | IOException e) {
                // the mailbox exists once its first mail arrived
            }
            return found;
        });
    }
}
