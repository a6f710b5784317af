/*
 * Runs a signup screen that collects business, contact, address and identity details, checks them
 * on the device, requests an OTP for the entered mobile number, and then posts the whole form with
 * that OTP to a signup endpoint. onCreate calls initView, which binds the views, starts the
 * user-type fetch that fills the spinner, and wires the listeners through onClickView. The
 * register button and the resend link both pass RegistrationValidation before calling SendOtp; a
 * successful send reveals the OTP panel and starts a 120-second countdown, and a completed OTP
 * enables the verify button, which validates again and calls Registration. Each network method
 * enqueues an OkHttp call and posts its UI work back through runOnUiThread, skipping it once the
 * activity is finishing. The progress dialog, mOTP, userType and the timer are shared across these
 * callbacks.
 */
package com.service.bharatsmartpay.ui.auth;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.service.bharatsmartpay.R;
import com.service.bharatsmartpay.ui.auth.models.UserTypeModel;
import com.service.bharatsmartpay.utils.CommonMethods;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import in.aabhasjindal.otptextview.OTPListener;
import in.aabhasjindal.otptextview.OtpTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns every form field and drives the lookup, OTP and signup requests from its
 * listeners.
 */
public class RegisterPage extends AppCompatActivity {
    EditText et_phone, et_email_id;
    /**
     * Shared progress dialog: shown at the start of each request and dismissed from the UI-thread
     * part of the callbacks.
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
    RelativeLayout ry_discard, ry_register;
    LinearLayout lyPostalCodeSearch;
    EditText pinCodeDetailsTV;
    /**
     * Text of the pin code box, captured when the search button is tapped and passed to
     * getDataFromPinCode.
     */
    String pinCode = "";
    Spinner spino;
    /**
     * Rows backing the user-type spinner, cleared and rebuilt on each user-type response before a
     * new adapter is attached.
     */
    ArrayList<UserTypeModel> userTypeList;
    /**
     * Holds the tvValue text of the selected spinner row; starts empty and is reset to empty when
     * the user-type request reports a non-success status.
     */
    String userType="";
    UserTypeAdapter UserTypeAdapter1;
    /**
     * Regex for exactly ten digits; RegistrationValidation checks the phone by trimmed length
     * rather than with this pattern.
     */
    String MobilePattern = "[0-9]{10}";
    /**
     * OTP entry widget: its completion callback stores the code in mOTP and enables the verify
     * button.
     */
    private OtpTextView mDeviceVerifyOTP;
    // textview
    TextView resend_otp, resent_otp_timer, device_verify_otp_btn;
    /**
     * Stays null until the OTP widget reports a complete code, and is then sent unchanged as the
     * "otp" form part by Registration.
     */
    private String mOTP=null;
    /**
     * Panel holding the OTP entry, made visible only after a successful OTP send and hidden again
     * on any send or signup failure.
     */
    RelativeLayout rl_otp_parent;
    /**
     * Form inputs whose trimmed text becomes the multipart fields of the signup request.
     */
    EditText et_business_name,et_District,et_state,et_city,et_address_line1,et_aadhar,et_pan;

    //layout
    LinearLayout ll_resend_otp_quotes;

    /**
     * Countdown started on each successful OTP send; every new send cancels the running timer and
     * assigns a fresh one here, and onDestroy cancels it.
     */
    CountDownTimer tt;

