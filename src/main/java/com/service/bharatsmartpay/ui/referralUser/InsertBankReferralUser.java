/*
 * Collects a bank account number and IFSC code, has a one-time password sent, then checks that
 * password together with the account details against the server before moving on to a second
 * referral screen. The screen has two stages. The submit button runs validate() and then
 * SentOtp(). A successful reply hides that button and shows the OTP field and the verify button.
 * The verify button runs AfterOtpvalidate(), asks for confirmation of a charge, and then calls
 * VerifyOtpSubmit(), whose success starts InsertBankReferralUser2 with the verified bank details.
 */
package com.service.bharatsmartpay.ui.referralUser;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.service.bharatsmartpay.R;
import com.service.bharatsmartpay.network.APIServices;
import com.service.bharatsmartpay.network.RetrofitClient;
import com.service.bharatsmartpay.network.ServiceCall;
import com.service.bharatsmartpay.ui.auth.CustomProgressBar;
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
 * Both network calls run on OkHttp worker threads, so every view change in their callbacks is
 * posted back with runOnUiThread.
 */
public class InsertBankReferralUser extends AppCompatActivity
{

     /**
      * submit_btn belongs to the first stage and ver_btn to the OTP stage; SentOtp() switches
      * which of the two is visible.
      */
     Button submit_btn,ver_btn;
    EditText et_ifsc_code,et_ac_number,et_otp;
    /**
     * lyOtp and et_otp are hidden or shown together with ver_btn, so the OTP stage appears as one
     * unit.
     */
    LinearLayout lyOtp,ly_back;

    private APIServices mApiServices;
    private SessionManager mSessionManager;
    private String mTxnID;
    private ServiceCall mServiceCall;
    /**
     * One dialog is shared by both requests; every response path dismisses it, including the
     * failure and exception branches.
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

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insert_bank_referral_user);
        mSessionManager = new SessionManager(this);
        mServiceCall = new ServiceCall(this);
        mApiServices = RetrofitClient.getClient().create(APIServices.class);
        CustomProgressBar1 = new CustomProgressBar(this);
        // Cancelable lets the user close the progress dialog while a request is still pending; the
        // request itself keeps running.
        CustomProgressBar1.setCancelable(true);

        submit_btn = findViewById(R.id.submit_btn);
        ver_btn = findViewById(R.id.ver_btn);
        et_ifsc_code = findViewById(R.id.et_ifsc_code);
        et_ac_number = findViewById(R.id.et_ac_number);
        et_otp = findViewById(R.id.et_otp);
        lyOtp = findViewById(R.id.lyOtp);
        ly_back = findViewById(R.id.ly_back);

        submit_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The progress dialog is shown here, not inside SentOtp(), so it only appears once
                // both fields have passed validation.
                if (validate())
                {
                    CustomProgressBar1.show();
                       SentOtp();

                }
            }
        });

        ly_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closing the activity also stops late callbacks from touching the views, because
                // each callback checks isFinishing() first.
                finish();

            }
        });


        ver_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // AfterOtpvalidate() checks the account and IFSC fields again, because the user
                // can still edit them after the OTP stage is shown.
                if (AfterOtpvalidate())
                {
                    // The dialog is not cancelable, so the user must choose Ok or Cancel; only Ok
                    // sends the verification request.
                    AlertDialog.Builder builder = new AlertDialog.Builder(InsertBankReferralUser.this);
                    builder.setMessage("Rs 5/- Will be Deducted as Verification Charges. Are you Sure ?").setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                            {
                                public void onClick(final DialogInterface dialog, final int id)
                                {
                                    // VerifyOtpSubmit() shows its own progress dialog, unlike
                                    // SentOtp(), which depends on the caller to show it.
                                    VerifyOtpSubmit();
                                    dialog.cancel();
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                    {
                        public void onClick(final DialogInterface dialog, final int id)
                        {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.setTitle("DemoWallet");
                    alert.show();


                }
            }
        });

    }

    /**
     * Checks the fields in order and stops at the first failure, so only one error is focused and
     * marked at a time.
     */
    private boolean validate()
    {
        // Only an empty field or a field holding exactly one space is rejected; two spaces, for
        // example, pass this check.
        if (et_ac_number.getText().toString().isEmpty() || et_ac_number.getText().toString().equalsIgnoreCase(" "))
        {
            et_ac_number.requestFocus();
            et_ac_number.setError("Enter account number");
            return false;
        } else
        {
            et_ac_number.setError(null);
        }

        // The IFSC code is checked only for presence; its format and length are not tested here.
        if (et_ifsc_code.getText().toString().isEmpty() || et_ifsc_code.getText().toString().equalsIgnoreCase(" "))
        {
            et_ifsc_code.requestFocus();
            et_ifsc_code.setError("Enter ifsc code");
            return false;
        } else
        {
            et_ifsc_code.setError(null);
        }


        return true;


    }

