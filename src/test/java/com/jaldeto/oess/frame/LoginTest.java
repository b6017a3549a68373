/*
 * Drives the login screen from AppFlow.login() through three outcomes. A server refusal shows as
 * an error on the password field, and a special password opens the settings screen, whose saved
 * host is read back through GlobalVar. A login whose menu-tree request fails must end in an error
 * toast, with the screen still open.
 */
package com.jaldeto.oess.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.Login_Activity;
import com.jaldeto.oess.employeeservice.SettingsActivity;
import com.jaldeto.oess.gen.GlobalVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start: the login screen's answers to a wrong password, to the settings password and to a failed menu tree. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void wrongPasswordIsRefusedByTheServer() {
        Login_Activity login = AppFlow.login();
        Views.type(login, R.id.ed_pwd, "999");
        AppFlow.click(login, R.id.btn_login);
        // The error arrives only after the server answers, so the test waits until the field has
        // an error before comparing it with the invalid-password string.
        AppFlow.waitUntil(() -> Views.error(login, R.id.ed_pwd) != null);
        assertEquals(login.getString(R.string.invalid_password), Views.error(login, R.id.ed_pwd));
    }

    @Test
    public void settingsPasswordOpensTheSettingsWhichStoreTheHost() {
        Login_Activity login = AppFlow.login();
        Views.type(login, R.id.ed_pwd, "seting123");
        AppFlow.click(login, R.id.btn_login);
        // This password opens SettingsActivity instead of logging in; saving leads to a new login
        // screen, from which the stored host is read.
        SettingsActivity settings = AppFlow.next(login);
        Views.type(settings, R.id.ed_serverhost, "hr.demo-server.example:8080");
        AppFlow.click(settings, R.id.btn_save);
        Login_Activity again = AppFlow.next(settings);
        assertEquals("hr.demo-server.example:8080", new GlobalVar(again).getServerhost(""));
    }

    @Test
    public void aFailedMenuTreeEndsTheLoginWithAnError() {
        Login_Activity login = AppFlow.login();
        Runnable answer = AppFlow.slowServer();
        login.findViewById(R.id.btn_login).performClick();
        answer.run();
        // the server is gone once the login is answered, before the menu tree is asked for
        new GlobalVar(login).setServerhost("demo-server.example:1");
        AppFlow.settle();
        assertEquals(login.getString(R.string.error_occured), AppFlow.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
    }
}
