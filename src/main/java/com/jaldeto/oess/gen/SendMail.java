/*
 * Sends one plain-text mail through the company SMTP server. sendMail is called on the UI thread
 * and returns at once: the work runs on a background thread, and any failure is only logged, so
 * callers never wait or see an error. The server settings come from GlobalVar (MAILHOST, MAILPORT,
 * MAILID as the sender, MAILPASS); while no host is stored, they are first loaded from the web
 * service's emailsettings reply and stored.
 */
package com.jaldeto.oess.gen;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.jaldeto.oess.ws.ServiceHandler;
import com.jaldeto.oess.ws.WsPublicVar;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.json.JSONObject;

public class SendMail {

    Context context;
    GlobalVar globalVar;

    public SendMail(Context context) {
        this.context = context.getApplicationContext();
        globalVar = new GlobalVar(this.context);
    }

    public void sendMail(String to, String subject, String body) {
        sendMail(to, "", "", subject, body);
    }

    /** As above, with copies to cc and bcc; one that is not an address (shorter than 3) is left out. */
    public void sendMail(String to, String cc, String bcc, String subject, String body) {
        // The pool executor keeps a slow mail server from holding up the app's other tasks, which
        // share AsyncTask's serial executor.
        new MailTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, to, cc, bcc, subject, body);
    }

    class MailTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            try {
                send(params[0], params[1], params[2], params[3], params[4]);
            } catch (Exception e) {
                Log.e("SendMail", "mail not sent: " + e);
            }
            return null;
        }
    }

    private void send(String to, String cc, String bcc, String subject, String body) throws Exception {
        if (globalVar.getMailhost("").trim().length() == 0) {
            loadEmailSettings();
        }

        String host = globalVar.getMailhost("").trim();
        String port = globalVar.getMailport("").trim();
        final String sender = globalVar.getMailid("").trim();
        final String password = globalVar.getMailpass("");

        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        if (port.length() != 0) {
            props.put("mail.smtp.port", port);
        }
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        props.put("mail.smtp.ssl.checkserveridentity", "true");
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(sender, password);
            }
        });

        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(sender));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to.trim()));
        if (cc.trim().length() >= 3) {
            message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc.trim()));
        }
        if (bcc.trim().length() >= 3) {
            message.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(bcc.trim()));
        }
        message.setSubject(subject, "UTF-8");
        message.setText(body, "UTF-8");
        Transport.send(message);
        Log.d("SendMail", "sent to " + to);
    }

    /**
     * Reads EMAIL_SETTINGS{CMP_EMAIL, CMP_PORT, CMP_PSSWRD, CMP_HOST} and stores them as MAILID,
     * MAILPORT, MAILPASS and MAILHOST when Result.err_no is 0.
     */
    private void loadEmailSettings() throws Exception {
        WsPublicVar wsPublicVar = new WsPublicVar(context);
        String MethodsUrl = wsPublicVar.emailSettings();
        String jsonStr = new ServiceHandler(context).makeServiceCall(MethodsUrl, 1);
        if (jsonStr != null && !jsonStr.equals("NoConnect")) {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObject = jsonObj.getJSONObject("EMAIL_SETTINGS");
            JSONObject result = jsonObj.getJSONObject("Result");
            if (Integer.parseInt(result.getString("err_no")) == 0) {
                globalVar.setMailhost(jsonObject.getString("CMP_HOST"));
                globalVar.setMailport(jsonObject.getString("CMP_PORT"));
                globalVar.setMailid(jsonObject.getString("CMP_EMAIL"));
                globalVar.setMailpass(jsonObject.getString("CMP_PSSWRD"));
            }
        } else {
            Log.e("SendMail", "no mail settings: " + jsonStr);
        }
    }
}
