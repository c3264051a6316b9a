/*
 * Shows a full-screen WebView for the url extra; with a WebViewClient set, pages it links to open
 * in the same view.
 */
package com.torvato.lib_base.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/** "/base/route/WebViewActivity": a WebView that loads the "url" extra. */
class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // Without a url extra, the method returns and the page stays blank.
        webView.loadUrl(intent.getStringExtra("url") ?: return)
    }
}
