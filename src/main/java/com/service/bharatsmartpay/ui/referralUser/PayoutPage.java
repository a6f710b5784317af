/*
 * Shows the signed-in user's settlement wallet amount and the bank accounts registered for
 * settlement, and opens screens to add a bank or request a balance settlement. On creation, init
 * finds the views and asks ServiceCall for wallet details, which arrive through showWalletResult.
 * If the device is online, it also posts the user id and login code to the bank-detail endpoint
 * with OkHttp. The reply is parsed off the main thread and applied to the views inside
 * runOnUiThread. Coming back from either launched screen with any result other than RESULT_OK runs
 * both loads again.
 */
package com.service.bharatsmartpay.ui.referralUser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.service.bharatsmartpay.OwnPayApp;
import com.service.bharatsmartpay.R;
import com.service.bharatsmartpay.network.APIServices;
import com.service.bharatsmartpay.network.RetrofitClient;
import com.service.bharatsmartpay.network.ServiceCall;
import com.service.bharatsmartpay.ui.auth.CustomProgressBar;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IWalletResult so that showWalletResult can write a wallet amount into
 * tv_settlement_wallet.
 */
public class PayoutPage extends AppCompatActivity implements IWalletResult{
    LinearLayout ly_back;
    TextView tv_message;
    /**
     * A new adapter is built on every successful bank-list load; an adapter is never reused
     * between loads.
     */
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
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText(getString(R.string.Something));
            recycler_view.setVisibility(View.GONE);
        }
    };
    /**
     * ry_InsertBank and rySpace are hidden once at least one bank row is parsed, and nothing in
     * this class shows them again.
     */
    RelativeLayout ry_InsertBank, ry_BalanceSettlementRequest, rySpace;
    private SessionManager mSessionManager;
    private ServiceCall mServiceCall;
    private APIServices mApiServices;
    TextView tv_settlement_wallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init runs, because init looks up every view by id.
        setContentView(R.layout.payout_page);
        init();
    }

    /**
     * The session, the network helpers and all views are assigned before the first request,
     * because prepareExecuteAsync and the response callbacks write to tv_message and the recycler
     * view straight away.
     */
    public void init() {
        mSessionManager = new SessionManager(this);
        mServiceCall = new ServiceCall(this);
        mApiServices = RetrofitClient.getClient().create(APIServices.class);
        bankList = new ArrayList<>();
        bankList.clear();
        rySpace = findViewById(R.id.rySpace);
        ry_InsertBank = findViewById(R.id.ry_InsertBank);
        ry_BalanceSettlementRequest = findViewById(R.id.ry_BalanceSettlementRequest);
        tv_settlement_wallet = findViewById(R.id.tv_settlement_wallet);
        recycler_view = findViewById(R.id.rv_top_bat);
        tv_message = findViewById(R.id.tv_message);
        ly_back = findViewById(R.id.ly_back);
        progressDialog = new CustomProgressBar(this);
        progressDialog.setCancelable(true);
        // The wallet load is sent even when offline; only the bank-list request is gated by
        // prepareExecuteAsync.
        mServiceCall.getWalletDetails(mSessionManager.getLoginData().getUserId(), mSessionManager.getLoginData().getLoginCode());
        // When offline, prepareExecuteAsync has already shown the offline message, so no dialog
        // appears and no bank request is sent.
        if (prepareExecuteAsync()) {
            progressDialog.show();
            Bank_list_process();
        }
        // Click listeners are attached whatever the connectivity, so the add-bank and settlement
        // screens can be opened offline.
        onclick();
    }

    public void onclick() {
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both child screens go through the same launcher, so they share the reload-on-return
        // handling.
        ry_BalanceSettlementRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PayoutPage.this, BalancesettlementRequestReferralUser.class);
                someActivityResultLauncher.launch(i);
            }
        });
        ry_InsertBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PayoutPage.this, InsertBankReferralUser.class);
                someActivityResultLauncher.launch(i);
            }
        });
        tv_settlement_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    // Reloads wallet and bank details when a launched screen returns without RESULT_OK
    ActivityResultLauncher<Intent> someActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        // The launcher is registered as a field initializer, which puts it in place before the
        // activity starts, as registerForActivityResult requires.
        @Override
        public void onActivityResult(ActivityResult result) {
            // A RESULT_OK return causes no reload. Any other code, including RESULT_CANCELED from
            // the back button, reloads both the wallet and the bank list.
            if (result.getResultCode() != Activity.RESULT_OK) {
                mServiceCall.getWalletDetails(mSessionManager.getLoginData().getUserId(), mSessionManager.getLoginData().getLoginCode());
                // This uses the same connectivity gate as init, so the dialog is shown only when a
                // request will actually be sent.
                if (prepareExecuteAsync()) {
                    progressDialog.show();
                    Bank_list_process();
                }
            }
        }
    });

    /**
     * Sends one POST and returns at once. It returns true once the call is enqueued, or false if
     * building the request threw. The list is filled later by the callback on the main thread, so
     * no data is present when this returns.
     */
    public Boolean Bank_list_process() {
        String str_userId, str_code;
        str_userId = "" + mSessionManager.getLoginData().getUserId();
        str_code = "" + mSessionManager.getLoginData().getLoginCode();
        Log.e("userId", "" + str_userId);
        String url = "https://pay.example/dashboard/api/user-app-v4/view-settlement-bank-detail-pan";
        Log.e("url", "" + url);
        // A fresh client is made for each call, so the settings below apply to this request alone.
        OkHttpClient client = new OkHttpClient();
        try {
            // Builds a multipart form with two fields, UserId and LoginCode, both taken from the
            // saved login data. A null value becomes the text "null" through string concatenation.
            RequestBody formBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("UserId", "" + str_userId)
                    .addFormDataPart("LoginCode", "" + str_code)
                    .build();
            final Request request = new Request
                    .Builder()
                    .url("https://pay.example/dashboard/api/user-app-v4/view-settlement-bank-details-view-pan")
                    .post(formBody)
                    .build();
            // Forces HTTP/1.1 and allows up to 60 seconds each for connect, read and write. A
            // stalled server can therefore keep the dialog up that long before onFailure runs.
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);

            // enqueue runs the call on an OkHttp worker thread, so both callbacks below post their
            // view changes through runOnUiThread.
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(final Request request, IOException e) {
                    // UI work is skipped if the activity is finishing, so a late reply does not
                    // touch the views of a closing screen.
                    if (PayoutPage.this != null && !PayoutPage.this.isFinishing()) {
                        PayoutPage.this.runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                tv_message.setVisibility(View.VISIBLE);
                                tv_message.setText("You are offline!");
                                recycler_view.setVisibility(View.GONE);
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The body is read in full here, on the worker thread. It can be read only
                    // once, so jsonData is the one copy used below; only its length is logged.
                    final String jsonData = response.body().string();
                    Log.e("response team", "" + jsonData.length());
                    Log.e("response code", "" + response.code());
                    // A non-2xx response skips parsing and goes to the else branch, which shows
                    // the generic error string.
                    if (response.isSuccessful()) {
                        try {
                            // The JSON is parsed on the worker thread. Malformed JSON throws here
                            // and the outer catch shows the generic error string.
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (PayoutPage.this != null && !PayoutPage.this.isFinishing()) {
                                PayoutPage.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            progressDialog.dismiss();
                                            // The list is reset first so that the shown rows come
                                            // only from this response.
                                            bankList.clear();
                                            tv_message.setVisibility(View.GONE);
                                            tv_message.setText("You're offline!");
                                            recycler_view.setVisibility(View.VISIBLE);
                                            // Any status other than "success", including a missing
                                            // one (optString gives an empty string), is shown as
                                            // an empty bank list.
                                            if (response_obj.optString("status").equals("success")) {
                                                // If main_array is absent, optJSONArray returns null
                                                // and the next line throws; the inner catch shows
                                                // the generic error string.
                                                JSONArray jsonArray = response_obj.optJSONArray("main_array");
                                                // isNull(0) is also true for an empty array, because
                                                // index 0 holds no value. So both [] and [null] show
                                                // "Bank list empty".
                                                if (jsonArray.isNull(0)) {
                                                    progressDialog.dismiss();
                                                    tv_message.setVisibility(View.VISIBLE);
                                                    tv_message.setText("Bank list empty");
                                                    recycler_view.setVisibility(View.GONE);
                                                } else {
                                                    // Each entry must contain every key read below.
                                                    // getString throws on a missing key, which ends the
                                                    // loop before the adapter is set and shows the
                                                    // generic error string in place of the list.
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
                                                        // These lines repeat on every pass, but the effect
                                                        // is that one parsed bank hides the add-bank option
                                                        // and its spacer.
                                                        rySpace.setVisibility(View.GONE);
                                                        ry_InsertBank.setVisibility(View.GONE);
                                                    }
                                                    // Each load puts a new adapter over the shared list
                                                    // in place of the old one.
                                                    bankAdapter = new ViewBankDetailsAdapter(PayoutPage.this, bankList);
                                                    recycler_view.setAdapter(bankAdapter);
                                                }
                                            } else {
                                                progressDialog.dismiss();
                                                tv_message.setVisibility(View.VISIBLE);
                                                tv_message.setText("Bank list empty");
                                                recycler_view.setVisibility(View.GONE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            tv_message.setVisibility(View.VISIBLE);
                                            tv_message.setText(getString(R.string.Something));
                                            recycler_view.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            PayoutPage.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else {
                        if (PayoutPage.this != null && !PayoutPage.this.isFinishing()) {
                            PayoutPage.this.runOnUiThread(showSomethingWentWrong);
                        }
                    }
                }
            });
            // true means only that the call was queued, not that it succeeded.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gates every bank-list request. It returns true when OwnPayApp reports a connection;
     * otherwise it shows the offline text, hides the list and returns false.
     */
    private boolean prepareExecuteAsync() {
        try {
            if (OwnPayApp.mNetworkConnection.isConnectingToInternet()) {
                return true;
            } else {
                tv_message.setVisibility(View.VISIBLE);
                tv_message.setText(getString(R.string.offline));
                recycler_view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Receives wallet details; a null response leaves the previous amount on screen.
     */
    @Override
    public void showWalletResult(WalletResponse mWalletResponse) {
        if (mWalletResponse != null) {
            Log.e("wallet", "" + mWalletResponse.getMainWallet());
            // The main wallet value is shown as its plain string form, with no number formatting.
            String amt = mWalletResponse.getMainWallet() + "";
            tv_settlement_wallet.setText("" + amt);
        }
    }

}
