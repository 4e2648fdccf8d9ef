package com.base.router.facade.callback;

import com.base.router.facade.Postcard;

/**
 * What happens to one navigation: the path is found or lost, the screen is started, or the
 * navigation is stopped on the way.
 */
public interface NavigationCallback {

    void onFound(Postcard postcard);

    void onLost(Postcard postcard);

    void onArrival(Postcard postcard);

    void onInterrupt(Postcard postcard);
}
