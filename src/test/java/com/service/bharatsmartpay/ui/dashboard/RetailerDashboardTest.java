/*
 * Exercises the retailer dashboard after a real login through the login screen.
 * dashboardAfterLogin submits credentials, builds MainActivity from the intent the login queued
 * and waits for the wallet figure from the backend. The tests then check tile gating by account,
 * the add-balance dialog's three choices, the add-fund amount check with its UPI hand-off, and how
 * the dashboard reacts to a refused session or no network. A later storeSession or goOffline call
 * changes what the next screen built afterwards sees.
 */
package com.service.bharatsmartpay.ui.dashboard;

import static com.service.bharatsmartpay.TestSupport.await;
import static com.service.bharatsmartpay.TestSupport.text;
import static com.service.bharatsmartpay.TestSupport.storeSession;
import static com.service.bharatsmartpay.TestSupport.goOffline;
import static com.service.bharatsmartpay.TestSupport.nextStarted;
import static com.service.bharatsmartpay.TestSupport.retailerLoginScreen;
import static com.service.bharatsmartpay.TestSupport.submitLogin;
import static com.service.bharatsmartpay.TestSupport.tap;
import static com.service.bharatsmartpay.TestSupport.tapWordOn;
import static com.service.bharatsmartpay.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.service.bharatsmartpay.R;
import com.service.bharatsmartpay.ui.auth.FirstPage;
import com.service.bharatsmartpay.ui.auth.LoginActivity;
import com.service.bharatsmartpay.ui.banking.microAtm.MicroATMActivity;
import com.service.bharatsmartpay.ui.eWallet.AddWalletActivity;
import com.service.bharatsmartpay.ui.profile.addBalanceReq.FundRequestActivity;
import com.service.bharatsmartpay.utils.AddBalanceOptionDialog;
import com.service.bharatsmartpay.utils.KYCDialog;
import com.service.bharatsmartpay.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RetailerDashboardTest {

    /**
     * Waits until the wallet text leaves 0.00, the value it shows before the balance reply
     * arrives. An account whose wallet really is zero would never end this wait.
     */
    private static MainActivity dashboardAfterLogin(String mobile, String password) {
        LoginActivity login = submitLogin(retailerLoginScreen(), mobile, password);
        Intent toMain = nextStarted(login);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        await(() -> !"0.00".equals(text(main, R.id.tv_main_wallet_amount)));
        return main;
    }

    @Test
    public void loginOpensTheDashboardWithTheWalletFromTheBackend() {
        MainActivity main = dashboardAfterLogin("9000000001", "pass101");
        // The login hands the KYC status to the dashboard as an extra, and the session keeps the
        // login code returned by the backend.
        assertEquals("1", main.getIntent().getStringExtra("KYC_STATUS"));
        assertEquals("2500.00", text(main, R.id.tv_main_wallet_amount));
        assertEquals("LC101", new SessionManager(main).getLoginData().getLoginCode());
    }

    @Test
    public void aRefusedLoginShowsTheBackendMessageAndAnEmptyFieldSendsNothing() {
        // A wrong password shows the backend's message as a toast and starts no activity.
        LoginActivity login = submitLogin(retailerLoginScreen(), "9000000001", "wrong");
        assertEquals("Invalid mobile number or password", await(ShadowToast::getTextOfLatestToast));
        assertNull(shadowOf(login).getNextStartedActivity());

        // An empty password is flagged on the field itself and starts nothing.
        LoginActivity empty = submitLogin(retailerLoginScreen(), "9000000001", "");
        assertNotNull(((EditText) empty.findViewById(R.id.edt_password)).getError());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void financeTilesAreGatedByVerifyCheckAndUserType() {
        MainActivity pending = dashboardAfterLogin("9000000003", "pass102");
        // Clears the dialog history so that the dialog checked next can only come from this tap.
        ShadowDialog.reset();
        // Position 3 of the finance list is tapped for all three accounts. The pending account
        // gets the KYC dialog, the referral account gets a refusal alert, and the verified
        // retailer gets the Micro ATM screen.
        tap(pending.findViewById(R.id.rv_finance_list), 3);
        assertTrue(ShadowDialog.getLatestDialog() instanceof KYCDialog);

        MainActivity referral = dashboardAfterLogin("9000000002", "pass201");
        tap(referral.findViewById(R.id.rv_finance_list), 3);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Your not allow to use these Services.For more please Contact with us",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());

        MainActivity retailer = dashboardAfterLogin("9000000001", "pass101");
        // Drops intents queued while the dashboard started, so the next one read belongs to the
        // tile.
        shadowOf(retailer).clearNextStartedActivities();
        tap(retailer.findViewById(R.id.rv_finance_list), 3);
        assertEquals(MicroATMActivity.class.getName(), shadowOf(retailer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addBalanceOptionsOpenTheirScreens() {
        MainActivity main = dashboardAfterLogin("9000000001", "pass101");
        int[] options = {R.id.tv_gateway, R.id.tv_fund_request, R.id.tv_upi};
        Class<?>[] screens = {AddWalletActivity.class, FundRequestActivity.class, AddFundActivity.class};
        // options and screens are parallel arrays in which index i pairs a dialog choice with the
        // activity it must start. Each round clears earlier intents and reopens the dialog from
        // the add-fund button.
        for (int i = 0; i < options.length; i++) {
            shadowOf(main).clearNextStartedActivities();
            main.findViewById(R.id.add_fund_id).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof AddBalanceOptionDialog);
            dialog.findViewById(options[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void addFundRefusesAnAmountOutOfRangeAndHandsTheUpiLinkToTheSystem() {
        dashboardAfterLogin("9000000001", "pass101");
        AddFundActivity addFund = Robolectric.buildActivity(AddFundActivity.class).setup().get();
        // 349 is refused with a field error and no intent, so the minimum lies above it. 500
        // passes and starts the gateway screen.
        type(addFund, R.id.edt_wallet_amount, "349");
        addFund.findViewById(R.id.btn_add_wallet).performClick();
        assertNotNull(((EditText) addFund.findViewById(R.id.edt_wallet_amount)).getError());
        assertNull(shadowOf(addFund).getNextStartedActivity());

        type(addFund, R.id.edt_wallet_amount, "500");
        addFund.findViewById(R.id.btn_add_wallet).performClick();
        Intent toGateway = nextStarted(addFund);
        AddFundActivity2 gateway = Robolectric.buildActivity(AddFundActivity2.class, toGateway).setup().get();
        Intent upi = shadowOf(gateway).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, upi.getAction());
        assertTrue(upi.getDataString(), upi.getDataString().startsWith("upi://pay?") && upi.getDataString().contains("am=500"));
        assertTrue(gateway.isFinishing());

        // For the back control of a fresh add-fund screen, tapWordOn must return Back, and the tap
        // must finish the screen.
        AddFundActivity leaving = Robolectric.buildActivity(AddFundActivity.class).setup().get();
        assertEquals("Back", tapWordOn(leaving.findViewById(R.id.img_back)));
        assertTrue(leaving.isFinishing());
    }

    @Test
    public void aSessionTheBackendRefusesLeavesTheDashboard() {
        dashboardAfterLogin("9000000001", "pass101");
        // Overwrites the stored session with a login code the backend refuses. A new dashboard
        // must then start either the first page or the login screen and finish itself.
        storeSession("{\"UserId\":\"101\",\"LoginCode\":\"EXPIRED\",\"UType\":\"5\",\"VerifyCheck\":\"1\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("KYC_STATUS", "1")).setup().get();
        String next = nextStarted(main).getComponent().getClassName();
        assertTrue(next, next.equals(FirstPage.class.getName()) || next.equals(LoginActivity.class.getName()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineTheDashboardSaysSoAndKeepsItsFigures() {
        dashboardAfterLogin("9000000001", "pass101");
        // Idling the looper lets the failed request's handling post its toast. The wallet keeps
        // the 0.00 it shows before any reply.
        goOffline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("KYC_STATUS", "1")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.offline), ShadowToast.getTextOfLatestToast());
        assertEquals("0.00", text(main, R.id.tv_main_wallet_amount));
    }
}
