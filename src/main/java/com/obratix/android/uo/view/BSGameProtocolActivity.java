/*
 * Shows a privacy-protocol screen whose HTML text arrives in the intent extra "privacy_protocol",
 * and sizes its root panel for the screen orientation. onCreate reads the extras, resizes the root
 * through setLayout, looks up the child views and then fills them. setLayout runs again on each
 * configuration change using the new orientation. The close icon finishes the activity, and
 * onDestroy pushes an empty string into the ProtocolObserver singleton.
 */
package com.obratix.android.uo.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obratix.android.uo.ProtocolObserver;
import com.base.commonlib.utils.ResourceUtil;

public class BSGameProtocolActivity extends Activity {

	private static final String TAG = "BSGameProtocolActivity";
	private TextView privacyProtocol;
	private ImageView iconClose;

	private String privacyProtocolText;
	private RelativeLayout protocolRoot;
	private boolean alreadyLogin = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and every view id are resolved by name at runtime through ResourceUtil, so
		// the names must match the resource files exactly.
		this.setContentView(ResourceUtil.getLayoutId(this, "bsgame_uo_protocol_layout"));
		privacyProtocolText = getIntent().getStringExtra("privacy_protocol");
		alreadyLogin=getIntent().getBooleanExtra("already_login",false);
		// protocolRoot must be found before setLayout runs, because setLayout reads and rewrites
		// its layout params.
		protocolRoot=((RelativeLayout)this.findViewById(ResourceUtil.getId(this, "bsgame_protocol_root")));
		// orientation is read from the current configuration when change is false
		setLayout(-1,false);
		// findViews has to come before setData, which dereferences privacyProtocol and iconClose.
		findViews();
		setData();
	}

	private void findViews() {
		privacyProtocol = (TextView) findViewById(ResourceUtil.getId(this, "bsgame_privacy_protocol"));
		iconClose = (ImageView) findViewById(ResourceUtil.getId(this, "bsgame_icon_close"));
	}

	private void setData(){
		// A missing or empty extra leaves whatever text the layout defines.
		if(!TextUtils.isEmpty(privacyProtocolText))
			privacyProtocol.setText(Html.fromHtml(privacyProtocolText));

		iconClose.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passing true makes setLayout use the orientation in newConfig instead of re-reading the
		// resources.
		setLayout(newConfig.orientation,true);
	}
	/**
	 * Landscape gives 480x320 dp and portrait 310 wide by 480 high; any other orientation value
	 * leaves the size as inflated. The cast assumes the root sits in a FrameLayout, and any
	 * exception thrown here is caught and ignored.
	 */
	private void setLayout(int orientation, boolean change) {
		try {
			if (!change) {
				orientation = this.getResources().getConfiguration().orientation;
			}
			FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) protocolRoot.getLayoutParams();
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// applyDimension turns dp into pixels and the int cast truncates, e.g. 480 dp at
				// density 1.5 becomes 720 px.
				mLayoutParams.width = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 480,
						this.getResources().getDisplayMetrics());
				mLayoutParams.height = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 320,
						this.getResources().getDisplayMetrics());
				protocolRoot.setLayoutParams(mLayoutParams);
			} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				mLayoutParams.height = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 480,
						this.getResources().getDisplayMetrics());
				mLayoutParams.width = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 310,
						this.getResources().getDisplayMetrics());
				protocolRoot.setLayoutParams(mLayoutParams);
			}
		} catch (Throwable e) {

		}
	}

	@Override
	protected void onDestroy() {
		// The observer update is sent before super.onDestroy.
		ProtocolObserver.getInstance().updateValue("");
		super.onDestroy();
	}
}
