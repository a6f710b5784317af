/*
 * Shows the signed-in user's referral code and a per-level list of team earnings fetched from the
 * server, with totals of active members and earnings. init wires the views and, when a connection
 * is available, starts the request. Earning_list_process posts the user id and login code. Its
 * callbacks move back to the UI thread to fill the list or to show a message with a refresh
 * button. The row list, adapter and totals are shared fields rebuilt on each response, and
 * prepareExecuteAsync gates every request and shows the offline state when it returns false.
 */
package com.service.bharatsmartpay.ui.report;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.service.bharatsmartpay.OwnPayApp;
import com.service.bharatsmartpay.R;
import com.service.bharatsmartpay.ui.auth.CustomProgressBar;
import com.service.bharatsmartpay.ui.report.adapters.EarningReportAdapter;
import com.service.bharatsmartpay.utils.SessionManager;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class EarningReport extends AppCompatActivity {

    LinearLayout ly_no_data_layout, lyShare, lyCopy;
    TextView tv_refresh, tvReferralCode, tvTotalActive, tvTotalEarning;
    RecyclerView recycler_view;
    /**
     * Rows shown by the adapter; the same list instance is cleared and refilled on each successful
     * response.
     */
    ArrayList<EarningReportModel> earningList;
    EarningReportAdapter earningAdapter;
    CustomProgressBar progressDialog;
    private final Runnable showSomethingWentWrong = new Runnable() {
        @Override
        public void run() {
            progressDialog.dismiss();
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText(getString(R.string.Something));
            recycler_view.setVisibility(View.GONE);
            tv_refresh.setVisibility(View.VISIBLE);
            ly_no_data_layout.setVisibility(View.VISIBLE);
        }
    };
    LinearLayout ly_back;
    private SessionManager mSessionManager;
    TextView tv_message;
    /**
     * Sums over all levels in the last response; reset to zero before each request so a refresh
     * does not add to the previous totals.
     */
    double totalEarning=0;
    int totalActive=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earning_report);
        init();

    }

    public void init() {

        totalEarning=0;
        totalActive=0;
        mSessionManager = new SessionManager(this);
        earningList = new ArrayList<>();
        earningList.clear();

        tvTotalActive=findViewById(R.id.tvTotalActive);
        tvTotalEarning=findViewById(R.id.tvTotalEarning);

        tv_refresh = findViewById(R.id.tv_refresh);
        tvReferralCode = findViewById(R.id.tvReferralCode);
        ly_no_data_layout = findViewById(R.id.ly_no_data_layout);
        lyCopy = findViewById(R.id.lyCopy);
        lyShare = findViewById(R.id.lyShare);
        recycler_view = findViewById(R.id.rv_top_bat);
        tv_message = findViewById(R.id.tv_message);
        ly_back = findViewById(R.id.ly_back);


        // Cancelable, so the user can dismiss the spinner with back while the request keeps
        // running; every callback path dismisses it again.
        progressDialog = new CustomProgressBar(this);
        progressDialog.setCancelable(true);


        // The referral code that is shown, copied and shared is the login user name from the
        // session.
        tvReferralCode.setText("" + mSessionManager.getLoginData().getUserName());

        // The first load runs only when online; otherwise prepareExecuteAsync has already switched
        // the screen to the offline message with a refresh button.
        if (prepareExecuteAsync()) {
            progressDialog.show();
            Earning_list_process();
        }
        // Listeners are attached whether or not the first load started, so refresh still works
        // after an offline start.
        onclick();

    }

    public void onclick() {

        lyCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the displayed referral code, trimmed, as plain text; the clip label is
                // not shown to the user.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", tvReferralCode.getText().toString().trim());
                clipboard.setPrimaryClip(clip);

            }
        });

        lyShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The shared text is a store listing address that carries the user name as the
                // referrer parameter, matching the code shown in tvReferralCode.
                String shareBody = "https://play.google.com/store/apps/details?id=com.service.ownpay_" + "&referrer=" + mSessionManager.getLoginData().getUserName();


                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick any app that accepts plain-text sends.
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a new request the list, message and refresh button are hidden so only the
                // spinner shows; the message text is set for the offline state but stays hidden
                // until a callback makes it visible.
                if (prepareExecuteAsync()) {
                    progressDialog.show();
                    ly_no_data_layout.setVisibility(View.GONE);
                    tv_message.setVisibility(View.GONE);
                    tv_message.setText(getString(R.string.offline));
                    recycler_view.setVisibility(View.GONE);
                    tv_refresh.setVisibility(View.GONE);
                    Earning_list_process();

                }

            }
        });
    }

    /**
     * Starts the team earning request asynchronously and returns at once: true once the call is
     * enqueued, false only if building the request threw; both callers ignore the value. Results
     * reach the screen only through the callbacks below.
     */
    public Boolean Earning_list_process() {

        totalEarning=0;
        totalActive=0;

        Log.e("userId", "" + mSessionManager.getLoginData().getUserId());
        OkHttpClient client = new OkHttpClient();

        try {

            // Form-data body with the user id and login code from the session, which the server
            // uses to identify whose team to report.
            RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("UserId", "" + mSessionManager.getLoginData().getUserId())
                    .addFormDataPart("LoginCode", "" + mSessionManager.getLoginData().getLoginCode())
                    .build();

            Request request = new Request.Builder()
                    .url("https://payments.example/dashboard/api/user-app-v4/my-team-earning")
                    .post(requestBody)
                    .build();
            // A fresh client per call, limited to HTTP/1.1 with 60-second connect, read and write
            // timeouts; a stall longer than that ends in onFailure.
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);
            client.newCall(request).enqueue(new Callback() {
                // Called on a background thread for network errors and timeouts; the screen is
                // updated through runOnUiThread and left alone if the activity is finishing.
                @Override
                public void onFailure(Request request, IOException e) {
                    if (EarningReport.this != null && !EarningReport.this.isFinishing()) {

                        EarningReport.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                tv_message.setVisibility(View.VISIBLE);
                                tv_message.setText("You are offline!");
                                recycler_view.setVisibility(View.GONE);
                                tv_refresh.setVisibility(View.VISIBLE);
                                ly_no_data_layout.setVisibility(View.VISIBLE);


                            }
                        });
                    }

                }

                @Override
                public void onResponse(Response response) throws IOException {

                    // The body can be read only once, so it is kept as a string for both logging
                    // and parsing.
                    final String jsonData = response.body().string();
                    Log.e("response", "" + jsonData);
                    Log.e("response", "" + response.code());

                    // Only 2xx codes are parsed; any other status shows the generic error string
                    // with a refresh button.
                    if (response.isSuccessful()) {
                        try {

                            // Parsing happens off the UI thread; a body that is not a JSON object
                            // throws here and the catch below shows the generic error string.
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (EarningReport.this != null && !EarningReport.this.isFinishing()) {
                                EarningReport.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {


                                            progressDialog.dismiss();

                                            // Clearing before refilling keeps rows from a previous
                                            // load from being repeated.
                                            earningList.clear();
                                            tv_message.setVisibility(View.GONE);
                                            tv_message.setText("You're offline!");
                                            recycler_view.setVisibility(View.VISIBLE);
                                            tv_refresh.setVisibility(View.GONE);
                                            ly_no_data_layout.setVisibility(View.GONE);




                                            // The server reports its own outcome in "status";
                                            // anything other than "success" shows the server's
                                            // "message" text instead.
                                            if (response_obj.optString("status").equals("success")) {
                                                JSONArray jsonArray = response_obj.optJSONArray("data");
                                                // isNull(0) is also true for an empty array, because
                                                // index 0 then has no value, so an empty "data"
                                                // lands in the "Level list empty" branch.
                                                if (!jsonArray.isNull(0)) {


                                                    for (int i = 0; i < jsonArray.length(); i++) {

                                                        JSONObject team = jsonArray.getJSONObject(i);

                                                        EarningReportModel earningModel = new EarningReportModel();
                                                        // Level, Active and Earning are stored as strings
                                                        // for display, while the totals below read the same
                                                        // keys as numbers; a missing key throws, stops the
                                                        // loop, and ends in the catch below.
                                                        earningModel.setLevel(team.getString("Level"));

                                                        earningModel.setActive(team.getString("Active"));
                                                        earningModel.setEarning(team.getString("Earning"));


                                                        earningList.add(earningModel);

                                                        // Example: rows with Earning 12.5 and 7.5 and Active
                                                        // 3 and 2 give totals 20.0 and 5, shown as "Total
                                                        // Earning : 20.0" and "Total Active : 5".
                                                        totalEarning=totalEarning+team.getDouble("Earning");
                                                        totalActive=totalActive+team.getInt("Active");





                                                    }
                                                    // A new adapter is built over the shared list on
                                                    // every successful load.
                                                    earningAdapter = new EarningReportAdapter(EarningReport.this, earningList);
                                                    recycler_view.setAdapter(earningAdapter);

                                                    tvTotalActive.setText("Total Active : " + totalActive);
                                                    tvTotalEarning.setText("Total Earning : " + totalEarning);

                                                } else {
                                                    progressDialog.dismiss();
                                                    tv_message.setVisibility(View.VISIBLE);
                                                    tv_message.setText("Level list empty");
                                                    recycler_view.setVisibility(View.GONE);
                                                    tv_refresh.setVisibility(View.VISIBLE);
                                                    ly_no_data_layout.setVisibility(View.VISIBLE);
                                                }

                                            } else {
                                                progressDialog.dismiss();
                                                tv_message.setVisibility(View.VISIBLE);
                                                tv_message.setText("" + response_obj.optString("message"));
                                                recycler_view.setVisibility(View.GONE);
                                                tv_refresh.setVisibility(View.VISIBLE);
                                                ly_no_data_layout.setVisibility(View.VISIBLE);
                                            }


                                        } catch (Exception e) {
                                            // Any error while filling the screen shows the generic
                                            // error string with a refresh button.
                                            e.printStackTrace();
                                            tv_message.setVisibility(View.VISIBLE);
                                            tv_message.setText(getString(R.string.Something));
                                            recycler_view.setVisibility(View.GONE);
                                            tv_refresh.setVisibility(View.VISIBLE);
                                            ly_no_data_layout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            EarningReport.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else {
                        if (EarningReport.this != null && !EarningReport.this.isFinishing()) {
                            EarningReport.this.runOnUiThread(showSomethingWentWrong);
                        }

                    }
                }
            });


            // Reached as soon as the call is queued; the response has not arrived yet.
            return true;
        } catch (Exception e) {


        }

        return false;
    }

    /**
     * Returns true when the app-wide network check reports a connection. Otherwise it shows the
     * offline message, hides the list, shows refresh and returns false. An exception from the
     * check also returns false, without changing the screen.
     */
    private boolean prepareExecuteAsync() {

        try {
            if (OwnPayApp.mNetworkConnection.isConnectingToInternet()) {
                return true;

            } else {
                tv_message.setVisibility(View.VISIBLE);
                tv_message.setText(getString(R.string.offline));
                recycler_view.setVisibility(View.GONE);
                tv_refresh.setVisibility(View.VISIBLE);
                ly_no_data_layout.setVisibility(View.VISIBLE);

            }

            return false;

        } catch (Exception e) {
            return false;
        }

    }

}
