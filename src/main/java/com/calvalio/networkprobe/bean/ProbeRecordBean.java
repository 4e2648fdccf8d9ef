package com.calvalio.networkprobe.bean;

/**
 * The probe record of one host: {@code result} true when every check of the probe passed,
 * {@code msg} the time of each check or the failure.
 */
public class ProbeRecordBean {

    public String host;
    public boolean result;
    public String msg;
}
