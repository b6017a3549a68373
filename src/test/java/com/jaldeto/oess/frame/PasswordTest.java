/*
 * Changes the demo login's password through the password screen and then checks which password the
 * login accepts. The finally block posts the change back to "123" on the server whether or not the
 * assertions pass, because the password is stored there.
 */
package com.jaldeto.oess.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.Login_Activity;
import com.jaldeto.oess.employeeservice.PasswordChangeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Password change: a wrong old password is refused; after a change only the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Test
    public void changedPasswordIsTheOnlyOneThatLogsIn() {
        MainActivityNew main = AppFlow.start();
        PasswordChangeActivity screen = AppFlow.open(main, ".employeeservice.PasswordChangeActivity");
        // With a wrong old password, the server's mismatch message appears as a toast.
        change(screen, "999", "456");
        assertEquals(screen.getString(R.string.msg_pwd_old_didnotmatch), AppFlow.toast());

        try {
            change(screen, "123", "456");
            assertEquals(screen.getString(R.string.msg_passwordChanegd), AppFlow.toast());
            assertTrue(screen.isFinishing());

            // The first login attempt is made without typing a password. It must fail with the
            // invalid-password error on the password field.
            Login_Activity login = AppFlow.login();
            AppFlow.click(login, R.id.btn_login);
            // The error is set only once the login reply is handled, so the test polls until it
            // appears.
            AppFlow.waitUntil(() -> Views.error(login, R.id.ed_pwd) != null);
            assertEquals(login.getString(R.string.invalid_password), Views.error(login, R.id.ed_pwd));

            Views.type(login, R.id.ed_pwd, "456");
            AppFlow.click(login, R.id.btn_login);
            // After the new password is typed, the login must lead to the main screen.
            assertEquals(MainActivityNew.class, AppFlow.next(login).getClass());
        } finally {
            // the other tests of this JVM log in with the demo password
            AppFlow.http("SettingsDetails/ChanagePassword/IAS20182/50100038/2",
                    "{\"Password_Dtls\":{\"oldPassword\":\"456\",\"newPassword\":\"123\"}}");
        }
    }

    /**
     * The same new password goes into both the new and the confirm fields, so only the old
     * password can cause a refusal.
     */
    static void change(PasswordChangeActivity screen, String oldPassword, String newPassword) {
        Views.type(screen, R.id.ed_oldpassword, oldPassword);
        Views.type(screen, R.id.ed_newPassword, newPassword);
        Views.type(screen, R.id.ed_ConformPassword, newPassword);
        AppFlow.click(screen, R.id.btn_update);
    }
}