    /**
     * Runs the same account and IFSC checks as validate() and adds the OTP check, so a verify tap
     * with an empty account field is rejected before the OTP is looked at.
     */
    private boolean AfterOtpvalidate()
    {
        if (et_ac_number.getText().toString().isEmpty() || et_ac_number.getText().toString().equalsIgnoreCase(" "))
        {
            et_ac_number.requestFocus();
            et_ac_number.setError("Enter account number");
            return false;
        } else
        {
            et_ac_number.setError(null);
        }

        if (et_ifsc_code.getText().toString().isEmpty() || et_ifsc_code.getText().toString().equalsIgnoreCase(" "))
        {
            et_ifsc_code.requestFocus();
            et_ifsc_code.setError("Enter ifsc code");
            return false;
        } else
        {
            et_ifsc_code.setError(null);
        }

        if (et_otp.getText().toString().isEmpty() || et_otp.getText().toString().equalsIgnoreCase(" "))
        {
            et_otp.requestFocus();
            et_otp.setError("Enter otp");
            return false;
        } else
        {
            // The OTP must be exactly four characters long: "123" or "12345" gets "Enter valid
            // otp", while "1234" passes. The characters themselves are not checked to be digits
            // here.
            if (et_otp.getText().toString().length()!=4)
            {
                et_otp.requestFocus();
                et_otp.setError("Enter valid otp");
                return false;
            }
            else
            {
                et_otp.setError(null);
            }

        }


        return true;


    }




