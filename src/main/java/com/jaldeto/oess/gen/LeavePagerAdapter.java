package com.jaldeto.oess.gen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jaldeto.oess.employeeservice.LeaveDetailsFragment;
import com.jaldeto.oess.employeeservice.LeaveRecordsFragment;

/**
 * The two pages of a leave request: the details form first and its records second, in the order
 * of the host's tabs. The hosts read both pages back from the fragment manager by position
 * (details 0, records 1), so both stay alive with the pager.
 */
public class LeavePagerAdapter extends FragmentPagerAdapter {

    public LeavePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new LeaveDetailsFragment();
            case 1:
                return new LeaveRecordsFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
