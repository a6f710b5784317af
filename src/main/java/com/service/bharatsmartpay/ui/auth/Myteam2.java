/*
 * Lists the members of one team level for the signed-in user, reusing the my_team layout with its
 * title set to My Teams. The level arrives as the Level intent extra. init reads it and, if the
 * connectivity check passes, starts MyTeam_list_process, which posts UserId, LoginCode and Level
 * to the my-team endpoint. The asynchronous callback moves to the UI thread and either fills
 * memberList with MyTeamModel rows for MyTeamAdapter or switches to a message state with the
 * retry control. Retry and pull-to-refresh reuse the stored Level and the same check-then-fetch
 * path.
 */
package com.service.bharatsmartpay.ui.auth;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.service.bharatsmartpay.BuildConfig;
import com.service.bharatsmartpay.OwnPayApp;
import com.service.bharatsmartpay.R;
import com.service.bharatsmartpay.ui.auth.models.MyTeamModel;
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

public class Myteam2 extends AppCompatActivity {
    TextView tv_name;
    private SessionManager mSessionManager;
    public SwipeRefreshLayout swipeContainer;
    LinearLayout ly_no_data_layout, ly_back;
    RecyclerView recycler_view;
    /**
     * Backing list for MyTeamAdapter. Each successful callback clears it before refilling it, so a
     * refresh never duplicates members.
     */
    ArrayList<MyTeamModel> memberList;
    MyTeamAdapter memberAdapter;
    TextView tv_message, tv_refresh;
    /**
     * Created as cancelable in init. It is shown for the first load and for retry, but not for
     * pull-to-refresh, which uses the swipe spinner.
     */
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
    /**
     * Set from the intent extras in init and sent with every request. It stays null when the
     * activity starts without extras.
     */
    String Level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_team);
        // init must follow setContentView, because all of its view lookups read the layout
        // inflated here.
        init();
    }

    public void init() {
        mSessionManager = new SessionManager(this);
        memberList = new ArrayList<>();
        memberList.clear();
        tv_name = findViewById(R.id.tv_name);

        tv_refresh = findViewById(R.id.tv_refresh);
        swipeContainer = findViewById(R.id.swipeContainer);
        ly_no_data_layout = findViewById(R.id.ly_no_data_layout);
        recycler_view = findViewById(R.id.rv_top_bat);
        tv_message = findViewById(R.id.tv_message);
        ly_back = findViewById(R.id.ly_back);
        progressDialog = new CustomProgressBar(this);
        progressDialog.setCancelable(true);
        // The shared layout's title is overwritten here, so this screen reads My Teams.
        tv_name.setText("My Teams");
        Bundle extras = getIntent().getExtras();
        // Without extras, neither Level nor the first load is set up, and the screen stays as the
        // layout inflated it until the user refreshes.
        if (extras != null) {
            Level = extras.getString("Level");
            //load the team members of the given level
            if (!prepareExecuteAsync()) {
            } else {
                // Runs only after the connectivity check passed. A failed check has already shown
                // the offline state, so the empty branch needs no code.
                progressDialog.show();
                MyTeam_list_process();
            }
        }
        // Listeners are attached even when no extras arrived or the check failed, so retry and
        // pull-to-refresh remain available.
        onclick();
    }

    public void onclick() {
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Retry hides the list and all message views first, leaving only the progress dialog until
        // the callback settles the screen.
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!prepareExecuteAsync()) {

                } else {
                    progressDialog.show();
                    ly_no_data_layout.setVisibility(View.GONE);
                    tv_message.setVisibility(View.GONE);
                    tv_message.setText(getString(R.string.offline));
                    recycler_view.setVisibility(View.GONE);
                    tv_refresh.setVisibility(View.GONE);
                    MyTeam_list_process();
                }
            }
        });
        // Pull-to-refresh leaves the current rows visible while loading and uses the swipe spinner
        // instead of the progress dialog. Each callback branch stops that spinner.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!prepareExecuteAsync()) {

                } else {
                    ly_no_data_layout.setVisibility(View.GONE);
                    tv_message.setVisibility(View.GONE);
                    tv_message.setText(getString(R.string.offline));
                    recycler_view.setVisibility(View.VISIBLE);
                    tv_refresh.setVisibility(View.GONE);
                    MyTeam_list_process();
                }
            }
        });
    }

    /**
     * Returns true as soon as the request is queued and false only if building it throws; the
     * server's answer is handled later in the callback. A fresh OkHttpClient is created per call,
     * limited to HTTP/1.1 with 60-second timeouts.
     */
    public Boolean MyTeam_list_process() {
        if (BuildConfig.DEBUG) {
            Log.e("userId", "" + mSessionManager.getLoginData().getUserId());
        }
        final OkHttpClient client = new OkHttpClient();
        try {
            // Level joins UserId and LoginCode in the form. Because of "" + Level, a missing extra
            // is posted as the text null.
            RequestBody formBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("UserId", "" + mSessionManager.getLoginData().getUserId())
                    .addFormDataPart("LoginCode", "" + mSessionManager.getLoginData().getLoginCode())
                    .addFormDataPart("Level", "" + Level)
                    .build();
            Request request = new Request.Builder()
                    .url("https://api.backend.example/dashboard/api/user-app-v4/my-team")
                    .post(formBody)
                    .build();
            // These settings are applied before newCall, so the queued call uses them.
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);
            // enqueue returns immediately, and both callbacks run off the main thread. That is why
            // each view update is posted through runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException throwable) {
                    // Once the activity is finishing, the callback leaves the views alone, so a
                    // late answer after the user pressed back changes nothing on screen.
                    if (Myteam2.this != null && !Myteam2.this.isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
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
                    // The body string is taken once, before the status check, because an OkHttp
                    // response body can be read only once.
                    String jsonData = response.body().string();
                    if (BuildConfig.DEBUG) {
                        Log.e("response team", "" + jsonData);
                    }
                    // Unlike the body log above, this status-code log runs in every build type,
                    // not only when BuildConfig.DEBUG is true.
                    Log.e("response", "" + response.code());
                    // A 2xx body is parsed on the background thread. Invalid JSON, like non-2xx
                    // codes, ends in the generic error state.
                    if (response.isSuccessful()) {
                        try {
                            JSONObject response_obj = new JSONObject(jsonData);
                            if (Myteam2.this != null && !Myteam2.this.isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressDialog.dismiss();
                                            // Clears the old rows and resets the screen to the
                                            // list state before the status branches decide whether
                                            // to override it.
                                            memberList.clear();
                                            swipeContainer.setRefreshing(false);
                                            tv_message.setVisibility(View.GONE);
                                            tv_message.setText("You're offline!");
                                            recycler_view.setVisibility(View.VISIBLE);
                                            tv_refresh.setVisibility(View.GONE);
                                            ly_no_data_layout.setVisibility(View.GONE);

                                            // The JSON status field, not the HTTP code, chooses
                                            // between filling the list and showing the server's
                                            // message text.
                                            if (response_obj.optString("status").equals("success")) {

                                                JSONArray jsonArray = response_obj.optJSONArray("data");
                                                // isNull(0) is true for an empty array or a null
                                                // first element. So data [] shows Level list empty,
                                                // while two member objects produce two rows.
                                                if (!jsonArray.isNull(0)) {
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject team = jsonArray.getJSONObject(i);

                                                        MyTeamModel memberModel = new MyTeamModel();
                                                        // Each element must contain user_id, doj, fname,
                                                        // mobile and payment_status; payment_status is
                                                        // stored through setStatus. A missing key makes
                                                        // getString throw, and the catch below hides the
                                                        // list and shows the generic error state.
                                                        memberModel.setUser_id(team.getString("user_id"));
                                                        memberModel.setDoj(team.getString("doj"));
                                                        memberModel.setFname(team.getString("fname"));
                                                        memberModel.setMobile(team.getString("mobile"));
                                                        memberModel.setStatus(team.getString("payment_status"));

                                                        memberList.add(memberModel);
                                                    }
                                                    // Every successful load creates a new adapter over
                                                    // the same list instance.
                                                    memberAdapter = new MyTeamAdapter(Myteam2.this, memberList);
                                                    recycler_view.setAdapter(memberAdapter);
                                                } else {
                                                    progressDialog.dismiss();
                                                    swipeContainer.setRefreshing(false);
                                                    tv_message.setVisibility(View.VISIBLE);
                                                    tv_message.setText("Level list empty");
                                                    recycler_view.setVisibility(View.GONE);
                                                    tv_refresh.setVisibility(View.VISIBLE);
                                                    ly_no_data_layout.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                progressDialog.dismiss();
                                                swipeContainer.setRefreshing(false);
                                                tv_message.setVisibility(View.VISIBLE);
                                                tv_message.setText("" + response_obj.optString("message"));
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
                            Myteam2.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else {
                        // HTTP error codes show the R.string.Something text with the empty layout
                        // and retry control.
                        if (Myteam2.this != null && !Myteam2.this.isFinishing()) {
                            runOnUiThread(showSomethingWentWrong);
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
     * Returns true only when OwnPayApp.mNetworkConnection reports a connection. Otherwise it stops
     * the swipe spinner, shows the offline message, empty layout and retry control, and returns
     * false. If the check throws, it returns false without changing any view.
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
