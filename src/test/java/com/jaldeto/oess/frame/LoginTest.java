package com.jaldeto.oess.frame;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.R;
import com.jaldeto.oess.employeeservice.Login_Activity;
import com.jaldeto.oess.employeeservice.SettingsActivity;
import com.jaldeto.oess.employeeservice.SplashActivity;
import com.jaldeto.oess.gen.GlobalVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the login screen's answers to a wrong password and to the settings password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void wrongPasswordIsRefusedByTheServer() {
        Login_Activity login = login();
        EditText password = login.findViewById(R.id.ed_pwd);
        password.setText("999");
        AppFlow.click(login, R.id.btn_login);
        AppFlow.waitUntil(() -> password.getError() != null);
        assertEquals(login.getString(R.string.invalid_password), String.valueOf(password.getError()));
    }

    @Test
    public void settingsPasswordOpensTheSettingsWhichStoreTheHost() {
        Login_Activity login = login();
        ((EditText) login.findViewById(R.id.ed_pwd)).setText("seting123");
        AppFlow.click(login, R.id.btn_login);
        SettingsActivity settings = AppFlow.next(login);
        ((EditText) settings.findViewById(R.id.ed_serverhost)).setText("hr.demo-server.example:8080");
        AppFlow.click(settings, R.id.btn_save);
        Login_Activity again = AppFlow.next(settings);
        assertEquals("hr.demo-server.example:8080", new GlobalVar(again).getServerhost(""));
    }

    /** The login screen the launcher opens. */
    static Login_Activity login() {
        return AppFlow.next(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }
}
