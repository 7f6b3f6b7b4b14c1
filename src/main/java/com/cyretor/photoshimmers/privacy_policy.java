/*
 * Shows a web page with JavaScript enabled, keeping a Loading dialog up until a page finishes and
 * reporting load errors in both a toast and an alert. Links open inside the same WebView, and
 * leaving goes back to MainActivity.
 */
package com.cyretor.photoshimmers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class privacy_policy extends AppCompatActivity {
    private static final String TAG = "Main";

    /**
     * Created in onCreate and dismissed by the first finished page or by onDestroy.
     */
    private ProgressDialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        WebView webView = findViewById(R.id.webView);

        WebSettings webSettings  = webView .getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView .setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // One dialog reused for every error; each error overwrites its title, message and button.
        final AlertDialog alertDialog = new AlertDialog.Builder(privacy_policy.this).create();

        progressBar = ProgressDialog.show(privacy_policy.this, "Privacy Policy", "Loading...");



        webView .setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                Log.i(TAG, "Processing webview url click...");
                // Loading in the same view and returning true keeps links in this screen rather
                // than handing them to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "Finished loading URL: " +url);
                // Checked because onPageFinished runs for each page, and the first one has already
                // dismissed it.
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                Log.e(TAG, "Error: " + description);
                Toast.makeText(privacy_policy.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();

                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // OK only closes the dialog.
                        return;
                    }
                });
                alertDialog.show();



            }
        });

        webView .loadUrl("https://policy.example/home");
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity goes away would leak its window.
        if (progressBar.isShowing()) {
            progressBar.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it ends this screen and opens MainActivity.
        finish();
        startActivity(new Intent(privacy_policy.this,MainActivity.class));
    }
}
