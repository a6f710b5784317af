/*
 * Shows the signed-in user's team levels in a RecyclerView, fetched from the my-team endpoint.
 * init looks up the views and runs the connectivity check; when it passes, init shows the progress
 * dialog and starts MyTeam_list_process. onclick then wires back, retry and pull-to-refresh to the
 * same check-then-fetch path. The fetch posts the session's UserId and LoginCode with OkHttp, and
 * its callback moves to the UI thread to either fill levelList and attach a fresh
 * MyTeamLevelAdapter or show one of the message states. The view fields and levelList are
 * shared between the click handlers and these callbacks.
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
import com.service.bharatsmartpay.ui.auth.models.MyTealLevelModel;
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

public class MyTeam extends AppCompatActivity {
    private SessionManager mSessionManager;
    public SwipeRefreshLayout swipeContainer;
    LinearLayout ly_no_data_layout, ly_back;
    RecyclerView recycler_view;
    /**
     * Backing list for the adapter. It is cleared at the start of every successful UI update, so a
     * refresh replaces the rows instead of appending to them.
     */
    ArrayList<MyTealLevelModel> levelList;
    MyTeamLevelAdapter levelAdapter;
    TextView tv_message, tv_refresh;
    /**
     * Created as cancelable in init. It is shown only for the first load and for retry, because
     * pull-to-refresh uses its own spinner.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_team);
        // init must run after setContentView, because every findViewById in it reads the layout
        // inflated here.
        init();
    }

    public void init() {
        mSessionManager = new SessionManager(this);
        levelList = new ArrayList<>();
        levelList.clear();

        tv_refresh = findViewById(R.id.tv_refresh);
        swipeContainer = findViewById(R.id.swipeContainer);
        ly_no_data_layout = findViewById(R.id.ly_no_data_layout);
        recycler_view = findViewById(R.id.rv_top_bat);
        tv_message = findViewById(R.id.tv_message);
        ly_back = findViewById(R.id.ly_back);
        progressDialog = new CustomProgressBar(this);
        progressDialog.setCancelable(true);

        //load the team level list
        if (!prepareExecuteAsync()) {
        } else {
            // Reached only when prepareExecuteAsync passed. When the check fails it has already
            // switched the screen to its offline state, so the empty branch has nothing left to
            // do.
            progressDialog.show();
            MyTeam_list_process();
        }
        // Listeners are attached whether or not the first load started, so the user can still
        // retry from the offline state.
        onclick();
    }

    public void onclick() {
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Retry hides the list and every message view before fetching, so only the progress dialog
        // shows until the callback picks the next state.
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
        // Pull-to-refresh keeps the list visible, so the old rows stay on screen until the
        // callback replaces them. It relies on the SwipeRefreshLayout spinner instead of the
        // progress dialog, and every callback branch calls setRefreshing(false) to stop that
        // spinner.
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
     * Returns true once the request is queued and false only if building it throws. The result
     * says nothing about the server's answer, which arrives later in the callback. Each call
     * creates a new OkHttpClient limited to HTTP/1.1 with 60-second connect, read and write
     * timeouts.
     */
    public Boolean MyTeam_list_process() {
        if (BuildConfig.DEBUG) {
            Log.e("userId", "" + mSessionManager.getLoginData().getUserId());
        }
        final OkHttpClient client = new OkHttpClient();
        try {
            // The form carries the session's UserId and LoginCode. The "" + value concatenation
            // turns each into text, so a null value is sent as the word null.
            RequestBody formBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("UserId", "" + mSessionManager.getLoginData().getUserId())
                    .addFormDataPart("LoginCode", "" + mSessionManager.getLoginData().getLoginCode())
                    .build();
            Request request = new Request.Builder()
                    .url("https://api.backend.example/dashboard/api/user-app-v4/my-team")
                    .post(formBody)
                    .build();
            // Protocols and timeouts are set on this client before newCall, so the queued call
            // uses them.
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);
            // enqueue runs the call off the main thread and returns at once. Both callbacks also
            // run off the main thread, which is why every view change below goes through
            // runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException throwable) {
                    // UI updates are skipped once the activity is finishing, so an answer that
                    // arrives after the user pressed back touches no views.
                    if (MyTeam.this != null && !MyTeam.this.isFinishing()) {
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
                    // The body is read into a string once, before the status check, because an
                    // OkHttp response body can be consumed only once.
                    String jsonData = response.body().string();
                    if (BuildConfig.DEBUG) {
                        Log.e("response my team 1", "" + jsonData);
                    }
                    // Non-2xx codes go to the generic error state. A 2xx body is parsed here on
                    // the background thread. If it is not valid JSON, the generic error state is
                    // shown.
                    if (response.isSuccessful()) {
                        try {
                            JSONObject response_obj = new JSONObject(jsonData);
                            if (MyTeam.this != null && !MyTeam.this.isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressDialog.dismiss();
                                            // Resets the screen to the list state first; the
                                            // branches below override that when there is nothing
                                            // to show.
                                            levelList.clear();
                                            swipeContainer.setRefreshing(false);
                                            tv_message.setVisibility(View.GONE);
                                            tv_message.setText("You're offline!");
                                            recycler_view.setVisibility(View.VISIBLE);
                                            tv_refresh.setVisibility(View.GONE);
                                            ly_no_data_layout.setVisibility(View.GONE);

                                            // The JSON status field decides the outcome
                                            // independently of the HTTP code. Any value other than
                                            // success shows the server's message text with the
                                            // retry control.
                                            if (response_obj.optString("status").equals("success")) {

                                                JSONArray jsonArray = response_obj.optJSONArray("data");
                                                // isNull(0) is true both for an empty array and for
                                                // a null first element. So data [] ends in the Level
                                                // list empty state, while data
                                                // [{"Level":"1"},{"Level":"2"}] yields two rows.
                                                if (!jsonArray.isNull(0)) {
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject team = jsonArray.getJSONObject(i);

                                                        MyTealLevelModel levelModel = new MyTealLevelModel();
                                                        // getString throws if an element lacks Level. The
                                                        // catch below then hides the list and shows the
                                                        // generic error state with the retry control.
                                                        levelModel.setLevel(team.getString("Level"));

                                                        levelList.add(levelModel);
                                                    }
                                                    // A new adapter is built on every successful load,
                                                    // over the same list instance.
                                                    levelAdapter = new MyTeamLevelAdapter(MyTeam.this, levelList);
                                                    recycler_view.setAdapter(levelAdapter);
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
                            MyTeam.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else {
                        // HTTP error codes show the R.string.Something text along with the empty
                        // layout and retry control.
                        if (MyTeam.this != null && !MyTeam.this.isFinishing()) {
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
     * false. If the check itself throws, it returns false without touching any view.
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
