/*
 * Declares the Retrofit endpoints the app posts to. Each request is sent as a form-encoded body
 * whose keys are the @Field names, and its path is resolved against the base URL of the Retrofit
 * instance that creates it. Every call except login carries the UserId and LoginCode fields that
 * the login reply returns. ServiceCall.api builds the implementation.
 */
package com.service.bharatsmartpay.network;

import com.service.bharatsmartpay.ui.auth.models.LoginUserResponse;
import com.service.bharatsmartpay.ui.dashboard.model.CMSResponse;
import com.service.bharatsmartpay.ui.eWallet.model.WalletResponse;
import com.service.bharatsmartpay.ui.profile.model.ProfileDetailsResponse;
import com.service.bharatsmartpay.ui.rechargebbpsServices.mobileRecharge.models.CommonResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIServices {

    @FormUrlEncoded
    @POST("login")
    Call<LoginUserResponse> login(@Field("mobile") String mobile, @Field("password") String password, @Field("device") String device);

    @FormUrlEncoded
    @POST("user-active-status")
    Call<CommonResponse> getUserActiveStatus(@Field("UserId") String userId, @Field("LoginCode") String loginCode, @Field("device") String device);

    @FormUrlEncoded
    @POST("wallet-details")
    Call<WalletResponse> getWalletDetails(@Field("UserId") String userId, @Field("LoginCode") String loginCode);

    @FormUrlEncoded
    @POST("user-details")
    Call<ProfileDetailsResponse> getUserDetails(@Field("UserId") String userId, @Field("LoginCode") String loginCode);

    @FormUrlEncoded
    @POST("cms-url")
    Call<CMSResponse> getCMSURL(@Field("UserId") String userId, @Field("LoginCode") String loginCode);

    /**
     * Decoded into CMSResponse, the same type as the CMS URL call, so both results are read
     * through status and respData.
     */
    @FormUrlEncoded
    @POST("pan-data")
    Call<CMSResponse> getPANData(@Field("UserId") String userId, @Field("LoginCode") String loginCode);
}
