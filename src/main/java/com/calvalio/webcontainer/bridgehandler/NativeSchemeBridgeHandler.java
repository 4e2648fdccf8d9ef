package com.calvalio.webcontainer.bridgehandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.base.router.launcher.Router;
import com.calvalio.webcontainer.Constants;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

/**
 * The page's "native_scheme": the data is a URI. With a route, the router's screen of that path
 * gets it as its "url"; without one, an app that handles the URI opens it.
 */
public class NativeSchemeBridgeHandler extends JSBridgeHandler {

    private final String route;

    public NativeSchemeBridgeHandler(String route) {
        this.route = route;
    }

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (!TextUtils.isEmpty(route)) {
            Router.getInstance().build(route).withString(Constants.KEY_URL, data).navigation(context, null);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            context.startActivity(intent);
        }
    }
}
