/*
 * Checks that RetrofitClient gives back the same Retrofit instance on every call for each of its
 * two clients, and that each client has the expected base URL.
 */
package com.service.bharatsmartpay.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {

    @Test
    public void eachClientIsBuiltOnceWithItsBaseUrl() {
        Retrofit user = RetrofitClient.getClient();
        Retrofit cashify = RetrofitClient.getClientCashify();

        // assertSame checks identity, so this fails if a second call builds a new client instead
        // of reusing the first one.
        assertSame(user, RetrofitClient.getClient());
        assertSame(cashify, RetrofitClient.getClientCashify());
        // baseUrl is compared as a full string, so the trailing slash is part of what the test
        // expects.
        assertEquals("https://api.backend.example/dashboard/api/user-app-v4/", user.baseUrl().toString());
        assertEquals("https://api.cashfree.com/api/v2/cftoken/", cashify.baseUrl().toString());
    }
}
