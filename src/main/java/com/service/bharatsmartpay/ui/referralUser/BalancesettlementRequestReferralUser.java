/*
 * Lets a referral user ask to settle main-wallet balance to a bank. On creation it wires the views
 * and asks ServiceCall for wallet details. The reply arrives through showWalletResult and fills
 * the main wallet field. Tapping check posts the entered amount to a charge-check endpoint; a
 * success reply rewrites the amount and fills the charge, the total and a hidden TDS value. Submit
 * then validates the fields and posts them all, TDS value included, to the settlement-request
 * endpoint, and on success returns to the referral dashboard. Both requests run asynchronously
 * through OkHttp and hand their results back to the UI thread.
 */
package com.service.bharatsmartpay.ui.referralUser;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.service.bharatsmartpay.R;
import com.service.bharatsmartpay.network.APIServices;
import com.service.bharatsmartpay.network.RetrofitClient;
import com.service.bharatsmartpay.network.ServiceCall;
import com.service.bharatsmartpay.ui.auth.CustomProgressBar;
import com.service.bharatsmartpay.ui.auth.ReferralDashboard;
import com.service.bharatsmartpay.ui.eWallet.IWalletResult;
import com.service.bharatsmartpay.ui.eWallet.model.WalletResponse;
import com.service.bharatsmartpay.utils.SessionManager;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWalletResult so that showWalletResult can receive the wallet details requested at
 * the end of onCreate.
 */
public class BalancesettlementRequestReferralUser extends AppCompatActivity implements IWalletResult {

    private SessionManager mSessionManager;
    private ServiceCall mServiceCall;
    private APIServices mApiServices;
    EditText etMainWallet,etSettlementAmount,etEligibleAmountforBank,
            etSettlementCharge,etSettlementTotalAmount,etSattleToBank;

    /**
     * TDS amount taken from the last successful charge check. No view shows it; it is kept only so
     * Submit can send it. It stays empty until a check reply with status "success" arrives.
     */
    String SettlementTDSAmount="";

