/*
 * Runs the home screen for referral users. It links bottom-bar items and grid tiles to other
 * screens, shows wallet balances, a news ticker, a banner slider and a subscription charge, and
 * starts a UPI payment. Balance data arrives through ServiceCall callbacks: getWalletDetails leads
 * to showWalletResult, which then asks for user details that arrive in Result and are saved to the
 * session. Four direct OkHttp requests run in the background, post every view change back through
 * runOnUiThread, and share one progress dialog, so the first reply to arrive dismisses it for all
 * of them. The payment path has a fixed order: PaymentStatus or showResult calls
 * FetchPaymentAmount when payment_status is "0", which stores the charge in
 * OwnPayApp.payment_charges; UpiPaymeny later sends that stored amount and passes the returned
 * request string to AddFundActivity3 through the static upiUrl.
 */
package com.service.bharatsmartpay.ui.auth;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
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
import com.service.bharatsmartpay.ui.auth.models.LoginUserResponse;
import com.service.bharatsmartpay.ui.banking.settlement.SettlementActivity;
import com.service.bharatsmartpay.ui.dashboard.AddFundActivity;
import com.service.bharatsmartpay.ui.dashboard.AddFundActivity3;
import com.service.bharatsmartpay.ui.dashboard.CustomSlider;
import com.service.bharatsmartpay.ui.dashboard.adapters.DashboardServiceListAdapter;
import com.service.bharatsmartpay.ui.eWallet.GiftWalletRequest;
import com.service.bharatsmartpay.ui.eWallet.IWalletResult;
import com.service.bharatsmartpay.ui.eWallet.model.WalletResponse;
import com.service.bharatsmartpay.ui.profile.IProfileDetailsResult;
import com.service.bharatsmartpay.ui.profile.ProfileActivityReferral;
import com.service.bharatsmartpay.ui.profile.addBalanceReq.NewFundRequestActivity;
import com.service.bharatsmartpay.ui.profile.model.ProfileDetailsResponse;
import com.service.bharatsmartpay.ui.rechargebbpsServices.mobileRecharge.ICommonResult;
import com.service.bharatsmartpay.ui.rechargebbpsServices.mobileRecharge.MobileRechargeReferral;
import com.service.bharatsmartpay.ui.rechargebbpsServices.mobileRecharge.models.CommonResponse;
import com.service.bharatsmartpay.ui.referralUser.SettlementReportActivityRefer;
import com.service.bharatsmartpay.ui.report.EarningReport;
import com.service.bharatsmartpay.ui.report.ReferralReportList;
import com.service.bharatsmartpay.utils.AddBalanceOptionDialog;
import com.service.bharatsmartpay.utils.CommonMethods;
import com.service.bharatsmartpay.utils.Constrain;
import com.service.bharatsmartpay.utils.CustomAlert;
import com.service.bharatsmartpay.utils.IDialogListener;
import com.service.bharatsmartpay.utils.ILogout;
import com.service.bharatsmartpay.utils.MyUplineDialog;
import com.service.bharatsmartpay.utils.RecyclerTouchListener;
import com.service.bharatsmartpay.utils.ReferralAddBalanceOptionDialog;
import com.service.bharatsmartpay.utils.ReferralPaymentDialog;
import com.service.bharatsmartpay.utils.SessionManager;
import com.service.bharatsmartpay.utils.SettlementOptionDialog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements the wallet, common-result, profile and logout callbacks so ServiceCall and dialogs
 * can report back to this activity. The single onClick serves every bottom-bar view that initView
 * registers with this as its listener.
 */
public class ReferralDashboard extends AppCompatActivity implements View.OnClickListener, IWalletResult, ICommonResult, IProfileDetailsResult, ILogout {

