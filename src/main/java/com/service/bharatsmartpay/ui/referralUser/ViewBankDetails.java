/*
 * Lists the signed-in user's settlement bank accounts, loading them on creation and again on
 * pull-to-refresh or a tap on the refresh text. Each load first checks connectivity with
 * prepareExecuteAsync. It then posts the user id and login code as a multipart form to the
 * bank-detail endpoint through OkHttp. The reply is parsed on OkHttp's worker thread, and the
 * list, message, refresh link and no-data layout are updated on the main thread.
 */
package com.service.bharatsmartpay.ui.referralUser;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.service.bharatsmartpay.OwnPayApp;
import com.service.bharatsmartpay.R;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no result callbacks; all of its data comes from the single bank-list request in
 * Bank_list_process.
 */
public class ViewBankDetails extends AppCompatActivity {
    LinearLayout ly_back, ly_no_data_layout;
    TextView tv_name, tv_refresh;
    /**
     * Its spinner is switched off in the offline path and in every callback branch that reaches
     * the main thread.
     */
    public SwipeRefreshLayout swipeContainer;
    TextView tv_message;
    ViewBankDetailsAdapter bankAdapter;
    /**
     * The adapter shares this list, so it is cleared before each refill to keep a reload from
     * adding duplicate rows.
     */
    ArrayList<ViewBankDetailsModel> bankList;
    RecyclerView recycler_view;
    String Level;
    CustomProgressBar progressDialog;
    private final Runnable showSomethingWentWrong = new Runnable() {
        @Override
        public void run() {
            progressDialog.dismiss();
            swipeContainer.setRefreshing(false);
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText(getString(R.string.Something));
            recycler_view.setVisibility(View.GONE);
            tv_refresh.setVisibility(View.VISIBLE);
            ly_no_data_layout.setVisibility(View.VISIBLE);
        }
    };

