/*
 * Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer): the engine is not
 * rebuilt. It holds the activity that hosts the game and takes the messages Java sends to the
 * engine's scripts: each is printed as one line and kept for tests.
 */
package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** The activity that hosts the player. */
    public static Activity currentActivity;

    /** Every message sent, in order: {game object, method, message}. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<>());

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(new String[]{gameObject, method, message});
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
