/*
 * Collects a wallet top-up amount and checks that it lies between 350 and 20000. It then posts the
 * amount with the session's user id and login code to a UPI gateway transaction endpoint. On a
 * success reply it stores the returned "req" value in the static upiUrl, starts AddFundActivity2
 * and finishes itself. initViews wires the back image and the add button; the button shows the
 * progress bar and calls Sentupigateway. Sentupigateway's OkHttp callback runs on a background
 * thread and posts every UI change through runOnUiThread. Errors are reported only as centered
 * long toasts.
 */
package com.service.bharatsmartpay.ui.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.service.bharatsmartpay.R;
import com.service.bharatsmartpay.network.ServiceCall;
import com.service.bharatsmartpay.ui.auth.CustomProgressBar;
import com.service.bharatsmartpay.ui.eWallet.model.AddWalletResponse;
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

public class AddFundActivity extends AppCompatActivity {

    /**
     * Process-wide static holding the last "req" value from a success reply. It keeps its value
     * across instances until overwritten, and the intent that starts AddFundActivity2 carries no
     * extras, so this field is the only data this screen hands over.
     */
    public static String upiUrl = "";
    private static final String TAG = "AddFundActivity";
    private ServiceCall mServiceCall;
    private SessionManager mSessionManager;
    private EditText edt_wallet_amount;
    private TextView tv_wallet_balance,btn_add_wallet;
    private AddWalletResponse mAddWalletResponse_;
    private ImageView img_back;
    private String mTxnID;
    /**
     * Cancelable progress overlay, shown on a valid submit and dismissed by the network and
     * success callbacks.
     */
    CustomProgressBar CustomProgressBar1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_fund_new);
        mSessionManager = new SessionManager(this);
        mServiceCall = new ServiceCall(this);
        CustomProgressBar1 = new CustomProgressBar(this);
        CustomProgressBar1.setCancelable(true);
        initViews();


    }

    private void initViews() {
        edt_wallet_amount = findViewById(R.id.edt_wallet_amount);
        tv_wallet_balance = findViewById(R.id.tv_wallet_balance);
        btn_add_wallet = findViewById(R.id.btn_add_wallet);
        img_back = findViewById(R.id.img_back);

        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Add Amount Onclick
        btn_add_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input, including spaces only, sets an error on the field and sends
                // nothing.
                if (!edt_wallet_amount.getText().toString().trim().isEmpty()){
                    double amount = Double.parseDouble(edt_wallet_amount.getText().toString().trim());
                    // Inclusive bounds: 350 and 20000 are accepted, while 349 and 20001 show the
                    // range error. The overlay is shown before the call so progress is visible
                    // while the request is queued.
                    if (amount>=350 && amount <=20000 ){
                        CustomProgressBar1.show();
                        Sentupigateway();
                    }else {
                        edt_wallet_amount.setError("Please enter Amount must be between 350 and 20000");
                        edt_wallet_amount.requestFocus();
                    }
                }else {
                    edt_wallet_amount.setError("Please enter amount");
                    edt_wallet_amount.requestFocus();
                }
            }
        });
    }

    /**
     * Sends the amount re-read and trimmed from the field, not the parsed number, as a multipart form
     * POST and enqueues it. It returns true once queued and false only if building the request
     * throws; the click handler ignores the value.
     */
    public Boolean Sentupigateway() {
        OkHttpClient client = new OkHttpClient();
        try {

            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("UserId",""+mSessionManager.getLoginData().getUserId())
                    .addFormDataPart("LoginCode", ""+mSessionManager.getLoginData().getLoginCode())
                    .addFormDataPart("Amount", "" + edt_wallet_amount.getText().toString().trim())
                    .build();
            Request request = new Request.Builder()
                    .url("https://payments.example/dashboard/api/user-app-v4/upigateway-transaction")
                    .post(requestBody)
                    .build();

            // A new client is created per submit, with HTTP/1.1 forced and 60-second connect, read
            // and write timeouts.
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Request request, IOException e) {

                    // A transport failure dismisses the overlay and shows the offline toast, but
                    // only while the activity is not finishing.
                    if (AddFundActivity.this != null && !AddFundActivity.this.isFinishing()) {
                        runOnUiThread(new Runnable() {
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
                    // The body is consumed once here and reused for both logging and parsing.
                    final String responsestring = response.body().string();
                    Log.e("response send", responsestring);
                    Log.e("response send code", "" + response.code());
                    // Only exactly 200 is parsed; any other code, including other 2xx codes, falls
                    // through to the error toasts.
                    if (response.code() == 200) {
                        try {
                            // Parsing runs off the UI thread; a JSONException is caught below,
                            // which dismisses the overlay and shows the generic toast.
                            final JSONObject response_obj = new JSONObject(responsestring);
                            if (AddFundActivity.this != null && !AddFundActivity.this.isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            CustomProgressBar1.dismiss();
                                            // getString throws when "status" is absent, and the
                                            // catch then dismisses the overlay with the generic toast.
                                            if (response_obj.getString("status").equals("success")) {
                                                String req = response_obj.getString("req");
                                                // Stored before the next screen starts, so the value
                                                // is in place by the time that activity is created.
                                                upiUrl = ""+req;
                                                Intent i = new Intent(AddFundActivity.this, AddFundActivity2.class);
                                                startActivity(i);
                                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                // Finishing removes this screen from the back stack,
                                                // so back from AddFundActivity2 does not return
                                                // here.
                                                finish();
                                            } else {
                                                // A non-success reply shows the server's "custAlt"
                                                // text; if that key is missing, getString throws and
                                                // the generic toast appears instead.
                                                Toast toast = Toast.makeText(getApplicationContext(), response_obj.getString("custAlt"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            }
                                        } catch (Exception e) {
                                            CustomProgressBar1.dismiss();
                                            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CustomProgressBar1.dismiss();
                                    Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } else {
                        // 401 and 422 produce the same generic toast as every other non-200 code;
                        // this branch simply posts it without the isFinishing guard used
                        // elsewhere.
                        if (response.code() == 401 || response.code() == 422) {
                            // Toasts must be shown from the UI thread, not the OkHttp callback thread
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CustomProgressBar1.dismiss();
                                        Toast toast = Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        } else {
                            if (AddFundActivity.this != null && !AddFundActivity.this.isFinishing()) {
                                runOnUiThread(new Runnable() {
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
                }
            });
            return true;
        } catch (Exception e) {
            return false;
        }
    }


}
