package com.jaldeto.oess.model;

/**
 * One bank account of an employee, kept as the text shown in the bank accounts grid.
 */
public class Bank {
    String bankNo, bankName, accountNo, inactive;

    public Bank(String bankNo, String bankName, String accountNo, String inactive) {
        this.bankNo = bankNo;
        this.bankName = bankName;
        this.accountNo = accountNo;
        this.inactive = inactive;
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getInactive() {
        return inactive;
    }
}
