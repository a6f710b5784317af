/*
 * Runs two Robolectric tests on report screens: each builds an activity, reads its views through
 * the text helper, clicks buttons, then inspects what the shadows recorded. The earning test signs
 * in, waits for the level list's adapter, then checks the totals, the clipboard and the share
 * chooser. The invoice test takes all its input from intent extras and checks the shared image URI
 * and the DownloadManager request made by the print button.
 */
package com.service.bharatsmartpay.ui.report;

import static com.service.bharatsmartpay.TestSupport.await;
import static com.service.bharatsmartpay.TestSupport.text;
import static com.service.bharatsmartpay.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.service.bharatsmartpay.R;
import com.service.bharatsmartpay.ui.report.cmsreport.CMSReportInvoice;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void earningReportTotalsTheLevelsAndSharesTheReferralCode() {
        signIn("9000000002", "pass201");
        EarningReport report = Robolectric.buildActivity(EarningReport.class).setup().get();
        RecyclerView levels = report.findViewById(R.id.rv_top_bat);
        // Nothing below may run before await returns: with no adapter yet set, getAdapter() is
        // null and getItemCount would throw a NullPointerException.
        await(() -> levels.getAdapter());
        assertEquals(2, levels.getAdapter().getItemCount());
        assertEquals("Total Active : 2", text(report, R.id.tvTotalActive));
        assertEquals("Total Earning : 70.0", text(report, R.id.tvTotalEarning));
        assertEquals("BSP201", text(report, R.id.tvReferralCode));

        report.findViewById(R.id.lyCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) report.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy click must leave the code shown in tvReferralCode as the first item of the
        // primary clip; if nothing had been copied, getPrimaryClip would be null and this line
        // would throw.
        assertEquals("BSP201", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        report.findViewById(R.id.lyShare).performClick();
        // getNextStartedActivity removes and returns the earliest intent this activity started and
        // the test has not yet read. Here that is the chooser, which carries the real send intent
        // in EXTRA_INTENT.
        Intent chooser = shadowOf(report).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the tail of the text is checked: it must end with the referrer parameter holding
        // BSP201, the same code shown on screen and copied above.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("&referrer=BSP201"));
    }

    @Test
    public void invoiceShowsItsExtrasSharesAContentUriAndDownloadsTheInvoice() {
        Intent start = new Intent().putExtra("Transaction No", "TXN77").putExtra("Status", "Success")
                .putExtra("User Name", "Sita Devi").putExtra("Source", "CMS").putExtra("Relation Transaction No", "R77")
                .putExtra("Amount", "250.00").putExtra("Date and Time", "2024-07-01 10:00");
        CMSReportInvoice invoice = Robolectric.buildActivity(CMSReportInvoice.class, start).setup().get();
        assertEquals("Tansaction No. :TXN77", text(invoice, R.id.txnNo));
        assertEquals("Amount :250.00", text(invoice, R.id.amount));
        assertEquals("Status :Success", text(invoice, R.id.admin_status));

        invoice.findViewById(R.id.final_share_btn).performClick();
        Intent share = shadowOf(invoice).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertEquals("com.service.bharatsmartpay.fileprovider", image.getAuthority());

        invoice.findViewById(R.id.final_print_btn).performClick();
        // idleFor advances the main looper's clock by three seconds and runs every task due in
        // that window, so work the print click posts with a delay of up to three seconds is done
        // before the request is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) invoice.getSystemService(Context.DOWNLOAD_SERVICE));
        // getRequest(0) is the first request enqueued; its URI must carry TXN77, the "Transaction
        // No" extra from the starting intent, as txnNo.
        assertEquals(Uri.parse("https://payments.example/dashboard/api/user-app-v4/cms-invoice?txnNo=TXN77"),
                shadowOf(downloads.getRequest(0)).getUri());
    }
}
