/*
 * A plain holder for one bank account record. A caller fills it through its setters, and
 * ViewBankDetailsAdapter reads the holder name, account number, bank, branch, IFSC and status to
 * display. Every field starts as null until its setter is called.
 */
package com.service.bharatsmartpay.ui.referralUser;

public class ViewBankDetailsModel {
    /**
     * Of these fields, tnxDateTime, mobile, email, panNo and id have setters but no getters, so
     * they can be stored here but not read back out through this class.
     */
    private String accountHolder, accountNo, bankName, branchName, ifsc, tnxDateTime, mobile, email, accountStatus, panNo, id;

    public String getAccountHolder() {
        return accountHolder;
    }

    public void setAccountHolder(String accountHolder) {
        this.accountHolder = accountHolder;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setTnxDateTime(String tnxDateTime) {
        this.tnxDateTime = tnxDateTime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setPanNo(String panNo) {
        this.panNo = panNo;
    }

    public void setId(String id) {
        this.id = id;
    }
}
