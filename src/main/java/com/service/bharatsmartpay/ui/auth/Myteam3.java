/*
 * Loads and shows the downline team members for one level by posting the session's user id, login
 * code and the level to the my-upline-downline endpoint. init wires the views, reads the "LevelId"
 * extra and starts the first load. onclick attaches the back, retry-tap and swipe-to-refresh
 * handlers, and each load is gated by prepareExecuteAsync's connectivity check before
 * MyTeam_list_process runs. The request runs on an OkHttp background thread. Every callback
 * returns to the UI thread to stop both spinners and toggle the same four views: message, list,
 * retry button and no-data layout. memberList is the shared row list that each successful
 * response clears and refills.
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

public class Myteam3 extends AppCompatActivity {


    public SwipeRefreshLayout swipeContainer;
    LinearLayout ly_back, ly_no_data_layout;
    TextView tv_name, tv_refresh;
    MyTeamAdapter2 memberAdapter;
    /**
     * Rows shown by the list. It is cleared on every successful response before refilling, and
     * handed to a freshly created MyTeamAdapter2 each time.
     */
    ArrayList<MyTeamModel> memberList;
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
    RecyclerView recycler_view;
    private SessionManager mSessionManager;
    TextView tv_message;
    /**
     * Sent as the "user_name" form field. It stays null when the screen opens without extras, and
     * ""+null then sends the literal text "null".
     */
    String Level;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myteam3);
        init();
    }

    public void init() {
        mSessionManager = new SessionManager(this);
        memberList = new ArrayList<MyTeamModel>();
        memberList.clear();
        tv_name = findViewById(R.id.tv_name);
        tv_refresh = findViewById(R.id.tv_refresh);
        swipeContainer = findViewById(R.id.swipeContainer);
        ly_no_data_layout = findViewById(R.id.ly_no_data_layout);
        recycler_view =  findViewById(R.id.rv_top_bat);
        tv_message = findViewById(R.id.tv_message);
        ly_back = findViewById(R.id.ly_back);
        progressDialog = new CustomProgressBar(this);
        // Cancelable, so the user can dismiss the spinner with back while the request is pending;
        // the callbacks call dismiss again when they run.
        progressDialog.setCancelable(true);
        tv_name.setText("My Teams Downline");

        // The first load happens only when the launching intent carries extras; without them the
        // screen waits for a retry tap or swipe.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Level = bundle.getString("LevelId");
            // When offline, prepareExecuteAsync has already switched to the offline state, so
            // neither the dialog nor the request is started.
            if (prepareExecuteAsync()) {
                progressDialog.show();
                MyTeam_list_process();
            }
        }

        // Listeners are attached after the first request is queued. The response is posted to the
        // UI thread, which is busy in onCreate, so the listeners are in place before any callback
        // runs.
        onclick();
    }

    public void onclick() {
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry tap shows the modal dialog and hides every result view, so only the
                // spinner is visible until a callback sets the new state.
                if (prepareExecuteAsync()) {
                    progressDialog.show();
                    ly_no_data_layout.setVisibility(View.GONE);
                    tv_message.setVisibility(View.GONE);
                    // Restores the default offline text in the now hidden message view; each
                    // callback overwrites it whenever it makes the view visible.
                    tv_message.setText(getString(R.string.offline));
                    recycler_view.setVisibility(View.GONE);
                    tv_refresh.setVisibility(View.GONE);
                    MyTeam_list_process();
                }
            }
        });

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe refresh relies on the layout's own spinner instead of the dialog and keeps
                // the list visible while reloading; callbacks stop the spinner with
                // setRefreshing(false).
                if (prepareExecuteAsync()) {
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
     * Builds a multipart form POST and enqueues it. It returns true as soon as the call is queued,
     * not when it completes, and false only if building the request throws. Callers ignore the
     * value, so results surface only through the UI changes made in the callbacks.
     */
    public Boolean MyTeam_list_process() {
        Log.e("userId", "" + mSessionManager.getLoginData().getUserId());
        OkHttpClient client = new OkHttpClient();
        try {

            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("UserId", "" + mSessionManager.getLoginData().getUserId())
                    .addFormDataPart("LoginCode", "" + mSessionManager.getLoginData().getLoginCode())
                    .addFormDataPart("user_name", "" + Level)
                    .build();
            Request request = new Request.Builder()
                    .url("https://payments.example/dashboard/api/user-app-v4/my-upline-downline")
                    .post(requestBody)
                    .build();

            // A new client is created for every load, with HTTP/1.1 forced and 60-second connect,
            // read and write timeouts.
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setWriteTimeout(60, TimeUnit.SECONDS);
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Request request, IOException e) {
                    // Runs on OkHttp's background thread, so views are touched only inside
                    // runOnUiThread and only while the activity is not finishing.
                    if (Myteam3.this != null && !Myteam3.this.isFinishing()) {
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
                    // A response body can be read only once, so it is read into a string before
                    // the status check and reused for logging and parsing.
                    final String responsestring = response.body().string();
                    Log.e("response team", "" + responsestring);
                    Log.e("response", "" + response.code());
                    // isSuccessful covers any 2xx code; every other code goes to the generic error
                    // state below.
                    if (response.isSuccessful()) {
                        try {
                            // Parsing happens off the UI thread. Malformed JSON throws here and the
                            // outer catch posts the generic error state.
                            final JSONObject response_obj = new JSONObject(responsestring);
                            if (Myteam3.this != null && !Myteam3.this.isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressDialog.dismiss();
                                            // Clearing before the loop keeps repeated refreshes
                                            // from appending duplicate rows.
                                            memberList.clear();
                                            swipeContainer.setRefreshing(false);
                                            tv_message.setVisibility(View.GONE);
                                            tv_message.setText("You're offline!");
                                            recycler_view.setVisibility(View.VISIBLE);
                                            tv_refresh.setVisibility(View.GONE);
                                            ly_no_data_layout.setVisibility(View.GONE);
                                            if (response_obj.optString("status").equals("success")) {
                                                JSONArray jsonArray = response_obj.optJSONArray("data");
                                                // org.json's isNull is true for an index with no
                                                // value. So "data": [] takes the else branch and
                                                // shows "Level list empty", and so does an array
                                                // whose first element is JSON null.
                                                if (!jsonArray.isNull(0)) {
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        // Each element must carry user_ids, doj, fname and
                                                        // payment_status. getString throws on a missing key,
                                                        // and the catch below hides the list and shows the
                                                        // generic error state.
                                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                        MyTeamModel memberModel = new MyTeamModel();
                                                        memberModel.setUser_id(jsonObject.getString("user_ids"));
                                                        memberModel.setDoj(jsonObject.getString("doj"));
                                                        memberModel.setFname(jsonObject.getString("fname"));
                                                        memberModel.setStatus(jsonObject.getString("payment_status"));
                                                        memberList.add(memberModel);
                                                    }
                                                    // A new adapter is built per response rather than
                                                    // notifying the old one, so the list always renders
                                                    // the freshly filled rows.
                                                    memberAdapter = new MyTeamAdapter2(Myteam3.this, memberList);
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
                                                // A non-success status shows the server's own
                                                // "message" field together with the retry button.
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
                            Myteam3.this.runOnUiThread(showSomethingWentWrong);
                        }
                    } else {
                        // Non-2xx HTTP codes show the generic R.string.Something text with the
                        // retry button and no-data layout.
                        if (Myteam3.this != null && !Myteam3.this.isFinishing()) {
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
     * Connectivity gate used before every load. It returns true when OwnPayApp.mNetworkConnection
     * reports a connection. Otherwise it stops the swipe spinner, shows the offline message, retry
     * button and no-data layout, hides the list and returns false. Any exception thrown inside is
     * swallowed and also yields false.
     */
    private boolean prepareExecuteAsync() {
        try {
            if (OwnPayApp.mNetworkConnection.isConnectingToInternet())
                return true;
            swipeContainer.setRefreshing(false);
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText(getString(R.string.offline));
            recycler_view.setVisibility(View.GONE);
            tv_refresh.setVisibility(View.VISIBLE);
            ly_no_data_layout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
        return false;
    }

}
