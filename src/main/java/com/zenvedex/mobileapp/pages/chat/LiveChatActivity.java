/*
 * Opens a full-screen live chat page. It sets the chat layout, reads an optional title and address
 * suffix from the launching intent, and styles a white toolbar whose back icon acts as the back
 * button. It then loads the chat page into the WebView with JavaScript and DOM storage enabled,
 * choosing the address by device language and appending the suffix.
 */
package com.zenvedex.mobileapp.pages.chat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

import java.util.Locale;

public class LiveChatActivity extends AppCompatActivity {
    Toolbar mToolbar;
    WebView webView;

    public static final String POST_FIX = "POST_FIX";
    public static final String TITLE = "TITLE";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_chat);

        String title = getString(R.string.nav_chat);
        // Missing extras and a missing POST_FIX key both give an empty suffix, so the base chat
        // address is loaded unchanged.
        String postFix = getIntent().getExtras() != null ?
                getIntent().getExtras().getString(POST_FIX, "") : "";

        // The nav_chat default survives only when the intent carries no extras at all; otherwise
        // the TITLE extra is used as it is.
        title = getIntent().getExtras() != null ?
                getIntent().getExtras().getString(TITLE) : title;

        // Runs after setContentView, because the toolbar and WebView must already be in the
        // content.
        ButterKnife.inject(this);

        mToolbar.setTitle(title);
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.text_grey));
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        mToolbar.setNavigationIcon(R.drawable.ic_back_selector);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

            if(webView != null) {
                webView.setWebChromeClient(new WebChromeClient());
                webView.getSettings().setLoadsImagesAutomatically(true);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                // Only a French default locale selects the French chat address; every other
                // language gets the English one.
                if (Locale.getDefault().getLanguage().equals("fr")) {
                    // Français
                    webView.loadUrl("https://livechat.example/#/Chat-PROD-FR" + postFix);
                } else {
                    // English
                    webView.loadUrl("https://livechat.example/#/Chat-PROD" + postFix);
                }
        }
    }
}