    Button check_amt,submit_btn;
    /**
     * Shown just before each request starts, and dismissed by every reply path that reaches the UI
     * thread.
     */
    CustomProgressBar CustomProgressBar1;
    /** Dismisses the progress bar and shows the generic toast, for a reply the screen cannot read. */
    private final Runnable showSomethingWentWrong = new Runnable() {
        @Override
        public void run() {
            CustomProgressBar1.dismiss();
            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
        }
    };
    LinearLayout ly_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_settlement_request_referral_user);

        // Login data in the session is read here and by both requests for the user id and login
        // code, so it must already be set when this screen opens.
        mSessionManager = new SessionManager(this);
        mServiceCall = new ServiceCall(this);
        mApiServices = RetrofitClient.getClient().create(APIServices.class);

        etMainWallet=findViewById(R.id.etMainWallet);
        etSettlementAmount=findViewById(R.id.etSettlementAmount);
        check_amt=findViewById(R.id.check_amt);
        etEligibleAmountforBank=findViewById(R.id.etEligibleAmountforBank);
        etSettlementCharge=findViewById(R.id.etSettlementCharge);
        etSettlementTotalAmount=findViewById(R.id.etSettlementTotalAmount);
        etSattleToBank=findViewById(R.id.etSattleToBank);
        ly_back=findViewById(R.id.ly_back);
        submit_btn=findViewById(R.id.submit_btn);

        // Clears any earlier TDS value, so only a check made on this screen can supply it.
        SettlementTDSAmount="";

        CustomProgressBar1 = new CustomProgressBar(this);
        // Cancelable, so the user can close the dialog with back if no reply path dismisses it.
        CustomProgressBar1.setCancelable(true);

        check_amt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the amount is needed for the check. It is trimmed first, so an amount made
                // only of spaces counts as empty here, unlike in validate.
                if(etSettlementAmount.getText().toString().trim().isEmpty()){
                    Toast toast  = Toast.makeText(getApplicationContext(), "Enter Settlement Amount", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }else{
                    CustomProgressBar1.show();
                    SettlementChargeCheck();
                }
            }
        });

        // A changed amount voids the last check's charge and total, so submit asks for a new check.
        etSettlementAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                etSettlementCharge.setText("");
                etSettlementTotalAmount.setText("");
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate stops at the first blank field and focuses it, so a request is sent
                // only when all six fields pass.
                if (validate()) {
                    CustomProgressBar1.show();
                    Submit();
                }
            }
        });


        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Requested once per creation; a later change to the wallet balance is not reflected until
        // the screen is reopened.
        mServiceCall.getWalletDetails(mSessionManager.getLoginData().getUserId(), mSessionManager.getLoginData().getLoginCode());

    }

    @Override
    public void showWalletResult(WalletResponse mWalletResponse) {
        // A null response leaves the main wallet field as it was, and validate then rejects a
        // submit if the field is still empty.
        if (mWalletResponse != null){
            Log.e("wallet",""+mWalletResponse.getMainWallet());
            String amt=""+mWalletResponse.getMainWallet();
            etMainWallet.setText(""+amt);
        }
    }


    /**
     * Checks the fields in a fixed order: main wallet, settlement type, eligible amount, amount,
     * charge, total. Each error is cleared once its field passes, so only the first failing field
     * shows an error.
     */
    private boolean validate() {

        // Text is not trimmed here, so only an empty field or one holding exactly one space is
        // rejected. A value of two spaces passes.
        if (etMainWallet.getText().toString().isEmpty() ||
                etMainWallet.getText().toString().equalsIgnoreCase(" ")){
            etMainWallet.requestFocus();
            etMainWallet.setError("Enter Main Wallet");
            return false;
        } else {
            etMainWallet.setError(null);
        }

        if (etSattleToBank.getText().toString().isEmpty() ||
                etSattleToBank.getText().toString().equalsIgnoreCase(" ")){
            etSattleToBank.requestFocus();
            etSattleToBank.setError("Enter Settlement Type");
            return false;
        } else {
            etSattleToBank.setError(null);
        }

        if (etEligibleAmountforBank.getText().toString().isEmpty() ||
                etEligibleAmountforBank.getText().toString().equalsIgnoreCase(" ")){
            etEligibleAmountforBank.requestFocus();
            etEligibleAmountforBank.setError("Enter Eligible Amount for Bank");
            return false;
        } else {
            etEligibleAmountforBank.setError(null);
        }

        if (etSettlementAmount.getText().toString().isEmpty() ||
                etSettlementAmount.getText().toString().equalsIgnoreCase(" ")){
            etSettlementAmount.requestFocus();
            etSettlementAmount.setError("Enter Settlement Amount");
            return false;
        } else {
            etSettlementAmount.setError(null);
        }

        // Charge and total are written by the check reply and cleared when the amount changes, so
        // a check of the current amount must succeed before submit can pass.
        if (etSettlementCharge.getText().toString().isEmpty() ||
                etSettlementCharge.getText().toString().equalsIgnoreCase(" ")){
            etSettlementCharge.requestFocus();
            etSettlementCharge.setError("Enter Settlement Charge");
            return false;
        } else {
            etSettlementCharge.setError(null);
        }

        if (etSettlementTotalAmount.getText().toString().isEmpty() ||
                etSettlementTotalAmount.getText().toString().equalsIgnoreCase(" ")){
            etSettlementTotalAmount.requestFocus();
            etSettlementTotalAmount.setError("Enter Settlement Total Amount");
            return false;
        } else {
            etSettlementTotalAmount.setError(null);
        }

        return true;
    }

    /**
     * Returns true once the request has been queued, not when the server accepts it. It returns
     * false only if building or queuing the request throws. The click handler ignores the result
     * and leaves the outcome to the callbacks.
     */
    public Boolean SettlementChargeCheck(){
        OkHttpClient client = new OkHttpClient();
        try{
            // SettlementType is fixed for the check, while Submit sends whatever the
            // settle-to-bank field holds. A typed amount of " 500 " is sent as "500".
            RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("UserId", ""+mSessionManager.getLoginData().getUserId())
                    .addFormDataPart("LoginCode", ""+mSessionManager.getLoginData().getLoginCode())
                    .addFormDataPart("SettlementType", "Settle to Bank")
                    .addFormDataPart("SettlementAmount", ""+etSettlementAmount.getText().toString().trim())
                    .build();
            Request request = new Request.Builder()
                    .url("https://settlement-portal.example/dashboard/api/user-app-v4/api-settlement-charge-check-cs")
                    .post(requestBody)
                    .build();

            // Forces HTTP/1.1 and allows 60 seconds each for connect, read and write. A fresh
            // client is built on every tap, so these settings apply only to this call.
            client.setProtocols(Arrays.asList(new Protocol[]{Protocol.HTTP_1_1}));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);
            // enqueue returns at once, and the callbacks run on an OkHttp worker thread. That is
            // why every view and toast change below goes through runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Skips the UI update if the activity is already finishing, so no toast or
                    // dialog change is made on a closing screen.
                    if (BalancesettlementRequestReferralUser.this != null &&
                            !BalancesettlementRequestReferralUser.this.isFinishing()) {
                        BalancesettlementRequestReferralUser.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomProgressBar1.dismiss();

                                Toast toast  = Toast.makeText(getApplicationContext(), "You're offline!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();

                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The body can be read only once, so it is kept as a string and shared by the
                    // log and every branch below.
                    final String jsonData = response.body().string();
                    Log.e("response check", jsonData);
                    Log.e("response check", "" + response.code());
                    // The status code picks the handling. 200 carries a status field, 401 and 422
                    // carry a message, and any other code gets a generic toast.
                    if (response.code() == 200) {
                        try {
                            // Parsing happens on the worker thread. If the 200 body is not JSON,
                            // the progress dialog is dismissed with a generic toast.
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (BalancesettlementRequestReferralUser.this != null &&
                                    !BalancesettlementRequestReferralUser.this.isFinishing()) {
                                BalancesettlementRequestReferralUser.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            CustomProgressBar1.dismiss();
                                            String status = response_obj.getString("status");
                                            // The comparison is exact and case-sensitive. Any
                                            // other status value shows the server's message field.
                                            if (status.equals("success")) {

                                                // All four values are read before any field is
                                                // written. So if one key is missing, getString
                                                // throws into the catch below and no field is
                                                // changed.
                                                final String stamt= ""+response_obj.getString("SettlementAmount");
                                                final String stcr= ""+response_obj.getString("SettlementCharge");
                                                final String sttamt= ""+response_obj.getString("SettlementTotalAmount");

                                                SettlementTDSAmount= ""+response_obj.getString("SettlementTDSAmount");

                                                // The server's amount replaces what the user typed.
                                                // Submit then sends the server's amount, charge and
                                                // total as a consistent set.
                                                etSettlementAmount.setText(""+stamt);
                                                etSettlementCharge.setText(""+stcr);
                                                etSettlementTotalAmount.setText(""+sttamt);


                                            }else {
                                                Toast toast  = Toast.makeText(getApplicationContext(), ""+response_obj.getString("message"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            }
                                        }catch (Exception e){
                                            CustomProgressBar1.dismiss();
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            BalancesettlementRequestReferralUser.this.runOnUiThread(showSomethingWentWrong);
                        }
                    }else if (response.code() == 401 || response.code() == 422) {

                        // A 401 or 422 body must be JSON with a message. If parsing fails, the
                        // dialog is dismissed with a generic toast.
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (BalancesettlementRequestReferralUser.this != null &&
                                    !BalancesettlementRequestReferralUser.this.isFinishing()) {
                                BalancesettlementRequestReferralUser.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            CustomProgressBar1.dismiss();

                                            Toast toast  = Toast.makeText(getApplicationContext(), ""+response_obj.getString("message"), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();

                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            BalancesettlementRequestReferralUser.this.runOnUiThread(showSomethingWentWrong);
                        }

                    }else {
                        // Codes other than 200, 401 and 422 are never parsed; the body is only
                        // logged.
                        if (BalancesettlementRequestReferralUser.this != null &&
                                !BalancesettlementRequestReferralUser.this.isFinishing()) {
                            BalancesettlementRequestReferralUser.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CustomProgressBar1.dismiss();
                                    Toast toast  = Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();

                                }
                            });
                        }
                    }
                }
            });
            // True here means only that the call was queued; success or failure is reported later
            // by the callbacks.
            return true;
        }catch (Exception e){
            return false;
        }
    }


    /**
     * Uses the same request setup and status-code handling as SettlementChargeCheck, but posts
     * every validated field plus the stored TDS amount. Like the check, it returns true once
     * queued and false only if building or queuing throws.
     */
    public Boolean Submit(){
        OkHttpClient client = new OkHttpClient();
        try{
            // Every value is trimmed before sending. The TDS amount comes from the field, not a
            // view, so it matches only the last successful check.
            RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("UserId", ""+mSessionManager.getLoginData().getUserId())
                    .addFormDataPart("LoginCode", ""+mSessionManager.getLoginData().getLoginCode())
                    .addFormDataPart("SettlementType", ""+etSattleToBank.getText().toString().trim())
                    .addFormDataPart("SettlementAmount", ""+etSettlementAmount.getText().toString().trim())
                    .addFormDataPart("SettlementCharge", ""+etSettlementCharge.getText().toString().trim())
                    .addFormDataPart("SettlementTotalAmount", ""+etSettlementTotalAmount.getText().toString().trim())
                    .addFormDataPart("SettlementTDSAmount", ""+SettlementTDSAmount)
                    .build();
            Request request = new Request.Builder()
                    .url("https://settlement-portal.example/dashboard/api/user-app-v4/balance-settlement-request-cs")
                    .post(requestBody)
                    .build();

            // Same transport settings as the check: HTTP/1.1 only and 60-second connect, read and
            // write timeouts on a fresh client.
            client.setProtocols(Arrays.asList(new Protocol[]{Protocol.HTTP_1_1}));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);
            // The callbacks run off the main thread; view changes, the toast and the navigation on
            // success all go through runOnUiThread below.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (BalancesettlementRequestReferralUser.this != null &&
                            !BalancesettlementRequestReferralUser.this.isFinishing()) {
                        BalancesettlementRequestReferralUser.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomProgressBar1.dismiss();

                                Toast toast  = Toast.makeText(getApplicationContext(), "You're offline!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();

                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final String jsonData = response.body().string();
                    Log.e("response submit", jsonData);
                    Log.e("response submit", "" + response.code());
                    // Only a 200 reply whose status field is exactly "success" counts as accepted;
                    // any other status value shows the custAlt text instead.
                    if (response.code() == 200) {
                        try {
                            // If the 200 body is not JSON, the stack trace is printed and the
                            // dialog is dismissed with a generic toast.
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (BalancesettlementRequestReferralUser.this != null &&
                                    !BalancesettlementRequestReferralUser.this.isFinishing()) {
                                BalancesettlementRequestReferralUser.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            CustomProgressBar1.dismiss();
                                            String status = response_obj.getString("status");
                                            if (status.equals("success")) {

                                                Toast toast  = Toast.makeText(getApplicationContext(), "Submit success", Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();

                                                Intent i = new Intent(BalancesettlementRequestReferralUser.this,
                                                        ReferralDashboard.class);
                                                // Starting the dashboard with NEW_TASK and
                                                // CLEAR_TASK removes this screen and everything
                                                // under it from the back stack, so back cannot
                                                // return to a submitted form.
                                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(i);
                                                // Replaces the default transition with a fade for
                                                // the move to the dashboard.
                                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);


                                            }else {
                                                // Failure text for a submit is read from custAlt,
                                                // while the check and the 401/422 paths read
                                                // message. A missing custAlt key falls to the catch,
                                                // which only dismisses the dialog.
                                                Toast toast  = Toast.makeText(getApplicationContext(), ""+response_obj.getString("custAlt"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            }
                                        }catch (Exception e){
                                            CustomProgressBar1.dismiss();
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            BalancesettlementRequestReferralUser.this.runOnUiThread(showSomethingWentWrong);
                        }
                    }else if (response.code() == 401 || response.code() == 422) {

                        try {
                            // A 401 or 422 reply is expected to carry a JSON message. If the body
                            // does not parse, the dialog is dismissed with a generic toast.
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (BalancesettlementRequestReferralUser.this != null &&
                                    !BalancesettlementRequestReferralUser.this.isFinishing()) {
                                BalancesettlementRequestReferralUser.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            CustomProgressBar1.dismiss();

                                            Toast toast  = Toast.makeText(getApplicationContext(), ""+response_obj.getString("message"), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();

                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            BalancesettlementRequestReferralUser.this.runOnUiThread(showSomethingWentWrong);
                        }

                    }else {
                        // Any other status code gets the generic toast, and the form stays as it
                        // was so the user can try again.
                        if (BalancesettlementRequestReferralUser.this != null &&
                                !BalancesettlementRequestReferralUser.this.isFinishing()) {
                            BalancesettlementRequestReferralUser.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CustomProgressBar1.dismiss();
                                    Toast toast  = Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();

                                }
                            });
                        }
                    }
                }
            });
            // As in the check, true means only that the call was queued.
            return true;
        }catch (Exception e){
            return false;
        }
    }

}