    /**
     * Bottom-bar items. onClick matches them by object identity, so each must be the same instance
     * that was bound in initView.
     */
    private LinearLayout home, history, e_wallet, profile, help, team, whatsapp;
    private TextView main_wallet_bal,btn_settlement,mywidget,activelite;
    private TextView tv_aeps_amount;
    private SessionManager mSessionManager;
    /**
     * Grids of service tiles. Each grid is given its labels, icons and click handling by one of
     * the setup methods below.
     */
    private RecyclerView rv_finance_list,rv_other_service_list,rv_bbps_list,rv_travel_list;
    private ServiceCall mServiceCall;
     /**
      * Main wallet balance as a number, updated only in showWalletResult. It stays 0 until the
      * first wallet reply parses.
      */
     double wbalance = 0;
    LoginUserResponse mLoginResponse;
    private ImageView add_fund_id;
    private CardView onlyretailercustom;
    /**
     * Single progress dialog shared by FetchPaymentAmount, MyUpline, PaymentStatus and
     * FetchBanner. It must exist before any of them runs, which is why initView creates it before
     * anything else.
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
    GifImageView gifImageView;
    private SliderLayout banner_slider;
    private APIServices mApiServices;
    private LinearLayout lyBanner;
    private Button go_charge;
    private FrameLayout activation_layer;
    Dialog panUpdateDialog;
    /**
     * Request string from the last successful UpiPaymeny reply. It is static, so its value
     * outlives this instance, and it is written before AddFundActivity3 is started.
     */
    public static String upiUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.floating_dashboard);
        // Any local broadcast with this action triggers a fresh wallet request through
        // mMessageReceiver. The intent's extras are not read.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("message_subject_intent"));
        mSessionManager = new SessionManager(this);
        mServiceCall = new ServiceCall(this);
        mApiServices = RetrofitClient.getClient().create(APIServices.class);
        // initView already starts network requests, so the session manager, ServiceCall and API
        // objects above must be created before this call.
        initView();
    }

    /**
     * Binds views and sets listeners. It then starts the wallet, grid, login-check, banner and
     * news work in that order, and finally picks the retailer card's visibility from the user
     * type.
     */
    private void initView() {
        CustomProgressBar1 = new CustomProgressBar(this);
        // Cancelable lets the user close the spinner with back while requests are still in flight.
        // Their replies still arrive later and update the views.
        CustomProgressBar1.setCancelable(true);
        main_wallet_bal = findViewById(R.id.tv_main_wallet_amount);
        add_fund_id = findViewById(R.id.add_fund_id);
        tv_aeps_amount = findViewById(R.id.tv_aeps_amount);
        btn_settlement = findViewById(R.id.btn_settlement);
        rv_finance_list = findViewById(R.id.rv_finance_list);
        rv_bbps_list = findViewById(R.id.rv_bbps_list);
        home = findViewById(R.id.home);
        lyBanner = findViewById(R.id.lyBanner);
        history = findViewById(R.id.history);
        e_wallet = findViewById(R.id.e_wallet);
        profile = findViewById(R.id.profile);
        help = findViewById(R.id.help);
        team = findViewById(R.id.team);
        whatsapp = findViewById(R.id.whatsapp);
        rv_travel_list = findViewById(R.id.rv_travel_list);
        rv_other_service_list = findViewById(R.id.rv_other_service_list);
        banner_slider = findViewById(R.id.relative_banner);
        gifImageView = findViewById(R.id.go_plan);
        go_charge=findViewById(R.id.go_charge);
        mywidget=findViewById(R.id.mywidget);
        activelite=findViewById(R.id.activelite);
        activation_layer=findViewById(R.id.activation_layer);
        onlyretailercustom=findViewById(R.id.onlyretailercustom);
        // A TextView with marquee ellipsizing scrolls only while it is selected or focused.
        // Selecting it here lets the news text move without taking focus.
        mywidget.setSelected(true);
        // Animates the label colour through blue, red and green over 500 ms. ArgbEvaluator blends
        // the channels instead of interpolating raw ints. The later setRepeatCount call is the one
        // in effect, so the cycle repeats without end.
        ObjectAnimator animator = ObjectAnimator.ofInt(activelite, "textColor", Color.BLUE, Color.RED,Color.GREEN);
        animator.setDuration(500);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setRepeatCount(2);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        add_fund_id.setOnClickListener(this);
        home.setOnClickListener(this);

        history.setOnClickListener(this);
        e_wallet.setOnClickListener(this);
        profile.setOnClickListener(this);
        help.setOnClickListener(this);
        team.setOnClickListener(this);
        btn_settlement.setOnClickListener(this);
        whatsapp.setOnClickListener(this);
        // Tapping the plan image opens the settlement screen with the fixed "Settle to Bank" extra
        // under the key "Settlement".
        gifImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(ReferralDashboard.this, SettlementActivity.class);
                mIntent.putExtra("Settlement", "Settle to Bank");
                startActivity(mIntent);
            }
        });

        // Starts the UPI payment for whatever charge FetchPaymentAmount last saved in
        // OwnPayApp.payment_charges.
        go_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpiPaymeny();
            }
        });
        // The reply comes back through showWalletResult, which in turn requests the user details.
        mServiceCall.getWalletDetails(mSessionManager.getLoginData().getUserId(), mSessionManager.getLoginData().getLoginCode());
        // Builds all three grids. setupRechargeBBPS ends by calling otherServices, which ends by
        // calling TravelServices.
        setupRechargeBBPS();
        // PaymentStatus and FetchBanner each show the shared progress dialog. Whichever reply is
        // handled first dismisses it.
        PaymentStatus();
        FetchBanner();
        ViewNews();
        // A UType of "3" or "4" hides the onlyretailercustom card. Every other value shows it.
        String dataUtype = mSessionManager.getLoginData().getUType();
        if (dataUtype.equals("3") || dataUtype.equals("4")){
            onlyretailercustom.setVisibility(View.GONE);
        } else {
            onlyretailercustom.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Posts the session credentials with a fixed view flag and places the returned msg in the
     * scrolling ticker. If msg is missing, the JSONException is only printed. Network errors are
     * ignored. In both cases the ticker keeps its previous text.
     */
    private void ViewNews() {
        AndroidNetworking.post(Constrain.VIEW_NEWS)
                .addBodyParameter("UserId", mSessionManager.getLoginData().getUserId())
                .addBodyParameter("LoginCode", mSessionManager.getLoginData().getLoginCode())
                .addBodyParameter("view", "view")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String news = response.getString("msg");
                    mywidget.setText(news);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(ANError error) {

            }
        });

    }


    /**
     * Dispatches by identity against the views registered in initView. A view whose branch is
     * empty, or that has no branch, does nothing when tapped.
     */
    @Override
    public void onClick(View v) {
        if (v == add_fund_id) {
            // The dialog reports the chosen option as a label string. Only "UPI Payment" and
            // "FundRequest" open a screen; any other label just closes the dialog.
            final ReferralAddBalanceOptionDialog mAddBalanceOptionDialog = new ReferralAddBalanceOptionDialog(ReferralDashboard.this);
            mAddBalanceOptionDialog.setSetOnClickMobile(new AddBalanceOptionDialog.SetOnClickMobile() {
                @Override
                public void onClickAepsMobile(String mobile) {
                    // The dialog is dismissed before the next activity starts so it is not left
                    // attached to this window.
                    mAddBalanceOptionDialog.dismiss();
                    if (mobile.equals("UPI Payment")) {
                        startActivity(new Intent(ReferralDashboard.this, AddFundActivity.class));
                    }
                    if (mobile.equals("FundRequest")) {
                        startActivity(new Intent(ReferralDashboard.this, NewFundRequestActivity.class));
                    }
                }
            });
            mAddBalanceOptionDialog.show();
        } else if (v == home) {

        } else if (v == history) {
            startActivity(new Intent(this, ReferralReportList.class));
        } else if (v == e_wallet) {

        } else if (v == profile) {
            startActivity(new Intent(this, ProfileActivityReferral.class));
        } else if (v == team) {
            startActivity(new Intent(this, MyTeam.class));
        } else if (v == whatsapp) {
            // The chat link is fixed and does not depend on the logged-in user.
            String url = "https://api.whatsapp.com/send?phone=+911234567890";
            try {
                // getPackageInfo throws NameNotFoundException when WhatsApp is not installed. Both
                // branches open the same link with ACTION_VIEW, so the check only decides which
                // path reaches startActivity.
                PackageManager pm = v.getContext().getPackageManager();
                pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                v.getContext().startActivity(i);
            } catch (PackageManager.NameNotFoundException e) {
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }

        } else if (v == btn_settlement) {
            // The option callback only dismisses the dialog. The label it receives is not acted on
            // here.
            final SettlementOptionDialog mSettlementOptionDialog = new SettlementOptionDialog(ReferralDashboard.this);
            mSettlementOptionDialog.setSetOnClickMobile(new SettlementOptionDialog.SetOnClickMobile() {
                @Override
                public void onClickAepsMobile(String mobile) {
                    mSettlementOptionDialog.dismiss();
                }
            });
            mSettlementOptionDialog.show();
        }
    }

    /**
     * Builds a four-column grid with the single prepaid mobile tile. A click reads the label at
     * the tapped position from the same list handed to the adapter, so renaming a label means
     * changing the click test as well.
     */
    private void setupRechargeBBPS() {
        ArrayList<String> mFServices = new ArrayList<>();
        mFServices.add("prepaid mobile");

        int[] imgMember = {R.drawable.mobilerecharge};

        rv_bbps_list.setLayoutManager(new GridLayoutManager(this, 4));
        rv_bbps_list.setAdapter(new DashboardServiceListAdapter(mFServices, this, imgMember));

        rv_bbps_list.addOnItemTouchListener(new RecyclerTouchListener(this, rv_bbps_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (mFServices.get(position).equals("prepaid mobile")) {

                    startActivity(new Intent(ReferralDashboard.this, MobileRechargeReferral.class));
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        // Continues the chained setup so that the other two grids are filled after this one.
        otherServices();
    }

    /**
     * Builds a three-column grid of referral tools. The click handler compares labels ignoring
     * case, so the text in each branch must match an entry added here.
     */
    private void otherServices() {
        ArrayList<String> mFServices = new ArrayList<>();
        mFServices.add("My upline");
        mFServices.add("My referral id and link");
        mFServices.add("Earning Report");
        mFServices.add("Settlement Report");

        int[] imgMember = {R.drawable.myupline, R.drawable.idandlink, R.drawable.teamearning, R.drawable.ic_bank_};

        rv_other_service_list.setLayoutManager(new GridLayoutManager(this, 3));
        rv_other_service_list.setAdapter(new DashboardServiceListAdapter(mFServices, this, imgMember));

        rv_other_service_list.addOnItemTouchListener(new RecyclerTouchListener(this, rv_other_service_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (mFServices.get(position).equalsIgnoreCase("My upline")) {
                    // Asks the server for the upline and shows it in a dialog once the request
                    // succeeds.
                    MyUpline();
                } else if (mFServices.get(position).equalsIgnoreCase("My referral id and link")) {

                } else if (mFServices.get(position).equalsIgnoreCase("Earning Report")) {
                    // Earning and settlement reports open as plain activities with no extras.
                    startActivity(new Intent(ReferralDashboard.this, EarningReport.class));
                } else if (mFServices.get(position).equalsIgnoreCase("Settlement Report")) {
                    startActivity(new Intent(ReferralDashboard.this, SettlementReportActivityRefer.class));
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        TravelServices();
    }

    /**
     * Builds a three-column grid with two gift tiles. Gift Wallet opens GiftWalletRequest, and
     * Gift Box only shows an info toast.
     */
    private void TravelServices() {
        ArrayList<String> mFServices = new ArrayList<>();
        mFServices.add("Gift Wallet");
        mFServices.add("Gift Box");

        int[] imgMember = {R.drawable.giftwallet, R.drawable.giftbox};

        rv_travel_list.setLayoutManager(new GridLayoutManager(this, 3));
        rv_travel_list.setAdapter(new DashboardServiceListAdapter(mFServices, this, imgMember));

        rv_travel_list.addOnItemTouchListener(new RecyclerTouchListener(this, rv_travel_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (mFServices.get(position).equalsIgnoreCase("Gift Wallet")) {
                    startActivity(new Intent(ReferralDashboard.this, GiftWalletRequest.class));
                } else if (mFServices.get(position).equalsIgnoreCase("Gift Box")) {
                    Toasty.info(ReferralDashboard.this, "Coming Soon").show();
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

    }


    /**
     * Callback for getWalletDetails. It shows the main and AEPS balances, keeps the main balance
     * as a double, and then always requests user details, even when the reply is null. Example: a
     * main wallet of "1250.50" is shown as that text and sets wbalance to 1250.5.
     */
    @Override
    public void showWalletResult(WalletResponse mWalletResponse) {
        if (mWalletResponse != null) {
            Log.e("wallet", mWalletResponse.getMainWallet() + "");
            main_wallet_bal.setText(mWalletResponse.getMainWallet() + "");
            tv_aeps_amount.setText(mWalletResponse.getAepsWallet() + "");
           // parseDouble throws on a non-numeric main balance. That exception would also skip the
           // getUserDetails request below.
           wbalance = Double.parseDouble(mWalletResponse.getMainWallet());
        }
        mServiceCall.getUserDetails(mSessionManager.getLoginData().getUserId(), mSessionManager.getLoginData().getLoginCode());
    }

    /**
     * Registered in onCreate and unregistered in onDestroy for the local "message_subject_intent"
     * action. It ignores the intent's contents and only refreshes the wallet, which then also
     * refreshes the profile.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mServiceCall.getWalletDetails(mSessionManager.getLoginData().getUserId(), mSessionManager.getLoginData().getLoginCode());
        }
    };
    /**
     * Profile details from getUserDetails are persisted in the session. Nothing on this screen
     * reads them directly.
     */
    @Override
    public void Result(ProfileDetailsResponse mProfileDetailsResponse) {
        mSessionManager.saveUserProfileDetails(mProfileDetailsResponse);
    }

    /**
     * Handles a common status reply. On "success" it refreshes the wallet and, when payment_status
     * is "0", loads the subscription charge; otherwise it clears OwnPayApp.payment_status. Any
     * other or missing status ends the session. A null reply changes nothing.
     */
    @Override
    public void showResult(CommonResponse mCommonResponse) {
        if (mCommonResponse != null) {
            if (mCommonResponse.getStatus() != null && mCommonResponse.getStatus().equals("success")) {
                mServiceCall.getWalletDetails(mSessionManager.getLoginData().getUserId(), mSessionManager.getLoginData().getLoginCode());
                if(mCommonResponse.getPayment_status().equals("0")){
                    FetchPaymentAmount();
                } else {
                    OwnPayApp.payment_status = "";
                }
            } else {
                // Only the login flag changes here. The stored login-user-id preferences that
                // doLogout clears are left in place, and the activity finishes after FirstPage is
                // started.
                mSessionManager.setIsLogin(false);
                startActivity(new Intent(ReferralDashboard.this, FirstPage.class));
                finish();
            }

        }
    }

    /**
     * Returns true when the stored VerifyCheck value is exactly "0".
     */
    private boolean isKYC() {
        return mSessionManager.getLoginData().getVerifyCheck().equals("0");
    }

    /**
     * Shows a ReferralPaymentDialog bound to this activity.
     */
    private void showKYCDialog() {
        ReferralPaymentDialog mKycDialog = new ReferralPaymentDialog(ReferralDashboard.this);
        mKycDialog.show();
    }

    /**
     * Refreshes balances every time the screen comes back to the front, for example after a
     * payment or recharge screen closes. On first start this sends a second wallet request after
     * the one from initView.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("call", "resume");
        mServiceCall.getWalletDetails(mSessionManager.getLoginData().getUserId(), mSessionManager.getLoginData().getLoginCode());
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The activity is finished only after the user confirms
        CustomAlert.showConfirmationDialog(ReferralDashboard.this, "Exit", "Are you sure you want to Exit?", "Yes", new IDialogListener() {
            @Override
            public void showDialogResult(boolean isClick) {
                if (isClick) {
                    finish();
                }
            }
        });
    }
    /**
     * Clears the login preferences with a synchronous commit so they are gone before FirstPage
     * starts. It then opens FirstPage as a new task. CLEAR_TASK combined with NEW_TASK removes
     * this activity and the rest of the back stack, so no finish call is needed.
     */
    private void doLogout() {
        OwnPayApp.editorLogin_user_id = OwnPayApp.sharedPreferencesLogin_user_id.edit();
        OwnPayApp.editorLogin_user_id.clear();
        OwnPayApp.editorLogin_user_id.commit();
        mSessionManager.setIsLogin(false);
        Intent i = new Intent(ReferralDashboard.this, FirstPage.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * ILogout callback. The flag it receives is ignored, and logout always runs.
     */
    @Override
    public void isLogout(boolean logout) {
        doLogout();
    }

    /**
     * Posts the session credentials and device id to the customer-charge endpoint on a background
     * OkHttp call. It returns true once the call is queued and false only if building the request
     * throws. The return value says nothing about the server's answer, which arrives later in the
     * callback.
     */
    public Boolean FetchPaymentAmount() {
        CustomProgressBar1.show();
        // A new client is made for each call, so the protocol and timeouts set below apply only to
        // this request.
        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("UserId", "" + mSessionManager.getLoginData().getUserId())
                    .addFormDataPart("LoginCode", "" + mSessionManager.getLoginData().getLoginCode())
                    .addFormDataPart("device", "" + CommonMethods.getDeviceID(this))
                    .build();
            Request request = new Request.Builder()
                    .url("https://portal.example/dashboard/api/user-app-v4/view-customer-charge")
                    .post(requestBody)
                    .build();
            // Limits the connection to HTTP/1.1 and allows up to 60 seconds each to connect, read
            // and write.
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);

            // enqueue runs these callbacks on an OkHttp worker thread. That is why every view
            // change below goes through runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // The isFinishing check skips UI work once the activity is closing, so no
                    // toast or dialog change targets a closing window.
                    if (ReferralDashboard.this != null && !ReferralDashboard.this.isFinishing()) {
                        ReferralDashboard.this.runOnUiThread(new Runnable() {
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
                    // A response body can be read only once, so it is kept as a string before the
                    // status code is checked.
                    String jsonData = response.body().string();
                    Log.e("response amount", jsonData);

                    if (response.code() == 200) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);

                            if (ReferralDashboard.this != null && !ReferralDashboard.this.isFinishing()) {
                                ReferralDashboard.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            CustomProgressBar1.dismiss();
                                            // optString returns an empty string for a missing key,
                                            // so an absent status fails this test and takes the
                                            // else branch.
                                            if (response_obj.optString("status") != null && response_obj.optString("status").equalsIgnoreCase("success")) {
                                                // Stored in the shared OwnPayApp field because
                                                // UpiPaymeny later sends it as the amount. Example:
                                                // a charge of "99" makes the label read "Referral
                                                // Earning Subscription plan Rs. 99".
                                                OwnPayApp.payment_charges =response_obj.optString("charge");
                                                activelite.setText("Referral Earning Subscription plan Rs. " +response_obj.optString("charge"));
                                            } else {
                                                Toast toast = Toast.makeText(ReferralDashboard.this, response_obj.optString("message"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                                // Only the label is cleared.
                                                // OwnPayApp.payment_charges keeps whatever value it
                                                // had before.
                                                activelite.setText("");
                                            }
                                        } catch (Exception e) {
                                            CustomProgressBar1.dismiss();
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ReferralDashboard.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else if (response.code() == 401 || response.code() == 422 || response.code() == 400 || response.code() == 402) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);

                            if (ReferralDashboard.this != null && !ReferralDashboard.this.isFinishing()) {
                                ReferralDashboard.this.runOnUiThread(new Runnable() {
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
                            }
                        } catch (Exception ex) {
                            ReferralDashboard.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else {
                        // Any other status code gets a generic toast, and the body is not parsed.
                        if (ReferralDashboard.this != null && !ReferralDashboard.this.isFinishing()) {
                            ReferralDashboard.this.runOnUiThread(new Runnable() {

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
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Follows the same request pattern as FetchPaymentAmount but sends no device field. On success
     * the user_name, mobile and name fields are passed to showMyUplineDialog; otherwise the
     * server's message is shown.
     */
    public Boolean MyUpline() {
        CustomProgressBar1.show();
        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("UserId", "" + mSessionManager.getLoginData().getUserId())
                    .addFormDataPart("LoginCode", "" + mSessionManager.getLoginData().getLoginCode())
                    .build();
            Request request = new Request.Builder()
                    .url("https://portal.example/dashboard/api/user-app-v4/my-upline")
                    .post(requestBody)
                    .build();
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (ReferralDashboard.this != null && !ReferralDashboard.this.isFinishing()) {
                        ReferralDashboard.this.runOnUiThread(new Runnable() {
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
                    Log.e("response amount", jsonData);

                    if (response.code() == 200) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);

                            if (ReferralDashboard.this != null && !ReferralDashboard.this.isFinishing()) {
                                ReferralDashboard.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            CustomProgressBar1.dismiss();
                                            if (response_obj.optString("status") != null && response_obj.optString("status").equalsIgnoreCase("success")) {
                                                // optString turns missing fields into empty strings,
                                                // so the dialog still opens and shows blanks in
                                                // their place.
                                                showMyUplineDialog(response_obj.optString("user_name"),
                                                        response_obj.optString("mobile"),response_obj.optString("name"));
                                            } else {

                                                Toast toast = Toast.makeText(ReferralDashboard.this, response_obj.optString("message"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            }
                                        } catch (Exception e) {
                                            CustomProgressBar1.dismiss();
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ReferralDashboard.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else if (response.code() == 401 || response.code() == 422 || response.code() == 400 || response.code() == 402) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);

                            if (ReferralDashboard.this != null && !ReferralDashboard.this.isFinishing()) {
                                ReferralDashboard.this.runOnUiThread(new Runnable() {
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
                            }
                        } catch (Exception ex) {
                            ReferralDashboard.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else {
                        if (ReferralDashboard.this != null && !ReferralDashboard.this.isFinishing()) {
                            ReferralDashboard.this.runOnUiThread(new Runnable() {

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
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Hands the upline's user_name, mobile and name on to MyUplineDialog.
     */
    private void showMyUplineDialog(String userName, String mobile,String name) {
        MyUplineDialog mMyUplineDialog = new MyUplineDialog(ReferralDashboard.this,userName,mobile,name);
        mMyUplineDialog.show();
    }
    /**
     * Login check run from initView. On a success reply with payment_status "0" it calls
     * FetchPaymentAmount, which shows the shared progress dialog again. Any other payment_status
     * value, such as "1", leaves the screen as it is.
     */
    public Boolean PaymentStatus() {
        CustomProgressBar1.show();
        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("UserId", "" + mSessionManager.getLoginData().getUserId())
                    .addFormDataPart("LoginCode", "" + mSessionManager.getLoginData().getLoginCode())
                    .addFormDataPart("device", "" + CommonMethods.getDeviceID(this))
                    .build();
            Request request = new Request.Builder()
                    .url("https://portal.example/dashboard/api/user-app-v4/login-check")
                    .post(requestBody)
                    .build();
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (ReferralDashboard.this != null && !ReferralDashboard.this.isFinishing()) {
                        ReferralDashboard.this.runOnUiThread(new Runnable() {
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
                    Log.e("response login check", jsonData);

                    if (response.code() == 200) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);

                            if (ReferralDashboard.this != null && !ReferralDashboard.this.isFinishing()) {
                                ReferralDashboard.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            CustomProgressBar1.dismiss();
                                            if (response_obj.optString("status") != null && response_obj.optString("status").equalsIgnoreCase("success")) {
                                                String payment_status = response_obj.optString("payment_status");
                                                if (payment_status.equals("0")) {
                                                    // Runs on the UI thread, which FetchPaymentAmount
                                                    // needs because it shows a dialog before queuing its
                                                    // own request.
                                                    FetchPaymentAmount();
                                                }
                                                if (payment_status.equals("1")) {
                                                }
                                            } else {
                                                // A non-success status shows the server's message. A
                                                // missing message key gives an empty toast, because
                                                // optString returns an empty string.
                                                Toast toast = Toast.makeText(ReferralDashboard.this, response_obj.optString("message"), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            }
                                        } catch (Exception e) {
                                            CustomProgressBar1.dismiss();
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ReferralDashboard.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else if (response.code() == 401 || response.code() == 422 || response.code() == 400 || response.code() == 402) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);

                            if (ReferralDashboard.this != null && !ReferralDashboard.this.isFinishing()) {
                                ReferralDashboard.this.runOnUiThread(new Runnable() {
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
                            }
                        } catch (Exception ex) {
                            ReferralDashboard.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else {
                        if (ReferralDashboard.this != null && !ReferralDashboard.this.isFinishing()) {
                            ReferralDashboard.this.runOnUiThread(new Runnable() {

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
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Loads banner images. On success it shows the banner area, adds one slide per array entry and
     * starts auto-cycling after a delay; on any other status it hides the area.
     */
    public Boolean FetchBanner() {
        CustomProgressBar1.show();
        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("UserId", "" + mSessionManager.getLoginData().getUserId())
                    .addFormDataPart("LoginCode", "" + mSessionManager.getLoginData().getLoginCode())
                    .addFormDataPart("device", "" + CommonMethods.getDeviceID(this))
                    .build();
            Request request = new Request.Builder()
                    .url("https://portal.example/dashboard/api/user-app-v4/api-app-bnner")
                    .post(requestBody)
                    .build();
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (ReferralDashboard.this != null && !ReferralDashboard.this.isFinishing()) {
                        ReferralDashboard.this.runOnUiThread(new Runnable() {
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
                    Log.e("response banner", jsonData);

                    if (response.code() == 200) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);

                            if (ReferralDashboard.this != null && !ReferralDashboard.this.isFinishing()) {
                                ReferralDashboard.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            CustomProgressBar1.dismiss();
                                            // Unlike the other handlers, status is compared with
                                            // equals, which is case-sensitive, so only an exact
                                            // lowercase "success" shows the banners.
                                            if (response_obj.optString("status").equals("success")) {
                                                lyBanner.setVisibility(View.VISIBLE);
                                                ArrayList<HashMap<String, String>> listarray = new ArrayList<>();
                                                listarray.clear();
                                                // getJSONArray throws when main_array is missing or
                                                // is not an array. The catch below then only
                                                // dismisses the dialog, and the banner area, already
                                                // made visible, stays visible with no slides.
                                                JSONArray jsonArray = response_obj.getJSONArray("main_array");
                                                for (int i = 0; i < jsonArray.length(); i++) {

                                                    // Each entry supplies id as the slide title and img
                                                    // as a file name appended to the fixed banner image
                                                    // path. Example: an array of two entries yields two
                                                    // maps and, in the next loop, two slides.
                                                    JSONObject banner = jsonArray.getJSONObject(i);
                                                    HashMap<String, String> url_maps = new HashMap<>();
                                                    url_maps.put("slider_title", banner.getString("id"));
                                                    url_maps.put("slider_image", "https://portal.example/dashboard/images/app-banner/" + banner.getString("img"));
                                                    listarray.add(url_maps);

                                                }
                                                // A second pass turns each map into a CustomSlider
                                                // scaled to fit and adds it to banner_slider. The
                                                // click listener attached to each slide does
                                                // nothing.
                                                for (HashMap<String, String> name : listarray) {
                                                    CustomSlider textSliderView = new CustomSlider(ReferralDashboard.this);

                                                    textSliderView
                                                            .description(name.get(""))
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
                                                // The centred bottom indicator and the description
                                                // animation apply to every slide added above.
                                                banner_slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                                                banner_slider.setCustomAnimation(new DescriptionAnimation());
                                                // Each slide stays on screen for 4000 ms before the
                                                // next one while cycling.
                                                banner_slider.setDuration(4000);
                                                banner_slider.movePrevPosition();
                                                // Auto-cycling starts 10 seconds after the slides
                                                // are set. The Handler is created inside a
                                                // runOnUiThread runnable, so it uses the main looper
                                                // and startAutoCycle also runs on the UI thread.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        banner_slider.startAutoCycle();
                                                    }
                                                }, 10000);

                                            } else {
                                                // Any status other than "success" hides the whole
                                                // banner area.
                                                lyBanner.setVisibility(View.GONE);
                                            }
                                        } catch (Exception e) {
                                            CustomProgressBar1.dismiss();
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ReferralDashboard.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else if (response.code() == 401 || response.code() == 422 || response.code() == 400 || response.code() == 402) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);

                            if (ReferralDashboard.this != null && !ReferralDashboard.this.isFinishing()) {
                                ReferralDashboard.this.runOnUiThread(new Runnable() {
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
                            }
                        } catch (Exception ex) {
                            ReferralDashboard.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else {
                        if (ReferralDashboard.this != null && !ReferralDashboard.this.isFinishing()) {
                            ReferralDashboard.this.runOnUiThread(new Runnable() {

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
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Hides activation_layer when payment_status is "0" and shows it for any other value.
     */
    private void setupViews(ProfileDetailsResponse mProfileDetailsResponse){
        if (mProfileDetailsResponse.getPayment_status().equals("0")){
           activation_layer.setVisibility(View.GONE);
        } else {
            activation_layer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a UPI gateway transaction for the amount in OwnPayApp.payment_charges, with act set
     * to "1". Whatever that field holds at tap time is sent, so tapping before FetchPaymentAmount
     * succeeds sends its earlier value. On success the returned req string is saved and
     * AddFundActivity3 opens with a fade; on failure the custAlt text is shown.
     */
    public Boolean UpiPaymeny() {
        OkHttpClient client = new OkHttpClient();
        try {
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("UserId", "" + mSessionManager.getLoginData().getUserId())
                    .addFormDataPart("LoginCode", "" + mSessionManager.getLoginData().getLoginCode())
                    .addFormDataPart("Amount", "" + OwnPayApp.payment_charges)
                    .addFormDataPart("act", "1")
                    .build();
            Request request = new Request.Builder()
                    .url("https://portal.example/dashboard/api/user-app-v4/upigateway-transaction")
                    .post(requestBody)
                    .build();
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Only the finishing check is made here. The offline toast and the dismiss
                    // both run on the UI thread.
                    if (!ReferralDashboard.this.isFinishing()) {
                        ReferralDashboard.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomProgressBar1.dismiss();
                                Toast toast = Toast.makeText(ReferralDashboard.this, "You're offline!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String jsonData = response.body().string();
                    Log.e("response send", jsonData);
                    Log.e("response send code", "" + response.code());
                    if (response.code() == 200) {
                        try {
                            final JSONObject response_obj = new JSONObject(jsonData);

                            if (ReferralDashboard.this != null && !ReferralDashboard.this.isFinishing()) {
                                ReferralDashboard.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            CustomProgressBar1.dismiss();
                                            // getString throws for a missing status, req or
                                            // custAlt key. The catch then dismisses the dialog
                                            // and shows the generic toast.
                                            if (response_obj.getString("status").equals("success")) {
                                                String req = response_obj.getString("req");
                                                // upiUrl is written before startActivity, so the
                                                // value is already set by the time AddFundActivity3
                                                // is created.
                                                upiUrl = req+"";
                                                Intent i = new Intent(ReferralDashboard.this, AddFundActivity3.class);
                                                startActivity(i);
                                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                            } else {
                                                Toast toast = Toast.makeText(ReferralDashboard.this, response_obj.getString("custAlt"), Toast.LENGTH_LONG);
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
                            ReferralDashboard.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else if (response.code() == 401 || response.code() == 422) {
                        try {
                            ReferralDashboard.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast toast = Toast.makeText(ReferralDashboard.this, "Something went wrong!", Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                        } catch (Exception ex) {
                        }
                    } else {
                        if (ReferralDashboard.this != null && !ReferralDashboard.this.isFinishing()) {
                            ReferralDashboard.this.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    CustomProgressBar1.dismiss();
                                    Toast toast = Toast.makeText(ReferralDashboard.this, "Something went wrong!", Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();

                                }
                            });
                        }
                    }
                }
            });
            // As with the other requests, true means only that the call was queued, not that the
            // payment started.
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

}
