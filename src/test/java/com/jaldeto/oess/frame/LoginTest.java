package com.jaldeto.oess.frame;

import static org.junit.Assert.assertEquals;

import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.Login_Activity;
import com.jaldeto.oess.employeeservice.SettingsActivity;
import com.jaldeto.oess.gen.GlobalVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the login screen's answers to a wrong password and to the settings password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void wrongPasswordIsRefusedByTheServer() {
        Login_Activity login = AppFlow.login();
        Views.type(login, R.id.ed_pwd, "999");
        AppFlow.click(login, R.id.btn_login);
        AppFlow.waitUntil(() -> Views.error(login, R.id.ed_pwd) != null);
        assertEquals(login.getString(R.string.invalid_password), Views.error(login, R.id.ed_pwd));
    }

    @Test
    public void settingsPasswordOpensTheSettingsWhichStoreTheHost() {
        Login_Activity login = AppFlow.login();
        Views.type(login, R.id.ed_pwd, "seting123");
        AppFlow.click(login, R.id.btn_login);
        SettingsActivity settings = AppFlow.next(login);
        Views.type(settings, R.id.ed_serverhost, "hr.demo-server.example:8080");
        AppFlow.click(settings, R.id.btn_save);
        Login_Activity again = AppFlow.next(settings);
        assertEquals("hr.demo-server.example:8080", new GlobalVar(again).getServerhost(""));
    }
}
