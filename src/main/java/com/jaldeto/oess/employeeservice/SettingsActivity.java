/*
 * Connection settings, opened from the login screen (by the settings password, or when no server
 * is stored yet). It shows the stored server host ("host:port"), saves the edited value through
 * GlobalVar.setServerhost and goes back to Login_Activity, which closed itself on the way here.
 * Cancel and back return to the login screen without saving.
 */
package com.jaldeto.oess.employeeservice;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;
import com.jaldeto.oess.gen.GlobalVar;

public class SettingsActivity extends BaseActivity {
    GlobalVar globalVar;
    EditText ed_serverhost;
    Button btn_save, btn_cancel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.mnu_Settings);

        globalVar = new GlobalVar(this);
        ed_serverhost = (EditText) findViewById(R.id.ed_serverhost);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        ed_serverhost.setText(globalVar.getServerhost(""));

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String host = ed_serverhost.getText().toString().trim();
                if (host.length() == 0) {
                    ed_serverhost.setError(getString(R.string.msg_enter_serverhost));
                } else {
                    globalVar.setServerhost(host);
                    openLogin();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLogin();
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        openLogin();
    }

    private void openLogin() {
        Intent intent = new Intent(SettingsActivity.this, Login_Activity.class);
        startActivity(intent);
        finish();
    }
}
