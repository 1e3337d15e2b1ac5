/*
 * Shows the about page or the privacy page in a WebView, depending on which of two intent extras
 * is present, with a progress dialog until a page finishes loading. The About extra wins when both
 * are set. With neither, nothing loads and the dialog stays until the activity is destroyed.
 */
package com.teltator.ukrainiankeyboard.Activitys

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.teltator.ukrainiankeyboard.R

class Webview : Activity() {
    private lateinit var progressDialog: ProgressDialog
    private lateinit var webView: WebView

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_webview)
        title = "Privacy/Policy"
        val aboutExtra = intent.getStringExtra("About")
        val privacyExtra = intent.getStringExtra("Privacy")
        webView = findViewById(R.id.webView)
        val settings = webView.settings
        settings.javaScriptEnabled = true
        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        val errorDialog = AlertDialog.Builder(this).create()
        progressDialog = ProgressDialog.show(this, "Privacy/Policy", "Loading...")
        webView.webViewClient = object : WebViewClient() {
            // Keeps every followed link inside this WebView instead of handing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

            // Reuses the single dialog created above for each error, replacing its message.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                Toast.makeText(applicationContext, "Oh no! $description", Toast.LENGTH_SHORT).show()
                errorDialog.setTitle("Error")
                errorDialog.setMessage(description)
                errorDialog.show()
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Checked because onPageFinished runs for every page, including links followed
                // later.
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
            }
        }
        if (aboutExtra != null) {
            webView.loadUrl("http://www.vendor.example")
        } else if (privacyExtra != null) {
            webView.loadUrl("https://sites.google.com/view/samplepage")
        }
    }

    override fun onDestroy() {
        // A page still loading leaves the progress dialog up; it goes with the activity.
        progressDialog.dismiss()
        super.onDestroy()
    }
}
