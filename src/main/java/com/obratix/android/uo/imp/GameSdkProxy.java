/*
 * Gives the game one lazily built SDK object whose calls run in the common base over a
 * UCGameSdkImp channel. Each legacy overload takes an IRequestListener, IExitCallback or
 * IPayCallback and calls the base method of the same name with a CallbackListener or
 * ExiterListener adapter. The adapter maps each result into the legacy listener, so the base
 * implementation sees only the current listener types.
 */
package com.obratix.android.uo.imp;

import android.app.Activity;
import android.os.Bundle;

import com.obratix.android.uo.GameSdkProxyCommonImp;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.ObraTixErrorCode;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.ExiterListener;
import com.obratix.android.uo.callback.IExitCallback;
import com.obratix.android.uo.callback.IPayCallback;
import com.obratix.android.uo.callback.IRequestListener;
import com.obratix.android.uo.model.BaseSdkModel;

/**
 * The SDK as the game reaches it: one instance per process, over the UC channel implementation.
 * The overloads with the older listener types (IRequestListener, IExitCallback, IPayCallback) hand
 * on to the current calls and turn their results into those listeners.
 */
public class GameSdkProxy extends GameSdkProxyCommonImp {

    /**
     * Volatile so that a thread which sees a non-null instance in the unlocked check also sees the
     * fully constructed object.
     */
    private static volatile GameSdkProxy instance;

    private GameSdkProxy() {
        super(new UCGameSdkImp());
    }

    public static GameSdkProxy sharedInstance() {
        // Double-checked locking: the first check skips the lock once the object is built, and the
        // second, inside the lock, stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (GameSdkProxy.class) {
                if (instance == null) {
                    instance = new GameSdkProxy();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity, IRequestListener listener) {
        init(activity, toCallback(listener));
    }

    public void antiAddictionQuery(Activity activity, IRequestListener listener) {
        antiAddictionQuery(activity, toCallback(listener));
    }

    public void realNameRegister(Activity activity, IRequestListener listener) {
        realNameRegister(activity, toCallback(listener));
    }

    public void exit(Activity activity, final IExitCallback callback) {
        exit(activity, new ExiterListener() {
            @Override
            public void onExit() {
                callback.onConfirmExit();
            }

            @Override
            public void onNo3rdExiterProvide() {
                // The channel shows no exit dialog: leaving is the game's own choice.
                callback.onConfirmExit();
            }
        });
    }

    public void pay(Activity activity, int moneyAmount, String productName, int productCount, String tradeNo,
                    String subject, String extInfo, final IPayCallback callback) {
        pay(activity, moneyAmount, productName, productCount, tradeNo, subject, extInfo, new CallbackListener() {
            @Override
            public void onSuccess(Bundle data) {
                callback.onCompleted(data, new BaseSdkModel(true));
            }

            @Override
            public void onFailed(ObraTixError error) {
                // Only the pay-cancelled code becomes onCanceled; every other failure is reported
                // as a completed payment whose model is unsuccessful. In both cases the error
                // itself is not passed on, only an empty Bundle.
                if (error.getErrorCode() == ObraTixErrorCode.payCancelled().getErrorCode()) {
                    callback.onCanceled(new Bundle());
                } else {
                    callback.onCompleted(new Bundle(), new BaseSdkModel(false));
                }
            }
        });
    }

    /**
     * The success Bundle is dropped because onComplete takes no data; the error passes through
     * unchanged.
     */
    private static CallbackListener toCallback(final IRequestListener listener) {
        return new CallbackListener() {
            @Override
            public void onSuccess(Bundle data) {
                listener.onComplete();
            }

            @Override
            public void onFailed(ObraTixError error) {
                listener.onFailed(error);
            }
        };
    }
}
