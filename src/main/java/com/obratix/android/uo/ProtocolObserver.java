/*
 * Process-wide Observable singleton. updateValue pushes a value to every registered observer while
 * holding the instance's monitor.
 */
package com.obratix.android.uo;

import java.util.Observable;

public class ProtocolObserver extends Observable {
    private static ProtocolObserver instance = new ProtocolObserver();

    public static ProtocolObserver getInstance() {
        return instance;
    }

    private ProtocolObserver() {
    }

    public void updateValue(Object value) {
        synchronized (this) {
            // Observable.notifyObservers does nothing unless setChanged was called first.
            setChanged();
            notifyObservers(value);
        }
    }
}
