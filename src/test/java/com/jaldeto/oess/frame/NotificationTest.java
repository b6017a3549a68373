/*
 * Drives NotificationService's periodic poll by hand. The nested Notifications task is built by
 * reflection and run at once, then the notification with id 9900 is read. Each test first runs a
 * poll to take in the current counts and clears the notifications. It then changes one pending
 * count on the server and polls again. The expected text is the request type's label and the count
 * read back from the pendingrequest endpoint.
 */
package com.jaldeto.oess.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;

import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.R;
import com.jaldeto.oess.service.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.Arrays;

/** NotificationService: a new request waiting for the manager raises the notification, a holiday adjustment too. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void newRequestForTheManagerRaisesTheNotification() throws Exception {
        AppFlow.start();
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first poll takes in the counts as they are. After cancelAll, a second poll with
        // nothing changed must post no notification.
        tick(service);
        notifications.cancelAll();
        tick(service);
        assertEquals(0, shadowOf(notifications).size());

        // A request Sara files from her own phone, waiting for her manager, the demo user.
        Frame.fileMiscellaneousRequest("50100042", "Salary certificate for the bank");
        // The count is read after filing, so the expected line matches whatever total the server
        // now holds, not just one.
        int pending = AppFlow.http("mainservice/pendingrequest/IAS20182/50100038", null)
                .getAsJsonObject("TRANSCOUNT").get("MiscelleanousCount").getAsInt();
        tick(service);

        Notification notification = shadowOf(notifications).getNotification(9900);
        assertTrue(notification != null);
        // The notification must carry exactly one text line, the miscellaneous-request label and
        // the count joined by a space.
        assertEquals(Arrays.asList(service.getString(R.string.mnu_Mscl_Req) + " " + pending),
                Arrays.asList(toStrings(notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES))));
    }

    @Test
    public void holidayAdjustmentForTheManagerRaisesTheNotification() throws Exception {
        AppFlow.start();
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        tick(service);
        notifications.cancelAll();

        // Sara's holiday adjustment, the one count that changes.
        AppFlow.http("holidayAdjustment/sendRequests/IAS20182", "{\"hldyAdj_Dtls\":[{\"EMP_NO\":\"50100042\","
                + "\"DOC_DATE\":\"12/01/2018\",\"YR_NO_HRS\":\"2018\",\"PRD_NO_HRS\":\"12\",\"DOC_DSC\":\"Days carried over\"}]}");
        int pending = AppFlow.http("mainservice/pendingrequest/IAS20182/50100038", null)
                .getAsJsonObject("TRANSCOUNT").get("HldyReqCount").getAsInt();
        tick(service);

        Notification notification = shadowOf(notifications).getNotification(9900);
        assertTrue(notification != null);
        assertEquals(Arrays.asList(service.getString(R.string.mnu_Hldy_Adjs) + " " + pending),
                Arrays.asList(toStrings(notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES))));
    }

    /**
     * Converts each line with toString, keeping the order. A null array, meaning the notification
     * had no text lines, throws NullPointerException.
     */
    static String[] toStrings(CharSequence[] lines) {
        String[] strings = new String[lines.length];
        for (int i = 0; i < lines.length; i++) {
            strings[i] = lines[i].toString();
        }
        return strings;
    }

    /** One tick of the service's timer: its poll of the counts, run at once. */
    @SuppressWarnings("unchecked")
    static void tick(NotificationService service) throws Exception {
        // The nested class is loaded by name, and its constructor takes the service as its one
        // argument. If the class is renamed or its constructor changes, this throws.
        Constructor<?> poll = Class.forName(NotificationService.class.getName() + "$Notifications")
                .getDeclaredConstructor(NotificationService.class);
        // The constructor is not public, so it is made accessible before newInstance is called.
        poll.setAccessible(true);
        ((AsyncTask<Void, Void, String>) poll.newInstance(service)).execute();
        // The task is executed and the pending background and main-thread work is settled, so the
        // notification is posted before this returns.
        AppFlow.settle();
    }
}
