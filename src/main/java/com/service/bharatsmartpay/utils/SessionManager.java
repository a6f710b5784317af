/*
 * Stores the signed-in session in the private SharedPreferences file named "session". Objects are
 * turned into JSON with Gson and saved under fixed keys, then parsed back when read. Writes use
 * apply, which updates memory at once and saves to disk in the background.
 * TestSupport.storeSession writes the same file name and login key, so those names must stay in
 * step with it.
 */
package com.service.bharatsmartpay.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.service.bharatsmartpay.ui.auth.models.LoginUserResponse;
import com.service.bharatsmartpay.ui.profile.model.ProfileDetailsResponse;

public class SessionManager {
    private static final String PREF_NAME = "session";
    private static final String KEY_LOGIN_DATA = "login_data";
    private static final String KEY_IS_LOGIN = "is_login";
    private static final String KEY_PROFILE = "profile_details";

    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();

    public SessionManager(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void saveLoginData(LoginUserResponse mLoginUserResponse) {
        mPreferences.edit().putString(KEY_LOGIN_DATA, mGson.toJson(mLoginUserResponse)).apply();
    }

    public LoginUserResponse getLoginData() {
        // With nothing saved, the default "{}" parses to a LoginUserResponse whose fields are all
        // at their defaults, so callers get an object and never null.
        return mGson.fromJson(mPreferences.getString(KEY_LOGIN_DATA, "{}"), LoginUserResponse.class);
    }

    public void setIsLogin(boolean isLogin) {
        // The flag is written as its own boolean key, separate from the saved login JSON.
        mPreferences.edit().putBoolean(KEY_IS_LOGIN, isLogin).apply();
    }

    public void saveUserProfileDetails(ProfileDetailsResponse mProfileDetailsResponse) {
        // Each save replaces the whole profile JSON under one key; nothing is merged with the
        // earlier value.
        mPreferences.edit().putString(KEY_PROFILE, mGson.toJson(mProfileDetailsResponse)).apply();
    }
}
