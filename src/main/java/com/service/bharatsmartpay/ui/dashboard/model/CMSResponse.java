/*
 * Holds a status and a respData string decoded by Gson; both the CMS URL and PAN data endpoints
 * return it.
 */
package com.service.bharatsmartpay.ui.dashboard.model;

import com.google.gson.annotations.SerializedName;

public class CMSResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("respData")
    private String respData;

    public String getStatus() {
        return status;
    }

    public String getRespData() {
        return respData;
    }
}
