package com.jaldeto.oess.payroll;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jaldeto.oess.AppFlow;
import com.jaldeto.oess.Main.Main.MainActivityNew;
import com.jaldeto.oess.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayrollProbeTest {

    @Test
    public void probe() {
        MainActivityNew main = AppFlow.start();
        String[][] screens = {
                                {".employeeservice.PayrollEmployeeSalarySlip_Activity", "gridviewpermissiondata"},
                {".employeeservice.PayrollVariableArticle_Activity", "gridviewpermissiondata"},
                {".employeeservice.Payroll_EmployeeHolidayBlnces_Activity", "gdempbaldata"},
                {".employeeservice.Payroll_LoanGranted_Activity", "gdloandata"},
                {".employeeservice.AccountStatement_Activity", "gridviewaccountdata"},
                {".employeeservice.FinanceReport_Activity", "gdfinrepdata"},
                {".employeeservice.AdministrativeDecision_Activity", "gridviewpermissiondata"},
                {".employeeservice.AdministrativeTransfer_Activity", "gdadmintransferdetails"},
                {".employeeservice.OthersOfficial_Activity", "gridviewpermissiondata"},
                                {".employeeservice.MyBranch_Activity", null},
                {".employeeservice.MyYearWiseData_Activity", null},
        };
        for (String[] screen : screens) {
            try {
                Activity activity = AppFlow.open(AppFlow.start(), screen[0]);
                AppFlow.settle();
                System.out.println("PROBE " + screen[0] + " toast=" + AppFlow.toast());
                if (screen[1] != null) {
                    int id = activity.getResources().getIdentifier(screen[1], "id", activity.getPackageName());
                    for (List<String> row : rows((GridView) activity.findViewById(id))) {
                        System.out.println("PROBE   " + row);
                    }
                }
            } catch (Throwable t) {
                System.out.println("PROBE " + screen[0] + " FAILED " + t);
                t.printStackTrace(System.out);
            }
        }
    }

    static List<List<String>> rows(GridView grid) {
        List<List<String>> rows = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ViewGroup row = (ViewGroup) adapter.getView(i, null, grid);
            List<String> cells = new ArrayList<>();
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView cell = (TextView) row.getChildAt(c);
                cells.add(cell.getText() + "|" + cell.getLayoutParams().width);
            }
            rows.add(cells);
        }
        return rows;
    }
}
