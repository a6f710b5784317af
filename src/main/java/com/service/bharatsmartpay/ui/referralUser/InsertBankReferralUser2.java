/*
 * Collects and verifies the settlement bank details for a referral user in three server steps,
 * then opens the referral dashboard. Bank details passed in the starting intent prefill the form.
 * The user then requests an OTP, verifies it together with the PAN, and submits everything. Each
 * step is a multipart POST sent with OkHttp, and its callback decides which button comes next by
 * toggling visibility. State passes between steps in fields. `resp` comes from the intent, while
 * `resp1` and `pannono` come from the verification reply, so FinalSubmit depends on
 * VerifyOtpSubmit having succeeded first.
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
import com.service.bharatsmartpay.ui.auth.ReferralDashboard;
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

public class InsertBankReferralUser2 extends AppCompatActivity {
    EditText et_ifsc_code;
    EditText et_ac_number,et_otp;
    EditText etBankACCHolder;
    EditText etBranchName;
    EditText etBankName;
    EditText etBankACCMobileNo;
    EditText etBankACCEmail;
    EditText etPANNumber;
    /**
     * Raw values read from the intent extras. BankACName is sent as is by VerifyOtpSubmit, even if
     * the user later edits the holder field.
     */
    String accountNo;
    String ifscCode;
    String BankName;
    Button final_submit_btn;
    LinearLayout ly_back,lyOtp;
    String BankACName, BranchName;
    /**
     * One shared progress dialog. The OTP request is shown from its click handler, while the
     * verify and final calls show it themselves, and each callback dismisses it on the UI thread.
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
    Button submit_btn_panOtp;
    Button ver_btn;

    private SessionManager mSessionManager;
    private ServiceCall mServiceCall;
    private APIServices mApiServices;

    /**
     * `resp` arrives in the intent and `resp1` is filled from a successful verification reply.
     * Both are forwarded unchanged by FinalSubmit.
     */
    String resp,resp1;
    /**
     * Set only by a successful VerifyOtpSubmit reply. Until then it is null, and FinalSubmit's `""
     * + pannono` sends the text "null".
     */
    String pannono;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insert_bank_referral_user2);
        mSessionManager = new SessionManager(this);
        mServiceCall = new ServiceCall(this);
        mApiServices = RetrofitClient.getClient().create(APIServices.class);
        CustomProgressBar1 = new CustomProgressBar(this);
        // A cancelable progress dialog lets the user dismiss it while a request is still pending,
        // so the buttons can be pressed again.
        CustomProgressBar1.setCancelable(true);
        ver_btn = findViewById(R.id.ver_btn);
        submit_btn_panOtp = findViewById(R.id.submit_btn_panOtp);
        final_submit_btn = findViewById(R.id.final_submit_btn);


        et_ifsc_code = findViewById(R.id.et_ifsc_code);
        et_ac_number = findViewById(R.id.et_ac_number);
        et_otp = findViewById(R.id.et_otp);
        lyOtp = findViewById(R.id.lyOtp);
        ly_back = findViewById(R.id.ly_back);
        etBankACCHolder = findViewById(R.id.etBankACCHolder);
        etBranchName = findViewById(R.id.etBranchName);
        etBankName = findViewById(R.id.etBankName);
        etBankACCMobileNo = findViewById(R.id.etBankACCMobileNo);
        etBankACCEmail = findViewById(R.id.etBankACCEmail);
        etPANNumber = findViewById(R.id.etPANNumber);

        // Extras may be missing, and then the form starts empty. If a single key is absent, `"" +
        // null` puts the text "null" into that field, for example an account number shown as
        // "null".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            accountNo = bundle.getString("accountNo");
            ifscCode = bundle.getString("ifscCode");
            BankName = bundle.getString("BankName");
            BankACName = bundle.getString("BankACName");
            BranchName = bundle.getString("BranchName");
            resp = bundle.getString("resp");
            et_ac_number.setText("" + accountNo);
            et_ifsc_code.setText("" + ifscCode);
            etBankName.setText("" + BankName);
            etBankACCHolder.setText("" + BankACName);
            etBranchName.setText("" + BranchName);

        }
        // Step one of the flow. It runs only if every bank field and the PAN pass validate(), and
        // it shows the progress dialog before SentOtp enqueues its request.
        submit_btn_panOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    CustomProgressBar1.show();
                    SentOtp();

                }
            }
        });

        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Step two of the flow. finalOtpvalidate also checks the OTP, and the request is sent only
        // after the user confirms the charge in the dialog.
        ver_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalOtpvalidate()) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(InsertBankReferralUser2.this);
                    // The dialog is not cancelable, so it closes only through Ok, which sends the
                    // verification, or Cancel, which does nothing else.
                    builder.setMessage("Rs 5/- Will be Deducted as Verification Charges. Are you Sure ?")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    // VerifyOtpSubmit shows the progress dialog itself and returns
                                    // as soon as the request is enqueued, so cancelling the dialog
                                    // right after does not stop the call.
                                    VerifyOtpSubmit();
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.setTitle("Demo Wallet");
                    alert.show();

                }
            }
        });

        // Step three of the flow. It repeats the full field and OTP check, but the button becomes
        // visible only after a successful verification reply, which also set resp1 and pannono.
        final_submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalOtpvalidate()) {

                    FinalSubmit();

                }
            }
        });
    }

    /**
     * Checks fields top to bottom and stops at the first bad one, focusing it and setting its
     * error. Fields already passed get their error cleared. A field fails only when it is empty or
     * exactly one space, so "  " (two spaces) or "abc" passes. No format checks are made on the
     * IFSC code, mobile number, email or PAN.
     */
    private boolean validate() {
        if (et_ac_number.getText().toString().isEmpty() || et_ac_number.getText().toString().equalsIgnoreCase(" ")) {
            et_ac_number.requestFocus();
            et_ac_number.setError("Enter account number");
            return false;
        } else {
            et_ac_number.setError(null);
        }

        if (et_ifsc_code.getText().toString().isEmpty() || et_ifsc_code.getText().toString().equalsIgnoreCase(" ")) {
            et_ifsc_code.requestFocus();
            et_ifsc_code.setError("Enter ifsc code");
            return false;
        } else {
            et_ifsc_code.setError(null);
        }

        if (etBankACCHolder.getText().toString().isEmpty() || etBankACCHolder.getText().toString().equalsIgnoreCase(" ")) {
            etBankACCHolder.requestFocus();
            etBankACCHolder.setError("Enter Bank Account Holder");
            return false;
        } else {
            etBankACCHolder.setError(null);
        }
        if (etBranchName.getText().toString().isEmpty() || etBranchName.getText().toString().equalsIgnoreCase(" ")) {
            etBranchName.requestFocus();
            etBranchName.setError("Enter Branch Name");
            return false;
        } else {
            etBranchName.setError(null);
        }
        if (etBankName.getText().toString().isEmpty() || etBankName.getText().toString().equalsIgnoreCase(" ")) {
            etBankName.requestFocus();
            etBankName.setError("Enter Bank Name");
            return false;
        } else {
            etBankName.setError(null);
        }
        if (etBankACCMobileNo.getText().toString().isEmpty() || etBankACCMobileNo.getText().toString().equalsIgnoreCase(" ")) {
            etBankACCMobileNo.requestFocus();
            etBankACCMobileNo.setError("Enter Bank Account Mobile No");
            return false;
        } else {
            etBankACCMobileNo.setError(null);
        }
        if (etBankACCEmail.getText().toString().isEmpty() || etBankACCEmail.getText().toString().equalsIgnoreCase(" ")) {
            etBankACCEmail.requestFocus();
            etBankACCEmail.setError("Enter Bank Account Email");
            return false;
        } else {
            etBankACCEmail.setError(null);
        }
        if (etPANNumber.getText().toString().isEmpty() || etPANNumber.getText().toString().equalsIgnoreCase(" ")) {
            etPANNumber.requestFocus();
            etPANNumber.setError("Enter PAN Number");
            return false;
        } else {
            etPANNumber.setError(null);
        }


        return true;
    }

    /**
     * Runs the same ordered checks as validate() and then checks the OTP. Both the verify and the
     * final submit buttons call it, so the OTP field must still hold a 4-character value even when
     * it is hidden.
     */
    private boolean finalOtpvalidate() {
        if (et_ac_number.getText().toString().isEmpty() || et_ac_number.getText().toString().equalsIgnoreCase(" ")) {
            et_ac_number.requestFocus();
            et_ac_number.setError("Enter account number");
            return false;
        } else {
            et_ac_number.setError(null);
        }

        if (et_ifsc_code.getText().toString().isEmpty() || et_ifsc_code.getText().toString().equalsIgnoreCase(" ")) {
            et_ifsc_code.requestFocus();
            et_ifsc_code.setError("Enter ifsc code");
            return false;
        } else {
            et_ifsc_code.setError(null);
        }

        if (etBankACCHolder.getText().toString().isEmpty() || etBankACCHolder.getText().toString().equalsIgnoreCase(" ")) {
            etBankACCHolder.requestFocus();
            etBankACCHolder.setError("Enter Bank Account Holder");
            return false;
        } else {
            etBankACCHolder.setError(null);
        }
        if (etBranchName.getText().toString().isEmpty() || etBranchName.getText().toString().equalsIgnoreCase(" ")) {
            etBranchName.requestFocus();
            etBranchName.setError("Enter Branch Name");
            return false;
        } else {
            etBranchName.setError(null);
        }
        if (etBankName.getText().toString().isEmpty() || etBankName.getText().toString().equalsIgnoreCase(" ")) {
            etBankName.requestFocus();
            etBankName.setError("Enter Bank Name");
            return false;
        } else {
            etBankName.setError(null);
        }
        if (etBankACCMobileNo.getText().toString().isEmpty() || etBankACCMobileNo.getText().toString().equalsIgnoreCase(" ")) {
            etBankACCMobileNo.requestFocus();
            etBankACCMobileNo.setError("Enter Bank Account Mobile No");
            return false;
        } else {
            etBankACCMobileNo.setError(null);
        }
        if (etBankACCEmail.getText().toString().isEmpty() || etBankACCEmail.getText().toString().equalsIgnoreCase(" ")) {
            etBankACCEmail.requestFocus();
            etBankACCEmail.setError("Enter Bank Account Email");
            return false;
        } else {
            etBankACCEmail.setError(null);
        }
        if (etPANNumber.getText().toString().isEmpty() || etPANNumber.getText().toString().equalsIgnoreCase(" ")) {
            etPANNumber.requestFocus();
            etPANNumber.setError("Enter PAN Number");
            return false;
        } else {
            etPANNumber.setError(null);
        }

        if (et_otp.getText().toString().isEmpty() || et_otp.getText().toString().equalsIgnoreCase(" ")) {
            et_otp.requestFocus();
            et_otp.setError("Enter otp");
            return false;
        } else {
            // The OTP must be exactly 4 characters long, with no digit check. "123" and "12345"
            // fail, "1234" and "ab12" pass, and spaces count toward the length.
            if (et_otp.getText().toString().length() != 4) {
                et_otp.requestFocus();
                et_otp.setError("Enter valid otp");
                return false;
            } else {
                et_otp.setError(null);
            }
        }

        return true;
    }

    /**
     * Asks the server to send a verification OTP, identified only by the session's user id and
     * login code. The return value means only that the request was built and enqueued; false comes
     * back only if building it threw, for example while reading the login data. The server's
     * answer is handled later in the callback.
     */
    public Boolean SentOtp() {
        // A new client is created per call, so the protocol and timeout settings below apply to
        // this request only.
        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody formBody;
            formBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("UserId", "" + mSessionManager.getLoginData().getUserId())
                    .addFormDataPart("LoginCode", "" + mSessionManager.getLoginData().getLoginCode())
                    .build();
            Request request = new Request.Builder()
                    .url("https://api.example/dashboard/api/user-app-v4/send_veri_otp")
                    .post(formBody)
                    .build();

            // Forces HTTP/1.1 and allows up to 60 seconds each for connecting, reading and
            // writing, so a slow server can keep the progress dialog up for minutes.
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);

            // enqueue runs the call off the main thread. Both callbacks run on a background
            // thread, so every view change is wrapped in runOnUiThread, and the isFinishing check
            // skips UI work once the activity is closing.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Request request, final IOException e) {
                    // onFailure covers transport errors such as no connection or a timeout. These
                    // are reported as being offline whatever the actual cause.
                    if ((InsertBankReferralUser2.this != null) && !InsertBankReferralUser2.this.isFinishing()) {
                        InsertBankReferralUser2.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomProgressBar1.dismiss();
                                Toast toast = Toast.makeText(InsertBankReferralUser2.this.getApplicationContext(), "You're offline!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The body can be read only once, so it is kept as a string and reused for the
                    // log and the JSON parsing in every status branch.
                    String jsonData = response.body().string();

                    Log.e("response otp2",jsonData);
                    Log.e("response otp2 code", "" + response.code());
                    // HTTP 200 still carries an application status. If the body is not valid JSON,
                    // the parse throws, and the catch below dismisses the dialog with a generic
                    // toast.
                    if (response.code() == 200) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if ((InsertBankReferralUser2.this != null) && !InsertBankReferralUser2.this.isFinishing()) {
                                InsertBankReferralUser2.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            CustomProgressBar1.dismiss();
                                            // Only the exact status "error" counts as failure
                                            // here. Any other value, such as "success" or
                                            // "pending", is treated as the OTP being sent.
                                            if (response_obj.getString("status").equals("error")) {
                                                Toast toast = Toast.makeText(InsertBankReferralUser2.this.getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                                // On failure the layout goes back to its initial
                                                // state: only the request button is visible and the
                                                // OTP input is hidden, so the user can request
                                                // again.
                                                submit_btn_panOtp.setVisibility(View.VISIBLE);
                                                ver_btn.setVisibility(View.GONE);
                                                final_submit_btn.setVisibility(View.GONE);
                                                lyOtp.setVisibility(View.GONE);
                                                et_otp.setVisibility(View.GONE);

                                            } else {
                                                // On success the request button is hidden and the
                                                // OTP input and verify button are shown, which moves
                                                // the flow to step two.
                                                submit_btn_panOtp.setVisibility(View.GONE);
                                                ver_btn.setVisibility(View.VISIBLE);
                                                final_submit_btn.setVisibility(View.GONE);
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
                            InsertBankReferralUser2.this.runOnUiThread(showSomethingWentWrong);
                        }

                    } else if (response.code() == 401 || response.code() == 422) {
                        // Codes 401 and 422 carry a JSON message, which is shown after the layout
                        // is reset to its initial state. If the body does not parse, the dialog is
                        // dismissed with a generic toast.
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if ((InsertBankReferralUser2.this != null) && !InsertBankReferralUser2.this.isFinishing()) {
                                InsertBankReferralUser2.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            submit_btn_panOtp.setVisibility(View.VISIBLE);
                                            ver_btn.setVisibility(View.GONE);
                                            final_submit_btn.setVisibility(View.GONE);
                                            et_otp.setVisibility(View.GONE);
                                            lyOtp.setVisibility(View.GONE);
                                            CustomProgressBar1.dismiss();
                                            Toast toast = Toast.makeText(InsertBankReferralUser2.this.getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            InsertBankReferralUser2.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else {
                        // Any other HTTP status resets the buttons to the initial state and shows
                        // a generic message, without reading the body as JSON.
                        if ((InsertBankReferralUser2.this != null) && !InsertBankReferralUser2.this.isFinishing()) {
                            InsertBankReferralUser2.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    submit_btn_panOtp.setVisibility(View.VISIBLE);
                                    ver_btn.setVisibility(View.GONE);
                                    final_submit_btn.setVisibility(View.GONE);
                                    et_otp.setVisibility(View.GONE);
                                    lyOtp.setVisibility(View.GONE);
                                    CustomProgressBar1.dismiss();
                                    Toast toast = Toast.makeText(InsertBankReferralUser2.this.getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                        }
                    }
                }
            });
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sends the entered OTP and PAN with the session identity and the holder name from the intent.
     * A successful reply supplies resp1 and pannono for FinalSubmit. As with SentOtp, true means
     * only that the request was enqueued.
     */
    public Boolean VerifyOtpSubmit() {
        CustomProgressBar1.show();
        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody formBody;
            // The OTP and PAN are trimmed here, so " 1234 " passes finalOtpvalidate only if its
            // length before trimming is 4. As written, that value is 6 characters long and fails.
            formBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("UserId", "" + mSessionManager.getLoginData().getUserId())
                    .addFormDataPart("LoginCode", "" + mSessionManager.getLoginData().getLoginCode())
                    .addFormDataPart("BankACName", "" + BankACName)
                    .addFormDataPart("otp1", "" + et_otp.getText().toString().trim())
                    .addFormDataPart("panno", "" + etPANNumber.getText().toString().trim())
                    .build();
            // Uses the same client settings and callback threading as SentOtp. Only the endpoint,
            // the form fields and what each reply does differ.
            Request request = new Request.Builder()
                    .url("https://api.example/dashboard/api/user-app-v4/check_veri_otp_pan")
                    .post(formBody)
                    .build();

            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Request request, final IOException e) {
                    if ((InsertBankReferralUser2.this != null) && !InsertBankReferralUser2.this.isFinishing()) {
                        InsertBankReferralUser2.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomProgressBar1.dismiss();
                                Toast toast = Toast.makeText(InsertBankReferralUser2.this.getApplicationContext(), "You're offline!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String jsonData = response.body().string();
                    Log.e("response VERI", "" + jsonData.length());
                    Log.e("response VERI code", "" + response.code());
                    // Again, a status of exactly "error" is the only failure. Any other status is
                    // treated as verified, and its keys are read next.
                    if (response.code() == 200) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if ((InsertBankReferralUser2.this != null) && !InsertBankReferralUser2.this.isFinishing()) {
                                InsertBankReferralUser2.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            CustomProgressBar1.dismiss();
                                            // On a verification error, the OTP input and its
                                            // layout stay visible with the verify button, so the
                                            // code can be corrected, and the request button stays
                                            // hidden.
                                            if (response_obj.getString("status").equals("error")) {
                                                Toast toast = Toast.makeText(InsertBankReferralUser2.this.getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                                submit_btn_panOtp.setVisibility(View.GONE);
                                                ver_btn.setVisibility(View.VISIBLE);
                                                final_submit_btn.setVisibility(View.GONE);
                                                lyOtp.setVisibility(View.VISIBLE);
                                                et_otp.setVisibility(View.VISIBLE);
                                            } else {
                                                // getString throws if "resp" or "pannono" is
                                                // missing. The catch then only dismisses the dialog,
                                                // so the final submit button stays hidden and no
                                                // success message appears.
                                                resp1 = response_obj.getString("resp");
                                                pannono = response_obj.getString("pannono");
                                                Toast toast = Toast.makeText(InsertBankReferralUser2.this.getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                                // After a success, only the final submit button is
                                                // left visible. This is the one path that exposes
                                                // step three.
                                                submit_btn_panOtp.setVisibility(View.GONE);
                                                ver_btn.setVisibility(View.GONE);
                                                final_submit_btn.setVisibility(View.VISIBLE);
                                                lyOtp.setVisibility(View.GONE);
                                                et_otp.setVisibility(View.GONE);
                                            }
                                        } catch (Exception e) {
                                            CustomProgressBar1.dismiss();
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            InsertBankReferralUser2.this.runOnUiThread(showSomethingWentWrong);
                        }

                    } else if (response.code() == 401 || response.code() == 422) {
                        // For 401 and 422, the server message is shown and the button layout is
                        // left unchanged, so the user can press verify again.
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if ((InsertBankReferralUser2.this != null) && !InsertBankReferralUser2.this.isFinishing()) {
                                InsertBankReferralUser2.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            CustomProgressBar1.dismiss();
                                            Toast toast = Toast.makeText(InsertBankReferralUser2.this.getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            InsertBankReferralUser2.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else {
                        // For any other status, the dialog is dismissed with a generic message and
                        // the current buttons stay as they are.
                        if ((InsertBankReferralUser2.this != null) && !InsertBankReferralUser2.this.isFinishing()) {
                            InsertBankReferralUser2.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CustomProgressBar1.dismiss();
                                    Toast toast = Toast.makeText(InsertBankReferralUser2.this.getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                        }
                    }
                }
            });
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Sends the edited form fields together with `resp` from the intent and `resp1`/`pannono` from
     * verification. Unlike VerifyOtpSubmit, the holder name comes from the edit field rather than
     * from the intent value. true means only that the request was enqueued.
     */
    public Boolean FinalSubmit() {
        CustomProgressBar1.show();
        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody formBody;
            // Every value goes through `"" + ...`, so an unset value is sent as the text "null",
            // never omitted. Edit-field values are trimmed before sending.
            formBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("UserId", "" + mSessionManager.getLoginData().getUserId())
                    .addFormDataPart("LoginCode", "" + mSessionManager.getLoginData().getLoginCode())
                    .addFormDataPart("BankACNo", "" + et_ac_number.getText().toString().trim())
                    .addFormDataPart("IFSCCode", "" + et_ifsc_code.getText().toString().trim())
                    .addFormDataPart("BankACName", "" + etBankACCHolder.getText().toString().trim())
                    .addFormDataPart("BranchName", "" + etBranchName.getText().toString().trim())
                    .addFormDataPart("BankName", "" + etBankName.getText().toString().trim())
                    .addFormDataPart("Mobile", "" + etBankACCMobileNo.getText().toString().trim())
                    .addFormDataPart("Email", "" + etBankACCEmail.getText().toString().trim())
                    .addFormDataPart("panno", "" + etPANNumber.getText().toString().trim())
                    .addFormDataPart("pannono", "" + pannono)
                    .addFormDataPart("resp", "" + resp)
                    .addFormDataPart("resp1", "" + resp1)
                    .build();
            // Uses the same client settings and threading as the earlier calls. Only the endpoint
            // and the success handling differ.
            Request request = new Request.Builder()
                    .url("https://api.example/dashboard/api/user-app-v4/insert-settlement-bank-pan")
                    .post(formBody)
                    .build();

            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Request request, final IOException e) {
                    if ((InsertBankReferralUser2.this != null) && !InsertBankReferralUser2.this.isFinishing()) {
                        InsertBankReferralUser2.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomProgressBar1.dismiss();
                                Toast toast = Toast.makeText(InsertBankReferralUser2.this.getApplicationContext(), "You're offline!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String jsonData = response.body().string();
                    Log.e("FINAL login",jsonData);
                    Log.e("response FINAL code", "" + response.code());
                    if (response.code() == 200) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if ((InsertBankReferralUser2.this != null) && !InsertBankReferralUser2.this.isFinishing()) {
                                InsertBankReferralUser2.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            CustomProgressBar1.dismiss();
                                            // This step needs the exact status "success". Any
                                            // other status falls to the else branch, which shows
                                            // the server's "custAlt" text and keeps the final
                                            // button so the user can retry.
                                            if (response_obj.getString("status").equals("success")) {
                                                // The final button is hidden before the dialog
                                                // appears so it cannot be pressed again. The dialog
                                                // is not cancelable, so OK is the only way out.
                                                final_submit_btn.setVisibility(View.GONE);
                                                AlertDialog.Builder builder = new AlertDialog.Builder(InsertBankReferralUser2.this);
                                                builder.setMessage("Bank Added Successfully")
                                                        .setCancelable(false)
                                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                            public void onClick(final DialogInterface dialog, final int id) {
                                                                // CLEAR_TASK together with NEW_TASK starts the
                                                                // dashboard in a fresh task. This removes this
                                                                // activity and the screens below it, so Back cannot
                                                                // return to the form.
                                                                Intent i = new Intent(InsertBankReferralUser2.this, ReferralDashboard.class);
                                                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                startActivity(i);
                                                                dialog.dismiss();
                                                            }
                                                        });

                                                final AlertDialog alert = builder.create();
                                                alert.setTitle("Demo Wallet");
                                                alert.show();




                                            } else {
                                                // A missing "custAlt" key makes getString throw. The
                                                // catch only dismisses the dialog, so no message is
                                                // shown.
                                                Toast toast = Toast.makeText(InsertBankReferralUser2.this.getApplicationContext(), "" + response_obj.getString("custAlt"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();

                                            }
                                        } catch (Exception e) {
                                            CustomProgressBar1.dismiss();

                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            InsertBankReferralUser2.this.runOnUiThread(showSomethingWentWrong);
                        }

                    } else if (response.code() == 401 || response.code() == 422) {
                        // For 401 and 422, the server message is shown and the final button stays
                        // visible for another try.
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if ((InsertBankReferralUser2.this != null) && !InsertBankReferralUser2.this.isFinishing()) {
                                InsertBankReferralUser2.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            CustomProgressBar1.dismiss();
                                            Toast toast = Toast.makeText(InsertBankReferralUser2.this.getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            InsertBankReferralUser2.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else {
                        // For any other status, the dialog is dismissed with a generic message and
                        // the final button stays visible.
                        if ((InsertBankReferralUser2.this != null) && !InsertBankReferralUser2.this.isFinishing()) {
                            InsertBankReferralUser2.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CustomProgressBar1.dismiss();
                                    Toast toast = Toast.makeText(InsertBankReferralUser2.this.getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                        }
                    }
                }
            });
            // Returning true says nothing about the server's answer. The outcome arrives later
            // through the callback above.
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
