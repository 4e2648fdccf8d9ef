/*
 * Turns an uncaught exception into a type-1 Issue that describes its deepest cause and the full
 * stack, hands that Issue to the registered JCrashPlugin, then delegates to the handler it
 * replaced.
 */
package com.base.apm.jcrash;

import com.base.apm.Skynet;
import com.base.apm.report.Issue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports uncaught exceptions through the JCrashPlugin, then passes them on to the original handler.
 */
class SkynetUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

  private Thread.UncaughtExceptionHandler originHandler;

  public SkynetUncaughtExceptionHandler(Thread.UncaughtExceptionHandler originHandler) {
    this.originHandler = originHandler;
  }

  @Override public void uncaughtException(Thread thread, Throwable throwable) {
    Throwable rootCause = throwable;

    // Follows getCause to the innermost throwable; for example, a RuntimeException wrapping an
    // IOException yields the IOException.
    while (rootCause.getCause() != null) {
      rootCause = rootCause.getCause();
    }

    Map<String, String> extension = new HashMap<>();
    extension.put("errorType", rootCause.getClass().getName());
    // A null message is stored as null, which HashMap accepts.
    extension.put("errorMessage", rootCause.getMessage());

    StackTraceElement[] stackElements = rootCause.getStackTrace();
    if (stackElements != null && stackElements.length > 0) {
      // The class of the root cause's top frame serves as a grouping key, and is left out when the
      // trace is empty.
      extension.put("key", stackElements[0].getClassName());
    }

    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw, false);
    // The whole chain of the original throwable is printed, not only the root cause, so wrapped
    // causes stay visible.
    throwable.printStackTrace(pw);
    pw.flush();

    extension.put("errorStack", sw.toString());

    Issue issue = new Issue();
    issue.setType(1);
    issue.setExtensions(extension);

    JCrashPlugin jCrashPlugin = Skynet.with().getPluginByClass(JCrashPlugin.class);
    if (jCrashPlugin != null) {
      jCrashPlugin.onDetectIssue(issue);
    }

    // Delegating last keeps the report ahead of the previous handler; with no previous handler,
    // handling ends here.
    if (originHandler != null) {
      originHandler.uncaughtException(thread, throwable);
    }
  }

}
