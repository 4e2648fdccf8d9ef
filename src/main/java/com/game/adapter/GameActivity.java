package com.game.adapter;

import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;

/**
 * The activity that hosts the Unity game. SdkManager.init hands the game's init parameters to
 * Init; a subclass starts its SDK there and then calls this base, which only logs them.
 */
public class GameActivity extends UnityPlayerActivity {

    public void Init(String param) throws JSONException {
        SdkManager.log("GameActivity Init " + param);
    }
}
