package com.jaldeto.oess.misctrust;

import com.jaldeto.oess.AppFlow;

/** The miscellaneous and trust tests' constants and mail check (their view helpers are in com.jaldeto.oess.Views). */
final class Forms {

    static final String DEMO = "50100038";

    private Forms() {
    }

    /**
     * Waits until the company mail server holds, for this address, a mail whose subject and text
     * contain the given ones; returns its text. IMAP on the mail host, any password.
     */
    static String mail(String address, String subject, String text) {
        String[] found = new String[1];
        AppFlow.waitUntil(() -> (found[0] = findMail(address, subject, text)) != null);
        return found[0];
    }

    private static String findMail(String address, String subject, String text) {
        try {
            javax.mail.Store store = javax.mail.Session.getInstance(new java.util.Properties()).getStore("imap");
            store.connect("mail.demo-server.example", 3143, address, "any");
            try {
                javax.mail.Folder inbox = store.getFolder("INBOX");
                inbox.open(javax.mail.Folder.READ_ONLY);
                for (javax.mail.Message message : inbox.getMessages()) {
                    String body = String.valueOf(message.getContent());
                    if (message.getSubject().contains(subject) && body.contains(text)) {
                        return body;
                    }
                }
                return null;
            } finally {
                store.close();
            }
        } catch (javax.mail.MessagingException | java.io.IOException e) {
            return null; // no mailbox yet: nothing has arrived
        }
    }

    /** Today as the server writes it (yyyy-MM-dd). */
    static String today() {
        return java.time.LocalDate.now().toString();
    }
}
