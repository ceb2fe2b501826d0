package com.selritec.wfoj.clean.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.cleaner.clean.common.util.StringUtil;

public class WebActivity extends BaseActivity {
	private ImageView backView;
	private TextView titleView;
	private WebView privacyWebView;
	private ImageButton settingButton;
	
	private String pageType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		
		Intent intent = getIntent();
		if (intent != null) {
			pageType = intent.getStringExtra(
					StringDecoder.decode(""));
		}
		bindViews();
		loadPageContent();
	}
	
	private void bindViews() {
		backView = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		privacyWebView = (WebView) findViewById(R.id.wb_privacy);
		settingButton = (ImageButton) findViewById(R.id.ib_setting);
		settingButton.setVisibility(View.GONE);
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	
	private void loadPageContent() {
		if (!StringUtil.isEmptyText(pageType) && pageType
				.equals(StringDecoder.decode(""))) {
			privacyWebView.loadUrl("");
			titleView.setText(R.string.Privacy_Policy);
		} else if (!StringUtil.isEmptyText(pageType) && pageType
				.equals(StringDecoder.decode(""))) {
			privacyWebView.loadUrl(ServiceMediumAgreement.url);
			titleView.setText(R.string.User_Experience_Program);
		}
	}
}
