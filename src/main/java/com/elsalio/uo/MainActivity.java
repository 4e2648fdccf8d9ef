/*
 * Hosts the game as a GameActivity subclass. onCreate sets the shared SdkManager identifiers and
 * icon before the SDK proxy sees the activity, and Init hands the saved bundle to a UOListener
 * before the base class initialises. Every lifecycle, intent, result, configuration and permission
 * callback is forwarded to the shared GameSdkProxy after the superclass has run. The back key
 * starts the SDK exit flow, whose listener tells SdkManager either that the SDK handled the exit
 * or that the SDK offers no exit dialog.
 */
package com.elsalio.uo;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obratix.android.uo.callback.ExiterListener;
import com.obratix.android.uo.imp.GameSdkProxy;
import com.game.adapter.GameActivity;
import com.game.adapter.SdkManager;

import org.json.JSONException;

public class MainActivity extends GameActivity {
	/**
	 * Kept from onCreate so that Init, which runs later, can pass the same bundle to
	 * UOListener.OnInit.
	 */
	Bundle m_savedInstanceState;

	/**
	 * Constructing this listener registers it with SdkManager for the login, role, zone, purchase,
	 * agreement, logout and account-close events, so it subscribes as soon as the activity object
	 * is created.
	 */
	UOListener uoListener = new UOListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_savedInstanceState = savedInstanceState;
		// The static SdkManager fields are set before SetGameActivity and the proxy's onCreate, so
		// any code reached from those calls sees this channel, this app id and a cleared logout
		// flag.
		SdkManager.channelId = 3;
		SdkManager.appId = 7584;

		SdkManager.hasLogout = false;
		SdkManager.SetGameActivity(this);

		SdkManager.SetSmallIcon(R.drawable.app_icon);

		GameSdkProxy.sharedInstance().onCreate(this, m_savedInstanceState);
	}

	@Override
	public void Init(String param) throws JSONException {
		SdkManager.log("uo MainActivity OnInit");
		// UOListener stores this activity and starts SDK initialisation before the base Init runs
		// with the same param.
		uoListener.OnInit(this, m_savedInstanceState);
		super.Init(param);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SdkManager.log("UO KEYCODE_BACK");
			// The exit request goes to the SDK, and the key event is still passed to super below
			// whatever the SDK does.
			GameSdkProxy.sharedInstance().exit(this, new ExiterListener() {
				@Override
				public void onExit() {
					SdkManager.log("UO onBackPressed onExit");
					SdkManager.onExitSucc();
				}

				@Override
				public void onNo3rdExiterProvide() {
					SdkManager.log("UO onBackPressed onNo3rdExiterProvide");
					SdkManager.onExit();
				}
			});
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GameSdkProxy.sharedInstance().destroy(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		GameSdkProxy.sharedInstance().onStart(this);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		GameSdkProxy.sharedInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GameSdkProxy.sharedInstance().onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GameSdkProxy.sharedInstance().onStop(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GameSdkProxy.sharedInstance().onPause(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		GameSdkProxy.sharedInstance().onNewIntent(this, intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		GameSdkProxy.sharedInstance().onSaveInstanceState(this, outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GameSdkProxy.sharedInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		GameSdkProxy.sharedInstance().onConfigurationChanged(this, newConfig);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		GameSdkProxy.sharedInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}
}
