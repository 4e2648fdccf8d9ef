package com.calvalio.networkprobe.bean;

/**
 * The probe result of one host, as handed to a NetworkProbeListener.
 */
public class ProbeHostResult {

    public final String host;
    public final boolean result;
    public final String msg;

    public ProbeHostResult(String host, boolean result, String msg) {
        this.host = host;
        this.result = result;
        this.msg = msg;
    }
}
