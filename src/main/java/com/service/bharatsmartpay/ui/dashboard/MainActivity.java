/*
 * Dashboard screen that reads the logged-in user's session data and a KYC flag from the launching
 * intent. It fills four service grids through one chain of calls: setupFinancialList calls
 * setupRechargeBBPS, which calls otherServices, which calls TravelServices. It then loads banner
 * slides from a server. Each grid tap passes a KYC gate and a user-type check before it opens a
 * screen, calls a server or shows a toast. The wallet balance and session state are kept current
 * by ServiceCall requests from onResume and from a local broadcast; the result callbacks below may
 * chain further requests or log the user out.
 */
package com.service.bharatsmartpay.ui.dashboard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.service.bharatsmartpay.OwnPayApp;
import com.service.bharatsmartpay.R;
import com.service.bharatsmartpay.network.APIServices;
import com.service.bharatsmartpay.network.RetrofitClient;
import com.service.bharatsmartpay.network.ServiceCall;
import com.service.bharatsmartpay.ui.auth.CustomProgressBar;
import com.service.bharatsmartpay.ui.auth.FirstPage;
import com.service.bharatsmartpay.ui.auth.LoginActivity;
import com.service.bharatsmartpay.ui.banking.AadharPay;
import com.service.bharatsmartpay.ui.banking.CMS;
import com.service.bharatsmartpay.ui.banking.accountOpen.AccountOpenningActivity;
import com.service.bharatsmartpay.ui.banking.dmt.DMTDashboard;
import com.service.bharatsmartpay.ui.banking.microAtm.MicroATMActivity;
import com.service.bharatsmartpay.ui.dashboard.adapters.DashboardServiceListAdapter;
import com.service.bharatsmartpay.ui.dashboard.model.CMSResponse;
import com.service.bharatsmartpay.ui.eWallet.AddWalletActivity;
import com.service.bharatsmartpay.ui.eWallet.EWalletActivity;
import com.service.bharatsmartpay.ui.eWallet.IWalletResult;
import com.service.bharatsmartpay.ui.eWallet.model.WalletResponse;
import com.service.bharatsmartpay.ui.profile.IProfileDetailsResult;
import com.service.bharatsmartpay.ui.profile.ProfileActivity;
import com.service.bharatsmartpay.ui.profile.addBalanceReq.FundRequestActivity;
import com.service.bharatsmartpay.ui.profile.chat.ChatActivity;
import com.service.bharatsmartpay.ui.profile.model.ProfileDetailsResponse;
import com.service.bharatsmartpay.ui.rechargebbpsServices.bbps.BillerListActivity;
import com.service.bharatsmartpay.ui.rechargebbpsServices.dthRecharge.DTHRechargeActivity;
import com.service.bharatsmartpay.ui.rechargebbpsServices.electricity.ElectricityActivity;
import com.service.bharatsmartpay.ui.rechargebbpsServices.lic.LICRechargeActivity;
import com.service.bharatsmartpay.ui.rechargebbpsServices.mobileRecharge.ICommonResult;
import com.service.bharatsmartpay.ui.rechargebbpsServices.mobileRecharge.MobileRechargeActivity;
import com.service.bharatsmartpay.ui.rechargebbpsServices.mobileRecharge.models.CommonResponse;
import com.service.bharatsmartpay.ui.rechargebbpsServices.postpaidMobileRecharge.PostPaidMobileRechargeActivity;
import com.service.bharatsmartpay.ui.report.ReportListActivity;
import com.service.bharatsmartpay.utils.AddBalanceOptionDialog;
import com.service.bharatsmartpay.utils.CommonMethods;
import com.service.bharatsmartpay.utils.Constrain;
import com.service.bharatsmartpay.utils.CustomAlert;
import com.service.bharatsmartpay.utils.IDialogListener;
import com.service.bharatsmartpay.utils.ILogout;
import com.service.bharatsmartpay.utils.KYCDialog;
import com.service.bharatsmartpay.utils.RecyclerTouchListener;
import com.service.bharatsmartpay.utils.SessionManager;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Main dashboard activity where all services are listed

public class MainActivity extends AppCompatActivity implements View.OnClickListener, IWalletResult, ICommonResult, IProfileDetailsResult, ILogout {
    /**
     * Copied from the session login data in onCreate and read only by the "Cash collection"
     * request; other requests read the session directly each time.
     */
    private String logCode,userid;
    private LinearLayout help;
    private LinearLayout profile;
    private LinearLayout home,whatsapp;
    /**
     * android_id is filled in onCreate from the secure settings ANDROID_ID of this device.
     */
    String android_id,userLoginType;
    private LinearLayout history;
    private LinearLayout e_wallet;
    private Dialog aeps_bank_prefarence;

