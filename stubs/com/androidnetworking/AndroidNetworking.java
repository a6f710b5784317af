/*
 * Stand-in for the Fast Android Networking library (not served by any registry here): only the
 * form POST the app calls, sent for real through okhttp3.
 */
package com.androidnetworking;

import com.androidnetworking.internal.ANRequest;

public class AndroidNetworking {
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
