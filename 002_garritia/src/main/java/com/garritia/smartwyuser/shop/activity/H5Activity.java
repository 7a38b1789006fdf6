/*
 * Shows a web page in a WebView, loading the URL from the "name" extra, or a fixed authorization
 * URL when that extra fails StringUtils.checkNull. The "title" extra, when it passes the same
 * check, becomes the header text. JavaScript is enabled. Links whose URL starts with "scheme:" or
 * "SCHEME:" are handed to other apps, and all other links load in place. A WebChromeClient drives
 * the progress bar from the load progress.
 */
package com.garritia.smartwyuser.shop.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.baseactivitys.KLBaseActivity;
import com.garritia.smartwyuser.shop.utils.StringUtils;

/**
 * H5 缓存webview
 * 
 */
public class H5Activity extends KLBaseActivity {
	WebView web;
	String shangpingid = "";
	TextView jiucuo;
	ImageView img_back;
	Context context;
	TextView title;
	ProgressBar mProgressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h5);
		context = this;
		web = (WebView) findViewById(R.id.web);
		img_back = (ImageView) findViewById(R.id.img_back);
		mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
		title = (TextView) findViewById(R.id.title);
		jiucuo =  (TextView) findViewById(R.id.jiucuo);
		if(StringUtils.checkNull(getIntent().getStringExtra("title"))){
			title.setText(""+getIntent().getStringExtra("title"));
		}
		web.getSettings().setLoadWithOverviewMode(true);
		web.getSettings().setJavaScriptEnabled(true);

		// 支持屏幕缩放
		web.getSettings().setSupportZoom(true);
		web.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// On API 19 and above, a cached copy is used even when stale, and the network is used only
		// when nothing is cached.
		if (Build.VERSION.SDK_INT >= 19) {
			web.getSettings().setCacheMode(
					WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		web.setWebChromeClient(new MyChromeClient());
		
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String httpurl) {
				Log.i("tag", "----------->"+httpurl.startsWith("SCHEME:"));
				// Only these two casings match; any other casing of the prefix falls through to
				// normal loading.
				if(httpurl.startsWith("scheme:") || httpurl.startsWith("SCHEME:")){
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(httpurl));
					try {
						// If no app handles the URL, the exception is only logged, and the URL is
						// still reported as handled, so the WebView does not try to load it.
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Log.w("tag", "no activity for " + httpurl);
					}
					
				}else{
					// Returning false lets the WebView load ordinary links itself.
					return false;
				}
				return true;
			}
		});
		if (StringUtils.checkNull(getIntent().getStringExtra("name"))) {
			web.loadUrl(getIntent().getStringExtra("name"));
		} else {
			web.loadUrl("https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=http://127.0.0.1:12345/error&state=1212&view=wap");
		}
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	//设置进度条
	public class MyChromeClient extends WebChromeClient {
	    @Override
	    public void onProgressChanged(WebView view, int newProgress) {

	            mProgressBar.setProgress(newProgress);
	            // The bar hides once a load reaches 100 and shows again whenever a later load
	            // reports lower progress.
	            if (newProgress == 100) {
	                mProgressBar.setVisibility(View.GONE);
	            } else {
	                mProgressBar.setVisibility(View.VISIBLE);
	            }
	        super.onProgressChanged(view, newProgress);
	    }
	    @Override
	    public void onReceivedTitle(WebView view, String title) {
	        super.onReceivedTitle(view, title);
	    }
	}
}
