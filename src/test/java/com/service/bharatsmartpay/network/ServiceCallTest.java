/*
 * Tests ServiceCall against the backend that the client reaches, using a small activity that
 * records which callback arrived. One test checks that wallet balances reach the screen and that a
 * rejected login code ends the session. The other checks that, with no network, no result arrives
 * and an offline toast is shown.
 */
package com.service.bharatsmartpay.network;

import static com.service.bharatsmartpay.TestSupport.goOffline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.service.bharatsmartpay.R;
import com.service.bharatsmartpay.ui.eWallet.IWalletResult;
import com.service.bharatsmartpay.ui.eWallet.model.WalletResponse;
import com.service.bharatsmartpay.utils.ILogout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceCallTest {

    /**
     * Implements both result callbacks, so a single activity can serve as the screen passed to
     * ServiceCall and show which path the response took.
     */
    public static class WalletScreen extends Activity implements IWalletResult, ILogout {
        WalletResponse wallet;
        boolean answered;
        boolean loggedOut;

        @Override
        public void showWalletResult(WalletResponse mWalletResponse) {
            wallet = mWalletResponse;
            answered = true;
        }

        @Override
        public void isLogout(boolean logout) {
            loggedOut = logout;
        }
    }

    private static void waitFor(WalletScreen screen) throws InterruptedException {
        // Polls up to 200 times with 50 ms pauses, about 10 seconds, and stops as soon as either
        // callback has fired.
        for (int i = 0; i < 200 && !screen.answered && !screen.loggedOut; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void walletDetailsReachTheScreenAndARefusedLoginCodeLogsOut() throws Exception {
        WalletScreen screen = Robolectric.buildActivity(WalletScreen.class).setup().get();
        new ServiceCall(screen).getWalletDetails("101", "LC101");
        waitFor(screen);
        // Balances are compared as the exact strings the response carries, so "2500.00" does not
        // match "2500".
        assertEquals("2500.00", screen.wallet.getMainWallet());
        assertEquals("1200.00", screen.wallet.getAepsWallet());

        WalletScreen refused = Robolectric.buildActivity(WalletScreen.class).setup().get();
        // The same user with an unknown login code has to reach isLogout(true) and never reach the
        // wallet callback.
        new ServiceCall(refused).getWalletDetails("101", "WRONG");
        waitFor(refused);
        assertTrue(refused.loggedOut);
        assertFalse(refused.answered);
    }

    @Test
    public void offlineSendsNothingAndSaysSo() throws Exception {
        WalletScreen screen = Robolectric.buildActivity(WalletScreen.class).setup().get();
        // The network is switched off only after the screen is built, so the screen itself starts
        // normally and only the call sees no connection.
        goOffline();
        new ServiceCall(screen).getWalletDetails("101", "LC101");
        // A fixed wait followed by one idle gives any stray reply time to arrive before the test
        // checks that none came.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.answered);
        assertNull(screen.wallet);
        // Compares against the app's offline string resource, so the test keeps passing if the
        // wording of that message changes.
        assertEquals(screen.getString(R.string.offline), ShadowToast.getTextOfLatestToast());
    }
}
