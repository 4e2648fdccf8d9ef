package com.obratix.android.uo.callback;

/**
 * Result of the exit flow.
 */
public interface ExiterListener {

    /**
     * The user confirmed leaving the game.
     */
    void onExit();

    /**
     * The channel has no exit dialog of its own; the game shows its own.
     */
    void onNo3rdExiterProvide();
}
