/*
 * Shows a fixed web page in a WebView, opened by the tv_two taps on the code-login and register
 * screens.
 */
package com.example.a2;

import android.os.Bundle;
import android.webkit.WebView;

import com.example.a2.base.BaseActivity;

public class WebActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);
        WebView webView=findViewById(R.id.web);

        webView.loadUrl("https://docs.example/doc/");
    }
}
