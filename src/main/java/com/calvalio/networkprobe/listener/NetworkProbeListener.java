/*
 * Receives the result of every probed host at the end, or an error message.
 */
package com.calvalio.networkprobe.listener;

import com.calvalio.networkprobe.bean.ProbeHostResult;

import java.util.List;

public interface NetworkProbeListener {

    void onComplete(List<ProbeHostResult> resultList);

    void onError(String msg);
}