    private SessionManager mSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_bank_details);
        init();
    }

    /**
     * Views are found before the first load, because prepareExecuteAsync and the callbacks write
     * to them straight away.
     */
    public void init() {
        mSessionManager = new SessionManager(this);
        bankList = new ArrayList<>();
        bankList.clear();
        tv_name = findViewById(R.id.tv_name);
        tv_refresh = findViewById(R.id.tv_refresh);
        swipeContainer = findViewById(R.id.swipeContainer);
        ly_no_data_layout = findViewById(R.id.ly_no_data_layout);
        recycler_view = findViewById(R.id.rv_top_bat);
        tv_message = findViewById(R.id.tv_message);
        ly_back = findViewById(R.id.ly_back);
        progressDialog = new CustomProgressBar(this);
        progressDialog.setCancelable(true);
        // When offline, the message, refresh link and no-data layout are already showing, so no
        // dialog appears and no request is sent.
        if (prepareExecuteAsync()) {
            progressDialog.show();
            Bank_list_process();
        }
        onclick();
    }

    public void onclick() {
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A tap reload shows the blocking progress dialog and hides the list and the refresh link
        // until the reply arrives.
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prepareExecuteAsync()) {
                    progressDialog.show();
                    ly_no_data_layout.setVisibility(View.GONE);
                    tv_message.setVisibility(View.GONE);
                    tv_message.setText(getString(R.string.offline));
                    recycler_view.setVisibility(View.GONE);
                    tv_refresh.setVisibility(View.GONE);
                    Bank_list_process();
                }
            }
        });
        // A swipe reload uses the swipe spinner instead of the dialog and keeps the list visible,
        // so the old rows stay on screen until the new adapter replaces them.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (prepareExecuteAsync()) {
                    ly_no_data_layout.setVisibility(View.GONE);
                    tv_message.setVisibility(View.GONE);
                    tv_message.setText(getString(R.string.offline));
                    recycler_view.setVisibility(View.VISIBLE);
                    tv_refresh.setVisibility(View.GONE);
                    Bank_list_process();
                }
            }
        });
    }


    /**
     * Sends one POST and returns at once. It returns true once the call is enqueued, or false if
     * building the request threw. Rows arrive later through the callback.
     */
    public Boolean Bank_list_process() {
        String str_userId, str_code;
        str_userId = "" + mSessionManager.getLoginData().getUserId();
        str_code = "" + mSessionManager.getLoginData().getLoginCode();
        Log.e("userId", "" + str_userId);
        String url = "https://pay.example/dashboard/api/user-app-v4/view-settlement-bank-detail-pan";
        Log.e("url", "" + url);
        // A fresh client is made per call, so the protocol and timeout settings below apply to
        // this request alone.
        OkHttpClient client = new OkHttpClient();
        try {
            // The form carries UserId and LoginCode from the saved login data; a null value is
            // sent as the text "null".
            RequestBody formBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("UserId", "" + str_userId)
                    .addFormDataPart("LoginCode", "" + str_code)
                    .build();
            final Request request = new Request.Builder()
                    .url("https://pay.example/dashboard/api/user-app-v4/view-settlement-bank-details-view-pan")
                    .post(formBody)
                    .build();
            // Forces HTTP/1.1 with 60-second connect, read and write timeouts, so the dialog or
            // spinner can stay up that long before onFailure runs.
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);

            // Both callbacks run on an OkHttp worker thread, so every view change is posted with
            // runOnUiThread.
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(final Request request, IOException e) {
                    // Skipped when the activity is finishing. Otherwise the offline text, the
                    // refresh link and the no-data layout appear so the user can retry.
                    if (ViewBankDetails.this != null && !ViewBankDetails.this.isFinishing()) {
                        ViewBankDetails.this.runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                swipeContainer.setRefreshing(false);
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
                    // The body can be read only once, so this string is the single copy that is
                    // parsed; only its length is logged.
                    final String jsonData = response.body().string();
                    Log.e("response team", "" + jsonData.length());
                    Log.e("response code", "" + response.code());
                    // A non-2xx response skips parsing and goes to the else branch, which shows
                    // the generic error string.
                    if (response.isSuccessful()) {
                        try {
                            // Malformed JSON throws here and the outer catch stops the dialog and
                            // the spinner and shows the generic error string.
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (ViewBankDetails.this != null && !ViewBankDetails.this.isFinishing()) {
                                ViewBankDetails.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            progressDialog.dismiss();
                                            // Clears the shared list and restores the list-visible
                                            // state before the status decides what is shown.
                                            bankList.clear();
                                            swipeContainer.setRefreshing(false);
                                            tv_message.setVisibility(View.GONE);
                                            tv_message.setText("You're offline!");
                                            recycler_view.setVisibility(View.VISIBLE);
                                            tv_refresh.setVisibility(View.GONE);
                                            ly_no_data_layout.setVisibility(View.GONE);
                                            // Any status other than "success", including a missing
                                            // one, is shown as an empty bank list with the refresh
                                            // link.
                                            if (response_obj.optString("status").equals("success")) {
                                                // If main_array is absent, optJSONArray returns null
                                                // and the next line throws; the inner catch shows
                                                // the generic error string.
                                                JSONArray jsonArray = response_obj.optJSONArray("main_array");
                                                // isNull(0) is true for an empty array as well as
                                                // for a leading null, so both show "Bank list
                                                // empty".
                                                if (jsonArray.isNull(0)) {
                                                    progressDialog.dismiss();
                                                    swipeContainer.setRefreshing(false);
                                                    tv_message.setVisibility(View.VISIBLE);
                                                    tv_message.setText("Bank list empty");
                                                    recycler_view.setVisibility(View.GONE);
                                                    tv_refresh.setVisibility(View.VISIBLE);
                                                    ly_no_data_layout.setVisibility(View.VISIBLE);
                                                } else {
                                                    // getString throws on any missing key, which ends
                                                    // the loop before the adapter is set; the catch
                                                    // hides the partly filled list.
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject bank = jsonArray.getJSONObject(i);
                                                        ViewBankDetailsModel bankModel = new ViewBankDetailsModel();
                                                        bankModel.setAccountHolder(bank.getString("account_holder"));
                                                        bankModel.setAccountNo(bank.getString("account_no"));
                                                        bankModel.setBankName(bank.getString("bank_name"));
                                                        bankModel.setBranchName(bank.getString("branch_name"));
                                                        bankModel.setIfsc(bank.getString("ifsc"));
                                                        bankModel.setTnxDateTime(bank.getString("txnDateTime"));
                                                        bankModel.setMobile(bank.getString("Mobile"));
                                                        bankModel.setEmail(bank.getString("Email"));
                                                        bankModel.setAccountStatus(bank.getString("accountStatus"));
                                                        bankModel.setPanNo(bank.getString("panno"));
                                                        bankModel.setId(bank.getString("id"));
                                                        bankList.add(bankModel);
                                                        Log.e("id", "" + bank.getString("id"));
                                                    }
                                                    // Each load puts a new adapter over the shared list
                                                    // in place of the old one.
                                                    bankAdapter = new ViewBankDetailsAdapter(ViewBankDetails.this, bankList);
                                                    recycler_view.setAdapter(bankAdapter);
                                                }
                                            } else {
                                                progressDialog.dismiss();
                                                swipeContainer.setRefreshing(false);
                                                tv_message.setVisibility(View.VISIBLE);
                                                tv_message.setText("Bank list empty");
                                                recycler_view.setVisibility(View.GONE);
                                                tv_refresh.setVisibility(View.VISIBLE);
                                                ly_no_data_layout.setVisibility(View.VISIBLE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            swipeContainer.setRefreshing(false);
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
                            ViewBankDetails.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else {
                        // Shows the generic error string with the refresh link and the no-data
                        // layout, and stops both the dialog and the spinner.
                        if (ViewBankDetails.this != null && !ViewBankDetails.this.isFinishing()) {
                            ViewBankDetails.this.runOnUiThread(showSomethingWentWrong);
                        }
                    }
                }
            });
            // true means only that the request was queued, not that a reply came back.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gates every load and returns true only when OwnPayApp reports a connection. When offline, it
     * also stops the swipe spinner, so a pull started offline ends at once.
     */
    private boolean prepareExecuteAsync() {
        try {
            if (OwnPayApp.mNetworkConnection.isConnectingToInternet()) {
                return true;
            } else {
                swipeContainer.setRefreshing(false);
                tv_message.setVisibility(View.VISIBLE);
                tv_message.setText(getString(R.string.offline));
                recycler_view.setVisibility(View.GONE);
                tv_refresh.setVisibility(View.VISIBLE);
                ly_no_data_layout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        return false;
    }

}