    /**
     * Entry point: inflates register_page, then hands all setup to initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_page);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (tt != null) {
            tt.cancel();
        }
        super.onDestroy();
    }

    /**
     * Binds every view before getDataUserType and onClickView run, because the user-type callback
     * writes to spino and the listeners read the other fields. The progress dialog is also created
     * first, since getDataUserType shows it at once.
     */
    public void initView() {
        userTypeList = new ArrayList<>();
        userTypeList.clear();
        CustomProgressBar1=new CustomProgressBar(this);
        // Lets the user dismiss the dialog with back, so a slow request does not lock the screen.
        CustomProgressBar1.setCancelable(true);

        mDeviceVerifyOTP = findViewById(R.id.otp_view_device_verify);
        rl_otp_parent = findViewById(R.id.rl_otp_parent);
        ry_discard = findViewById(R.id.ry_discard);
        ry_register = findViewById(R.id.ry_register);
        resend_otp=findViewById(R.id.resend_otp);
        resent_otp_timer=findViewById(R.id.resent_otp_timer);
        device_verify_otp_btn = findViewById(R.id.device_verify_otp_btn);
        ll_resend_otp_quotes=findViewById(R.id.ll_resend_otp_quotes);
        et_business_name=findViewById(R.id.et_business_name);
        et_phone=findViewById(R.id.et_phone);
        et_email_id=findViewById(R.id.et_email_id);
        et_state=findViewById(R.id.et_state);
        et_District=findViewById(R.id.et_District);
        et_city=findViewById(R.id.et_city);
        ly_back=findViewById(R.id.ly_back);
        et_address_line1=findViewById(R.id.et_address_line1);
        et_aadhar=findViewById(R.id.et_aadhar);
        et_pan=findViewById(R.id.et_pan);
        pinCodeDetailsTV=findViewById(R.id.et_postal_manual);
        lyPostalCodeSearch=findViewById(R.id.lyPostalCodeSearch);
        spino = findViewById(R.id.sprUserType);

        // Starts the spinner fetch before the listeners are attached; its result arrives later on
        // the UI thread.
        getDataUserType();
        onClickView();

    }
    /**
     * Attaches every click and OTP listener; each one only reads fields bound in initView, so this
     * must run after the findViewById calls.
     */
    public void onClickView(){
        // The widget reports a complete code here; typing alone changes nothing, since
        // onInteractionListener is empty.
        mDeviceVerifyOTP.setOtpListener(new OTPListener() {
            @Override
            public void onInteractionListener() {
            }

            @Override
            public void onOTPComplete(String otp) {
                // Keeps the latest complete code, so re-entering the OTP replaces what
                // Registration will send.
                mOTP = otp;
                // The verify button becomes usable only at this point, with full opacity as the
                // visual cue.
                device_verify_otp_btn.setEnabled(true);
                device_verify_otp_btn.setAlpha(1.0f);
                CommonMethods.hideKeyboard(RegisterPage.this);
            }
        });
        // Resend runs the full form validation again, so a new OTP is requested only for a mobile
        // number that still passes the checks.
        resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RegistrationValidation()) {
                    SendOtp();
                }
            }
        });
        // Validates the form once more before signup, because fields may have been edited after
        // the OTP was sent.
        device_verify_otp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RegistrationValidation()) {
                    Registration();
                }
            }
        });
        // First step of the flow: validation, then an OTP request; the signup itself waits for the
        // verify button.
        ry_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RegistrationValidation()) {
                    SendOtp();
                }
            }
        });
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ry_discard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Checks only that the pin code is six characters long, for example "56001" is refused
        // with a toast; the lookup result fills state and district.
        lyPostalCodeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinCode = pinCodeDetailsTV.getText().toString();
                if (pinCode.length() != 6) {
                    Toast.makeText(RegisterPage.this, "Please enter valid pin code", Toast.LENGTH_SHORT).show();
                } else {
                    // getDataFromPinCode also shows the dialog, so the callback's single dismiss
                    // closes it.
                    CustomProgressBar1.show();
                    getDataFromPinCode(pinCode);
                }
            }
        });
    }
    /**
     * Checks the fields in a fixed order: business name, phone, email, pin code, state, district,
     * city, PAN, Aadhar, address. It stops at the first failure, puts the error and focus on that
     * field and returns false, and clears the error of each field that passed on the way. A value
     * of exactly one space counts as empty; longer whitespace-only values pass these checks.
     */
    private boolean RegistrationValidation() {
        if (et_business_name.getText().toString().length() == 0 || et_business_name.getText().toString().isEmpty() || et_business_name.getText().toString().equalsIgnoreCase(" ")) {
            et_business_name.setError("Please enter business name");
            et_business_name.requestFocus();
            return false;
        }
        et_business_name.setError(null);
        // The phone needs three checks: not empty, trimmed length exactly 10, and not ten zeros.
        // For example, "98765432101" fails on length 11; digits are not checked here.
        if (et_phone.getText().toString().isEmpty()) {
            et_phone.requestFocus();
            et_phone.setError("Please enter mobile number");
            return false;
        } else if (et_phone.getText().toString().trim().length() != 10) {
            et_phone.requestFocus();
            et_phone.setError("Mobile number digits should be restricted by value ie.10 digits");
            return false;
        }else if (et_phone.getText().toString().equalsIgnoreCase("0000000000")){
            et_phone.requestFocus();
            et_phone.setError("Mobile Number can not accepted");
            return false;
        }
        // Presence check first, so an empty email gets the "enter" message instead of the "valid"
        // one from isValidEmail.
        if (et_email_id.getText().toString().length() == 0 || et_email_id.getText().toString().isEmpty() || et_email_id.getText().toString().equalsIgnoreCase(" ")) {
            et_email_id.setError("Please enter your Email Id");
            et_email_id.requestFocus();
            return false;
        }
        if(!isValidEmail(et_email_id.getText().toString())) {
            et_email_id.setError("Please enter a valid Email");
            et_email_id.requestFocus();
            return false;
        }
        et_email_id.setError(null);

        // Pin code needs a trimmed length of 6; the text written by a failed lookup is longer, so
        // it fails here.
        if (pinCodeDetailsTV.getText().toString().length() == 0 || pinCodeDetailsTV.getText().toString().isEmpty() || pinCodeDetailsTV.getText().toString().equalsIgnoreCase(" ")) {
            pinCodeDetailsTV.setError("Please enter Pin code");
            pinCodeDetailsTV.requestFocus();
            return false;
        }else if (pinCodeDetailsTV.getText().toString().trim().length() != 6) {
        pinCodeDetailsTV.setError("Postal code must be 6 digits");
        pinCodeDetailsTV.requestFocus();
        return false;
    }
        pinCodeDetailsTV.setError(null);

        // State and district are normally filled by the pin code lookup, but edited values are
        // accepted as long as they are not empty.
        if (et_state.getText().toString().length() == 0 || et_state.getText().toString().isEmpty() || et_state.getText().toString().equalsIgnoreCase(" ")) {
            et_state.setError("Please enter state name");
            et_state.requestFocus();
            return false;
        }
        et_state.setError(null);
        if (et_District.getText().toString().isEmpty() || et_District.getText().toString().equalsIgnoreCase(" ")) {
            et_District.setError("Please enter district name");
            et_District.requestFocus();
            return false;
        }
        et_District.setError(null);
        if (et_city.getText().toString().isEmpty() || et_city.getText().toString().equalsIgnoreCase(" ")) {
            et_city.setError("Please enter city name");
            et_city.requestFocus();
            return false;
        }
        et_city.setError(null);
        // PAN and Aadhar are only checked for presence; their format is not validated on the
        // device.
        if (et_pan.getText().toString().isEmpty() || et_pan.getText().toString().equalsIgnoreCase(" ")) {
            et_pan.setError("Please enter PAN Card Number");
            et_pan.requestFocus();
            return false;
        }
        et_pan.setError(null);
        if (et_aadhar.getText().toString().isEmpty() || et_aadhar.getText().toString().equalsIgnoreCase(" ")) {
            et_aadhar.setError("Please enter Aadhar Number");
            et_aadhar.requestFocus();
            return false;
        }
        et_aadhar.setError(null);
        if (et_address_line1.getText().toString().isEmpty() || et_address_line1.getText().toString().equalsIgnoreCase(" ")) {
            et_address_line1.setError("Please enter address");
            et_address_line1.requestFocus();
            return false;
        }
        et_address_line1.setError(null);

        // Reached only when every field passed, with all field errors cleared.
        return true;
    }
    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    /**
     * Compiles EMAIL_PATTERN on every call; matches() requires the whole string to fit, so
     * trailing text after a valid address fails.
     */
    public boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Looks up the pin code and, on success, writes the first post office's state and district
     * into the form. Returns true once the call is enqueued and false only if building or
     * enqueuing throws, so the return value says nothing about the lookup result, which arrives
     * through the callback.
     */
    public Boolean getDataFromPinCode(String pinCode) {
        CustomProgressBar1.show();
        // Each request builds its own client, so the timeout and protocol settings below apply
        // only to this call.
        OkHttpClient client = new OkHttpClient();
        try {
            Request request = new Request.Builder()
                    .url("http://www.postalpincode.in/api/pincode/" + pinCode)
                    .get()
                    .build();
            // Limits the call to HTTP/1.1 and sets each timeout to 60 seconds.
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);

            // The callback runs on an OkHttp worker thread, which is why every view change below
            // is wrapped in runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A finishing activity gets no UI updates, so no toast or dialog change
                    // reaches a closing screen.
                    if (RegisterPage.this == null || RegisterPage.this.isFinishing()) {
                        return;
                    }
                    RegisterPage.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomProgressBar1.dismiss();
                            Toast toast = Toast.makeText(getApplicationContext(), "You're offline!", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The body is read once, before the status check, so each branch below can
                    // parse the same string.
                    final String jsonData = response.body().string();
                    // Only HTTP 200 is treated as a lookup result; 401 and 422 show the server's
                    // message, and any other code shows a generic error.
                    if (response.code() == 200) {
                        try {
                            // Parsed on the worker thread; the final local is captured by the UI
                            // runnable below.
                            JSONObject response_obj = new JSONObject(jsonData);
                            if (RegisterPage.this == null || RegisterPage.this.isFinishing()) {
                                return;
                            }
                            RegisterPage.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CustomProgressBar1.dismiss();
                                        // Read before the status test: if "PostOffice" is missing
                                        // or null this throws, and the catch below writes the
                                        // invalid-pin message instead.
                                        JSONArray postOfficeArray = response_obj.getJSONArray("PostOffice");
                                        if (response_obj.getString("Status").equals("Error")) {
                                            // The message replaces the pin code itself, so the
                                            // next validation fails on length until the user types
                                            // a real code.
                                            pinCodeDetailsTV.setText("Pin code is not valid.");
                                        } else {
                                            // Uses only the first post office in the array; the
                                            // city field is left for the user to fill.
                                            JSONObject obj = postOfficeArray.getJSONObject(0);
                                            String district = obj.getString("District");
                                            String state = obj.getString("State");
                                            String country = obj.getString("Country");
                                            et_state.setText("" + state);
                                            et_District.setText("" + district);
                                            // Summary text that only goes to the log; the form
                                            // shows nothing beyond state and district.
                                            String da = "Details of pin code is" + " : \n" +
                                                    "District is" + " : " + district
                                                    + "\n" + "State : " + state
                                                    + "\n" + "Country : " + country;

                                            Log.e("dada", "" + da);

                                        }

                                    } catch (Exception e) {
                                        CustomProgressBar1.dismiss();
                                        e.printStackTrace();
                                        pinCodeDetailsTV.setText("Pin code is not valid");
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            RegisterPage.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else {
                        // These codes are expected to carry a JSON "message" shown as a centered
                        // toast; parse or key errors show a generic toast instead.
                        if (response.code() == 401 || response.code() == 422) {
                            try {
                                JSONObject response_obj = new JSONObject(jsonData);

                                if (RegisterPage.this == null || RegisterPage.this.isFinishing()) {
                                    return;
                                }
                                RegisterPage.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            CustomProgressBar1.dismiss();
                                            Toast toast = Toast.makeText(getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        } catch (Exception e) {
                                            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                                        }

                                    }
                                });
                            } catch (Exception ef) {
                                RegisterPage.this.runOnUiThread(showSomethingWentWrong);
                            }
                        } else {
                            // Any other status dismisses the progress dialog with a generic toast.
                            if (RegisterPage.this == null || RegisterPage.this.isFinishing()) {
                                return;
                            }
                            RegisterPage.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CustomProgressBar1.dismiss();
                                    Toast toast = Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG);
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
     * Fetches the list of user types and builds the spinner from it, recording the selected row's
     * value in userType. Returns true once the call is enqueued, false only if setup throws; the
     * list itself arrives later in the callback.
     */
    public Boolean getDataUserType() {
        CustomProgressBar1.show();
        OkHttpClient client = new OkHttpClient();
        try {
            Request request = new Request.Builder()
                    .url("https://api.payments-portal.example/dashboard/api/user-app-v4/get-usertype")
                    .get()
                    .build();
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);

            // Same threading as the pin code lookup: parsing on the worker thread, view changes on
            // the UI thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (RegisterPage.this == null || RegisterPage.this.isFinishing()) {
                        return;
                    }
                    RegisterPage.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomProgressBar1.dismiss();
                            Toast toast = Toast.makeText(getApplicationContext(), "You're offline!", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final String jsonData = response.body().string();
                    if (response.code() == 200) {
                        try {
                            JSONObject response_obj = new JSONObject(jsonData);
                            if (RegisterPage.this == null || RegisterPage.this.isFinishing()) {
                                return;
                            }
                            RegisterPage.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        CustomProgressBar1.dismiss();
                                        // The "status" field is compared without case; any other
                                        // value, including a missing one, takes the else branch
                                        // below.
                                        if (response_obj.optString("status").equalsIgnoreCase("success")) {
                                            userTypeList.clear();
                                            // Each element of "main_array" must have string
                                            // "value" and "name" keys; a missing key throws and
                                            // leaves the list partly filled.
                                            JSONArray jsonArray = response_obj.optJSONArray("main_array");
                                            UserTypeModel userTypeModel;
                                            // isNull(0) is also true for an empty array, so an
                                            // empty "main_array" skips the loop and leaves the
                                            // list empty.
                                            if (!jsonArray.isNull(0)) {
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject item = jsonArray.getJSONObject(i);
                                                    userTypeModel = new UserTypeModel();
                                                    userTypeModel.setValue(item.getString("value"));
                                                    userTypeModel.setName(item.getString("name"));
                                                    userTypeList.add(userTypeModel);
                                                }
                                            }
                                            // With no rows, no adapter is set, so the spinner
                                            // keeps whatever it showed before.
                                            if (userTypeList.size() <= 0) {
                                                return;
                                            }
                                            try {
                                                Resources res_no = getResources();
                                                UserTypeAdapter1 = new UserTypeAdapter(RegisterPage.this, R.layout.spinner_single_item, userTypeList, res_no);
                                                spino.setAdapter(UserTypeAdapter1);
                                                // The selected value is read from the row view's
                                                // tvValue text rather than from the model list, so
                                                // it depends on the adapter filling that view.
                                                spino.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                    @Override
                                                    public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                                                        String v_name = ((TextView) v.findViewById(R.id.tvName)).getText().toString();
                                                        String v_id = ((TextView) v.findViewById(R.id.tvValue)).getText().toString();
                                                        userType=v_id;

                                                    }

                                                    @Override
                                                    public void onNothingSelected(AdapterView<?> parentView) {

                                                    }
                                                });
                                            } catch (Exception ef) {

                                            }
                                        } else {
                                            // A non-success status clears the list and userType
                                            // and attaches an empty adapter, so no earlier choice
                                            // survives.
                                            try {
                                                Toast toast = Toast.makeText(RegisterPage.this, "Sorry,User type found", Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                                userType="";
                                                userTypeList.clear();
                                                Resources res_no = getResources();
                                                UserTypeAdapter1 = new UserTypeAdapter(RegisterPage.this, R.layout.spinner_single_item, userTypeList, res_no);
                                                spino.setAdapter(UserTypeAdapter1);
                                            } catch (Exception ef) {

                                            }
                                        }
                                    } catch (Exception e) {
                                        CustomProgressBar1.dismiss();
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            RegisterPage.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else {
                        // 400, 401, 402 and 422 are expected to carry a JSON "message" for the
                        // toast; other codes get the generic text.
                        if (response.code() == 401 || response.code() == 422 || response.code() == 400 || response.code() == 402) {
                            try {
                                JSONObject response_obj = new JSONObject(jsonData);

                                if (RegisterPage.this == null || RegisterPage.this.isFinishing()) {
                                    return;
                                }
                                RegisterPage.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            CustomProgressBar1.dismiss();
                                            Toast toast = Toast.makeText(getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        } catch (Exception e) {
                                            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                                        }

                                    }
                                });
                            } catch (Exception ef) {
                                RegisterPage.this.runOnUiThread(showSomethingWentWrong);
                            }
                        } else {
                            if (RegisterPage.this == null || RegisterPage.this.isFinishing()) {
                                return;
                            }
                            RegisterPage.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CustomProgressBar1.dismiss();
                                    Toast toast = Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG);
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
     * Sends the signup as a multipart form with twelve parts: ten trimmed form fields, mOTP and
     * the chosen userType.
     * It relies on SendOtp having succeeded and an OTP having been entered first. On success it
     * opens LoginActivity; on any failure it hides the OTP panel, so a new OTP must be requested
     * through the register button. Returns true once enqueued, false only if building the request
     * throws.
     */
    public Boolean Registration() {
        CustomProgressBar1.show();
        OkHttpClient client = new OkHttpClient();
        try {
            // The "" + prefix makes each value a String; field names here must match what the
            // signup endpoint reads.
            RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("business_name", "" + et_business_name.getText().toString().trim())
                    .addFormDataPart("mobile", "" + et_phone.getText().toString().trim())
                    .addFormDataPart("email", "" + et_email_id.getText().toString().trim())
                    .addFormDataPart("pincode", "" + pinCodeDetailsTV.getText().toString().trim())
                    .addFormDataPart("state", "" + et_state.getText().toString().trim())
                    .addFormDataPart("district", "" +  et_District.getText().toString().trim())
                    .addFormDataPart("city_or_village", "" +  et_city.getText().toString().trim())
                     .addFormDataPart("pan", "" +  et_pan.getText().toString().trim())
                    .addFormDataPart("aadhar", "" +  et_aadhar.getText().toString().trim())
                    .addFormDataPart("address", "" +  et_address_line1.getText().toString().trim())
                    .addFormDataPart("otp", mOTP)
                    .addFormDataPart("user_type", "" + userType)
                    .build();

            Request request = new Request.Builder()
                    .url("https://api.payments-portal.example/dashboard/api/user-app-v4/retailer-signup")
                    .post(requestBody)
                    .build();
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            // Timeouts are 100 seconds here, longer than the 60 seconds used for the lookup and
            // OTP calls.
            client.setConnectTimeout(100, TimeUnit.SECONDS);
            client.setReadTimeout(100, TimeUnit.SECONDS);
            client.setWriteTimeout(100, TimeUnit.SECONDS);

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (RegisterPage.this == null || RegisterPage.this.isFinishing()) {
                        return;
                    }
                    RegisterPage.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomProgressBar1.dismiss();
                            Toast toast = Toast.makeText(getApplicationContext(), "You're offline!", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            // Hiding the panel on a network failure sends the user back through
                            // register, and so through a fresh OTP.
                            rl_otp_parent.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final String jsonData = response.body().string();
                    // Logs the raw body and status code of each signup response.
                    Log.e("response re", "" + jsonData);
                    Log.e("response reg code", "" + response.code());

                    if (response.code() == 200) {
                        try {
                            JSONObject response_obj = new JSONObject(jsonData);
                            if (RegisterPage.this == null || RegisterPage.this.isFinishing()) {
                                return;
                            }
                            RegisterPage.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CustomProgressBar1.dismiss();
                                        // Success shows the server message and starts
                                        // LoginActivity with NEW_TASK and CLEAR_TASK, which drops
                                        // this screen and everything under it from the back stack.
                                        if (response_obj.optString("status").equalsIgnoreCase("success")) {
                                            Toast toast = Toast.makeText(RegisterPage.this, "" + response_obj.optString("message"), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                            Intent mIntent = new Intent(RegisterPage.this, LoginActivity.class);
                                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(mIntent);
                                        } else {
                                            // A 200 reply with a non-success status still counts
                                            // as a failed signup: the panel closes and the server
                                            // message is shown.
                                            rl_otp_parent.setVisibility(View.GONE);
                                            Toast toast = Toast.makeText(RegisterPage.this, "" + response_obj.optString("message"), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        }
                                    } catch (Exception e) {
                                        CustomProgressBar1.dismiss();
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            RegisterPage.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else {
                        // Error codes with a JSON body: the panel is hidden before the message, so
                        // a rejected OTP or field needs a new send.
                        if (response.code() == 401 || response.code() == 422 || response.code() == 400 || response.code() == 402) {
                            try {
                                JSONObject response_obj1 = new JSONObject(jsonData);

                                if (RegisterPage.this == null || RegisterPage.this.isFinishing()) {
                                    return;
                                }
                                RegisterPage.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            rl_otp_parent.setVisibility(View.GONE);
                                            CustomProgressBar1.dismiss();
                                            Toast toast = Toast.makeText(getApplicationContext(), "" + response_obj1.getString("message"), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        } catch (Exception e) {
                                            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                                        }

                                    }
                                });
                            } catch (Exception ef) {
                                RegisterPage.this.runOnUiThread(showSomethingWentWrong);
                            }
                        } else {
                            if (RegisterPage.this == null || RegisterPage.this.isFinishing()) {
                                return;
                            }
                            // Unexpected status codes also close the OTP panel and dismiss the
                            // progress dialog.
                            RegisterPage.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CustomProgressBar1.dismiss();
                                    rl_otp_parent.setVisibility(View.GONE);

                                    Toast toast = Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG);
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
     * Posts only the trimmed mobile number to the OTP endpoint. On a success status it starts the
     * resend countdown, shows the server message and opens the OTP panel; any other outcome hides
     * the panel. Returns true once enqueued, false only if request setup throws.
     */
    public Boolean SendOtp() {
        CustomProgressBar1.show();
        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("mobile", "" + et_phone.getText().toString().trim())
                    .build();

            Request request = new Request.Builder()
                    .url("https://api.payments-portal.example/dashboard/api/user-app-v4/rsignup-otp")
                    .post(requestBody)
                    .build();
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (RegisterPage.this == null || RegisterPage.this.isFinishing()) {
                        return;
                    }
                    RegisterPage.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomProgressBar1.dismiss();
                            Toast toast = Toast.makeText(getApplicationContext(), "You're offline!", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final String jsonData = response.body().string();
                    if (response.code() == 200) {
                        try {
                            JSONObject response_obj = new JSONObject(jsonData);
                            if (RegisterPage.this == null || RegisterPage.this.isFinishing()) {
                                return;
                            }
                            RegisterPage.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CustomProgressBar1.dismiss();
                                        // Success is decided by the JSON "status" field, not by
                                        // the HTTP code alone.
                                        if (response_obj.optString("status").equalsIgnoreCase("success")) {

                                            // Runs for 120000 ms with a tick every 1000 ms. Each
                                            // tick shows the whole seconds left by integer
                                            // division, for example 45500 ms left shows "45", and
                                            // keeps the resend prompt hidden. When the countdown
                                            // ends, the text becomes "00:00" and the prompt
                                            // returns.
                                            if (tt != null) {
                                                tt.cancel();
                                            }
                                            tt = new CountDownTimer(120000, 1000) {

                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                    resent_otp_timer.setText("" + millisUntilFinished / 1000);
                                                    ll_resend_otp_quotes.setVisibility(View.GONE);
                                                }

                                                @Override
                                                public void onFinish() {
                                                    resent_otp_timer.setText("00:00");
                                                    ll_resend_otp_quotes.setVisibility(View.VISIBLE);
                                                }

                                            }.start();


                                            Toast toast = Toast.makeText(RegisterPage.this, "" + response_obj.optString("message"), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();

                                            // The panel opens only after the timer and toast are
                                            // set up, so the OTP entry appears with the countdown
                                            // already running.
                                            rl_otp_parent.setVisibility(View.VISIBLE);
                                        } else {
                                            Toast toast = Toast.makeText(RegisterPage.this, "" + response_obj.optString("message"), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                            rl_otp_parent.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        // A JSON or view error while handling success closes the
                                        // panel, so no OTP is entered against an uncertain send.
                                        rl_otp_parent.setVisibility(View.GONE);
                                        CustomProgressBar1.dismiss();
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            RegisterPage.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else {
                        // Same error-code handling as signup: hide the panel, dismiss the dialog,
                        // and show the server's "message".
                        if (response.code() == 401 || response.code() == 422 || response.code() == 400 || response.code() == 402) {
                            try {
                                JSONObject response_obj1 = new JSONObject(jsonData);

                                if (RegisterPage.this == null || RegisterPage.this.isFinishing()) {
                                    return;
                                }
                                RegisterPage.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            rl_otp_parent.setVisibility(View.GONE);
                                            CustomProgressBar1.dismiss();
                                            Toast toast = Toast.makeText(getApplicationContext(), "" + response_obj1.getString("message"), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        } catch (Exception e) {
                                            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                                        }

                                    }
                                });
                            } catch (Exception ef) {
                                RegisterPage.this.runOnUiThread(showSomethingWentWrong);
                            }
                        } else {
                            if (RegisterPage.this == null || RegisterPage.this.isFinishing()) {
                                return;
                            }
                            // Unexpected codes close the panel and dismiss the dialog with a
                            // generic toast.
                            RegisterPage.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CustomProgressBar1.dismiss();
                                    rl_otp_parent.setVisibility(View.GONE);

                                    Toast toast = Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG);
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
}
