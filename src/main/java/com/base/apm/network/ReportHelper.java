/*
 * Routes finished request records from SkynetEventListener. Each failed request becomes its own
 * type-5 issue. Successful requests are buffered in a shared static list and sent as one type-6
 * batch once aggregationNum of them have accumulated, or when flush is called. report builds its
 * issues on the Skynet handler thread, while flush builds and reports on the caller's thread.
 */
package com.base.apm.network;

import com.base.apm.Skynet;
import com.base.apm.report.Issue;
import com.base.apm.util.SkynetHandlerThread;
import com.base.apm.util.SkynetLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ReportHelper {

  /**
   * Shared by all threads that report successes; every add and every drain holds this list's
   * monitor.
   */
  private static List<RequestRecordBean> requestRecordBeanList = new ArrayList<>();

  public static void report(final RequestRecordBean bean) {
    // Without an installed Skynet, the record is dropped and an error is logged.
    if (!Skynet.isInstalled()) {
      SkynetLog.e("ReportHelper", "Skynet has not inited, can not do report");
      return;
    }

    NetworkPlugin plugin = Skynet.with().getPluginByClass(NetworkPlugin.class);
    if (plugin == null) {
      return;
    }

    if (bean.isSuccess) {
      if (plugin.getNetworkTraceConfig().traceNetSuccessEnable) {
        List<RequestRecordBean> beans = new ArrayList<>();
        synchronized (requestRecordBeanList) {
          requestRecordBeanList.add(bean);
          // With aggregationNum 2, the first success stays buffered and the method returns; the
          // second success drains both records into a copy that is then posted.
          if (requestRecordBeanList.size() >= plugin.getNetworkTraceConfig().aggregationNum) {
            beans = new ArrayList<>(requestRecordBeanList.size());
            beans.addAll(requestRecordBeanList);
            requestRecordBeanList.clear();
          } else {
            return;
          }
        }

        // Posting after leaving the lock keeps JSON building off the calling thread and out of the
        // critical section.
        SkynetHandlerThread.getDefaultHandler().post(new MyRunnable(beans));
      }
    } else {
      if (plugin.getNetworkTraceConfig().traceNetFailEnable) {
        SkynetHandlerThread.getDefaultHandler().post(new Runnable() {
          @Override public void run() {
            // The plugin is looked up again on the handler thread, and the issue is skipped if it
            // is gone by then.
            NetworkPlugin plugin = Skynet.with().getPluginByClass(NetworkPlugin.class);
            if (plugin != null && bean != null) {
              SkynetLog.d("ReportHelper", bean.toString());

              Issue issue = new Issue();
              issue.setType(5);
              issue.setExtensions(bean.toMap());
              plugin.onDetectIssue(issue);
            }
          }
        });
      }
    }
  }

  public static void flush() {
    NetworkPlugin plugin = Skynet.with().getPluginByClass(NetworkPlugin.class);
    if (plugin == null) {
      return;
    }

    // Unlike MyRunnable, each record is stored as its own JSON string under its list index ("0",
    // "1", …), so a null record leaves a gap in the keys.
    if (requestRecordBeanList.size() > 0) {
      List<RequestRecordBean> beans = new ArrayList<>(requestRecordBeanList.size());
      synchronized (requestRecordBeanList) {
        beans.addAll(requestRecordBeanList);
        requestRecordBeanList.clear();
      }

      Map<String, String> extension = new HashMap<>();
      for (int i = 0; i < beans.size(); i++) {
        RequestRecordBean bean = beans.get(i);
        if (bean != null) {
          extension.put(String.valueOf(i), bean.toJsonString());
        }
      }

      Issue issue = new Issue();
      issue.setType(6);
      issue.setExtensions(extension);
      plugin.onDetectIssue(issue);
    }
  }

  /**
   * Turns one drained batch into a single type-6 issue whose requestResultSet entry holds a JSON
   * array of the records, with null records skipped.
   */
  static class MyRunnable implements Runnable {
    private List<RequestRecordBean> beans;

    public MyRunnable(List<RequestRecordBean> beanList) {
      this.beans = beanList;
    }

    @Override public void run() {
      NetworkPlugin plugin = Skynet.with().getPluginByClass(NetworkPlugin.class);
      // An empty batch sends nothing.
      if (plugin != null && beans.size() > 0) {
        Map<String, String> extension = new HashMap<>();

        JSONArray requestArray = new JSONArray();
        for (int i = 0; i < beans.size(); i++) {
          RequestRecordBean bean = beans.get(i);
          if (bean != null) {
            requestArray.put(bean.toJSONObject());
          }
        }

        extension.put("requestResultSet", requestArray.toString());

        Issue issue = new Issue();
        issue.setType(6);
        issue.setExtensions(extension);
        plugin.onDetectIssue(issue);
      }
    }
  }
}
