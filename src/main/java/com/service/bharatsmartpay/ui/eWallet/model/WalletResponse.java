/*
 * Holds the wallet-details reply: a status plus the MainWallet and AepsWallet balances as strings.
 * ServiceCall logs out when a body arrives whose status is anything but "success".
 */
package com.service.bharatsmartpay.ui.eWallet.model;

import com.google.gson.annotations.SerializedName;

public class WalletResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("MainWallet")
    private String MainWallet;
    @SerializedName("AepsWallet")
    private String AepsWallet;

    public String getStatus() {
        return status;
    }

    public String getMainWallet() {
        return MainWallet;
    }

    public String getAepsWallet() {
        return AepsWallet;
    }
}
