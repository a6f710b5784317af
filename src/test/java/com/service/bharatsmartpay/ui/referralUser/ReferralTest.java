/*
 * Exercises the referral user's dashboard and the screens it leads to, always starting from a real
 * login through dashboard(), which waits for both the wallet and the plan text. Navigation is
 * checked by popping the next started intent with started or nextStarted, and confirmation dialogs
 * are accepted with confirm. The bank flow runs two screens with an OTP each and passes the
 * account from the first to the second in intent extras. It then checks that the account is listed
 * and never written to the log. The other tests rely on the session stored by that login.
 */
package com.service.bharatsmartpay.ui.referralUser;

import static com.service.bharatsmartpay.TestSupport.await;
import static com.service.bharatsmartpay.TestSupport.text;
import static com.service.bharatsmartpay.TestSupport.referralLoginScreen;
import static com.service.bharatsmartpay.TestSupport.nextStarted;
import static com.service.bharatsmartpay.TestSupport.otpSentTo;
import static com.service.bharatsmartpay.TestSupport.submitLogin;
import static com.service.bharatsmartpay.TestSupport.tap;
import static com.service.bharatsmartpay.TestSupport.tapWordOn;
import static com.service.bharatsmartpay.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.service.bharatsmartpay.R;
import com.service.bharatsmartpay.ui.auth.FirstPage;
import com.service.bharatsmartpay.ui.auth.MyTeam;
import com.service.bharatsmartpay.ui.auth.ReferralDashboard;
import com.service.bharatsmartpay.ui.auth.ReferralLogin;
import com.service.bharatsmartpay.ui.banking.settlement.SettlementActivity;
import com.service.bharatsmartpay.ui.dashboard.AddFundActivity;
import com.service.bharatsmartpay.ui.dashboard.AddFundActivity3;
import com.service.bharatsmartpay.ui.profile.addBalanceReq.NewFundRequestActivity;
import com.service.bharatsmartpay.utils.MyUplineDialog;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    /**
     * Pops the next intent the activity started and returns its class name. With none queued,
     * getNextStartedActivity returns null and this line throws.
     */
    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Accepts the latest dialog by clicking its positive button. It must be an AlertDialog or the
     * cast fails, so call it only right after an action that shows one.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static ReferralDashboard dashboard(String mobile, String password) {
        ReferralLogin login = referralLoginScreen();
        Intent toDashboard = nextStarted(submitLogin(login, mobile, password));
        assertEquals(ReferralDashboard.class.getName(), toDashboard.getComponent().getClassName());
        ReferralDashboard dashboard = Robolectric.buildActivity(ReferralDashboard.class, toDashboard).setup().get();
        // The wallet must leave 0.00 and the plan text must be filled before returning, since the
        // tests read both.
        await(() -> !text(dashboard, R.id.tv_main_wallet_amount).equals("0.00") && !text(dashboard, R.id.activelite).isEmpty());
        return dashboard;
    }

    @Test
    public void dashboardShowsWalletNewsPlanAndTheCardByUserType() {
        ReferralDashboard dashboard = dashboard("9000000005", "pass203");
        // For this account the AEPS wallet stays at 0.00 and the retailer-only card is hidden. The
        // widget text fills later, so it gets its own wait.
        assertEquals("50.00", text(dashboard, R.id.tv_main_wallet_amount));
        assertEquals("0.00", text(dashboard, R.id.tv_aeps_amount));
        assertEquals("Referral Earning Subscription plan Rs. 499", text(dashboard, R.id.activelite));
        await(() -> !text(dashboard, R.id.mywidget).isEmpty());
        assertEquals(View.GONE, dashboard.findViewById(R.id.onlyretailercustom).getVisibility());
    }

    @Test
    public void dialogsTilesAndBarOpenTheirScreens() {
        ReferralDashboard dashboard = dashboard("9000000002", "pass201");
        shadowOf(dashboard).clearNextStartedActivities();
        // The add-balance and settlement dialogs use the same two option ids, so addOptions serves
        // both loops. Index i pairs an option with the screen each dialog must open.
        int[] addOptions = {R.id.tv_option1, R.id.tv_option2};
        Class<?>[] addScreens = {AddFundActivity.class, NewFundRequestActivity.class};
        for (int i = 0; i < 2; i++) {
            assertEquals("Add Balance", tapWordOn(dashboard.findViewById(R.id.add_fund_id)));
            ShadowDialog.getLatestDialog().findViewById(addOptions[i]).performClick();
            assertEquals(addScreens[i].getName(), started(dashboard));
        }
        Class<?>[] settleScreens = {PayoutPage.class, ViewBankDetails.class};
        for (int i = 0; i < 2; i++) {
            dashboard.findViewById(R.id.btn_settlement).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(addOptions[i]).performClick();
            assertEquals(settleScreens[i].getName(), started(dashboard));
            // Picking a settlement option must also dismiss its dialog.
            assertTrue(!dialog.isShowing());
        }
        assertEquals("Settle to Bank", tapWordOn(dashboard.findViewById(R.id.go_plan)));
        assertEquals(SettlementActivity.class.getName(), started(dashboard));
        dashboard.findViewById(R.id.team).performClick();
        assertEquals(MyTeam.class.getName(), started(dashboard));

        // The first tile of the other-services list fetches the upline and shows it in a dialog,
        // so the wait returns the latest dialog only once it is a MyUplineDialog.
        tap(dashboard.findViewById(R.id.rv_other_service_list), 0);
        Dialog upline = await(() -> ShadowDialog.getLatestDialog() instanceof MyUplineDialog ? ShadowDialog.getLatestDialog() : null);
        assertEquals("Ravi Kumar", ((TextView) upline.findViewById(R.id.tv_upline_name)).getText().toString());

        // The plan button opens AddFundActivity3, which at once starts a payment intent whose am
        // parameter is 499.
        dashboard.findViewById(R.id.go_charge).performClick();
        Intent toPlan = nextStarted(dashboard);
        assertEquals(AddFundActivity3.class.getName(), toPlan.getComponent().getClassName());
        AddFundActivity3 plan = Robolectric.buildActivity(AddFundActivity3.class, toPlan).setup().get();
        assertTrue(shadowOf(plan).getNextStartedActivity().getDataString().contains("am=499"));
    }

    @Test
    public void aBankAddedThroughBothScreensIsListedAndAWrongOtpIsRefused() {
        ReferralDashboard dashboard = dashboard("9000000002", "pass201");
        PayoutPage payout = Robolectric.buildActivity(PayoutPage.class).setup().get();
        // Add-bank opens the first bank screen, and submitting it empty flags the account-number
        // field.
        payout.findViewById(R.id.ry_InsertBank).performClick();
        InsertBankReferralUser first = Robolectric.buildActivity(InsertBankReferralUser.class, shadowOf(payout).getNextStartedActivity()).setup().get();
        first.findViewById(R.id.submit_btn).performClick();
        assertNotNull(((EditText) first.findViewById(R.id.et_ac_number)).getError());

        type(first, R.id.et_ac_number, "5012345678");
        type(first, R.id.et_ifsc_code, "HDFC0000999");
        first.findViewById(R.id.submit_btn).performClick();
        await(() -> first.findViewById(R.id.lyOtp).getVisibility() == View.VISIBLE);
        // Reads the OTP the backend issued for the account's mobile. The typed code is made to
        // differ from it, 1111 if it is 0000 and 0000 otherwise, to take the wrong-OTP path.
        String otp = otpSentTo("9000000002");
        type(first, R.id.et_otp, otp.equals("0000") ? "1111" : "0000");
        // Verify asks for confirmation first, so every verify here is followed by confirm.
        first.findViewById(R.id.ver_btn).performClick();
        confirm();
        assertTrue(await(() -> "Wrong OTP".equals(ShadowToast.getTextOfLatestToast())));
        // Resubmitting issues a new OTP. The wait ends only when the recorded code differs from
        // the first, so a stale code is never typed.
        first.findViewById(R.id.submit_btn).performClick();
        await(() -> !otp.equals(otpSentTo("9000000002")));
        type(first, R.id.et_otp, otpSentTo("9000000002"));
        first.findViewById(R.id.ver_btn).performClick();
        confirm();
        Intent toSecond = nextStarted(first);
        // A correct OTP opens the second screen, with the bank name and the account number carried
        // in its extras.
        assertEquals("HDFC Bank", toSecond.getStringExtra("BankName"));

        InsertBankReferralUser2 second = Robolectric.buildActivity(InsertBankReferralUser2.class, toSecond).setup().get();
        assertEquals("5012345678", ((EditText) second.findViewById(R.id.et_ac_number)).getText().toString());
        type(second, R.id.etBankACCMobileNo, "9000000002");
        type(second, R.id.etBankACCEmail, "sita@example.com");
        type(second, R.id.etPANNumber, "ABCDE1234F");
        // Keeps the previous code so the test can prove the PAN step issued a fresh OTP.
        String before = otpSentTo("9000000002");
        second.findViewById(R.id.submit_btn_panOtp).performClick();
        await(() -> second.findViewById(R.id.ver_btn).getVisibility() == View.VISIBLE);
        assertTrue(!before.equals(otpSentTo("9000000002")));
        String panOtp = otpSentTo("9000000002");
        type(second, R.id.et_otp, panOtp.equals("0000") ? "1111" : "0000");
        second.findViewById(R.id.ver_btn).performClick();
        confirm();
        // After a wrong PAN OTP, the OTP field must stay on screen for another try.
        assertTrue(await(() -> "Wrong OTP".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(second.findViewById(R.id.et_otp).isShown());
        type(second, R.id.et_otp, panOtp);
        second.findViewById(R.id.ver_btn).performClick();
        confirm();
        await(() -> second.findViewById(R.id.final_submit_btn).getVisibility() == View.VISIBLE);
        second.findViewById(R.id.final_submit_btn).performClick();
        // Waits for the success alert in particular. An earlier AlertDialog stays the latest until
        // the new one appears, so the message text is checked too. Its positive button returns to
        // the dashboard.
        AlertDialog added = await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.message) != null
                && "Bank Added Successfully".equals(((TextView) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.message)).getText().toString())
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        added.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ReferralDashboard.class.getName(), nextStarted(second).getComponent().getClassName());

        // Clearing the log here limits the check below to what the two listing screens log while
        // they show the bank.
        ShadowLog.clear();
        ViewBankDetails banks = Robolectric.buildActivity(ViewBankDetails.class).setup().get();
        RecyclerView list = banks.findViewById(R.id.rv_top_bat);
        await(() -> list.getAdapter());
        // The new bank is expected in the last row. Scrolling there and idling the looper binds
        // that row, so its view holder is not null.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("5012345678", ((TextView) list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.tv_account_no)).getText().toString());
        RecyclerView payoutBanks = Robolectric.buildActivity(PayoutPage.class).setup().get().findViewById(R.id.rv_top_bat);
        await(() -> payoutBanks.getAdapter());
        // No log line from the listing screens may contain the account number or the PAN.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("5012345678") || item.msg.contains("ABCDE1234F"));
        }
    }

    @Test
    public void aSettlementDebitsTheWalletAndTooLargeAnAmountIsRefused() {
        dashboard("9000000002", "pass201");
        BalancesettlementRequestReferralUser settle = Robolectric.buildActivity(BalancesettlementRequestReferralUser.class).setup().get();
        await(() -> !text(settle, R.id.etMainWallet).isEmpty());
        // This wallet figure is read before any debit, and the final check expects it reduced by
        // the settled total.
        double before = Double.parseDouble(text(settle, R.id.etMainWallet));
        type(settle, R.id.etEligibleAmountforBank, "800");
        // 5000 against an eligible amount of 800 is refused by the amount check with a toast.
        type(settle, R.id.etSettlementAmount, "5000");
        settle.findViewById(R.id.check_amt).performClick();
        assertEquals("Insufficient wallet balance", await(ShadowToast::getTextOfLatestToast));

        type(settle, R.id.etSettlementAmount, "100");
        settle.findViewById(R.id.check_amt).performClick();
        await(() -> !text(settle, R.id.etSettlementTotalAmount).isEmpty());
        // Changing the amount to 150 after checking 100, with no new check, must be refused at
        // submit with an error on the charge field.
        type(settle, R.id.etSettlementAmount, "150");
        settle.findViewById(R.id.submit_btn).performClick();
        assertNotNull(((EditText) settle.findViewById(R.id.etSettlementCharge)).getError());
        type(settle, R.id.etSettlementAmount, "100");
        settle.findViewById(R.id.check_amt).performClick();
        await(() -> !text(settle, R.id.etSettlementTotalAmount).isEmpty());
        // Checking 100 gives a total of 112.00, which adds a charge of 12. That total is what
        // leaves the wallet.
        assertEquals("112.00", text(settle, R.id.etSettlementTotalAmount));
        settle.findViewById(R.id.submit_btn).performClick();
        assertEquals(ReferralDashboard.class.getName(), nextStarted(settle).getComponent().getClassName());
        ReferralDashboard after = Robolectric.buildActivity(ReferralDashboard.class).setup().get();
        // Locale.ROOT keeps a dot as the decimal separator. For example, a wallet of 2000.00 must
        // read 1888.00 after the 112 debit.
        await(() -> text(after, R.id.tv_main_wallet_amount).equals(String.format(java.util.Locale.ROOT, "%.2f", before - 112)));
    }

    @Test
    public void referralTopUpChecksTheMinimumAndHandsTheUpiLinkOnAndLogoutReturnsToTheStart() {
        ReferralDashboard dashboard = dashboard("9000000002", "pass201");
        AddFundActivityReferal addFund = Robolectric.buildActivity(AddFundActivityReferal.class).setup().get();
        // The referral top-up refuses 99 on the field and accepts 350, and its gateway starts a
        // payment intent with am=350.
        type(addFund, R.id.edt_wallet_amount, "99");
        addFund.findViewById(R.id.btn_add_wallet).performClick();
        assertNotNull(((EditText) addFund.findViewById(R.id.edt_wallet_amount)).getError());
        assertNull(shadowOf(addFund).getNextStartedActivity());
        type(addFund, R.id.edt_wallet_amount, "350");
        addFund.findViewById(R.id.btn_add_wallet).performClick();
        AddFundActivityReferal2 gateway = Robolectric.buildActivity(AddFundActivityReferal2.class, nextStarted(addFund)).setup().get();
        assertTrue(shadowOf(gateway).getNextStartedActivity().getDataString().contains("am=350"));
        AddFundActivityReferal leaving = Robolectric.buildActivity(AddFundActivityReferal.class).setup().get();
        assertEquals("Back", tapWordOn(leaving.findViewById(R.id.img_back)));
        assertTrue(leaving.isFinishing());

        shadowOf(dashboard).clearNextStartedActivities();
        // Calling isLogout(true) directly logs the user out and must start the first page.
        dashboard.isLogout(true);
        assertEquals(FirstPage.class.getName(), started(dashboard));

        // A dashboard is set up and destroyed, then LocalBroadcastManager's private receiver map
        // is read by reflection. The destroyed screen's mMessageReceiver must no longer be a key
        // in it, which shows that destroy unregisters it.
        ActivityController<ReferralDashboard> closed = Robolectric.buildActivity(ReferralDashboard.class).setup().destroy();
        Map<?, ?> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(dashboard), "mReceivers");
        assertFalse(receivers.containsKey(closed.get().mMessageReceiver));
    }
}
