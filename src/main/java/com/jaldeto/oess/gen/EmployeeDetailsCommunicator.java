/*
 * Callback contract; VacationBalanceFragment implements it to rebuild its vacation grid.
 */
package com.jaldeto.oess.gen;

public interface EmployeeDetailsCommunicator {

    void passDataToFragment(Object someValue);

}
