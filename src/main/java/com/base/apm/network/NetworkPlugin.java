/*
 * Plugin holding the NetworkTraceConfig that ReportHelper reads on every report; stopping it also
 * flushes successful requests still waiting to be aggregated.
 */
package com.base.apm.network;

import android.app.Application;

import com.base.apm.plugin.Plugin;
import com.base.apm.plugin.PluginListener;

public class NetworkPlugin extends Plugin {

  private NetworkTraceConfig networkTraceConfig;

  public NetworkPlugin(NetworkTraceConfig networkTraceConfig) {
    super();
    this.networkTraceConfig = networkTraceConfig;
  }

  @Override public void init(Application application, PluginListener listener) {
    super.init(application, listener);
  }

  public NetworkTraceConfig getNetworkTraceConfig() {
    return networkTraceConfig;
  }

  @Override public void stop() {
    super.stop();
    // Sends the partly filled success buffer so those records are not left unreported.
    ReportHelper.flush();
  }
}
