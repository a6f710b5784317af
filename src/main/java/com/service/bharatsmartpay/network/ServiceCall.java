/*
 * Wraps the API calls for screens. Each request first checks connectivity and, with no network,
 * shows an offline toast and sends nothing. Otherwise it enqueues the call and hands the decoded
 * body back to the constructor's context through a result interface. That context must implement
 * the interface each method casts to, or the cast throws ClassCastException; logout only reaches
 * it if it also implements ILogout. Callbacks run on the main thread because the Retrofit instance
 * is rebuilt with the context's main executor, so receivers may touch views directly.
 */
package com.service.bharatsmartpay.network;

import android.content.Context;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.service.bharatsmartpay.OwnPayApp;
import com.service.bharatsmartpay.R;
import com.service.bharatsmartpay.ui.auth.CustomProgressBar;
import com.service.bharatsmartpay.ui.eWallet.IWalletResult;
import com.service.bharatsmartpay.ui.eWallet.model.WalletResponse;
import com.service.bharatsmartpay.ui.profile.IProfileDetailsResult;
import com.service.bharatsmartpay.ui.profile.model.ProfileDetailsResponse;
import com.service.bharatsmartpay.ui.rechargebbpsServices.mobileRecharge.ICommonResult;
import com.service.bharatsmartpay.ui.rechargebbpsServices.mobileRecharge.models.CommonResponse;
import com.service.bharatsmartpay.utils.ILogout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceCall {
    private final Context mContext;
    private final APIServices mApiServices;
    /**
     * Created lazily on the first show and reused afterwards; while it is still null, a hide
     * request does nothing.
     */
    private CustomProgressBar mProgressBar;

    public ServiceCall(Context context) {
        mContext = context;
        mApiServices = api(context);
    }

    /**
     * Derives a new Retrofit from the builder of the RetrofitClient instance, replacing only the
     * callback executor, so response and failure callbacks arrive on the given context's main
     * thread.
     */
    public static APIServices api(Context context) {
        return RetrofitClient.getClient().newBuilder()
                .callbackExecutor(ContextCompat.getMainExecutor(context)).build().create(APIServices.class);
    }

    /**
     * The flag is inverted: true hides the dialog and false shows it. The dialog is built with the
     * context passed on the first show, and later calls reuse that dialog even if they pass a
     * different context.
     */
    public void showLoader(Context context, boolean hide) {
        if (hide) {
            if (mProgressBar != null) {
                mProgressBar.dismiss();
            }
        } else {
            if (mProgressBar == null) {
                mProgressBar = new CustomProgressBar(context);
                mProgressBar.setCancelable(true);
            }
            mProgressBar.show();
        }
    }

    /**
     * Shows the offline toast itself, so callers only need to return when it reports false.
     */
    private boolean isOnline() {
        if (OwnPayApp.mNetworkConnection.isConnectingToInternet()) {
            return true;
        }
        Toast.makeText(mContext, mContext.getString(R.string.offline), Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Does nothing when the context does not implement ILogout.
     */
    private void logout() {
        if (mContext instanceof ILogout) {
            ((ILogout) mContext).isLogout(true);
        }
    }

    public void getUserActiveStatus(String userId, String loginCode, String device) {
        if (!isOnline()) {
            return;
        }
        mApiServices.getUserActiveStatus(userId, loginCode, device).enqueue(new Callback<CommonResponse>() {
            // Any HTTP response is passed on, including error codes, where body() is null.
            // Failures also report null, so the receiver must handle a null result.
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                ((ICommonResult) mContext).showResult(response.body());
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                ((ICommonResult) mContext).showResult(null);
            }
        });
    }

    public void getWalletDetails(String userId, String loginCode) {
        if (!isOnline()) {
            return;
        }
        mApiServices.getWalletDetails(userId, loginCode).enqueue(new Callback<WalletResponse>() {
            @Override
            public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                WalletResponse body = response.body();
                // A body whose status is anything but "success", null included, triggers logout
                // instead of a result. A null body, as from an HTTP error, falls through and is
                // delivered as null.
                if (body != null && !"success".equals(body.getStatus())) {
                    logout();
                } else {
                    ((IWalletResult) mContext).showWalletResult(body);
                }
            }

            @Override
            public void onFailure(Call<WalletResponse> call, Throwable t) {
                ((IWalletResult) mContext).showWalletResult(null);
            }
        });
    }

    public void getUserDetails(String userId, String loginCode) {
        if (!isOnline()) {
            return;
        }
        mApiServices.getUserDetails(userId, loginCode).enqueue(new Callback<ProfileDetailsResponse>() {
            @Override
            public void onResponse(Call<ProfileDetailsResponse> call, Response<ProfileDetailsResponse> response) {
                ProfileDetailsResponse body = response.body();
                // Unlike the wallet call, a null body is dropped without any callback, and
                // onFailure below does nothing, so the receiver hears back only for a decoded
                // body.
                if (body == null) {
                    return;
                }
                if (!"success".equals(body.getStatus())) {
                    logout();
                } else {
                    ((IProfileDetailsResult) mContext).Result(body);
                }
            }

            @Override
            public void onFailure(Call<ProfileDetailsResponse> call, Throwable t) {
            }
        });
    }
}
