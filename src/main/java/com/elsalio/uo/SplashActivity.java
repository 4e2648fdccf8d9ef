/*
 * Splash screen that hands the shared GameSdkProxy to its base class, then opens MainActivity and
 * finishes itself when the splash stops.
 */
package com.elsalio.uo;

import android.content.Intent;
import android.graphics.Color;

import com.obratix.android.uo.GameSdkProxyCommonImp;
import com.obratix.android.uo.imp.GameSdkProxy;
import com.obratix.android.uo.splash.BaseSplashActivity;

public class SplashActivity extends BaseSplashActivity {
    @Override
    protected void onSplashStop() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected GameSdkProxyCommonImp loadGameSdkProxy() {
        return GameSdkProxy.sharedInstance();
    }

    @Override
    public int getBackgroundColor() {
        // Channel 21 gets an off-white #F7F7F7 background, and every other channel gets plain
        // white.
        if (GameSdkProxy.sharedInstance().channelid() == 21) {
            return Color.parseColor("#F7F7F7");
        }
        return Color.WHITE;
    }
}
