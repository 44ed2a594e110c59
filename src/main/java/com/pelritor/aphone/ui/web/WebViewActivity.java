/*
 * Shows a web page in the layout's WebView, loading whatever URL the launching intent carries
 * under "web_url".
 */
package com.pelritor.aphone.ui.web;

import android.os.Bundle;
import android.webkit.WebView;

import com.pelritor.aphone.R;
import com.pelritor.aphone.ui.base.CustomActionBarActivity;

public class WebViewActivity extends CustomActionBarActivity {
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.activity_web);
		((WebView) findViewById(R.id.web_view)).loadUrl(getIntent().getStringExtra("web_url"));
	}
}
