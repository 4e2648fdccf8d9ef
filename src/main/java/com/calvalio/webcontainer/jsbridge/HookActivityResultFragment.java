/*
 * Headless fragment that maps random request codes to callbacks, starts activities with those
 * codes and, when a result or permission result arrives, removes the matching callback and calls
 * it. The map lives in this instance, which is retained across configuration changes, so pending
 * callbacks outlast an activity recreation. HookActivityResultUtils attaches it and hands it
 * requests.
 */
package com.calvalio.webcontainer.jsbridge;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 劫持Activity的onActivityResult
 */
public class HookActivityResultFragment  extends Fragment {
    public static final String TAG = "HookActivityResultFragment";
    /**
     * Each entry is removed on delivery, so a callback runs at most once; codes whose result never
     * arrives stay in the map.
     */
    private final Map<Integer,HookActivityResult.Callback>mCallbacks = new HashMap<>();
    private final Random mRandomRequestCode = new Random();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //防止fragment被系统回收
        setRetainInstance(true);
    }

    public void startActivityForResult(final Intent intent,HookActivityResult.Callback callback){
        // A drawn code equal to a pending one makes put replace the earlier callback.
        int requestCode = generateRequestCode();
        mCallbacks.put(requestCode,callback);
        startActivityForResult(intent,requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results are looked up in the same map; this class only adds codes in
        // startActivityForResult.
        HookActivityResult.Callback callback = mCallbacks.remove(requestCode);
        if (callback != null){
            callback.onRequestPermissionsResult(permissions,grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for codes not in the map, such as ones started elsewhere, are ignored.
        HookActivityResult.Callback callback = mCallbacks.remove(requestCode);
        if (callback != null){
            callback.onActivityResult(resultCode,data);
        }
    }

    private int generateRequestCode(){
        // 只占了 32 位的最后 16 位，所以最高值是 0xffff
        return mRandomRequestCode.nextInt(0x10000);
    }
}
