/*
 * The launcher screen. On the first start no language is saved yet, so it stores the device's
 * language (ar, en or fr; any other language is stored as en) together with its flag before the
 * login screen reads them, then opens Login_Activity and closes itself. MainActivityNew comes back
 * here after a language change.
 */
package com.jaldeto.oess.employeeservice;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;

import java.util.Locale;

public class SplashActivity extends BaseActivity {
    GlobalVar globalVar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();

        globalVar = new GlobalVar(this);
        // Flag 1 is Arabic, 2 English and 3 French, as the language menu of MainActivityNew
        // stores them.
        if (globalVar.getlangValue("").trim().length() == 0) {
            String deviceLang = Locale.getDefault().getLanguage();
            if (deviceLang.equals("ar")) {
                globalVar.setLangFlag("1");
                globalVar.setLangValue("ar");
            } else if (deviceLang.equals("fr")) {
                globalVar.setLangFlag("3");
                globalVar.setLangValue("fr");
            } else {
                globalVar.setLangFlag("2");
                globalVar.setLangValue("en");
            }
        }

        Intent intent = new Intent(SplashActivity.this, Login_Activity.class);
        startActivity(intent);
        finish();
    }
}
