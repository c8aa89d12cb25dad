/*
 * Opens the server's invoice or report page in a WebView, adding the user name and password stored
 * in the preferences to the query. The page depends on the extras in the starting Intent.
 */
package ir.dranovia.dranovia.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import ir.dranovia.dranovia.R;
import ir.dranovia.dranovia.application.Application;

import locale.LocaleContextHelper;

/**
 * Shows the server's page for the signed-in customer: the invoice of "order_id", or else the
 * report of "type" (0 invoice archive, 1 purchase report, 2 cheque report).
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        String orderId = getIntent().getStringExtra("order_id");
        // With an order_id the invoice page is chosen and order_state is sent with it. Without
        // one, the report page uses type, which is 0 when the extra is absent. For example,
        // order_id 9001 with state 2 gives /invoice?order_id=9001&order_state=2.
        String page = orderId != null
                ? "/invoice?order_id=" + Uri.encode(orderId) + "&order_state=" + Uri.encode(getIntent().getStringExtra("order_state"))
                : "/report?type=" + getIntent().getIntExtra("type", 0);
        WebView webView = findViewById(R.id.web);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Both page paths already end in a query, so the credentials are appended with &. When
        // signed out they are empty strings, not null.
        webView.loadUrl(getString(R.string.api_url) + page
                + "&userName=" + Uri.encode(Application.getPref("userName"))
                + "&password=" + Uri.encode(Application.getPref("password")));
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped before any resource is read, so this screen gets Persian
        // strings and a right-to-left layout.
        super.attachBaseContext(LocaleContextHelper.wrap(base));
    }
}
