/*
 * Runs a signup screen against a remote API. initView binds the views, fills the document-type
 * spinner, loads the state list and wires the click handlers; choosing a state then fetches its
 * districts. One path is a two-step mobile flow: the number is posted, the server's "_i" token is
 * kept in i_i, and the register button posts the number, token and typed code, then opens
 * ReferralLogin on success. A second path looks up a referral user and keeps its id in refid,
 * which Registration sends with the business name, phone and mOTP. OkHttp callbacks reach views
 * only through runOnUiThread, and most requests show and dismiss the shared CustomProgressBar1.
 */
package com.service.bharatsmartpay.ui.auth;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.service.bharatsmartpay.R;
import com.service.bharatsmartpay.ui.ModelDistrict;
import com.service.bharatsmartpay.ui.ModelState;
import com.service.bharatsmartpay.ui.auth.models.UserTypeModel;
import com.service.bharatsmartpay.utils.CommonMethods;
import com.service.bharatsmartpay.utils.Constrain;
import com.service.bharatsmartpay.utils.adapter.SpinnerDistrict;
import com.service.bharatsmartpay.utils.adapter.SpinnerState;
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
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferralRegister extends AppCompatActivity {
    /**
     * Layouts that act as buttons or panels: lyReferrralCodeSearch starts the referral lookup,
     * lyPostalCodeSearch checks the pin length, otp_layer is shown once the server replies with an
     * OTP status, and ly_back closes the screen.
     */
    LinearLayout lyReferrralCodeSearch, lyaadharCodeSearch, ll_resend_otp_quotes, ly_back, lySubmitAll, lyPostalCodeSearch, otp_layer;
    /**
     * resent_otp_timer shows the seconds left on the countdown that SendOtp starts. resend_otp
     * sits inside the prompt that appears when that countdown ends.
     */
    TextView resend_otp, resent_otp_timer;
    /**
     * ry_con_submit starts the mobile OTP request, ry_register sends the typed code for that
     * request, and ry_discard closes the screen.
     */
    RelativeLayout ry_discard, ry_con_submit, ry_register;
    EditText et_referal;
    /**
     * Trimmed text last read from pinCodeDetailsTV by the postal search click. It starts empty and
     * is overwritten on every click.
     */
    String pinCode = "";
    /**
     * Used as a full-string regex, this accepts exactly ten digits. For example "9876543210"
     * matches, while "98765" and "98765432101" do not.
     */
    String MobilePattern = "[0-9]{10}";
    /**
     * Starts disabled in the layout as far as this code shows. The OTP listener enables it and
     * sets full opacity once every digit is entered.
     */
    TextView device_verify_otp_btn;
    UserTypeAdapter UserTypeAdapter1;
    /**
     * Backing list for the user-type spinner. getDataUserType clears it before refilling, so
     * repeated calls do not stack duplicate entries.
     */
    ArrayList<UserTypeModel> userTypeList;
    /**
     * selectedStateId receives the id of the state picked in et_state and is passed straight to
     * getDistrictCode.
     */
    String selectedStateId, selectedState;
    private OtpTextView mDeviceVerifyOTP;
    /**
     * Code captured from the OTP widget when it reports completion. It stays null until then, and
     * Registration sends it as the "otp" form part.
     */
    private String mOTP = null;
    private TextView user_name;
    EditText et_business_name, et_phone, et_email_id, et_city, et_address_line1, et_gender, et_dob, pinCodeDetailsTV;
    /**
     * et_state and et_District are spinners despite their prefix. Their adapters are replaced each
     * time the state or district list arrives from the server.
     */
    Spinner et_state, et_District;
    /**
     * Id of the district currently picked in et_District, taken from modelDistricts at the
     * selected position.
     */
    String SelectedDistrict;
    /**
     * User-type spinner. getDataUserType fills it from userTypeList.
     */
    Spinner spino;
    /**
     * et_aadharmob_number supplies the mobile for both aadhar_signup requests, and et_mob_otp
     * supplies the code for the second request.
     */
    EditText et_aadharmob_number, et_aadhar_id, et_aadharmob_otp, et_mob_otp, et_aadhar_manual;
    private EditText et_epic_number, et_gst_number;
    /**
     * Document-type chooser filled from filter. Its selection is copied into txnType.
     */
    private Spinner sp_epic_number;
    NestedScrollView nsAllView;
    private CheckBox check_btn_active;
    Dialog otp_view;
    /**
     * OTP panel. SendOtp shows it on success, and every failure path in SendOtp and Registration
     * hides it again.
     */
    RelativeLayout rl_otp_parent;
    private TextView term_condition;
    /**
     * Referral user's id returned by FetchReferral. It is reset to empty on each failed or offline
     * lookup, so Registration sends an empty refid unless the last lookup succeeded.
     */
    String refid = "";
    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]" +
            "+(\\.[_A-Za-z0-9-]+)" +
            "*@[A-Za-z0-9-]+" +
            "(\\.[A-Za-z0-9]+)" +
            "*(\\.[A-Za-z]{2,})$";
    String ViewOTP = "";
    /**
     * Replaced wholesale by each state-list response. The state spinner listener indexes it by
     * position, so it must stay in step with the adapter built from it.
     */
    ArrayList<ModelState> modelStates = new ArrayList<>();
    /**
     * Replaced by each district-list response and indexed by position in the district spinner
     * listener, the same way as modelStates.
     */
    ArrayList<ModelDistrict> modelDistricts = new ArrayList<>();
    /**
     * Most recent countdown started by a successful SendOtp. Each success assigns a new timer
     * here.
     */
    CountDownTimer tt;
    /**
     * Single progress dialog shared by every request method. It is created in initView, so no
     * request can run before initView.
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

    /**
     * Token from the "_i" field of the aadhar_signup reply. It is sent back as "i_i" with the OTP;
     * it is empty if no OTP reply has arrived yet.
     */
    private String i_i = "";
    /**
     * Document type chosen in sp_epic_number. It becomes empty only when the chosen item reads
     * "Select".
     */
    private String txnType = "";
    /**
     * Entries of sp_epic_number, in display order. Position 0, "Voter", is the initial selection.
     */
    String[] filter = {"Voter", "Electric bill", "Passport"};

    /**
     * The layout must be inflated before initView, because every findViewById there depends on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referral_register);
        initView();
    }

    /**
     * Binds every view first, because the listeners and network callbacks set up afterwards
     * dereference these fields. It then builds the document spinner and the OTP request button.
     * getSTATE begins the state load, and onClickView wires the remaining handlers.
     */
    public void initView() {
        userTypeList = new ArrayList<UserTypeModel>();
        userTypeList.clear();
        // Created before any request can fire, since show and dismiss are called on it from every
        // network method. Being cancelable, the user can close it with back even while a request
        // is still running.
        CustomProgressBar1 = new CustomProgressBar(this);
        CustomProgressBar1.setCancelable(true);
        mDeviceVerifyOTP = findViewById(R.id.otp_view_device_verify);
        rl_otp_parent = findViewById(R.id.rl_otp_parent);
        lyReferrralCodeSearch = findViewById(R.id.lyReferrralCodeSearch);
        lyaadharCodeSearch = findViewById(R.id.lyaadharCodeSearch);
        nsAllView = findViewById(R.id.nsAllView);
        lySubmitAll = findViewById(R.id.lySubmitAll);
        et_referal = findViewById(R.id.et_referal);
        ry_discard = findViewById(R.id.ry_discard);
        ry_register = findViewById(R.id.ry_register);
        resend_otp = findViewById(R.id.resend_otp);
        resent_otp_timer = findViewById(R.id.resent_otp_timer);
        device_verify_otp_btn = findViewById(R.id.device_verify_otp_btn);
        ll_resend_otp_quotes = findViewById(R.id.ll_resend_otp_quotes);
        et_business_name = findViewById(R.id.et_business_name);
        et_phone = findViewById(R.id.et_phone);
        et_email_id = findViewById(R.id.et_email_id);
        et_state = findViewById(R.id.et_state);
        et_District = findViewById(R.id.et_District);
        et_city = findViewById(R.id.et_city);
        ly_back = findViewById(R.id.ly_back);
        et_address_line1 = findViewById(R.id.et_address_line1);
        et_gender = findViewById(R.id.et_gender);
        user_name = findViewById(R.id.user_name);
        check_btn_active = findViewById(R.id.check_btn_active);
        et_dob = findViewById(R.id.et_dob);
        term_condition = findViewById(R.id.term_condition);
        pinCodeDetailsTV = findViewById(R.id.et_postal_manual);
        lyPostalCodeSearch = findViewById(R.id.lyPostalCodeSearch);
        spino = findViewById(R.id.sprUserType);
        et_aadharmob_number = findViewById(R.id.et_aadharmob_number);
        et_aadhar_id = findViewById(R.id.et_aadhar_id);
        et_aadharmob_otp = findViewById(R.id.et_aadharmob_otp);
        et_mob_otp = findViewById(R.id.et_mob_otp);
        et_epic_number = findViewById(R.id.et_epic_number);
        et_gst_number = findViewById(R.id.et_gst_number);
        sp_epic_number = findViewById(R.id.sp_epic_number);
        ry_con_submit = findViewById(R.id.ry_con_submit);
        otp_layer = findViewById(R.id.otp_layer);

        // Plain string adapter over filter. It uses the platform's simple spinner row for the
        // closed view and the dropdown row for the list.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, filter);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_epic_number.setAdapter(adapter); // Set The Adapter

        // Copies the chosen document type into txnType. A spinner usually reports its initial item
        // as well, so txnType takes "Voter" without any user action.
        sp_epic_number.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                txnType = sp_epic_number.getSelectedItem().toString();
                // Only an item whose text is "Select" clears txnType. With filter as given, every
                // pick is kept as is.
                if(txnType.equals("Select")){
                    txnType = "";
                }else {
                    txnType = sp_epic_number.getSelectedItem().toString();
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        term_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // First step of the mobile flow: it posts only the trimmed number from
        // et_aadharmob_number. The reply decides whether the code entry area appears.
        ry_con_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidNetworking.post("https://api-service.example/dashboard/api/user-app-v4/aadhar_signup")
                        .addBodyParameter("mobile", et_aadharmob_number.getText().toString().trim())
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // Status "otp" means a code was sent. The reply's "_i" is
                                    // stored, otp_layer is shown and the send button is hidden so
                                    // the number is not re-posted. Any other status restores the
                                    // button and hides the entry area. A missing "status",
                                    // "message" or "_i" key throws JSONException, which is only
                                    // printed, leaving the views as they were.
                                    if (response.getString("status").equals("otp")) {
                                        String stsMsg = response.getString("message");
                                        // Overwritten on every OTP reply, so only the token from
                                        // the latest request is sent by ry_register.
                                        i_i = response.getString("_i");
                                        Toast.makeText(ReferralRegister.this, "" + stsMsg, Toast.LENGTH_SHORT).show();
                                        // Shown together with hiding ry_con_submit, so the user
                                        // sees either the send button or the code entry, never
                                        // both.
                                        otp_layer.setVisibility(View.VISIBLE);
                                        ry_con_submit.setVisibility(View.GONE);
                                    } else {
                                        // Reverses the success layout, so a rejected number can be
                                        // corrected and sent again.
                                        otp_layer.setVisibility(View.GONE);
                                        ry_con_submit.setVisibility(View.VISIBLE);
                                        String stsMsg = response.getString("message");
                                        Toast.makeText(ReferralRegister.this, "" + stsMsg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                Toast.makeText(ReferralRegister.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                            }
                        });


            }
        });

        // Called after all views are bound, because its callback installs the adapter on et_state
        // and chains into the district lookup.
        getSTATE();
        // Remaining handlers are wired last; they rely on the progress bar and views created
        // above.
        onClickView();
    }

    /**
     * Wires the referral search, OTP widget, register, back, discard and pin-code handlers. It
     * needs initView to have bound the views first.
     */
    public void onClickView() {
        lyReferrralCodeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The return value is ignored. Progress and the outcome are reported through the
                // dialog and toasts inside FetchReferral.
                FetchReferral();
            }
        });

        mDeviceVerifyOTP.setOtpListener(new OTPListener() {
            @Override
            public void onInteractionListener() {
            }

            @Override
            public void onOTPComplete(String otp) {
                // Fires only when all boxes are filled, so mOTP always holds a full-length code
                // once set. Editing afterwards does not reset it.
                mOTP = otp;
                device_verify_otp_btn.setEnabled(true);
                device_verify_otp_btn.setAlpha(1);
                // The keyboard is hidden once the code is complete, so the verify button is not
                // covered.
                CommonMethods.hideKeyboard(ReferralRegister.this);
            }
        });
        resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        device_verify_otp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Second step of the mobile flow. It re-sends the trimmed number together with i_i from
        // the first step and the trimmed code from et_mob_otp. If the first step never succeeded,
        // i_i is still the empty string it started with.
        ry_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AndroidNetworking.post("https://api-service.example/dashboard/api/user-app-v4/aadhar_signup_otp")
                        .addBodyParameter("mobile", et_aadharmob_number.getText().toString().trim())
                        .addBodyParameter("i_i", i_i)
                        .addBodyParameter("otp", et_mob_otp.getText().toString().trim())
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // On "success" the message appears both as a toast and in a
                                    // non-cancelable dialog. Because the dialog cannot be
                                    // dismissed otherwise, OK is the only way forward to
                                    // ReferralLogin.
                                    if (response.getString("status").equals("success")) {
                                        String stsMsg = response.getString("message");
                                        Toast.makeText(ReferralRegister.this, "" + stsMsg, Toast.LENGTH_SHORT).show();

                                        final AlertDialog alertDialog = new AlertDialog.Builder(ReferralRegister.this).create();
                                        alertDialog.setMessage(stsMsg);
                                        alertDialog.setCancelable(false);
                                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        alertDialog.dismiss();
                                                        Intent mIntent = new Intent(ReferralRegister.this, ReferralLogin.class);
                                                        // NEW_TASK together with CLEAR_TASK empties the task
                                                        // before starting ReferralLogin, so back cannot
                                                        // return to this screen.
                                                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                        startActivity(mIntent);
                                                    }
                                                });
                                        alertDialog.show();

                                    } else {
                                        // Any other status only shows the server's message. The
                                        // typed code and i_i are kept, so the user can correct the
                                        // code and press register again.
                                        String stsMsg = response.getString("message");
                                        Toast.makeText(ReferralRegister.this, "" + stsMsg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                Toast.makeText(ReferralRegister.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                            }
                        });
            }
        });
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends the activity without a result. Nothing entered on this screen is saved.
                finish();
            }
        });
        ry_discard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        lyPostalCodeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed before the length check, so surrounding spaces do not count toward the
                // six characters.
                pinCode = pinCodeDetailsTV.getText().toString().trim();
                // Only the length is checked. "110001" passes silently, while "1100" or an empty
                // field shows the toast. Non-digit text of length six also passes.
                if (pinCode.length() != 6) {
                    Toast.makeText(ReferralRegister.this, "Please enter valid pin code", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns true without inspecting any field, so it imposes no condition on whoever calls it.
     */
    private boolean RegistrationValidation() {
        return true;
    }


    /**
     * Compiles EMAIL_PATTERN on each call and requires the whole string to match. A null email
     * throws NullPointerException from Pattern.matcher.
     */
    public boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Posts to the state-list URL with no parameters. On "success" it parses "main_array" into
     * modelStates and installs both the adapter and the selection listener that drives
     * getDistrictCode.
     */
    private void getSTATE() {
        AndroidNetworking.post(Constrain.REGISTER_STATE_LIST_URL)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("status").equals("success")) {
                                Gson gson = new Gson();
                                // An anonymous TypeToken subclass keeps the generic
                                // ArrayList<ModelState> type at runtime, so Gson builds ModelState
                                // items rather than untyped maps.
                                Type listType = new TypeToken<ArrayList<ModelState>>() {
                                }.getType();
                                // "main_array" is read as a string and parsed by Gson. A missing
                                // key throws JSONException, which is only printed, so the spinner
                                // keeps whatever adapter it had.
                                modelStates = gson.fromJson(response.getString("main_array"), listType);
                                SpinnerState aa = new SpinnerState(ReferralRegister.this, R.layout.custom_mobile_operator, modelStates);
                                et_state.setAdapter(aa);
                                // Each selection starts a district request. The spinner normally
                                // reports its first item once the adapter is set, so the first
                                // state's districts load without user input.
                                et_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Position indexes modelStates, which is the same list the
                                        // adapter was built from.
                                        selectedStateId = modelStates.get(position).getId();
                                        getDistrictCode(selectedStateId);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            } else {
                                // Any status other than "success" leaves the state spinner as it
                                // was and shows a long toast.
                                Toast.makeText(ReferralRegister.this, "No Data Found", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Toast.makeText(ReferralRegister.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * The parameter carries the selected state's id, which is posted as "stateId". On "success"
     * the district list and spinner are rebuilt; otherwise a toast is shown and the previous
     * districts remain.
     */
    private void getDistrictCode(String distID) {
        AndroidNetworking.post(Constrain.REGISTER_DISTRICT_LIST_URL)
                .addBodyParameter("stateId", distID)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("status").equals("success")) {
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<ModelDistrict>>() {
                                }.getType();
                                // Replaces the whole list, so a new state's districts never mix
                                // with those of the previous state.
                                modelDistricts = gson.fromJson(response.getString("main_array"), listType);
                                SpinnerDistrict aa = new SpinnerDistrict(ReferralRegister.this, R.layout.custom_mobile_operator, modelDistricts);
                                et_District.setAdapter(aa);
                                et_District.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Position indexes modelDistricts, which backs the adapter
                                        // built just above.
                                        SelectedDistrict = modelDistricts.get(position).getId();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            } else {
                                // A failed lookup leaves the previous state's districts in the
                                // spinner while the new state is shown as selected.
                                Toast.makeText(ReferralRegister.this, "No Data Found", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Toast.makeText(ReferralRegister.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * Starts the pin-code lookup in the background. It returns true once the request is queued and
     * false only if building or queuing throws, so the result never reflects what the lookup
     * found. The progress dialog is shown first and dismissed by the callbacks.
     */
    public Boolean getDataFromPinCode(String pinCode) {
        CustomProgressBar1.show();
        // A fresh client per call, configured below before the call is queued.
        OkHttpClient client = new OkHttpClient();
        try {
            Request request = new Request.Builder()
                    .url("http://www.postalpincode.in/api/pincode/" + pinCode)
                    .get()
                    .build();
            // Limits the client to HTTP/1.1.
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            // Connect, read and write each get 60 seconds before the call fails into onFailure.
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Skips all UI work when the activity is already finishing, since its views
                    // may no longer be usable.
                    if (ReferralRegister.this == null || ReferralRegister.this.isFinishing()) {
                        return;
                    }
                    ReferralRegister.this.runOnUiThread(new Runnable() {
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
                    // string() consumes the body, so it is read exactly once here on the
                    // background thread and reused by every branch below.
                    final String jsonData = response.body().string();
                    // 200 is parsed and handled in detail. 401 and 422 show the server's
                    // "message". Every other code shows a generic toast.
                    if (response.code() == 200) {
                        try {
                            // Parsed before the hop to the UI thread. A body that is not JSON is
                            // caught below, which dismisses the dialog with a generic toast.
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (ReferralRegister.this == null || ReferralRegister.this.isFinishing()) {
                                return;
                            }
                            ReferralRegister.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CustomProgressBar1.dismiss();
                                        // The array is fetched before Status is checked. If
                                        // "PostOffice" is missing or null, getJSONArray throws and
                                        // the catch writes "Pin code is not valid" into the field.
                                        final JSONArray postOfficeArray = response_obj.getJSONArray("PostOffice");
                                        // A "Status" of "Error" overwrites the pin-code field with
                                        // a message instead of keeping the typed code.
                                        if (response_obj.getString("Status").equals("Error")) {
                                            pinCodeDetailsTV.setText("Pin code is not valid.");
                                        } else {
                                            // Only the first post office is read. An empty array
                                            // throws here and lands in the catch below.
                                            JSONObject obj = postOfficeArray.getJSONObject(0);
                                            String district = obj.getString("District");
                                            String state = obj.getString("State");
                                            String country = obj.getString("Country");

                                            // The district, state and country summary is built and
                                            // written to the log only. No view receives it.
                                            String da = "Details of pin code is : \n" + "District is : " + district + "\n" + "State : " + state + "\n" + "Country : " + country;
                                            Log.e("dada", "" + da);
                                        }
                                    } catch (Exception e2) {
                                        // Any failure while reading the reply dismisses the dialog
                                        // and replaces the field text with the invalid-pin
                                        // message.
                                        CustomProgressBar1.dismiss();
                                        e2.printStackTrace();
                                        pinCodeDetailsTV.setText("Pin code is not valid");
                                    }
                                }
                            });
                        } catch (JSONException e3) {
                            e3.printStackTrace();
                            ReferralRegister.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else if (response.code() == 401 || response.code() == 422) {
                        try {
                            // For 401 and 422 the body is expected to be JSON carrying "message".
                            // If it is not, the dialog is dismissed with a generic toast.
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (ReferralRegister.this == null || ReferralRegister.this.isFinishing()) {
                                return;
                            }
                            ReferralRegister.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CustomProgressBar1.dismiss();
                                        Toast toast = Toast.makeText(getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        } catch (Exception e4) {
                            ReferralRegister.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else {
                        // Any other status code shows a generic error toast.
                        if (ReferralRegister.this == null || ReferralRegister.this.isFinishing()) {
                            return;
                        }
                        ReferralRegister.this.runOnUiThread(new Runnable() {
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
            });
            return true;
        } catch (Exception e5) {
            return false;
        }
    }

    /**
     * Fetches the user-type list in the background. It returns true once queued and false only if
     * setup throws. On "success" it rebuilds userTypeList and the spino adapter; otherwise it
     * empties both.
     */
    public Boolean getDataUserType() {
        OkHttpClient client = new OkHttpClient();
        try {
            Request request = new Request.Builder()
                    .url("https://api-service.example/dashboard/api/user-app-v4/get-usertype")
                    .get()
                    .build();
            // Same client settings as the pin lookup: HTTP/1.1 only and 60-second timeouts.
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (ReferralRegister.this == null || ReferralRegister.this.isFinishing()) {
                        return;
                    }
                    ReferralRegister.this.runOnUiThread(new Runnable() {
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
                    // Consumed once on the background thread. The branches below reuse this
                    // string.
                    final String jsonData = response.body().string();
                    if (response.code() == 200) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (ReferralRegister.this == null || ReferralRegister.this.isFinishing()) {
                                return;
                            }
                            ReferralRegister.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CustomProgressBar1.dismiss();
                                        // optString returns an empty string for a missing
                                        // "status", so a reply without it takes the else branch.
                                        // equalsIgnoreCase also accepts "SUCCESS".
                                        if (response_obj.optString("status").equalsIgnoreCase("success")) {
                                            try {
                                                // Cleared first, so a repeated fetch replaces the
                                                // entries rather than appending to them.
                                                userTypeList.clear();
                                                // optJSONArray yields null when "main_array" is
                                                // absent. The following call then throws, and the
                                                // catch below dismisses the dialog and prints the
                                                // error.
                                                final JSONArray jsonArray = response_obj.optJSONArray("main_array");
                                                // isNull(0) is true for an empty array, because
                                                // index 0 is then out of range, so an empty list
                                                // adds nothing. With one element
                                                // {"value":"2","name":"Retailer"}, one model is
                                                // built.
                                                if (!jsonArray.isNull(0)) {
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject item = jsonArray.getJSONObject(i);
                                                        UserTypeModel userTypeModel = new UserTypeModel();
                                                        // getString throws if either "value" or "name" is
                                                        // missing. That aborts the loop, leaving the items
                                                        // read so far in the list and no new adapter
                                                        // installed.
                                                        userTypeModel.setValue(item.getString("value"));
                                                        userTypeModel.setName(item.getString("name"));
                                                        userTypeList.add(userTypeModel);
                                                    }
                                                }
                                                // The adapter is replaced only when at least one
                                                // item was read. An empty success reply keeps the
                                                // spinner's previous adapter while the backing list
                                                // is now empty.
                                                if (userTypeList.size() > 0) {
                                                    try {
                                                        Resources res_no = getResources();
                                                        // Built over userTypeList itself, so later clears
                                                        // of that list change what this adapter holds.
                                                        UserTypeAdapter1 = new UserTypeAdapter(ReferralRegister.this, R.layout.spinner_single_item, userTypeList, res_no);
                                                        spino.setAdapter(UserTypeAdapter1);

                                                        spino.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                                                                // Reads the displayed name and value from the chosen
                                                                // row's tvName and tvValue rather than from
                                                                // userTypeList.
                                                                String name = ((TextView) v.findViewById(R.id.tvName)).getText().toString();
                                                                String value = ((TextView) v.findViewById(R.id.tvValue)).getText().toString();
                                                            }

                                                            public void onNothingSelected(AdapterView<?> parentView) {
                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            } catch (Exception e2) {
                                                CustomProgressBar1.dismiss();
                                                e2.printStackTrace();
                                            }
                                        } else {
                                            try {
                                                // Any non-success status shows the toast and
                                                // installs an adapter over the now-empty list, so
                                                // the spinner shows no choices.
                                                Toast toast2 = Toast.makeText(ReferralRegister.this, "Sorry,User type found", Toast.LENGTH_LONG);
                                                toast2.setGravity(Gravity.CENTER, 0, 0);
                                                toast2.show();
                                                userTypeList.clear();
                                                Resources res_no = getResources();
                                                UserTypeAdapter1 = new UserTypeAdapter(ReferralRegister.this, R.layout.spinner_single_item, userTypeList, res_no);
                                                spino.setAdapter(UserTypeAdapter1);
                                            } catch (Exception e3) {

                                            }
                                        }
                                    } catch (Exception e4) {
                                        CustomProgressBar1.dismiss();
                                        e4.printStackTrace();
                                    }

                                }

                            });
                        } catch (JSONException e3) {
                            e3.printStackTrace();
                            ReferralRegister.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else if (response.code() == 401 || response.code() == 422 || response.code() == 400 || response.code() == 402) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (ReferralRegister.this == null || ReferralRegister.this.isFinishing()) {
                                return;
                            }
                            ReferralRegister.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CustomProgressBar1.dismiss();
                                        Toast toast = Toast.makeText(getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        } catch (Exception e5) {
                            ReferralRegister.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else {
                        // Any other status code shows a generic error toast.
                        if (ReferralRegister.this == null || ReferralRegister.this.isFinishing()) {
                            return;
                        }
                        ReferralRegister.this.runOnUiThread(new Runnable() {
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
            });
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Submits the signup as a multipart form with refid, the typed referral name, business name,
     * phone and mOTP. It returns true once queued and false only if setup throws. Success opens
     * ReferralLogin on a cleared task; any failure hides the OTP panel so a new code must be
     * requested.
     */
    public Boolean Registration() {
        CustomProgressBar1.show();
        OkHttpClient client = new OkHttpClient();
        try {
            // The "" + prefix turns each value into a string before it is sent. refid is empty
            // unless the last FetchReferral succeeded.
            RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("refid", "" + refid)
                    .addFormDataPart("refunm", "" + et_referal.getText().toString().trim())
                    .addFormDataPart("business_name", "" + et_business_name.getText().toString().trim())
                    .addFormDataPart("mobile", "" + et_phone.getText().toString().trim())
                    .addFormDataPart("otp", mOTP)
                    .build();
            Request request = new Request.Builder()
                    .url("https://api-service.example/dashboard/api/user-app-v4/customer-signup")
                    .post(requestBody)
                    .build();
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            // Timeouts here are 100 seconds, longer than the 60 seconds used by the other
            // requests.
            client.setConnectTimeout(100, TimeUnit.SECONDS);
            client.setReadTimeout(100, TimeUnit.SECONDS);
            client.setWriteTimeout(100, TimeUnit.SECONDS);
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (ReferralRegister.this == null || ReferralRegister.this.isFinishing()) {
                        return;
                    }
                    ReferralRegister.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomProgressBar1.dismiss();
                            Toast toast = Toast.makeText(getApplicationContext(), "You're offline!", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            // Hiding the panel on failure sends the user back through SendOtp
                            // before retrying.
                            rl_otp_parent.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // Read once here; the raw body and status code are logged before branching.
                    final String jsonData = response.body().string();
                    Log.e("response re", jsonData);
                    Log.e("response reg code", "" + response.code());
                    if (response.code() == 200) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (ReferralRegister.this == null || ReferralRegister.this.isFinishing()) {
                                return;
                            }
                            ReferralRegister.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CustomProgressBar1.dismiss();
                                        // A missing "status" reads as an empty string and so
                                        // counts as failure.
                                        if (response_obj.optString("status").equalsIgnoreCase("success")) {
                                            Toast toast = Toast.makeText(ReferralRegister.this, response_obj.optString("message"), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();

                                            Intent mIntent = new Intent(ReferralRegister.this, ReferralLogin.class);
                                            // The task is cleared so back cannot return to the
                                            // filled-in signup form.
                                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(mIntent);
                                        } else {
                                            // A rejected signup hides the OTP panel and shows the
                                            // server's message. mOTP keeps its old value until a
                                            // new code is entered.
                                            rl_otp_parent.setVisibility(View.GONE);
                                            Toast toast = Toast.makeText(ReferralRegister.this, response_obj.optString("message"), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        }
                                    } catch (Exception e) {
                                        CustomProgressBar1.dismiss();
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (JSONException e4) {
                            e4.printStackTrace();
                            ReferralRegister.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else if (response.code() == 401 || response.code() == 422 || response.code() == 400 || response.code() == 402) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (ReferralRegister.this == null || ReferralRegister.this.isFinishing()) {
                                return;
                            }
                            ReferralRegister.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        rl_otp_parent.setVisibility(View.GONE);
                                        CustomProgressBar1.dismiss();
                                        Toast toast = Toast.makeText(getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        } catch (Exception e5) {
                            ReferralRegister.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else {
                        // Any other status code hides the panel and shows a generic error.
                        if (ReferralRegister.this == null || ReferralRegister.this.isFinishing()) {
                            return;
                        }
                        ReferralRegister.this.runOnUiThread(new Runnable() {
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
            });
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Requests a signup code for the trimmed et_phone number. It returns true once queued and
     * false only if setup throws. On "success" it starts the resend countdown and shows the OTP
     * panel; every failure hides the panel.
     */
    public Boolean SendOtp() {
        CustomProgressBar1.show();
        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("mobile", "" + et_phone.getText().toString().trim())
                    .build();
            Request request = new Request.Builder()
                    .url("https://api-service.example/dashboard/api/user-app-v4/signup-otp")
                    .post(requestBody)
                    .build();
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (ReferralRegister.this == null || ReferralRegister.this.isFinishing()) {
                        return;
                    }
                    ReferralRegister.this.runOnUiThread(new Runnable() {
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
                    // Consumed once on the background thread and reused by every branch below.
                    final String jsonData = response.body().string();
                    if (response.code() == 200) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (ReferralRegister.this == null || ReferralRegister.this.isFinishing()) {
                                return;
                            }
                            ReferralRegister.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CustomProgressBar1.dismiss();
                                        if (response_obj.optString("status").equalsIgnoreCase("success")) {
                                            // Counts down 120000 ms in 1000 ms steps. The text is
                                            // whole seconds from integer division, so 119500 ms
                                            // left shows "119". When it ends, the text switches to
                                            // "00:00" and the resend prompt appears.
                                            tt = new CountDownTimer(120000, 1000) {
                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                    resent_otp_timer.setText("" + millisUntilFinished / 1000);
                                                    // Keeps the resend prompt hidden for the whole
                                                    // countdown, so a new code cannot be requested
                                                    // before it ends.
                                                    ll_resend_otp_quotes.setVisibility(View.GONE);
                                                }

                                                @Override
                                                public void onFinish() {
                                                    resent_otp_timer.setText("00:00");
                                                    ll_resend_otp_quotes.setVisibility(View.VISIBLE);
                                                }
                                            }.start();

                                            Toast toast = Toast.makeText(ReferralRegister.this, response_obj.optString("message"), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                            // The panel is shown only after the timer starts, so
                                            // its countdown text is already set when it becomes
                                            // visible.
                                            rl_otp_parent.setVisibility(View.VISIBLE);
                                        } else {
                                            Toast toast = Toast.makeText(ReferralRegister.this, response_obj.optString("message"), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                            // A non-success status hides the panel, keeping code
                                            // entry unavailable until a later request succeeds.
                                            rl_otp_parent.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        // Any exception while handling the reply hides the panel
                                        // and dismisses the dialog.
                                        rl_otp_parent.setVisibility(View.GONE);
                                        CustomProgressBar1.dismiss();
                                        e.printStackTrace();
                                    }

                                }
                            });
                        } catch (JSONException e4) {
                            e4.printStackTrace();
                            ReferralRegister.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else if (response.code() == 401 || response.code() == 422 || response.code() == 400 || response.code() == 402) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (ReferralRegister.this == null || ReferralRegister.this.isFinishing()) {
                                return;
                            }
                            ReferralRegister.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        rl_otp_parent.setVisibility(View.GONE);
                                        CustomProgressBar1.dismiss();
                                        Toast toast = Toast.makeText(getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        } catch (Exception e5) {
                            ReferralRegister.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else {
                        // Any other status code hides the panel and shows a generic error.
                        if (ReferralRegister.this == null || ReferralRegister.this.isFinishing()) {
                            return;
                        }
                        ReferralRegister.this.runOnUiThread(new Runnable() {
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
            });
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Posts the trimmed referral text as "refunm". On "success" it stores the returned "user_id"
     * in refid, shows the returned "fname" and locks the field and search button, so the stored id
     * matches the text sent later by Registration. Failures and offline errors reset refid to
     * empty.
     */
    public Boolean FetchReferral() {
        CustomProgressBar1.show();
        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("refunm", "" + et_referal.getText().toString().trim())
                    .build();
            Request request = new Request.Builder()
                    .url("https://api-service.example/dashboard/api/user-app-v4/get-username")
                    .post(requestBody)
                    .build();
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (ReferralRegister.this == null || ReferralRegister.this.isFinishing()) {
                        return;
                    }
                    ReferralRegister.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomProgressBar1.dismiss();
                            Toast toast = Toast.makeText(getApplicationContext(), "You're offline!", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            // Clears refid, so a later Registration does not carry an id from an
                            // earlier lookup.
                            refid = "";
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // Consumed once on the background thread and logged before branching.
                    final String jsonData = response.body().string();
                    Log.e("response referral", jsonData);
                    if (response.code() == 200) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (ReferralRegister.this == null || ReferralRegister.this.isFinishing()) {
                                return;
                            }
                            ReferralRegister.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CustomProgressBar1.dismiss();
                                        if (response_obj.optString("status").equalsIgnoreCase("success")) {
                                            // optString gives an empty string when "user_id" is
                                            // absent, so refid can be empty even after a "success"
                                            // status.
                                            refid = "" + response_obj.optString("user_id");
                                            String refidnm = "" + response_obj.optString("fname");
                                            user_name.setText("Referral User is " + refidnm);
                                            // Locking the field and the search button prevents the
                                            // referral text from changing after refid has been
                                            // matched to it.
                                            et_referal.setFocusable(false);
                                            lyReferrralCodeSearch.setClickable(false);
                                            lyReferrralCodeSearch.setEnabled(false);

                                            Toast toast = Toast.makeText(getApplicationContext(), "Fetch data successful", Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        } else {
                                            Toast toast = Toast.makeText(ReferralRegister.this, response_obj.optString("message"), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                            // A non-success status clears refid and leaves the
                                            // field editable, so another referral can be tried.
                                            refid = "";
                                        }
                                    } catch (Exception e) {
                                        CustomProgressBar1.dismiss();
                                        e.printStackTrace();
                                    }

                                }
                            });
                        } catch (JSONException e3) {
                            e3.printStackTrace();
                            ReferralRegister.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else if (response.code() == 401 || response.code() == 422 || response.code() == 400 || response.code() == 402) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (ReferralRegister.this == null || ReferralRegister.this.isFinishing()) {
                                return;
                            }
                            ReferralRegister.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CustomProgressBar1.dismiss();
                                        Toast toast = Toast.makeText(getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        refid = "";
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        } catch (Exception e4) {
                            ReferralRegister.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else {
                        // Any other status code shows a generic error. refid is not touched in
                        // this branch.
                        if (ReferralRegister.this == null || ReferralRegister.this.isFinishing()) {
                            return;
                        }
                        ReferralRegister.this.runOnUiThread(new Runnable() {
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
            });
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Rejects an empty field or one holding exactly a single space. For example "" and " " fail,
     * while "  " (two spaces) and "ab" pass. On rejection it marks the field with an error and
     * focuses it.
     */
    private boolean ReferralValidation() {
        if (et_referal.getText().toString().length() == 0 || et_referal.getText().toString().isEmpty() || et_referal.getText().toString().equalsIgnoreCase(" ")) {
            et_referal.setError("Please enter referral code");
            et_referal.requestFocus();
            return false;
        }

        // A valid entry clears any error left from an earlier failed check.
        et_referal.setError(null);

        return true;
    }
}
