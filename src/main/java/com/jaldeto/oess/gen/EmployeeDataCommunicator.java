/*
 * Callback contract that takes a Bundle and color, returning a Bundle.
 */
package com.jaldeto.oess.gen;

import android.os.Bundle;

public interface EmployeeDataCommunicator {
    Bundle passDataToFragment(Bundle someValue, int color);
}
