package com.calvalio.networkprobe.listener;

import com.calvalio.networkprobe.bean.ProbeRecordBean;

import java.util.List;

/**
 * Callbacks of a probe action, on the main thread.
 */
public interface OnProbeListener {

    void onProbeOneHostFinish(ProbeRecordBean recordBean);

    void onComplete(List<ProbeRecordBean> resultList);

    void onError(String msg);
}
