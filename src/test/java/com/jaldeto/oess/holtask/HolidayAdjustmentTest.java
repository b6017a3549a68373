package com.jaldeto.oess.holtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;
import com.jaldeto.oess.employeeservice.HolidayAdjReport_Activity;
import com.jaldeto.oess.employeeservice.HolidayAdjRequest_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HolidayAdjustmentTest {

    @Test
    public void fileAdjustmentShowsInReport() {
        MainActivityNew main = AppFlow.start();
        HolidayAdjRequest_Activity form = AppFlow.open(main, ".employeeservice.HolidayAdjRequest_Activity");
        System.out.println("TOAST " + AppFlow.toast());
        System.out.println("docno " + text(form, R.id.ed_hldadj_docno) + " date " + text(form, R.id.ed_hldyadj_docdate)
                + " bal " + text(form, R.id.ed_hldyadj_vacnbal) + " dsrv " + text(form, R.id.ed_hldyadj_bal));
        ((EditText) form.findViewById(R.id.ed_hldyadj_prdbyday)).setText("3");
        ((EditText) form.findViewById(R.id.ed_holadj_desp)).setText("Days worked on the national day");
        System.out.println("new " + text(form, R.id.ed_hldyadj_newvalue));
        shadowOf(form).clickMenuItem(R.id.save);
        AppFlow.settle();
        System.out.println("TOAST " + AppFlow.toast() + " finishing " + form.isFinishing());
        HolidayAdjReport_Activity report = AppFlow.open(main, ".employeeservice.HolidayAdjReport_Activity");
        for (List<String> row : rows(report.findViewById(R.id.gdhldyadjrepdata))) {
            System.out.println("ROW " + row);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The cells a grid shows, row by row. */
    static List<List<String>> rows(GridView grid) {
        List<List<String>> rows = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ViewGroup row = (ViewGroup) adapter.getView(i, null, grid);
            List<String> cells = new ArrayList<>();
            for (int c = 0; c < row.getChildCount(); c++) {
                cells.add(((TextView) row.getChildAt(c)).getText().toString());
            }
            rows.add(cells);
        }
        return rows;
    }
}
