/*
 * Holds the login reply decoded by Gson, with each field mapped from the JSON key named in its
 * @SerializedName. LoginActivity treats the reply as successful only when status equals "success",
 * then passes this object to SessionManager and forwards KYCStatus to the dashboard; otherwise
 * message is shown. Keys missing from the JSON leave their fields null.
 */
package com.service.bharatsmartpay.ui.auth.models;

import com.google.gson.annotations.SerializedName;

public class LoginUserResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("UserId")
    private String UserId;
    @SerializedName("LoginCode")
    private String LoginCode;
    @SerializedName("UType")
    private String UType;
    @SerializedName("VerifyCheck")
    private String VerifyCheck;
    @SerializedName("UserName")
    private String UserName;
    @SerializedName("KYCStatus")
    private String KYCStatus;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return UserId;
    }

    public String getLoginCode() {
        return LoginCode;
    }

    public String getUType() {
        return UType;
    }

    public String getVerifyCheck() {
        return VerifyCheck;
    }

    public String getUserName() {
        return UserName;
    }

    public String getKYCStatus() {
        return KYCStatus;
    }
}
