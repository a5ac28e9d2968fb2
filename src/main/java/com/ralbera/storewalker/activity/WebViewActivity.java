/*
 * Opens a full-screen WebView on the "Url" intent extra, or on a fixed default address when that
 * extra is missing or empty. Links load inside the same view, and the back key steps back through
 * the WebView's history before leaving the activity. The title string resource and the left button
 * text also come from intent extras, keyed by the two public constants.
 */
package com.ralbera.storewalker.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.eventbus.EventResult;

import roboguice.inject.InjectView;

public class WebViewActivity extends BaseExActivity
{
	/**
	 * Keys callers use for the title resource id (an int extra) and the left button text (a string
	 * extra).
	 */
	public static final String	KHH_WEBVIEW_TITLE_ID	= "title";
	public static final String	KHH_WEBVIEW_BUTTON_TEXT	= "button_text";

	@InjectView(R.id.webview_fullscreen)
	WebView						mWebView;

	/**
	 * Used whenever the intent has no non-empty "Url" extra.
	 */
	private final String		XCARD_DEFAUL_URL		= "http://www.default-site.example";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		initTitle();
		initWebView();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView()
	{
		if (mWebView != null)
		{
			// JavaScript and built-in zoom are on, while the three file settings turn off file
			// access and access from file URLs.
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setBuiltInZoomControls(true);
			mWebView.getSettings().setAllowFileAccess(false);
			mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
			mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
			mWebView.setWebViewClient(new WebViewClient()
			{
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					// Loading the URL here and returning true keeps link navigation inside this
					// WebView instead of passing it to another app.
					view.loadUrl(url);
					return true;

				}
			});

			// The URL comes from getInputUrl, which falls back to the default address.
			mWebView.loadUrl(getInputUrl());

		}
	}

	// 取得传入的URL，没有时使用默认地址
	private String getInputUrl()
	{
		// The key "Url" is case-sensitive, and an empty value counts as missing; for example,
		// Url="" loads the default address.
		Intent receivedIntent = getIntent();
		if (receivedIntent != null)
		{
			Bundle mBundle = receivedIntent.getExtras();
			if (mBundle != null && mBundle.containsKey("Url"))
			{
				String mTemp = mBundle.getString("Url");
				if (mTemp != null && mTemp.length() > 0)
				{
					return mTemp;
				}
			}
		}

		return XCARD_DEFAUL_URL;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back goes to the previous page while the WebView has history; only when it has none does
		// the key reach the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack())
		{
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getTitleViewResId()
	{
		return R.id.activity_webview_title;
	}

	@Override
	protected void initTitleLeftButton()
	{
		// Null or empty button text falls back to R.string.back; the button calls finish directly,
		// so it leaves at once without stepping back through web history.
		Intent intent = getIntent();
		String buttonStr;
		if (intent != null)
		{
			buttonStr = intent.getStringExtra(KHH_WEBVIEW_BUTTON_TEXT);
			if (buttonStr == null || buttonStr.length() <= 0)
			{
				buttonStr = getResources().getString(R.string.back);
			}
		}
		else
		{
			buttonStr = getResources().getString(R.string.back);
		}

		View.OnClickListener listener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		};
		this.setTitleButton(true, true, buttonStr, listener);
	}

	@Override
	protected void initTitleRightButton()
	{
		this.setTitleButton(false, false, -1, null);
	}

	@Override
	protected int getTitleNameResId()
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			// Only positive ids are returned; a missing extra (-1) or 0 gives 0.
			int id_title = intent.getIntExtra(KHH_WEBVIEW_TITLE_ID, -1);
			if (id_title > 0)
			{
				return id_title;
			}
		}
		return 0;
	}

	@Override
	protected void handleBroadcaster(EventResult eventResult)
	{
	}

	@Override
	protected void afterEditBackTips()
	{
	}
}
