package com.jaldeto.oess.employeeservice;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The three pages of the employee data update screen, in the order of its tabs: personal
 * details, personal information and contact details.
 */
public class EmployeeUpdateAdapter extends FragmentPagerAdapter {

    public EmployeeUpdateAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new PersonalDetailFragment();
            case 1:
                return new PersonalInfoFragment();
            case 2:
                return new ContactDetailFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
