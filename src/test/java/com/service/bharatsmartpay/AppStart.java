/*
 * Goes through the retailer sign-in path in Robolectric and saves a PNG of each screen it reaches.
 * Each screen is built from the Intent that the screen before it started, so the steps must run in
 * this order: the first page, then login, then the dashboard. picture lets queued main-thread work
 * finish before drawing, so replies that arrive late still appear in the image.
 */
package com.service.bharatsmartpay;

import static com.service.bharatsmartpay.TestSupport.nextStarted;
import static com.service.bharatsmartpay.TestSupport.submitLogin;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.service.bharatsmartpay.ui.auth.FirstPage;
import com.service.bharatsmartpay.ui.auth.LoginActivity;
import com.service.bharatsmartpay.ui.dashboard.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as a person would (mvn test -Dtest=AppStart) and saves each screen to target/screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static void picture(Activity activity) throws Exception {
        // Twenty rounds of draining the main looper with 100 ms pauses, about two seconds in all,
        // give background replies time to post back and be handled.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException on a zero width or height, so the decor
        // view must already be laid out when this runs.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Files are named after the activity's simple class name, so capturing the same screen
        // twice overwrites the earlier picture.
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        FirstPage first = Robolectric.buildActivity(FirstPage.class).setup().get();
        picture(first);
        first.findViewById(R.id.btn_retailer_login).performClick();
        // The login screen is built from the exact Intent that the first page started, so any
        // extras it carries reach LoginActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        picture(login);
        // Submitting starts a network login; nextStarted below waits until a reply makes the login
        // screen start MainActivity.
        submitLogin(login, "9000000001", "pass101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(login)).setup().get();
        picture(main);
    }
}
