/*
 * Records the timing and outcome of one OkHttp call into a RequestRecordBean, then hands the
 * record to ReportHelper when the call ends or fails. Each phase writes a start timestamp into its
 * cost field at its start event and replaces it with elapsed milliseconds at its end event, so
 * start and end events must arrive in pairs. All events write to the one record, so a listener
 * instance serves a single call. upCost adds header and body send times, and downCost spans from
 * response headers to the end of the body.
 */
package com.base.apm.network;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.FormBody;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SkynetEventListener extends EventListener {
  private static String TAG = "SkynetEventListener";
  /**
   * Created in the constructor and filled in place by every callback.
   */
  RequestRecordBean recordBean;

  public SkynetEventListener() {
    super();
    this.recordBean = new RequestRecordBean();
  }

  @Override
  public void callStart(Call call) {
    // 整个回话开始时
    try {
      recordBean.method = call.request().method();
      recordBean.host = call.request().url().host();

      recordBean.url = call.request().url().url().toString();
      // 直接拿这个就可以，除去协议，域名和参数部分
      recordBean.path = call.request().url().encodedPath();

    } catch (Exception e) {
      // A failed lookup leaves url null so that reportResult retries it from the call at the end.
      recordBean.url = null;
    }

    // Stamped even when the request lookup failed, because totalCost is measured from it.
    recordBean.callStartTime = System.currentTimeMillis();
  }

  /**
   * dnsCost briefly holds the start timestamp until dnsEnd turns it into a duration; for example,
   * stamps 1000 and 1040 give 40 ms.
   */
  @Override
  public void dnsStart(Call call, String domainName) {
    // 域名解析开始
    recordBean.dnsCost = System.currentTimeMillis();
  }

  @Override
  public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
    // 域名解析结束
    recordBean.dnsCost = System.currentTimeMillis() - recordBean.dnsCost;
  }

  @Override
  public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
    // 开始socket连接
    recordBean.connectCost = System.currentTimeMillis();
  }

  @Override
  public void secureConnectStart(Call call) {
  }

  @Override
  public void secureConnectEnd(Call call, Handshake handshake) {
  }

  @Override
  public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
    recordBean.connectCost = System.currentTimeMillis() - recordBean.connectCost;
  }

  @Override
  public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol,
      IOException ioe) {
    // A failed attempt still gets its elapsed time, and is also flagged through isConnectFailed.
    recordBean.connectCost = System.currentTimeMillis() - recordBean.connectCost;
    recordBean.isConnectFailed = true;
  }

  @Override
  public void connectionAcquired(Call call, Connection connection) {
    // 连接池中获取连接或者新建连接成功，记录协议名
    if (connection != null) {
      // Stores OkHttp's protocol name, such as "http/1.1" or "h2".
      recordBean.protocol = connection.protocol() != null ? connection.protocol().toString() : null;
    }
  }

  @Override
  public void connectionReleased(Call call, Connection connection) {

  }

  @Override
  public void requestHeadersStart(Call call) {
    recordBean.requestHeaderCost = System.currentTimeMillis();
    // upCost starts from the same timestamp; requestHeadersEnd sets it to the header time and
    // requestBodyEnd adds the body time.
    recordBean.upCost = recordBean.requestHeaderCost;
  }

  @Override
  public void requestHeadersEnd(Call call, Request request) {
    recordBean.requestHeaderCost = System.currentTimeMillis() - recordBean.requestHeaderCost;
    recordBean.upCost = recordBean.requestHeaderCost;

    try {
      // POST requests take the id from form fields named request_id or requestId, whichever comes
      // first, and multipart bodies are not searched; other methods read the URL query and prefer
      // requestId.
      if (request.method().equalsIgnoreCase("POST")) {
        RequestBody requestBody = request.body();

        if (requestBody instanceof FormBody) {
          FormBody formBody = (FormBody) requestBody;

          if (requestBody != null) {
            int bodySize = formBody.size();
            for (int i = 0; i < bodySize; i++) {
              if ("request_id".equals(formBody.encodedName(i)) || "requestId".equals(formBody.encodedName(i))) {
                // The stored value is the form-encoded value, not a decoded one.
                recordBean.requestId = formBody.encodedValue(i);
                break;
              }
            }
          }
        } else if (requestBody instanceof MultipartBody) {

        }
      } else {
        HttpUrl httpUrl = request.url();
        //优先取requestId
        recordBean.requestId = httpUrl.queryParameter("requestId");
        if (TextUtils.isEmpty(recordBean.requestId)) {
          recordBean.requestId = httpUrl.queryParameter("request_id");
        }
      }
    } catch (Exception e) {
      // A failure while reading the id is only printed; the record is still reported.
      e.printStackTrace();
    }
  }

  @Override
  public void requestBodyStart(Call call) {
    recordBean.requestBodyCost = System.currentTimeMillis();
  }

  @Override
  public void requestBodyEnd(Call call, long byteCount) {
    recordBean.requestBodyCost = System.currentTimeMillis() - recordBean.requestBodyCost;
    // Adds the body time to the header time already in upCost; for example, 5 ms for headers plus
    // 30 ms for the body gives 35.
    recordBean.upCost += recordBean.requestBodyCost;
  }

  @Override
  public void responseHeadersStart(Call call) {
    // responseTime, responseHeaderCost and downCost all start from this one timestamp.
    recordBean.responseTime = System.currentTimeMillis();

    recordBean.responseHeaderCost = recordBean.responseTime;
    recordBean.downCost = recordBean.responseTime;
  }

  @Override
  public void responseHeadersEnd(Call call, Response response) {
    recordBean.responseHeaderCost = System.currentTimeMillis() - recordBean.responseHeaderCost;

    recordBean.isSuccess = response.isSuccessful();
    recordBean.isHttps = response.request() != null ? response.request().isHttps() : false;

    // Code, message, query and headers are kept only for unsuccessful responses, meaning a status
    // outside 200–299.
    if (!recordBean.isSuccess) {
      recordBean.code = response.code();
      recordBean.message = response.message();

      Request request = response.request();
      if (request != null) {
        HttpUrl httpUrl = request.url();
        recordBean.query = httpUrl != null ? httpUrl.encodedQuery() : null;

        // headersToString masks the values of credential headers.
        recordBean.requestHeaders = headersToString(request.headers());
      }
      recordBean.responseHeaders = headersToString(response.headers());
    }

    recordBean.isRedirect = response.isRedirect();
  }

  @Override
  public void responseBodyStart(Call call) {
    recordBean.responseBodyCost = System.currentTimeMillis();
  }

  @Override
  public void responseBodyEnd(Call call, long byteCount) {
    long currentTimeMillis = System.currentTimeMillis();
    recordBean.responseBodyCost = currentTimeMillis - recordBean.responseBodyCost;
    // downCost spans from responseHeadersStart to this point; for example, headers starting at
    // 2000 and the body ending at 2150 give 150.
    recordBean.downCost = currentTimeMillis - recordBean.downCost;
  }

  @Override
  public void callEnd(Call call) {
    // callEnd and callFailed both finish the record and report it, with totalCost measured from
    // callStartTime.
    recordBean.totalCost = System.currentTimeMillis() - recordBean.callStartTime;

    reportResult(call);
  }

  @Override
  public void callFailed(Call call, IOException ioe) {
    // The IOException message is kept, and the record is then reported the same way as a finished
    // call.
    recordBean.errorMsg = ioe.getMessage();
    recordBean.totalCost = System.currentTimeMillis() - recordBean.callStartTime;

    reportResult(call);
  }

  /**
   * Builds one "Name: value" line per header, each ending in a newline, with credential values
   * replaced by ***; null headers give null.
   */
  private static String headersToString(Headers headers) {
    if (headers == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder();
    for (int i = 0, size = headers.size(); i < size; i++) {
      String name = headers.name(i);
      sb.append(name).append(": ").append(isCredentialHeader(name) ? "***" : headers.value(i)).append("\n");
    }
    return sb.toString();
  }

  /**
   * Names are matched case-insensitively, so "cookie" is masked too.
   */
  private static boolean isCredentialHeader(String name) {
    return "Authorization".equalsIgnoreCase(name)
        || "Proxy-Authorization".equalsIgnoreCase(name)
        || "Cookie".equalsIgnoreCase(name)
        || "Set-Cookie".equalsIgnoreCase(name);
  }

  /**
   * Fills url from the call if callStart could not; ReportHelper then decides by isSuccess whether
   * the record is buffered or reported alone.
   */
  private void reportResult(Call call) {
    if (call != null) {
      if (TextUtils.isEmpty(recordBean.url)) {
        try {
          recordBean.url = call.request().url().url().toString();
        } catch (Exception e) {
          recordBean.url = null;
        }
      }
    }

    ReportHelper.report(recordBean);
  }

}
