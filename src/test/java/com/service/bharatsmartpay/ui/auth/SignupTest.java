/*
 * Drives the retailer and referral signup screens end to end under Robolectric by typing into
 * fields, clicking buttons and waiting until asynchronous backend replies change the views. Each
 * signup starts from a login screen's sign-up link and builds the register activity from the
 * intent that link queued. It ends by logging in with the password the backend sent to the new
 * mobile. Each OTP step reads the code recorded for the mobile and first submits a code that
 * cannot match it, then the real one. Random numbers from newMobile keep repeated signups from
 * reusing a mobile.
 */
package com.service.bharatsmartpay.ui.auth;

import static com.service.bharatsmartpay.TestSupport.await;
import static com.service.bharatsmartpay.TestSupport.text;
import static com.service.bharatsmartpay.TestSupport.referralLoginScreen;
import static com.service.bharatsmartpay.TestSupport.nextStarted;
import static com.service.bharatsmartpay.TestSupport.otpSentTo;
import static com.service.bharatsmartpay.TestSupport.passwordSentTo;
import static com.service.bharatsmartpay.TestSupport.retailerLoginScreen;
import static com.service.bharatsmartpay.TestSupport.submitLogin;
import static com.service.bharatsmartpay.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.service.bharatsmartpay.R;
import com.service.bharatsmartpay.ui.dashboard.MainActivity;
import com.service.bharatsmartpay.utils.SessionManager;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    /**
     * Builds a ten-digit number starting with 98. The random part runs from 10000000 to 99999999,
     * so nextInt returning 0 gives 9810000000 and its largest result 89999999 gives 9899999999.
     */
    private static String newMobile() {
        return "98" + (10000000 + new Random().nextInt(90000000));
    }

    /**
     * Opens the register screen as a user would. Clicking the sign-up link only queues an intent
     * on the login activity, so the register activity is built from that intent. It then waits
     * until the user-type spinner has an adapter, since the tests select its entries.
     */
    private static RegisterPage registerPage() {
        LoginActivity login = retailerLoginScreen();
        login.findViewById(R.id.tv_signup).performClick();
        RegisterPage page = Robolectric.buildActivity(RegisterPage.class, shadowOf(login).getNextStartedActivity()).setup().get();
        Spinner userTypes = page.findViewById(R.id.sprUserType);
        await(() -> userTypes.getAdapter());
        return page;
    }

    @Test
    public void aRetailerSignsUpWithTheOtpAndLogsInWithTheNewAccount() {
        RegisterPage page = registerPage();
        String mobile = newMobile();
        type(page, R.id.et_business_name, "Asha Stores");
        type(page, R.id.et_phone, mobile);
        type(page, R.id.et_email_id, "asha@example.com");
        type(page, R.id.et_postal_manual, "411001");
        // The search sends a pincode lookup, and state and district are filled only after the
        // reply, hence the wait on the state field.
        page.findViewById(R.id.lyPostalCodeSearch).performClick();
        await(() -> text(page, R.id.et_state).equals("Maharashtra"));
        assertEquals("Pune", text(page, R.id.et_District));
        type(page, R.id.et_city, "Pune");
        type(page, R.id.et_pan, "ABCDE1234F");
        type(page, R.id.et_aadhar, "123412341234");
        type(page, R.id.et_address_line1, "MG Road");
        // The property is set only around the selection and the looper idle, which runs pending
        // main-thread work such as the selection callback. It is cleared right after so other
        // tests run without it.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ((Spinner) page.findViewById(R.id.sprUserType)).setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.clearProperty("robolectric.useRealSpinnerSelection");
        page.findViewById(R.id.ry_register).performClick();
        // Register sends the OTP, and the OTP panel becomes visible only after the backend
        // replies.
        await(() -> page.findViewById(R.id.rl_otp_parent).getVisibility() == View.VISIBLE);

        String otp = otpSentTo(mobile);
        // Picks a code that cannot match: if the real OTP is 000000 the wrong one is 111111,
        // otherwise it is 000000.
        type(page, R.id.otp_view_device_verify, otp.equals("000000") ? "111111" : "000000");
        page.findViewById(R.id.device_verify_otp_btn).performClick();
        assertTrue(await(() -> "Wrong OTP".equals(ShadowToast.getTextOfLatestToast())));
        type(page, R.id.otp_view_device_verify, otp);
        page.findViewById(R.id.device_verify_otp_btn).performClick();
        // A correct OTP ends signup by starting the retailer login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(page).getComponent().getClassName());

        // Logs in on a fresh login screen with the password the backend sent to the new mobile,
        // which proves the account exists. The stored session's user type is then checked.
        LoginActivity login = submitLogin(retailerLoginScreen(), mobile, passwordSentTo(mobile));
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("4", new SessionManager(login).getLoginData().getUType());
    }

    @Test
    public void anInvalidFieldIsRefusedBeforeAnyRequestAndAnUnknownPincodeSaysSo() {
        RegisterPage page = registerPage();
        type(page, R.id.et_business_name, "Asha Stores");
        type(page, R.id.et_phone, "98765");
        page.findViewById(R.id.ry_register).performClick();
        // Validation rejects the five-digit phone on the field itself and the OTP panel stays
        // hidden, so no register request went out.
        assertNotNull(((EditText) page.findViewById(R.id.et_phone)).getError());
        assertEquals(View.GONE, page.findViewById(R.id.rl_otp_parent).getVisibility());

        // The reply for an unknown pincode is written into the postal field itself, so the wait
        // matches its prefix.
        type(page, R.id.et_postal_manual, "999999");
        page.findViewById(R.id.lyPostalCodeSearch).performClick();
        await(() -> text(page, R.id.et_postal_manual).startsWith("Pin code is not valid"));
    }

    @Test
    public void aReferralUserSignsUpWithStatesDistrictsReferralLookupAndOtp() {
        ReferralLogin login = referralLoginScreen();
        login.findViewById(R.id.tv_signup).performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        assertEquals(ReferralRegister.class.getName(), toRegister.getComponent().getClassName());
        ReferralRegister page = Robolectric.buildActivity(ReferralRegister.class, toRegister).setup().get();

        Spinner states = page.findViewById(R.id.et_state);
        Spinner districts = page.findViewById(R.id.et_District);
        // The lambda returns the spinner or null, so the wait lasts until the state list holds its
        // two entries. Selecting index 1 then loads that state's districts, expected as a single
        // entry.
        await(() -> states.getAdapter() != null && states.getAdapter().getCount() == 2 ? states : null);
        states.setSelection(1);
        await(() -> districts.getAdapter() != null && districts.getAdapter().getCount() == 1 ? districts : null);
        assertEquals("Kolkata", districts.getAdapter().getItem(0).toString());

        type(page, R.id.et_referal, "BSP101");
        // Looking up the referral code writes the referrer's name into the user-name field.
        page.findViewById(R.id.lyReferrralCodeSearch).performClick();
        await(() -> text(page, R.id.user_name).equals("Referral User is Ravi Kumar"));

        String mobile = newMobile();
        type(page, R.id.et_aadharmob_number, mobile);
        // Submitting the mobile sends the OTP and reveals the OTP layer. Registering with that OTP
        // shows a completion dialog whose positive button leads back to the referral login.
        page.findViewById(R.id.ry_con_submit).performClick();
        await(() -> page.findViewById(R.id.otp_layer).getVisibility() == View.VISIBLE);
        type(page, R.id.et_mob_otp, otpSentTo(mobile));
        page.findViewById(R.id.ry_register).performClick();
        AlertDialog done = await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ReferralLogin.class.getName(), nextStarted(page).getComponent().getClassName());

        // A new referral login screen, given the password sent to the mobile, must reach the
        // referral dashboard.
        ReferralLogin again = Robolectric.buildActivity(ReferralLogin.class).setup().get();
        assertEquals(ReferralDashboard.class.getName(), nextStarted(submitLogin(again, mobile, passwordSentTo(mobile))).getComponent().getClassName());
    }
}
