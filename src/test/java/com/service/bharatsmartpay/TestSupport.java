/*
 * Robolectric test helpers shared by the screen tests. They drive screens the way a user would:
 * building the first page, tapping through to a login screen, typing, tapping rows and words at
 * their centre, and waiting on the main looper for replies that arrive later. Other helpers seed
 * the session preferences, switch off the network, and read OTPs and passwords from the backend's
 * console log. Most helpers idle the main looper first so that layout and posted callbacks have
 * run before views are read or touched.
 */
package com.service.bharatsmartpay;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.service.bharatsmartpay.ui.auth.FirstPage;
import com.service.bharatsmartpay.ui.auth.LoginActivity;
import com.service.bharatsmartpay.ui.auth.ReferralLogin;

import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class TestSupport {

    /**
     * Polls up to 300 times with 50 ms pauses, about 15 seconds in all, draining the main looper
     * each round so that posted responses can change what the supplier sees.
     */
    public static <T> T await(Supplier<T> value) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            // Both null and Boolean.FALSE count as "not yet", so a supplier can return either an
            // object or a boolean condition; the first other value is returned.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // On timeout the test fails and shows the latest toast text, which usually holds the error
        // the screen displayed.
        fail("nothing arrived from the backend stand-in; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        return null;
    }

    public static Intent nextStarted(Activity activity) {
        // getNextStartedActivity takes the Intent off Robolectric's queue, so each started screen
        // can be read only once.
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        // Returns the view's current text as a String; the id has to name a TextView or one of its
        // subclasses, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the started Intent straight away without waiting, which relies on the button starting
     * its screen synchronously during the click.
     */
    private static <T extends Activity> T loginScreen(int button, Class<T> screen) {
        FirstPage first = Robolectric.buildActivity(FirstPage.class).setup().get();
        first.findViewById(button).performClick();
        return Robolectric.buildActivity(screen, shadowOf(first).getNextStartedActivity()).setup().get();
    }

    public static LoginActivity retailerLoginScreen() {
        return loginScreen(R.id.btn_retailer_login, LoginActivity.class);
    }

    public static ReferralLogin referralLoginScreen() {
        return loginScreen(R.id.btn_referral_login, ReferralLogin.class);
    }

    public static void goOffline() {
        // Clearing the active network info makes connectivity checks in the app report that there
        // is no network.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    public static void storeSession(String loginJson) {
        // Uses the same preference file and key as SessionManager; commit writes synchronously, so
        // a screen built right after this reads the seeded session.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit()
                .putString("login_data", loginJson).commit();
    }

    /**
     * Returns the same login screen so that calls can be chained, for example straight into
     * nextStarted.
     */
    public static LoginActivity submitLogin(LoginActivity login, String mobile, String password) {
        type(login, R.id.edt_mobile, mobile);
        type(login, R.id.edt_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    public static void signIn(String mobile, String password) {
        // Waits until the login has started its next screen and discards that Intent, so the
        // caller continues from the signed-in state.
        nextStarted(submitLogin(retailerLoginScreen(), mobile, password));
    }

    public static String otpSentTo(String mobile) {
        return lastSms(mobile, "OTP");
    }

    public static String passwordSentTo(String mobile) {
        return lastSms(mobile, "password");
    }

    /**
     * Reads the backend's console log relative to the working directory and keeps the last line
     * that matches, so the newest message wins. For example "SMS to 9000000001: OTP 482913"
     * returns "482913", the text after the last space. It returns null when no line matches.
     */
    private static String lastSms(String mobile, String kind) {
        try {
            String otp = null;
            for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("stubs/backend/run/console.log"))) {
                // The prefix includes the mobile number, the colon and the kind, so a message for
                // another number or of another kind is never picked up.
                if (line.startsWith("SMS to " + mobile + ": " + kind + " ")) {
                    otp = line.substring(line.lastIndexOf(' ') + 1);
                }
            }
            return otp;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    public static void tap(RecyclerView list, int position) {
        // Idling first lets the RecyclerView finish layout; findViewByPosition returns null for a
        // row that is not laid out or is off screen.
        shadowOf(Looper.getMainLooper()).idle();
        touchCentre(list, list.getLayoutManager().findViewByPosition(position));
    }

    /** Taps the centre of the word laid over an image control, as a finger would, and gives the word. */
    public static String tapWordOn(View control) {
        // Idling lets any pending layout run, so the word's size and position are known before it
        // is checked and touched.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup frame = (ViewGroup) control.getParent();
        // This expects the control's parent to be a ViewGroup whose second child, at index 1, is
        // the TextView drawn over the image.
        TextView word = (TextView) frame.getChildAt(1);
        // A hidden or zero-width word could not be tapped by a finger, so the test fails here
        // instead of sending a touch at a position that means nothing.
        if (word.getVisibility() != View.VISIBLE || word.getWidth() == 0) {
            fail("the word on the control is not shown");
        }
        touchCentre(frame, word);
        return word.getText().toString();
    }

    private static void touchCentre(ViewGroup parent, View child) {
        // Child bounds are in the parent's coordinates, so a child with left 100 and width 200 is
        // touched at x = 200.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 20 ms apart, form a tap that the usual click and
        // gesture handling recognise.
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        // Idling afterwards lets the click handlers and any work they post run before the caller
        // checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
