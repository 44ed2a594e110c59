/*
 * Fetches a member's report data through IkidsTVCMSApi.httpRequest, so both report calls share
 * that method's callback and failure handling. Each call builds the same two query parameters, the
 * member id and a fixed device type, and issues a GET to its own report endpoint. Results reach
 * the callback asynchronously. The tests receive the learning report as a raw JSON string they
 * parse themselves, and the daily report as structured data that maps onto DailyReport.
 */
package com.pelritor.aphone.common.api.bi;

import android.app.Activity;

import com.pelritor.aphone.common.api.PelriTorApiCallBack;
import com.pelritor.aphone.common.api.cms.IkidsTVCMSApi;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class IkidsTVBIApi {

  private IkidsTVBIApi() {}

  public static void learningReport(final Activity context, final String memberId,
      final PelriTorApiCallBack callBack) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("memberId", memberId);
    params.put("deviceType", "3");

    RequestParams requestParams = new RequestParams(params);
    IkidsTVCMSApi.httpRequest(context, "get", "http://api.cartoonhub.example/api/v1/bi/learning_report",
        requestParams, callBack, false);
  }

  public static void dailyReport(final Activity context, final String memberId,
      final PelriTorApiCallBack callBack) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("memberId", memberId);
    params.put("deviceType", "3");

    RequestParams requestParams = new RequestParams(params);
    IkidsTVCMSApi.httpRequest(context, "get", "http://api.cartoonhub.example/api/v1/bi/daily_report",
        requestParams, callBack, false);
  }
}
