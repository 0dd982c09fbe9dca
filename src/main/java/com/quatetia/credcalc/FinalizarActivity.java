/*
 * Loads the URL given in the "url" intent extra into a WebView that has JavaScript on and file,
 * content and file-URL access all turned off.
 */
package com.quatetia.credcalc;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class FinalizarActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finalizar);
        WebView webView = this.findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // These access settings are applied before loadUrl, so they already hold for the first
        // page load.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        webView.loadUrl(this.getIntent().getStringExtra("url"));
    }
}
