/*
 * Shows a CMS transaction receipt built from values passed in the launching intent. It offers two
 * outputs: sharing a screenshot of the whole window as an image, or downloading the server's
 * invoice PDF for the transaction number through the system download manager. onCreate reads the
 * extras, fills the labels and wires both buttons. takeScreenShot saves the captured window to an
 * app-specific pictures folder and hands the file to shareScreenShot, which exposes it through a
 * FileProvider content URI.
 */
package com.service.bharatsmartpay.ui.report.cmsreport;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.service.bharatsmartpay.R;
import com.service.bharatsmartpay.utils.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class CMSReportInvoice extends AppCompatActivity {
    private Button final_print_btn, final_share_btn;
    String us_name, amoun, rtxn, source, stats,datetime,aeps_print;
    private TextView txnNo, admin_status,name_business,name_profile,name_address,name_email,name_pin, sourch, userName, amount, date_time, r_txnNo;
    String log_code,  transactionId, u_id;
    String Operator,  recAmt,  Aadhar,now_amtAc,recDate,rechargeStatus,transactionid, OprName, oprId,transactiontype,uplinerecharge,profilebusiness,profileemail,
    profileaddress,profilemobile,profilename;
    private String user_nam="",aeps_print_type="";
    SessionManager mSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmsreport_invoice);


        // Requests both storage permissions with request code 0; no result is awaited, so the
        // buttons do not depend on the answer.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        // An empty builder replaces the process VM policy with one that enables no checks.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        mSessionManager = new SessionManager(this);

        // Extras are read by display-style keys that contain spaces; a missing key yields null,
        // which string concatenation below shows as "null".
        Intent getInvData = getIntent();
        transactionId = getInvData.getStringExtra("Transaction No");
       stats = getInvData.getStringExtra("Status");
        us_name = getInvData.getStringExtra("User Name");
        source = getInvData.getStringExtra("Source");
        rtxn = getInvData.getStringExtra("Relation Transaction No");
        amoun = getInvData.getStringExtra("Amount");
        datetime = getInvData.getStringExtra("Date and Time");



        admin_status = findViewById(R.id.admin_status);
        sourch = findViewById(R.id.sourch);
        userName = findViewById(R.id.userName);
        txnNo = findViewById(R.id.txnNo);
        r_txnNo = findViewById(R.id.r_txnNo);
        amount = findViewById(R.id.amount);
        date_time = findViewById(R.id.date_time);


        admin_status.setText("Status :"+stats);
        sourch.setText("Source:"+source);
        userName.setText("User Name :"+us_name);
        txnNo.setText("Tansaction No. :"+transactionId);
        r_txnNo.setText("Relational Txn No.:"+rtxn);
        amount.setText("Amount :"+amoun);
        date_time.setText("Date and Time :"+datetime);

        final Button final_print_btn = findViewById(R.id.final_print_btn);
        final Button final_share_btn = findViewById(R.id.final_share_btn);

        final_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The print button is hidden during capture so it does not appear in the shared
                // image, and shown again afterwards.
                final_print_btn.setVisibility(View.GONE);

                    // The decor view covers the whole window, so the image includes everything on
                    // screen.
                    takeScreenShot(getWindow().getDecorView());
                final_print_btn.setVisibility(View.VISIBLE);
            }
        });
        final_print_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user cannot cancel this dialog; the delayed task closes it after three
                // seconds, just before the download is queued.
                final ProgressDialog progress = new ProgressDialog(CMSReportInvoice.this);
                progress.setTitle("Downloading");
                progress.setMessage("Please wait Downloading File.....");
                progress.setCancelable(false);
                progress.show();

                Runnable progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        progress.cancel();

                        // The invoice is fetched by transaction number and saved as cms.pdf in the
                        // public Downloads folder, with a notification that stays after
                        // completion; the download manager runs it in the background after this
                        // returns.
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://payments.example/dashboard/api/user-app-v4/cms-invoice?txnNo="+
                                transactionId));
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "cms.pdf");
                        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        manager.enqueue(request);

                    }
                };
                // The delay is in milliseconds; the Handler binds to the UI thread's looper
                // because it is created inside a click listener.
                new Handler().postDelayed(progressRunnable, 3000);

            }

        });
    }

    /**
     * Saves a bitmap of the given view under the app's external pictures folder and then shares
     * it; an IOException while writing is printed, a toast says so and nothing is shared.
     */
    private void takeScreenShot(View view) {

        Date date1 = new Date();
        // The file name uses month-day-year followed by 12-hour time to the second, without
        // colons, which some external storage rejects in names.
        CharSequence format = DateFormat.format("MM-dd-yyyy_hh-mm-ss", date1);

        try {

            File mainDir = new File(this.getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES), "FilShare");
            // mkdir creates only the last folder level; the pictures folder itself comes from
            // getExternalFilesDir.
            if (!mainDir.exists()) {
                mainDir.mkdir();
            }

            String path = mainDir + "/invoiceCMS-" + format + ".png";
            // The drawing cache is turned on just long enough to copy it into a separate bitmap,
            // so the copy stays valid after the cache is released.
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);

            File imageFile = new File(path);

            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();


            shareScreenShot(imageFile);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }


    private void openScreenshot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);
    }

    private void shareScreenShot(File imageFile) {

        // The authority must match a FileProvider declared for the app, and the file must lie
        // under a path that provider shares; otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(
                this,
                "com.service.bharatsmartpay.fileprovider",
                imageFile);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            // If no app can receive an image send, a short toast is shown instead.
            startActivity(Intent.createChooser(intent, "Share With"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }
}