    /**
     * Returns true once the request is queued, not once an OTP is sent; false only if building or
     * queuing the request throws.
     */
    public Boolean SentOtp() {
        // A new client is created for each call, so the protocol and timeout settings below apply
        // only to this request.
        OkHttpClient client = new OkHttpClient();
        try {
            // Only the session's user id and login code are sent; the entered account number and
            // IFSC code are not part of this request.
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("UserId", "" + mSessionManager.getLoginData().getUserId())
                    .addFormDataPart("LoginCode", "" + mSessionManager.getLoginData().getLoginCode())

                    .build();
            Request request = new Request.Builder()
                    .url("https://payments.example/dashboard/api/user-app-v4/send_veri_otp")
                    .post(requestBody)
                    .build();
            // The protocol and the 60-second connect, read and write timeouts are all set before
            // newCall, so this request uses them.
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);
            // enqueue returns at once; the result arrives on a background thread through onFailure
            // or onResponse.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // onFailure covers transport errors such as no connection or a timeout; any
                    // such error is shown to the user as being offline.
                    if (InsertBankReferralUser.this != null && !InsertBankReferralUser.this.isFinishing()) {
                        InsertBankReferralUser.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                CustomProgressBar1.dismiss();
                                Toast toast = Toast.makeText(getApplicationContext(), "You're offline!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();

                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {

                    // The body can be read only once, so it is kept as a string and parsed for
                    // each status branch below.
                    String jsonData = response.body().string();
                    Log.e("response send", jsonData);
                    Log.e("response send code", "" + response.code());
                    // An HTTP 200 can still carry a logical failure, so the JSON "status" field
                    // decides which stage is shown next.
                    if (response.code() == 200) {
                        try {
                            // If the body is not valid JSON, the JSONException is caught below,
                            // which dismisses the progress dialog with a generic toast.
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (InsertBankReferralUser.this != null && !InsertBankReferralUser.this.isFinishing()) {
                                InsertBankReferralUser.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {


                                            CustomProgressBar1.dismiss();
                                            // Any status other than "error" counts as success. A
                                            // missing "status" or "message" key throws and lands
                                            // in the catch block, which only dismisses the dialog.
                                            if (response_obj.getString("status").equals("error")) {
                                                //response failed
                                                Toast toast1 = Toast.makeText(getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                                toast1.setGravity(Gravity.CENTER, 0, 0);
                                                toast1.show();

                                                submit_btn.setVisibility(View.VISIBLE);
                                                ver_btn.setVisibility(View.GONE);
                                                lyOtp.setVisibility(View.GONE);
                                                et_otp.setVisibility(View.GONE);

                                            } else {
                                                //response message success
                                                Toast toast2 = Toast.makeText(getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                                toast2.setGravity(Gravity.CENTER, 0, 0);
                                                toast2.show();

                                                // Moves to the OTP stage: the submit button is
                                                // hidden so the OTP cannot be requested again from
                                                // here, and the OTP input and verify button are
                                                // shown.
                                                submit_btn.setVisibility(View.GONE);
                                                ver_btn.setVisibility(View.VISIBLE);
                                                lyOtp.setVisibility(View.VISIBLE);
                                                et_otp.setVisibility(View.VISIBLE);

                                            }
                                        } catch (Exception e) {
                                            CustomProgressBar1.dismiss();
                                        }

                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            InsertBankReferralUser.this.runOnUiThread(showSomethingWentWrong);
                        }

                    } else if (response.code() == 401 || response.code() == 422) {
                        try {
                            // A 401 or 422 reply is expected to carry a JSON "message". If the
                            // body does not parse, the catch dismisses the progress dialog with a
                            // generic toast.
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (InsertBankReferralUser.this != null && !InsertBankReferralUser.this.isFinishing()) {
                                InsertBankReferralUser.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The UI is reset to the first stage before the
                                            // message is read, so the layout is reset even if
                                            // "message" is missing.
                                            submit_btn.setVisibility(View.VISIBLE);
                                            ver_btn.setVisibility(View.GONE);
                                            lyOtp.setVisibility(View.GONE);
                                            et_otp.setVisibility(View.GONE);

                                            CustomProgressBar1.dismiss();
                                            Toast toast1 = Toast.makeText(getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                            toast1.setGravity(Gravity.CENTER, 0, 0);
                                            toast1.show();


                                        } catch (Exception e) {

                                        }

                                    }
                                });
                            }
                        } catch (Exception e) {
                            InsertBankReferralUser.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else {
                        // Any other status code, for example 500, gets a fixed message and a reset
                        // to the first stage without parsing the body.
                        if (InsertBankReferralUser.this != null && !InsertBankReferralUser.this.isFinishing()) {
                            InsertBankReferralUser.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CustomProgressBar1.dismiss();
                                    submit_btn.setVisibility(View.VISIBLE);
                                    ver_btn.setVisibility(View.GONE);
                                    lyOtp.setVisibility(View.GONE);
                                    et_otp.setVisibility(View.GONE);

                                    Toast toast3 = Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG);
                                    toast3.setGravity(Gravity.CENTER, 0, 0);
                                    toast3.show();
                                }
                            });
                        }
                    }


                }
            });
            // Reached as soon as the call is queued, before any response arrives.
            return true;
        } catch (Exception e) {
            // Exceptions here come from building or queuing the request, for example from reading
            // the session login data.
            return false;
        }
    }

    /**
     * Sends the trimmed account number, IFSC code and OTP along with the session credentials; the
     * reply decides whether the next screen opens.
     */
    public Boolean VerifyOtpSubmit() {

        // Shown before the request is built, so a failure while building it returns false with the
        // dialog still visible.
        CustomProgressBar1.show();


        OkHttpClient client = new OkHttpClient();
        try {
            // The values are read from the fields when the user taps Ok, so edits made after the
            // OTP was sent are included.
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart( "BankACNo",""+et_ac_number.getText().toString().trim())
                    .addFormDataPart( "IFSCCode", "" +et_ifsc_code.getText().toString().trim())
                    .addFormDataPart( "otp", "" +et_otp.getText().toString().trim())
                    .addFormDataPart("UserId", "" + mSessionManager.getLoginData().getUserId())
                    .addFormDataPart("LoginCode", "" + mSessionManager.getLoginData().getLoginCode())

                    .build();
            Request request = new Request.Builder()
                    .url("https://payments.example/dashboard/api/user-app-v4/check_veri_otp")
                    .post(requestBody)
                    .build();
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);
            // The status handling matches SentOtp(), but no branch here changes view visibility,
            // so the OTP stage stays on screen for another try.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (InsertBankReferralUser.this != null && !InsertBankReferralUser.this.isFinishing()) {
                        InsertBankReferralUser.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                CustomProgressBar1.dismiss();
                                Toast toast = Toast.makeText(getApplicationContext(), "You're offline!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();

                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {

                    String jsonData = response.body().string();
                    Log.e("response veri", "" + jsonData.length());
                    Log.e("response veri code", "" + response.code());
                    // As with the send request, an HTTP 200 is split into success or error by the
                    // JSON "status" value.
                    if (response.code() == 200) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (InsertBankReferralUser.this != null && !InsertBankReferralUser.this.isFinishing()) {
                                InsertBankReferralUser.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {


                                            CustomProgressBar1.dismiss();
                                            // On a logical error only the message is shown; the
                                            // fields keep their values so the user can correct the
                                            // OTP and verify again.
                                            if (response_obj.getString("status").equals("error")) {
                                                //response failed
                                                Toast toast1 = Toast.makeText(getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                                toast1.setGravity(Gravity.CENTER, 0, 0);
                                                toast1.show();

                                            } else {
                                                //response message success
                                                Toast toast2 = Toast.makeText(getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                                toast2.setGravity(Gravity.CENTER, 0, 0);
                                                toast2.show();

                                                // The next screen receives the trimmed values the
                                                // user entered plus the bank details the server
                                                // returned.
                                                Intent i = new Intent(InsertBankReferralUser.this,InsertBankReferralUser2.class);
                                                i.putExtra("accountNo", ""+et_ac_number.getText().toString().trim());
                                                i.putExtra("ifscCode", ""+et_ifsc_code.getText().toString().trim());
                                                // If any of BankName, BankACName, BranchName or resp
                                                // is missing, getString throws before startActivity;
                                                // the success message has already been shown, and
                                                // the catch only dismisses the dialog.
                                                i.putExtra("BankName",response_obj.getString("BankName"));
                                                i.putExtra("BankACName", response_obj.getString("BankACName"));
                                                i.putExtra("BranchName", response_obj.getString("BranchName"));
                                                i.putExtra("resp", response_obj.getString("resp"));
                                                startActivity(i);
                                            }
                                        } catch (Exception e) {
                                            // Any exception in this block ends up here, so the
                                            // dialog is dismissed even when the response has
                                            // missing keys.
                                            CustomProgressBar1.dismiss();
                                        }

                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            InsertBankReferralUser.this.runOnUiThread(showSomethingWentWrong);
                        }

                    } else if (response.code() == 401 || response.code() == 422) {
                        try {
                            // A 401 or 422 body is parsed only to show its "message"; a body that
                            // does not parse dismisses the dialog with a generic toast.
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (InsertBankReferralUser.this != null && !InsertBankReferralUser.this.isFinishing()) {
                                InsertBankReferralUser.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            // Unlike SentOtp(), these failures leave the OTP stage
                                            // in place, so the user does not have to request a new
                                            // OTP.
                                            CustomProgressBar1.dismiss();
                                            Toast toast1 = Toast.makeText(getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                            toast1.setGravity(Gravity.CENTER, 0, 0);
                                            toast1.show();


                                        } catch (Exception e) {

                                        }

                                    }
                                });
                            }
                        } catch (Exception e) {
                            InsertBankReferralUser.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else {
                        // Other status codes show a generic message without reading the body and
                        // keep the current stage.
                        if (InsertBankReferralUser.this != null && !InsertBankReferralUser.this.isFinishing()) {
                            InsertBankReferralUser.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    CustomProgressBar1.dismiss();
                                    Toast toast3 = Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG);
                                    toast3.setGravity(Gravity.CENTER, 0, 0);
                                    toast3.show();
                                }
                            });
                        }
                    }


                }
            });
            // As in SentOtp(), true only means the verification request was queued.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
