/*
 * An activity that only displays the customdialogmain layout, adding no logic beyond
 * BaseActivity's.
 */
package com.jaldeto.oess.employeeservice;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jaldeto.oess.Main.Utilities.BaseActivity;
import com.jaldeto.oess.R;

public class CustomDialog extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customdialogmain);

    }
}
