package com.calvalio.cobbler.data;

import java.util.Map;

/** The host's event sink: every cobbler event goes to trackData, with deviceParams merged in. */
public interface ICobblerData {

    Map<String, String> deviceParams();

    void trackData(String cd1, String cd2, String cd3, Map<String, String> extMap);
}
