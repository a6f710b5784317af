/*
 * Collects an amount from the user and sends it, with the stored login data, as a multipart form
 * POST to a UPI gateway endpoint, then moves on to AddFundActivityReferal2 when the server accepts
 * it. The submit button checks the amount, shows the progress dialog and calls Sentupigateway,
 * which enqueues the request and returns at once. The OkHttp callbacks run off the main thread and
 * post every UI change back through runOnUiThread. On a "success" status the returned "req" value
 * is stored in the static upiUrl before the next screen starts and this one finishes.
 */
package com.service.bharatsmartpay.ui.referralUser;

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

public class AddFundActivityReferal extends AppCompatActivity {

    private static final String TAG = "AddFundActivity";
    private ImageView img_back;
    private SessionManager mSessionManager;
    private ServiceCall mServiceCall;
    private EditText edt_wallet_amount;
    private TextView tv_wallet_balance,btn_add_wallet;
    private String mTxnID;
    private AddWalletResponse mAddWalletResponse_;
    /**
     * Shown just before the request is enqueued and dismissed by the failure callback and by the
     * 200-status handler.
     */
    CustomProgressBar CustomProgressBar1;
    /**
     * Static, so it keeps the last successful "req" value after this activity finishes and across
     * its instances; it stays empty until a success response arrives.
     */
    public static String upiUrl="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_fund_refer);
        mSessionManager=new SessionManager(this);
        mServiceCall=new ServiceCall(this);
        CustomProgressBar1 = new CustomProgressBar(this);
        CustomProgressBar1.setCancelable(true);
        initViews();
    }
    private void initViews(){
        edt_wallet_amount=findViewById(R.id.edt_wallet_amount);
        tv_wallet_balance=findViewById(R.id.tv_wallet_balance);
        btn_add_wallet=findViewById(R.id.btn_add_wallet);
        img_back=findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_add_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edt_wallet_amount.getText().toString().trim().isEmpty()) {
                    // The trimmed text is compared as a number: " 250 " passes as
                    // 250, "100" passes, and "99" puts an error on the field instead of sending a
                    // request.
                    if(Double.parseDouble(edt_wallet_amount.getText().toString().trim())>=100){
                        CustomProgressBar1.show();
                        Sentupigateway();
                    }else{
                        edt_wallet_amount.setError("Please enter amount equal or more then 100");
                        edt_wallet_amount.requestFocus();
                    }
                } else {
                    edt_wallet_amount.setError("Please enter amount");
                    edt_wallet_amount.requestFocus();
                }
            }
        });

    }
    /**
     * Returns true as soon as the call is enqueued, not when the payment request succeeds; the
     * server's answer arrives later through the callback. It returns false only when building or
     * enqueuing the request throws.
     */
    public Boolean Sentupigateway() {
        boolean istrue = true;
        OkHttpClient client = new OkHttpClient();
        try {

            // Each value is concatenated with "" to turn it into form text, so a null value is
            // sent as the text "null".
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("UserId", mSessionManager.getLoginData().getUserId()+"")
                    .addFormDataPart("LoginCode", mSessionManager.getLoginData().getLoginCode()+"")
                    .addFormDataPart("Amount", edt_wallet_amount.getText().toString().trim()+"")
                    .build();

            Request request = new Request.Builder()
                    .url("https://payments.example/dashboard/api/user-app-v4/upigateway-transaction")
                    .post(requestBody)
                    .build();

            // Limits the client to HTTP/1.1, and lets connecting, reading and writing each wait up
            // to 60 seconds before onFailure is called.
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);
            // enqueue runs the call on OkHttp's background thread, which is why every toast and
            // dialog change below goes through runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                // Any IOException, such as no connection or a timeout, is reported to the user as
                // being offline.
                @Override public void onFailure(final Request request, IOException e) {
                    if (AddFundActivityReferal.this != null && !AddFundActivityReferal.this.isFinishing()) { // skip if activity is gone
                        AddFundActivityReferal.this.runOnUiThread(new Runnable() {
                            @Override public void run() {
                                CustomProgressBar1.dismiss();
                                Toast toast = Toast.makeText(getApplicationContext(),
                                        "You're offline!",
                                        Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                    }
                }

                @Override public void onResponse(Response response) throws IOException {
                    // The body can be read only once, so it is kept in jsonData and both the log
                    // and the parse use that copy.
                    String jsonData = response.body().string();
                    Log.e("response send", jsonData);
                    Log.e("response send code", response.code() + "");
                    // Only a 200 response is parsed as JSON; every other code gets a generic toast
                    // and the body is ignored.
                    if (response.code() == 200) {
                        try {
                            // Parsed before switching to the UI thread; a body that is not valid
                            // JSON ends in the catch at the bottom of this branch, which dismisses
                            // the dialog and shows the generic toast.
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (AddFundActivityReferal.this != null && !AddFundActivityReferal.this.isFinishing()) { // skip if activity is gone
                                AddFundActivityReferal.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            CustomProgressBar1.dismiss();
                                            // A missing "status" or "req" key throws, and the
                                            // catch below dismisses the dialog with the generic
                                            // toast.
                                            String status = response_obj.getString("status");
                                            // The match is exact and case-sensitive; any other
                                            // status shows the server's "custAlt" text as a toast.
                                            if (status.equals("success")) {
                                                String req = response_obj.getString("req");
                                                // Stored in the static field before the next
                                                // activity starts, so the value is already set when
                                                // AddFundActivityReferal2 opens.
                                                upiUrl = req+"";
                                                Intent i=new Intent(AddFundActivityReferal.this,AddFundActivityReferal2.class);
                                                startActivity(i);
                                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                // Finishing removes this screen from the back stack,
                                                // so pressing back on the next screen does not
                                                // return to the amount form.
                                                finish();
                                            } else {
                                                Toast toast = Toast.makeText(getApplicationContext(),
                                                        response_obj.getString("custAlt"),
                                                        Toast.LENGTH_LONG);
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
                            AddFundActivityReferal.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CustomProgressBar1.dismiss();
                                    Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                    }  else if (response.code() == 401 || response.code() == 422) {
                        try {
                            AddFundActivityReferal.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CustomProgressBar1.dismiss();
                                    Toast toast = Toast.makeText(getApplicationContext(),
                                            "Something went wrong!",
                                            Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                        } catch (Exception e) {

                        }


                    } else {
                        // Any other status code, for example 500, shows the generic message only
                        // while the activity is still alive.
                        if (AddFundActivityReferal.this != null && !AddFundActivityReferal.this.isFinishing()) { // skip if activity is gone
                            AddFundActivityReferal.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CustomProgressBar1.dismiss();
                                    Toast toast = Toast.makeText(getApplicationContext(),
                                            "Something went wrong!",
                                            Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                        }
                    }
                }
            });

        } catch (final Exception ex) {
            // Reached only by exceptions thrown while building or enqueuing the request on the
            // calling thread, for example while reading the login data; failures from the network
            // call itself go to the callback instead.
            istrue = false;
        }
        return istrue;
    }

}
