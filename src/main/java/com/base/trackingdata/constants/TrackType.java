package com.base.trackingdata.constants;

/**
 * Event kinds. ReportTrackInfo maps the plain ones to event_type codes, Track adds device load
 * values to every kind whose text contains "flutter", and TrackActions treats "PRODUCT" events as
 * real-time under sampling.
 */
public enum TrackType {
    CLICK("click"),
    PV("pv"),
    EXPOSURE("exposure"),
    SYSTEM("system"),
    CUSTOM("custom"),
    H5CLICK("h5_click"),
    H5PV("h5_pv"),
    H5EXPOSURE("h5_exposure"),
    FLUTTER_CLICK("flutter_click"),
    FLUTTER_PV("flutter_pv"),
    FLUTTER_EXPOSURE("flutter_exposure"),
    FLUTTER_CUSTOM("flutter_custom"),
    FLUTTER_SYSTEM("flutter_system"),
    PRODUCT("PRODUCT");

    private final String type;

    TrackType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
