/*
 * Holds the user-details reply decoded by Gson. Only status and payment_status have getters here;
 * name, mobile, email and user_name have none. ServiceCall delivers the object only when status
 * equals "success".
 */
package com.service.bharatsmartpay.ui.profile.model;

import com.google.gson.annotations.SerializedName;

public class ProfileDetailsResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("name")
    private String name;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("email")
    private String email;
    @SerializedName("user_name")
    private String user_name;
    @SerializedName("payment_status")
    private String payment_status;

    public String getStatus() {
        return status;
    }

    public String getPayment_status() {
        return payment_status;
    }
}
