/*
 * Plugin that, when enabled, wraps the calling thread's uncaught-exception handler in
 * SkynetUncaughtExceptionHandler, so a crash is reported before the previous handler runs.
 */
package com.base.apm.jcrash;

import android.app.Application;

import com.base.apm.plugin.Plugin;
import com.base.apm.plugin.PluginListener;

public class JCrashPlugin extends Plugin {

  private boolean isAvailable = true;

  public JCrashPlugin() {
    super();
  }

  public JCrashPlugin(boolean isAvailable) {
    super();
    this.isAvailable = isAvailable;
  }

  @Override public void init(Application application, PluginListener listener) {
    super.init(application, listener);

    if (isAvailable) {
      // Only the thread running init gets the wrapper; the previous handler, possibly null, is
      // kept so it still runs after reporting.
      Thread.UncaughtExceptionHandler originHandler = Thread.currentThread().getUncaughtExceptionHandler();
      Thread.currentThread().setUncaughtExceptionHandler(new SkynetUncaughtExceptionHandler(originHandler));
    }
  }

}
