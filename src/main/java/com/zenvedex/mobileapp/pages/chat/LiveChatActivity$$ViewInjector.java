/*
 * Binds LiveChatActivity's toolbar and chat WebView by resource ID, failing if either is missing,
 * and reset nulls both fields again.
 */
package com.zenvedex.mobileapp.pages.chat;

import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

public class LiveChatActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.pages.chat.LiveChatActivity target, Object source) {
        // Both lookups are required, so the activity's content view must already be set when
        // inject runs.
        target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.actionBar, "field 'mToolbar'");
        target.webView = (WebView) finder.findRequiredView(source, R.id.support_webview, "field 'webView'");
    }

    public static void reset(com.zenvedex.mobileapp.pages.chat.LiveChatActivity target) {
        target.mToolbar = null;
        target.webView = null;
    }
}
