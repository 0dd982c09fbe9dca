/*
 * Shows a fixed web page in a WebView with JavaScript enabled, under a toolbar whose navigation
 * button acts as back.
 */
package com.quatetia.credcalc;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class MaisAppsActivity extends AppCompatActivity {
    WebView webView;

    private void goBack(View view) {
        this.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as ExplicacaoActivity, so the same toolbar and webview ids are
        // found in it.
        this.setContentView(R.layout.activity_explicacao);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this::goBack);
        this.webView = this.findViewById(R.id.webview);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        this.webView.loadUrl("https://apps.example/credcalc/menuapps.html");
    }
}