    private TextView tv_main_wallet_amount;
    private TextView tv_matm_amount;
    private TextView tv_aeps_amount;

    /**
     * Bound to the tv_main_wallet_amount view in initView; showWalletResult writes the main wallet
     * balance here.
     */
    private TextView main_wallet_bal;
    private TextView add_fund_id;

    private TextView btn_settlement;

    private TextView btn_to_microatm;
    private RecyclerView rv_finance_list;
    private RecyclerView rv_bbps_list;
    private LinearLayout lyBanner;
    /**
     * Sent as the "bank" extra to AEPSPrefBank for the cash withdrawal, balance inquiry and mini
     * statement taps.
     */
    private String bankid;
    private APIServices mApiServices;
    private ServiceCall mServiceCall;
    private SessionManager mSessionManager;
    /**
     * Taken from the "KYC_STATUS" intent extra. Only the recharge and bill grid checks it, and
     * that grid opens services only when the value is exactly "1".
     */
    private String mKYCSTATUS;

    private RecyclerView rv_travel_list;
    private RecyclerView rv_other_service_list;
    private SliderLayout banner_slider;
     /**
      * Shown at the start of FetchBanner and dismissed on the UI thread when the banner request
      * fails or gets any answer; it is cancelable, so the user can also close it.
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
    private static final int DELAYTIME = 3000;

    /**
     * Registers the wallet-refresh receiver, loads session identifiers and builds the request
     * helpers before initView. initView needs all of these, because the grid setup and FetchBanner
     * read the session and show the progress bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The receiver field is set where it is declared, so it exists by now; any local broadcast
        // with this action, such as the one sent by add_to_Aeps, triggers a wallet refresh.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("message_subject_intent"));

        android_id = Settings.Secure.getString(MainActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        mKYCSTATUS = getIntent().getStringExtra("KYC_STATUS");
        Log.e("mKYCSTATUS", "" + mKYCSTATUS);

        // The session manager must exist before the login data is read here and before initView,
        // because every grid tap and every request reads getLoginData from it.
        mSessionManager = new SessionManager(MainActivity.this);
        userid=mSessionManager.getLoginData().getUserId();
        logCode=mSessionManager.getLoginData().getLoginCode();

        // mServiceCall sends the wallet, user-details and active-status requests; mApiServices is
        // the Retrofit interface used by RedirectToCMS and RedirectToPAN.
        mServiceCall = new ServiceCall(MainActivity.this);
        mApiServices = RetrofitClient.getClient().create(APIServices.class);
        // The progress bar is created before initView because initView ends by calling
        // FetchBanner, which shows it at once.
        CustomProgressBar1 = new CustomProgressBar(this);
        CustomProgressBar1.setCancelable(true);
        initView();
    }

    /**
     * Binds the balance, grid, banner and bottom-bar views and registers this activity as the
     * click listener for seven of them. It then builds the grids and starts the banner download.
     */
    private void initView() {

        main_wallet_bal = findViewById(R.id.tv_main_wallet_amount);
        add_fund_id = findViewById(R.id.add_fund_id);

        tv_aeps_amount = findViewById(R.id.tv_aeps_amount);
        btn_settlement = findViewById(R.id.btn_settlement);

        rv_finance_list = findViewById(R.id.rv_finance_list);
        rv_bbps_list = findViewById(R.id.rv_bbps_list);
        lyBanner = findViewById(R.id.lyBanner);

        home = findViewById(R.id.home);
        history = findViewById(R.id.history);
        e_wallet = findViewById(R.id.e_wallet);

        profile = findViewById(R.id.profile);
        help = findViewById(R.id.help);
        whatsapp = findViewById(R.id.whatsapp);


        rv_travel_list = findViewById(R.id.rv_travel_list);
        rv_other_service_list = findViewById(R.id.rv_other_service_list);

        banner_slider= findViewById(R.id.relative_banner);

        add_fund_id.setOnClickListener(this);
        home.setOnClickListener(this);
        history.setOnClickListener(this);
        e_wallet.setOnClickListener(this);

        profile.setOnClickListener(this);
        help.setOnClickListener(this);
        whatsapp.setOnClickListener(this);
        Log.e("userid", "" + mSessionManager.getLoginData().getUserId());
        Log.e("mKYCSTATUS", "" + mKYCSTATUS);
        // This one call sets up all four grids, because each setup method calls the next at its
        // end.
        setupFinancialList();
        // Runs asynchronously; the banner area stays as laid out until the response callback
        // changes it to visible or gone.
        FetchBanner();

    }

