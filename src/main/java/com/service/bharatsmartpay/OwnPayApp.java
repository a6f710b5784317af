/*
 * Sets up app-wide state once when the process starts. onCreate opens the private "login_user_id"
 * preferences, keeps one shared editor for them, and creates the NetworkConnection that other
 * classes query through the static field. These static fields stay null until onCreate runs, so
 * nothing may read them before that.
 */
package com.service.bharatsmartpay;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class OwnPayApp extends Application {

    public static SharedPreferences sharedPreferencesLogin_user_id;
    public static SharedPreferences.Editor editorLogin_user_id;
    public static String payment_charges = "";
    public static String payment_status = "";
    public static NetworkConnection mNetworkConnection;

    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferencesLogin_user_id = getSharedPreferences("login_user_id", MODE_PRIVATE);
        editorLogin_user_id = sharedPreferencesLogin_user_id.edit();
        mNetworkConnection = new NetworkConnection(this);
    }

    public static class NetworkConnection {
        private final Context mContext;

        public NetworkConnection(Context context) {
            mContext = context;
        }

        public boolean isConnectingToInternet() {
            ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // Reports false when the connectivity service is unavailable or there is no active
            // network. A network that exists but is still connecting also counts as offline.
            return info != null && info.isConnected();
        }
    }
}
