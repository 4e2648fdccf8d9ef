/*
 * Stand-in for the heartbeat / play-time service (not served by any registry): told when the service
 * ends the player's session.
 */
package com.obratix.android.dc;

public interface ExitCallbackListener {
    void onExit();
}