    /**
     * Chooses the branch by comparing the clicked view's identity with the fields bound in
     * initView, so only the seven views registered there can reach this method.
     */
    @Override
    public void onClick(View v) {

        if (v == add_fund_id) {
           // The dialog reports the chosen funding option as a string. "GateWay" opens
           // AddWalletActivity and "FundRequest" opens FundRequestActivity; any other value falls
           // through to AddFundActivity. The dialog is dismissed before navigating.
           AddBalanceOptionDialog mAddBalanceOptionDialog = new AddBalanceOptionDialog(MainActivity.this);
            mAddBalanceOptionDialog.setSetOnClickMobile(new AddBalanceOptionDialog.SetOnClickMobile() {
                @Override
                public void onClickAepsMobile(String mobile) {
                   mAddBalanceOptionDialog.dismiss();
                    if (mobile.equals("GateWay")){
                        startActivity(new Intent(MainActivity.this, AddWalletActivity.class));
                    }else if (mobile.equals("FundRequest")){
                        startActivity(new Intent(MainActivity.this, FundRequestActivity.class));
                    }else {
                        startActivity(new Intent(MainActivity.this, AddFundActivity.class));
                    }
                }
            });
            mAddBalanceOptionDialog.show();

        } else if (v == home) {
            // Already on the dashboard
        } else if (v == history) {
            startActivity(new Intent(MainActivity.this, ReportListActivity.class));
        }  else if (v == e_wallet) {
            startActivity(new Intent(MainActivity.this, EWalletActivity.class));
        }else if (v == profile) {
            startActivity(new Intent(MainActivity.this, ProfileActivity.class));
        } else if (v == help) {
            startActivity(new Intent(MainActivity.this, ChatActivity.class));
        } else if (v == whatsapp) {
            // Chat link that opens a fixed phone number.
            String url = "https://api.whatsapp.com/send?phone=910000000000";
            try {
                // getPackageInfo throws NameNotFoundException when the chat app's package is not
                // installed. In that case the catch block starts the same ACTION_VIEW intent, so
                // the URL is opened either way by whatever handler the system resolves.
                PackageManager pm = v.getContext().getPackageManager();
                pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                v.getContext().startActivity(i);
            } catch (PackageManager.NameNotFoundException e) {
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)));
            }
        }

    }

    /**
     * Builds the finance grid after first setting up the other grids through setupRechargeBBPS.
     * One label list serves both the adapter and the tap dispatch, so the tapped position maps
     * straight to its label text. For example, position 3 is "Micro ATM" and opens
     * MicroATMActivity.
     */
    private void setupFinancialList() {
        setupRechargeBBPS();
        final ArrayList<String> mFServices = new ArrayList<>();
        mFServices.add("Cash Withdrawal");
        mFServices.add("Balance Inquiry");
        mFServices.add("Mini Statement");
        mFServices.add("Micro ATM");
        mFServices.add("Money Transfer");
        mFServices.add("Bank A/C opening");
        mFServices.add("Cash collection");
        mFServices.add("Aadhaar Pay");

        // Three columns, so the eight labels fill rows of 3, 3 and 2.
        rv_finance_list.setLayoutManager(new GridLayoutManager(this, 3));
        // Icons pair with labels by index: index 0 "Cash Withdrawal" uses withdrawal and index 7
        // "Aadhaar Pay" uses ic_adharpay.
        rv_finance_list.setAdapter(new DashboardServiceListAdapter(mFServices, this, new int[]{R.drawable.withdrawal, R.drawable.balenquiry, R.drawable.ministatemant, R.drawable.ic_mpos, R.drawable.ic_money_transfer, R.drawable.ic_bank_, R.drawable.ic_commisionreport, R.drawable.ic_adharpay, R.drawable.ic_cash_deposit}));
        // RecyclerTouchListener turns touches on the grid into onClick calls carrying the adapter
        // position; long clicks do nothing.
        rv_finance_list.addOnItemTouchListener(new RecyclerTouchListener(this, rv_finance_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // isKYC returns true when the session verify check is "0", and that case shows the
                // KYC dialog instead of opening any service.
                if (isKYC()) {
                    showKYCDialog();
                } else {
                    // Only user type "5" may use these services; any other type gets an error
                    // alert whose button result is ignored.
                    if (mSessionManager.getLoginData().getUType().equals("5")) {
                        if (mFServices.get(position).equals("Money Transfer")) {
                            startActivity(new Intent(MainActivity.this, DMTDashboard.class));
                        } else if (mFServices.get(position).equals("Cash Withdrawal")) {
                            // The three AEPS transaction types share AEPSPrefBank and differ only
                            // in the "Transaction_Type" extra, which carries the label text
                            // itself.
                            Intent mIntent = new Intent(MainActivity.this, AEPSPrefBank.class);
                            mIntent.putExtra("Transaction_Type", "Cash Withdrawal");
                            mIntent.putExtra("bank", bankid);
                            startActivity(mIntent);
                        } else if (mFServices.get(position).equals("Balance Inquiry")) {
                            Intent mIntent = new Intent(MainActivity.this, AEPSPrefBank.class);
                            mIntent.putExtra("Transaction_Type", "Balance Inquiry");
                            mIntent.putExtra("bank", bankid);
                            startActivity(mIntent);
                        } else if (mFServices.get(position).equals("Mini Statement")) {
                            Intent mIntent = new Intent(MainActivity.this, AEPSPrefBank.class);
                            mIntent.putExtra("Transaction_Type", "Mini Statement");
                            mIntent.putExtra("bank", bankid);
                            startActivity(mIntent);
                        } else if (mFServices.get(position).equals("Micro ATM")) {
                            startActivity(new Intent(MainActivity.this, MicroATMActivity.class));
                        }  else if (mFServices.get(position).equals("Bank A/C opening")) {
                            startActivity(new Intent(MainActivity.this, AccountOpenningActivity.class));
                        } else if (mFServices.get(position).equals("Cash collection")) {
                            Log.e("userid",userid);
                            // Posts UserId and LoginCode as form fields to the CMS endpoint. When
                            // the status is "success", the "respData" string is passed to the CMS
                            // screen as "url_value". A network error shows a generic toast.
                            AndroidNetworking.post(Constrain.CMS_URL)
                                    .addBodyParameter("UserId", userid)
                                    .addBodyParameter("LoginCode", logCode)

                                    .setPriority(Priority.HIGH)
                                    .build()
                                    .getAsJSONObject(new JSONObjectRequestListener() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            try {
                                                // getString throws JSONException when "status" or
                                                // "respData" is missing; the catch below prints it
                                                // and no screen opens.
                                                if (response.getString("status").equals("success")) {
                                                    String req = response.getString("respData");
                                                    if (req != null) {
                                                        Intent cmsGo = new Intent(MainActivity.this, CMS.class);
                                                        cmsGo.putExtra("url_value", req);
                                                        startActivity(cmsGo);
                                                        // The dashboard finishes after launching CMS, so it
                                                        // is no longer on the back stack behind that screen.
                                                        finish();
                                                    }

                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void onError(ANError anError) {
                                            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                                        }
                                    });

                        }
                        else if (mFServices.get(position).equals("Aadhaar Pay")) {
                            startActivity(new Intent(MainActivity.this, AadharPay.class));
                        }
                    } else {
                        CustomAlert.showErrorAlert(MainActivity.this, "PayDesk", "Your not allow to use these Services.For more please Contact with us", new IDialogListener() {
                            @Override
                            public void showDialogResult(boolean isClick) {

                            }
                        });
                    }

                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Posts a transfer request with val "microatm" and txnType "AEPS Settlement" for the session
     * user. On "success" it sends the local "message_subject_intent" broadcast so mMessageReceiver
     * refreshes the wallet. Otherwise it toasts the server's "msg" text, and network errors get a
     * generic toast.
     */
    private void add_to_Aeps() {
        AndroidNetworking.post(Constrain.MICROATM_TO_AEPS)
                .addBodyParameter("UserId", mSessionManager.getLoginData().getUserId())
                .addBodyParameter("LoginCode", mSessionManager.getLoginData().getLoginCode())
                .addBodyParameter("val", "microatm")
                .addBodyParameter("txnType", "AEPS Settlement")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if (response.getString("status").equals("success")) {
                                Intent intent = new Intent("message_subject_intent");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                // LocalBroadcastManager delivers only inside this app process, to
                                // the receiver registered in onCreate.
                                LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
                            } else {
                                String stsMsg = response.getString("msg");
                                Toast.makeText(getApplicationContext(), stsMsg, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * Requests a URL from getCMSURL and opens it with ACTION_VIEW outside the app. showLoader is
     * called with false before the call and with true in both callbacks. The URL opens only on
     * HTTP 200 with a non-null body whose status is "success"; any other outcome ends silently.
     */
    private void RedirectToCMS() {
        mServiceCall.showLoader(MainActivity.this, false);
        final Call<CMSResponse> mCmsResponseCall = mApiServices.getCMSURL(mSessionManager.getLoginData().getUserId(),
                mSessionManager.getLoginData().getLoginCode());
        mCmsResponseCall.enqueue(new Callback<CMSResponse>() {
            @Override
            public void onResponse(Call<CMSResponse> call, Response<CMSResponse> response) {
                mServiceCall.showLoader(MainActivity.this, true);
                if (response.code() == 200) {
                    if (response.body() != null && response.body().getStatus() != null && response.body().getStatus().equals("success")) {
                        try {

                            // Parsing or starting the view intent can throw, for example when no
                            // app handles the URI; the message is printed and the user stays on
                            // the dashboard.
                            Uri web = Uri.parse(response.body().getRespData());
                            Intent i = new Intent(Intent.ACTION_VIEW, web);
                            startActivity(i);
                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<CMSResponse> call, Throwable t) {
                mServiceCall.showLoader(MainActivity.this, true);
                Log.e("TAG", "onFailure: " + t.getMessage());
            }
        });

    }

    /**
     * Same flow as RedirectToCMS, but it calls getPANData. The reply is parsed into the same
     * CMSResponse type, and its respData URL is opened outside the app.
     */
    private void RedirectToPAN() {
        mServiceCall.showLoader(MainActivity.this, false);
        final Call<CMSResponse> mCmsResponseCall = mApiServices.getPANData(mSessionManager.getLoginData().getUserId(),
                mSessionManager.getLoginData().getLoginCode());
        mCmsResponseCall.enqueue(new Callback<CMSResponse>() {
            @Override
            public void onResponse(Call<CMSResponse> call, Response<CMSResponse> response) {
                mServiceCall.showLoader(MainActivity.this, true);
                if (response.code() == 200) {
                    if (response.body() != null && response.body().getStatus() != null && response.body().getStatus().equals("success")) {
                        try {

                            Uri web = Uri.parse(response.body().getRespData());
                            Intent i = new Intent(Intent.ACTION_VIEW, web);
                            startActivity(i);
                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<CMSResponse> call, Throwable t) {
                mServiceCall.showLoader(MainActivity.this, true);
                Log.e("TAG", "onFailure: " + t.getMessage());
            }
        });

    }

    /**
     * Builds the recharge and bill grid with five labels and matching icons. This grid's gate
     * differs from the other three: it checks mKYCSTATUS from the intent for "1" instead of the
     * session verify check. Only labels present in the list can match the branches below.
     */
    private void setupRechargeBBPS() {
        final ArrayList<String> mFServices = new ArrayList<>();
        mFServices.add("Mobile");
        mFServices.add("DTH");
        mFServices.add("Electricity Offline");
        mFServices.add("LIC Payment");
        mFServices.add("Bill Payment");
        int[] imgMember = {R.drawable.ic_mobilerecharge, R.drawable.ic_dth, R.drawable.ic_elecritybill, R.drawable.ic_lic,R.drawable.bbps_bill};
        // Four columns, so the five items sit in a row of 4 and a row of 1.
        rv_bbps_list.setLayoutManager(new GridLayoutManager(this, 4));
        rv_bbps_list.setAdapter(new DashboardServiceListAdapter(mFServices, this,
                imgMember));
        rv_bbps_list.addOnItemTouchListener(new RecyclerTouchListener(this, rv_bbps_list,
                new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // Any KYC status other than "1" shows the KYC dialog, so a user who passes
                        // the session check in the other grids can still be stopped here.
                        if (!mKYCSTATUS.equals("1")) {
                            showKYCDialog();
                        } else {
                            if (mSessionManager.getLoginData().getUType().equals("5")) {
                                if (mFServices.get(position).equals("Mobile")) {
                                    startActivity(new Intent(MainActivity.this, MobileRechargeActivity.class));
                                } else if (mFServices.get(position).equals("DTH")) {
                                    startActivity(new Intent(MainActivity.this, DTHRechargeActivity.class));
                                }else if (mFServices.get(position).equals("Electricity Offline")) {
                                    startActivity(new Intent(MainActivity.this, ElectricityActivity.class));
                                } else if (mFServices.get(position).equals("Insurance")) {
                                    Toasty.info(MainActivity.this, "Coming Soon").show();
                                } else if (mFServices.get(position).equals("LPG Gas")) {
                                    Toasty.info(MainActivity.this, "Coming Soon").show();
                                } else if (mFServices.get(position).equals("Loan Payment")) {
                                    Toasty.info(MainActivity.this, "Coming Soon").show();
                                } else if (mFServices.get(position).equals("Wallet")) {
                                    Toasty.info(MainActivity.this, "Coming Soon").show();
                                } else if (mFServices.get(position).equals("Credit Card")) {
                                    Toasty.info(MainActivity.this, "Coming Soon").show();
                                } else if (mFServices.get(position).equals("Piped Gas")) {
                                    Toasty.info(MainActivity.this, "Coming Soon").show();
                                }
                                else if (mFServices.get(position).equals("Postpaid Bill")) {
                                    startActivity(new Intent(MainActivity.this, PostPaidMobileRechargeActivity.class));
                                }
                                else if (mFServices.get(position).equals("Bill Payment")) {
                                    startActivity(new Intent(MainActivity.this, BillerListActivity.class));
                                }
                                else if (mFServices.get(position).equals("LIC Payment")) {
                                    startActivity(new Intent(MainActivity.this, LICRechargeActivity.class));
                                }
                                else if (mFServices.get(position).equals("Insurance Booking")) {

                                        try {

                                            // The session UserId and LoginCode are appended as
                                            // query parameters, and the URL opens in an external
                                            // viewer; a failure to start the intent is printed.
                                            Uri web = Uri.parse("https://service-one.example/dashboard/api/user-app-v6/buy_ins?UserId="+mSessionManager.getLoginData().getUserId()+"&LoginCode="+mSessionManager.getLoginData().getLoginCode());
                                            Intent i = new Intent(Intent.ACTION_VIEW, web);
                                            startActivity(i);

                                        } catch (Exception e) {
                                            System.out.println(e.getMessage());
                                        }

                                }
                            }
                            else {
                                CustomAlert.showErrorAlert(MainActivity.this, "PayDesk", "Your not allow to use these Services.For more please Contact with us", new IDialogListener() {
                                    @Override
                                    public void showDialogResult(boolean isClick) {

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));

        // Continues the setup chain with the other-services grid.
        otherServices();

    }

    /**
     * Builds a two-item grid in three columns. Insurance opens the insurance purchase page outside
     * the app with the session identifiers in the query string. Pan Card only shows a toast
     * telling the user to use the web login.
     */
    private void otherServices() {
        final ArrayList<String> mFServices = new ArrayList<>();
        mFServices.add("Insurance");
        mFServices.add("Pan Card");
        int[] imgMember = {R.drawable.ic_insurence, R.drawable.ic_pan_card};

        rv_other_service_list.setLayoutManager(new GridLayoutManager(this, 3));
        rv_other_service_list.setAdapter(new DashboardServiceListAdapter(mFServices, this,
                imgMember));
        rv_other_service_list.addOnItemTouchListener(new RecyclerTouchListener(this, rv_other_service_list,
                new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        if (isKYC()) {
                            showKYCDialog();
                        } else {
                            if (mSessionManager.getLoginData().getUType().equals("5")) {

                                // equalsIgnoreCase is used here, unlike the exact equals checks in
                                // the finance and recharge grids.
                                if (mFServices.get(position).equalsIgnoreCase("Insurance")) {
                                    try {

                                        Uri web = Uri.parse("https://service-one.example/dashboard/api/user-app-v6/buy_ins?UserId="+mSessionManager.getLoginData().getUserId()+"&LoginCode="+mSessionManager.getLoginData().getLoginCode());
                                        Intent i = new Intent(Intent.ACTION_VIEW, web);
                                        startActivity(i);
                                    } catch (Exception e) {
                                        System.out.println(e.getMessage());
                                    }


                                } else if (mFServices.get(position).equalsIgnoreCase("Pan Card")) {
                                    Toasty.info(MainActivity.this, "Please visit web login for pan service. ").show();
                                }
                            } else {
                                CustomAlert.showErrorAlert(MainActivity.this, "PayDesk", "Your not allow to use these Services.For more please Contact with us", new IDialogListener() {
                                    @Override
                                    public void showDialogResult(boolean isClick) {

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
        // Last step of the setup chain that started in setupFinancialList.
        TravelServices();
    }

    /**
     * Builds the travel grid with three items in three columns. After the KYC and user-type gates,
     * each item shows a "Coming Soon" toast and opens nothing.
     */
    private void TravelServices() {
        final ArrayList<String> mFServices = new ArrayList<>();
        mFServices.add("Flight");
        mFServices.add("Bus");
        mFServices.add("Hotel");
        int[] imgMember = {R.drawable.ic_flight, R.drawable.ic_bus, R.drawable.ic_hotel};

        rv_travel_list.setLayoutManager(new GridLayoutManager(this, 3));
        rv_travel_list.setAdapter(new DashboardServiceListAdapter(mFServices, this,
                imgMember));
        rv_travel_list.addOnItemTouchListener(new RecyclerTouchListener(this, rv_travel_list,
                new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        if (isKYC()) {
                            showKYCDialog();
                        } else {
                            if (mSessionManager.getLoginData().getUType().equals("5")) {

                                if (mFServices.get(position).equalsIgnoreCase("Flight")) {
                                    Toasty.info(MainActivity.this, "Coming Soon").show();

                                } else if (mFServices.get(position).equalsIgnoreCase("Bus")) {
                                    Toasty.info(MainActivity.this, "Coming Soon").show();

                                } else if (mFServices.get(position).equalsIgnoreCase("Hotel")) {
                                    Toasty.info(MainActivity.this, "Coming Soon").show();

                                }

                            } else {
                                CustomAlert.showErrorAlert(MainActivity.this, "PayDesk", "Your not allow to use these Services.For more please Contact with us", new IDialogListener() {
                                    @Override
                                    public void showDialogResult(boolean isClick) {

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
    }

    /**
     * Writes the main wallet balance when a response arrives. A null response leaves the old text
     * in place. Either way it then requests the user details, so a profile refresh follows every
     * wallet callback.
     */
    @Override
    public void showWalletResult(WalletResponse mWalletResponse) {
        if (mWalletResponse != null) {
            main_wallet_bal.setText("" + mWalletResponse.getMainWallet());
        }
        mServiceCall.getUserDetails(mSessionManager.getLoginData().getUserId(), mSessionManager.getLoginData().getLoginCode());
    }

    /**
     * Stores the fetched profile in the session so later session reads see the latest details.
     */
    @Override
    public void Result(ProfileDetailsResponse mProfileDetailsResponse) {
        mSessionManager.saveUserProfileDetails(mProfileDetailsResponse);
    }

    /**
     * A "success" status triggers a wallet refresh, and the KYC dialog opens unless fullKyc is
     * exactly "1"; a null fullKyc also opens it. Any other status, including a null one, clears
     * the login flag and returns to FirstPage. A null response is ignored.
     */
    @Override
    public void showResult(CommonResponse mCommonResponse) {
        if (mCommonResponse != null) {
            if (mCommonResponse.getStatus() != null && mCommonResponse.getStatus().equals("success")) {
                mServiceCall.getWalletDetails(mSessionManager.getLoginData().getUserId(), mSessionManager.getLoginData().getLoginCode());
                if (mCommonResponse.getFullKyc() == null || !mCommonResponse.getFullKyc().equals("1")) {
                    showKYCDialog();
                }
            } else {
                mSessionManager.setIsLogin(false);
                Intent mIntent = new Intent(MainActivity.this, FirstPage.class);
                startActivity(mIntent);
                finish();
            }
        }
    }

    /**
     * Returns true when the session verify check is "0"; every caller treats true as KYC pending
     * and shows the dialog. getVerifyCheck must be non-null, or the equals call throws.
     */
    private boolean isKYC() {
        return mSessionManager.getLoginData().getVerifyCheck().equals("0");
    }

    /**
     * Creates a new dialog on every call, so repeated triggers can stack several dialogs.
     */
    private void showKYCDialog() {
        KYCDialog mKycDialog = new KYCDialog(MainActivity.this);
        mKycDialog.show();
    }

    /**
     * Runs after onCreate on first launch and on every return to the screen. It checks that the
     * user is still active for this device ID and refreshes the wallet, which in turn triggers the
     * profile refresh in showWalletResult.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mServiceCall.getUserActiveStatus(mSessionManager.getLoginData().getUserId(), mSessionManager.getLoginData().getLoginCode(), CommonMethods.getDeviceID(MainActivity.this));
        mServiceCall.getWalletDetails(mSessionManager.getLoginData().getUserId(), mSessionManager.getLoginData().getLoginCode());
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * super.onBackPressed is never called, so the back key only opens the dialog; cancelling it
     * keeps the dashboard open.
     */
    @Override
    public void onBackPressed() {
        // Only leave once the user confirms
        CustomAlert.showConfirmationDialog(MainActivity.this, "Exit", "Are you sure you want to Exit?", "Yes", new IDialogListener() {
            @Override
            public void showDialogResult(boolean isClick) {
                if (isClick) {
                    finish();
                }
            }
        });
    }

    /**
     * The boolean argument is not checked; every call logs out.
     */
    @Override
    public void isLogout(boolean logout) {
        doLogout();
    }

    /**
     * Clears the app-wide login preferences and the session login flag, then opens LoginActivity
     * and finishes this screen. commit writes synchronously, so the cleared values are already
     * stored before the login screen starts.
     */
    private void doLogout() {
        OwnPayApp.editorLogin_user_id = OwnPayApp.sharedPreferencesLogin_user_id.edit();
        OwnPayApp.editorLogin_user_id.clear();
        OwnPayApp.editorLogin_user_id.commit();

        mSessionManager.setIsLogin(false);
        Intent mIntent = new Intent(MainActivity.this, LoginActivity.class);
        startActivity(mIntent);
        finish();
    }
    /**
     * Posts UserId, LoginCode and device ID as a multipart form to the banner endpoint. OkHttp
     * runs the callbacks on a background thread, so every UI change is posted with runOnUiThread.
     * Each one is skipped once the activity is finishing, which avoids touching views of a closing
     * screen.
     */
    public void FetchBanner(){

        CustomProgressBar1.show();
        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("UserId", "" + mSessionManager.getLoginData().getUserId())
                    .addFormDataPart("LoginCode", "" + mSessionManager.getLoginData().getLoginCode())
                    .addFormDataPart("device", "" + CommonMethods.getDeviceID(MainActivity.this))
                    .build();
            Request request = new Request.Builder()
                    .url("https://service-two.example/dashboard/api/user-app-v4/api-app-bnner")
                    .post(requestBody)
                    .build();
            // Protocol and timeouts are set on the client before newCall, so the call created next
            // uses HTTP/1.1 and 60-second connect, read and write limits.
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);
            client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (MainActivity.this != null && !MainActivity.this.isFinishing()) {
                        MainActivity.this.runOnUiThread(new Runnable() {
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
                public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                    // The body is read into a string once, before the status check, because an
                    // OkHttp body can be consumed only once and both the success and error
                    // branches parse it.
                    final String jsonData = response.body().string();
                    Log.e("response banner", jsonData);
                    // Only status 200 builds slides. Inside it, a JSON status of "success" shows
                    // the banner container; any other status hides it with GONE.
                    if (response.code() == 200) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (MainActivity.this != null && !MainActivity.this.isFinishing()) {
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            CustomProgressBar1.dismiss();

                                            if (response_obj.optString("status").equals("success")) {
                                                lyBanner.setVisibility(View.VISIBLE);

                                                // Each element of "main_array" becomes one map: its
                                                // "id" as the title and its "img" file name appended
                                                // to the image base path. An element with "img" of
                                                // a.png therefore loads from that path plus a.png.
                                                ArrayList<HashMap<String, String>> listarray = new ArrayList<HashMap<String, String>>();
                                                listarray.clear();
                                                JSONArray jsonArray = response_obj.getJSONArray("main_array");
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject banner = jsonArray.getJSONObject(i);

                                                    HashMap<String, String> url_maps = new HashMap<String, String>();
                                                    url_maps.put("slider_title", banner.getString("id"));
                                                    url_maps.put("slider_image", "https://service-one.example/dashboard/images/app-banner/" + banner.getString("img"));
                                                    listarray.add(url_maps);
                                                }

                                                for (HashMap<String, String> name : listarray) {

                                                    // One CustomSlider is added per map. It shows the
                                                    // image scaled to fit and gets an empty bundle, and
                                                    // its click listener does nothing.
                                                    CustomSlider textSliderView = new CustomSlider(MainActivity.this);
                                                    textSliderView
                                                            .description(name.get("slider_title"))
                                                            .image(name.get("slider_image"))
                                                            .setScaleType(BaseSliderView.ScaleType.Fit);

                                                    textSliderView.bundle(new Bundle());

                                                    banner_slider.addSlider(textSliderView);

                                                    textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                                        @Override
                                                        public void onSliderClick(BaseSliderView slider) {

                                                        }
                                                    });
                                                }

                                                // Slides use bottom-centred indicators and the
                                                // description animation, and switch every 4000 ms.
                                                banner_slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                                                banner_slider.setCustomAnimation(new DescriptionAnimation());
                                                banner_slider.setDuration(4000);
                                                banner_slider.movePrevPosition();

                                                // new Handler() here binds to the main looper,
                                                // because this code runs inside runOnUiThread;
                                                // auto-cycling starts 10000 ms after the slides are
                                                // added.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // This method will be executed once the timer is over

                                                        banner_slider.startAutoCycle();

                                                    }
                                                }, 10000);

                                            } else {

                                                lyBanner.setVisibility(View.GONE);
                                            }

                                        } catch (final Exception e) {
                                            // Any failure while building the slides, such as a
                                            // missing "main_array" or "img" key, still dismisses
                                            // the progress bar; the error is only printed.
                                            CustomProgressBar1.dismiss();
                                            e.printStackTrace();

                                        }
                                    }

                                });


                            }
                        } catch (JSONException e3) {
                            e3.printStackTrace();
                            MainActivity.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else if (response.code() == 401 || response.code() == 422 || response.code() == 400 || response.code() == 402) {
                        // For statuses 400, 401, 402 and 422 the server's "message" is toasted in
                        // the centre of the screen; if the body is not JSON, a generic toast is
                        // shown instead.
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);
                            if (MainActivity.this != null && !MainActivity.this.isFinishing()) {
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            CustomProgressBar1.dismiss();
                                            Toast toast = Toast.makeText(getApplicationContext(), "" + response_obj.getString("message"), Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        } catch (final Exception e) {

                                        }
                                    }

                                });


                            }
                        } catch (Exception e3) {
                            MainActivity.this.runOnUiThread(showSomethingWentWrong);
                        }

                    } else {

                        // Any other HTTP status gets a generic centred toast.
                        if (MainActivity.this != null && !MainActivity.this.isFinishing()) {
                            MainActivity.this.runOnUiThread(new Runnable() {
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
        } catch (Exception e) {

        }


    }
    /**
     * Refreshes the wallet for the session user on every local "message_subject_intent" broadcast.
     * It is registered in onCreate and unregistered in onDestroy, and add_to_Aeps sends that broadcast after a successful
     * transfer.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mServiceCall.getWalletDetails(mSessionManager.getLoginData().getUserId(), mSessionManager.getLoginData().getLoginCode());

        }
    };
}
