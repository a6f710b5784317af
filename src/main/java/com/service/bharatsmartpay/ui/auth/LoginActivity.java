/*
 * Collects a mobile number and password and checks that both are non-blank and that a network is
 * available. It then posts them, with the device id, to the login endpoint. On a "success" reply
 * the data is stored through SessionManager, the login flag is set, and the dashboard opens with
 * the KYC status as an extra while this screen finishes; any other reply or a failure shows a
 * toast. signup and dashboard choose the target screens, and subclasses override them to reuse
 * this flow with other destinations.
 */
package com.service.bharatsmartpay.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.service.bharatsmartpay.OwnPayApp;
import com.service.bharatsmartpay.R;
import com.service.bharatsmartpay.network.ServiceCall;
import com.service.bharatsmartpay.ui.auth.models.LoginUserResponse;
import com.service.bharatsmartpay.ui.dashboard.MainActivity;
import com.service.bharatsmartpay.utils.CommonMethods;
import com.service.bharatsmartpay.utils.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    private EditText edt_mobile, edt_password;
    private SessionManager mSessionManager;
    /**
     * Created once in onCreate and shown while the login request runs. It is cancelable, so the
     * user can dismiss it while the call is still pending.
     */
    CustomProgressBar CustomProgressBar1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mSessionManager = new SessionManager(this);
        CustomProgressBar1 = new CustomProgressBar(this);
        CustomProgressBar1.setCancelable(true);
        edt_mobile = findViewById(R.id.edt_mobile);
        edt_password = findViewById(R.id.edt_password);
        findViewById(R.id.tv_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, signup()));
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first problem, so only one field shows an
                // error at a time. Inputs are trimmed first, so text made only of spaces counts as
                // empty.
                if (edt_mobile.getText().toString().trim().isEmpty()) {
                    edt_mobile.setError("Please enter mobile number");
                    edt_mobile.requestFocus();
                } else if (edt_password.getText().toString().trim().isEmpty()) {
                    edt_password.setError("Please enter password");
                    edt_password.requestFocus();
                } else if (!OwnPayApp.mNetworkConnection.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.offline), Toast.LENGTH_LONG).show();
                } else {
                    login();
                }
            }
        });
    }

    /**
     * Hook that returns the activity opened by the sign-up link; ReferralLogin overrides it.
     */
    protected Class<?> signup() {
        return RegisterPage.class;
    }

    protected Class<?> dashboard() {
        return MainActivity.class;
    }

    private void login() {
        CustomProgressBar1.show();
        // Sends the trimmed values, matching what was validated. The callback runs on the main
        // thread, as set up by ServiceCall.api, so it can dismiss the dialog and show toasts
        // directly.
        ServiceCall.api(this).login(edt_mobile.getText().toString().trim(), edt_password.getText().toString().trim(),
                CommonMethods.getDeviceID(this)).enqueue(new Callback<LoginUserResponse>() {
            @Override
            public void onResponse(Call<LoginUserResponse> call, Response<LoginUserResponse> response) {
                CustomProgressBar1.dismiss();
                LoginUserResponse body = response.body();
                if (body != null && "success".equals(body.getStatus())) {
                    mSessionManager.saveLoginData(body);
                    mSessionManager.setIsLogin(true);
                    Intent mIntent = new Intent(LoginActivity.this, dashboard());
                    mIntent.putExtra("KYC_STATUS", body.getKYCStatus());
                    startActivity(mIntent);
                    // Finishing removes the login screen from the back stack, so Back from the
                    // dashboard does not return here.
                    finish();
                } else {
                    // Uses the server's message when a body arrived and the generic string
                    // otherwise; the body is null for HTTP error codes.
                    Toast.makeText(getApplicationContext(), body != null ? body.getMessage() : getString(R.string.Something), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LoginUserResponse> call, Throwable t) {
                CustomProgressBar1.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.Something), Toast.LENGTH_LONG).show();
            }
        });
    }
}
