/*
 * Exercises the screens where the logged-in employee edits their own record directly, with no
 * approval step. Each test runs between a @Before snapshot of the editable record and an @After
 * that restores it and resets the stored photo through a direct HTTP call, so one test's changes
 * do not reach the next. The tests fill fields on the three tabs of the multi-page edit activity,
 * or on the one-page edit activity, and save through the update menu. They then confirm the change
 * both in the backend record and on a freshly started screen.
 */
package com.jaldeto.oess.employee;

import static com.jaldeto.oess.Views.menu;
import static com.jaldeto.oess.Views.row;
import static com.jaldeto.oess.Views.tab;
import static com.jaldeto.oess.Views.text;
import static com.jaldeto.oess.Views.type;
import static com.jaldeto.oess.Views.LOGIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.Views;
import com.jaldeto.oess.employeeservice.ContactDetailFragment;
import com.jaldeto.oess.employeeservice.PersonalDetailFragment;
import com.jaldeto.oess.employeeservice.PersonalInfoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** ED-3 .. ED-5: the direct edit of the own data on three pages, the photo, the one-page edit screen. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeEditTest {

    /**
     * The record as it was before the test; keepTheRecord sets it and putTheRecordBack consumes
     * it.
     */
    private JsonObject before;

    @Before
    public void keepTheRecord() {
        before = Screens.editable(LOGIN);
    }

    @After
    public void putTheRecordBack() {
        Screens.restore(before);
        // The photo is reset separately through the image endpoint with an empty EMP_IMG, after
        // the record fields are restored.
        AppFlow.http("employeeDataUpdateDetails/image/" + Views.SCHEMA + "/" + LOGIN,
                "{\"EmployeeDetails\":{\"EMP_NO\":\"" + LOGIN + "\",\"EMP_IMG\":\"\",\"IMG_FORMAT\":\".jpg\",\"IMG_NAME\":\"name\"}}");
    }

    @Test
    public void directEditOnThreePagesIsStoredAndShownAgain() {
        MainActivityNew main = AppFlow.start();
        AppCompatActivity edit = AppFlow.open(main, ".employeeservice.EmployeeDataUpdate_Activity");
        View personal = tab(edit, PersonalDetailFragment.class);
        View info = tab(edit, PersonalInfoFragment.class);
        View contact = tab(edit, ContactDetailFragment.class);
        assertEquals(LOGIN, field(personal, R.id.ed_upEmpNo).getText().toString());
        assertEquals("Human resources", field(personal, R.id.up_empHierarName).getText().toString());
        assertEquals("12/04/1982", field(info, R.id.up_empbirthdate).getText().toString());
        assertEquals("0795550038", field(contact, R.id.up_empMobileNo).getText().toString());

        field(info, R.id.up_empbloodType).setText("O-");
        field(contact, R.id.up_empMobileNo).setText("0781234567");
        field(contact, R.id.up_empAddress).setText("Amman, Jubeiha");
        menu(edit, R.id.update);
        assertEquals(edit.getString(R.string.msg_updated_successfully), AppFlow.toast());
        assertTrue(edit.isFinishing());

        main = AppFlow.start();
        Activity list = AppFlow.open(main, ".employeeservice.EmployeeDataList_Activity");
        java.util.List<String> me = row(list, R.id.gridemployeedatadetails, "Ahmad Saleh");
        assertTrue(me.toString(), me.contains("0781234567") && me.contains("Amman, Jubeiha") && me.contains("O-"));
        // The birth date was shown but not edited, so it stays as it was.
        assertEquals("12/04/1982", Screens.editable(LOGIN).get("BRTH_AD_DATE").getAsString());
    }

    @Test
    public void directEditWithAnImpossibleBirthDateStaysOpen() {
        MainActivityNew main = AppFlow.start();
        AppCompatActivity edit = AppFlow.open(main, ".employeeservice.EmployeeDataUpdate_Activity");
        field(tab(edit, PersonalInfoFragment.class), R.id.up_empbirthdate).setText("31/02/1982");
        field(tab(edit, ContactDetailFragment.class), R.id.up_empMobileNo).setText("0781234567");
        menu(edit, R.id.update);

        assertEquals(edit.getString(R.string.msg_Error_Server), AppFlow.toast());
        assertFalse(edit.isFinishing());
        assertEquals("12/04/1982", Screens.editable(LOGIN).get("BRTH_AD_DATE").getAsString());
        assertEquals("0795550038", Screens.editable(LOGIN).get("MOBILE_NO").getAsString());
    }

    @Test
    public void pickedPhotoIsUploadedAndShownAgain() {
        MainActivityNew main = AppFlow.start();
        AppCompatActivity edit = AppFlow.open(main, ".employeeservice.EmployeeDataUpdate_Activity");
        View personal = tab(edit, PersonalDetailFragment.class);

        // A 40x30 blue PNG is registered under a content URI so the activity can read the picked
        // image from the resolver.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(edit.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));

        personal.findViewById(R.id.pick_Img).performClick();
        // Picking starts a chooser for result, and that captured intent is answered with the
        // picked URI as if the user had chosen it.
        ShadowActivity.IntentForResult chooser = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        shadowOf(edit).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // settle lets the pending upload work finish before the toast is read.
        AppFlow.settle();
        assertEquals("Uploaded", AppFlow.toast());

        String stored = AppFlow.http("employeeDataUpdateDetails/" + Views.SCHEMA + "/" + LOGIN + "/2", null)
                .get("EmployeeImage").getAsString();
        // A non-empty stored image shows the upload reached the server.
        assertFalse(stored.isEmpty());

        // A fresh start shows the photo is loaded back from the server, not kept from the earlier
        // screen.
        main = AppFlow.start();
        edit = AppFlow.open(main, ".employeeservice.EmployeeDataUpdate_Activity");
        ImageView shown = tab(edit, PersonalDetailFragment.class).findViewById(R.id.image_view);
        assertNotNull(((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void onePageEditIsStored() {
        MainActivityNew main = AppFlow.start();
        Activity edit = AppFlow.open(main, ".employeeservice.UpdateEmployeeDetails_Activity");
        assertEquals(LOGIN, text(edit, R.id.ed_upEmpNo));
        assertEquals("Irbid", text(edit, R.id.up_empBirthPlace));
        assertEquals("065550038", text(edit, R.id.up_empTelNo));

        type(edit, R.id.up_empWebsite, "www.demo-server.example/ahmad");
        type(edit, R.id.up_empTelNo, "065559999");
        menu(edit, R.id.update);

        assertEquals(edit.getString(R.string.msg_updated_successfully), AppFlow.toast());
        assertTrue(edit.isFinishing());
        JsonObject stored = Screens.editable(LOGIN);
        assertEquals("www.demo-server.example/ahmad", stored.get("WEB_SITE").getAsString());
        assertEquals("065559999", stored.get("TEL_NO").getAsString());
        assertEquals("Irbid", stored.get("BRTH_PLC").getAsString());
    }

    /**
     * The cast fails the test if a layout ever puts a non-EditText under one of these ids.
     */
    private static EditText field(View page, int id) {
        return (EditText) page.findViewById(id);
    }
}
