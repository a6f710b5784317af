/*
 * Gson builds this response model by reflection from a JSON reply, matching each field to the key
 * in its SerializedName annotation, and callers read it through getters only.
 */
package com.service.bharatsmartpay.ui.rechargebbpsServices.mobileRecharge.models;

import com.google.gson.annotations.SerializedName;

public class CommonResponse {
    /**
     * A field stays null when its key is missing from the JSON, so callers comparing these strings
     * should allow for null.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("payment_status")
    private String payment_status;
    /**
     * The JSON key is case-sensitive and must be exactly "FullKyc" for Gson to fill this field.
     */
    @SerializedName("FullKyc")
    private String FullKyc;

    public String getStatus() {
        return status;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public String getFullKyc() {
        return FullKyc;
    }
}
