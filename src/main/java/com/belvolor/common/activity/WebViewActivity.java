/*
 * Shows one web page. A caller puts an Argument in the intent under Intent.EXTRA_TEXT, and
 * onCreate reads it back, sets the screen title and loads the URL into the WebView. The up arrow
 * finishes the screen.
 */
package com.belvolor.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvolor.lawyer.R;

import java.io.Serializable;

/**
 * Shows the web page of the {@link Argument} passed under Intent.EXTRA_TEXT, with its title.
 */
public class WebViewActivity extends BootstrapActivity {

    /**
     * Serializable so that it can travel as an intent extra; the activity reads back the URL to
     * load and the title to show.
     */
    public static class Argument implements Serializable {
        /**
         * A fixed version id lets a serialized Argument read back while the class keeps the same
         * shape.
         */
        private static final long serialVersionUID = 1L;
        private final String url;
        private final String title;
        private final String imageUrl;
        private final String description;

        public Argument(String url, String title, String imageUrl, String description) {
            this.url = url;
            this.title = title;
            this.imageUrl = imageUrl;
            this.description = description;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Argument argument = (Argument) getIntent().getSerializableExtra(Intent.EXTRA_TEXT);
        final WebView webView = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser app.
        webView.setWebViewClient(new WebViewClient());
        // With no Argument extra, the page stays blank and the title stays unchanged.
        if (argument != null) {
            setTitle(argument.getTitle());
            webView.loadUrl(argument.getUrl());
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow closes the screen; every other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
