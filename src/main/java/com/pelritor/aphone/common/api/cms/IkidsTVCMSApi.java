/*
 * Static wrappers for the CMS HTTP endpoints. Each public method builds a parameter map, wraps it
 * in RequestParams and passes it to httpRequest with a URL, an HTTP verb and a flag for the
 * request dialog. Most methods add a fixed deviceType, and the list calls also fix page 1 and a
 * page size. httpRequest sends the call on a fresh AsyncHttpClient and decodes every successful
 * body as a CMSResponse. When the code is "0" it hands the data to the caller's
 * PelriTorApiCallBack; otherwise it offers the error to that callback first and falls back to a
 * toast or an ErrorCode message. No state is shared between calls, so requests may be issued in
 * any order.
 */
package com.pelritor.aphone.common.api.cms;

import android.app.Activity;

import com.android.common.utils.LogUtils;
import com.google.gson.Gson;
import com.pelritor.aphone.common.api.BaseAsyncHttpResponseHandler;
import com.pelritor.aphone.common.api.ErrorCode;
import com.pelritor.aphone.common.api.PelriTorApiCallBack;
import com.pelritor.aphone.common.api.cms.bean.CMSResponse;
import com.pelritor.aphone.common.utils.DialogUtil;
import com.pelritor.aphone.common.utils.SysToast;
import com.pelritor.aphone.common.utils.UserDataConfig;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class IkidsTVCMSApi {

  /**
   * Private, so the class is used only through its static methods.
   */
  private IkidsTVCMSApi() {}

  /**
   * Fetches only the first page of at most 100 posters, because currpage is fixed at 1; being a
   * GET, deviceType, currpage and pagesize travel in the query string.
   */
  public static void poster(final Activity context, final PelriTorApiCallBack callBack) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("deviceType", "3");
    params.put("currpage", "1");
    params.put("pagesize", "100");

    RequestParams requestParams = new RequestParams(params);
    httpRequest(context, "get", "http://api.cartoonhub.example/api/v1/media/posters", requestParams,
        callBack, false);
  }

  /**
   * Same paging as poster: first page, at most 100 items, no dialog.
   */
  public static void series(final Activity context, final PelriTorApiCallBack callBack) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("deviceType", "3");
    params.put("currpage", "1");
    params.put("pagesize", "100");

    RequestParams requestParams = new RequestParams(params);
    httpRequest(context, "get", "http://api.cartoonhub.example/api/v1/media/series", requestParams,
        callBack, false);
  }

  /**
   * Adds the caller's seriesId to the usual first-page, 100-item query.
   */
  public static void seasons(final Activity context, final PelriTorApiCallBack callBack,
      final String seriesId) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("seriesId", seriesId);
    params.put("deviceType", "3");
    params.put("currpage", "1");
    params.put("pagesize", "100");

    RequestParams requestParams = new RequestParams(params);
    httpRequest(context, "get", "http://api.cartoonhub.example/api/v1/media/seasons", requestParams,
        callBack, false);
  }

  /**
   * Unlike the list calls above, this sends no paging but a version of 1.0. It adds level, taken
   * from the user's difficulty, only when UserDataConfig reports a login, so anonymous requests
   * omit level entirely.
   */
  public static void episodes(final Activity context, final PelriTorApiCallBack callBack,
      final String seasonId) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("seasonId", seasonId);
    params.put("deviceType", "3");
    params.put("version", "1.0");

    if (UserDataConfig.isLogin()) {
      params.put("level", UserDataConfig.getUser().getDifficulty());
    }

    RequestParams requestParams = new RequestParams(params);
    httpRequest(context, "get", "http://api.cartoonhub.example/api/v1/media/episodes", requestParams,
        callBack, false);
  }

  /**
   * Same parameter rule as episodes, keyed by episodeId instead of seasonId.
   */
  public static void episodeDetail(final Activity context, final PelriTorApiCallBack callBack,
      final String episodeId) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("deviceType", "3");
    params.put("episodeId", episodeId);
    params.put("version", "1.0");

    if (UserDataConfig.isLogin()) {
      params.put("level", UserDataConfig.getUser().getDifficulty());
    }

    RequestParams requestParams = new RequestParams(params);
    httpRequest(context, "get", "http://api.cartoonhub.example/api/v1/media/episodes/detail",
        requestParams, callBack, false);
  }

  /**
   * Sends only deviceType and episodeId, with no version or level.
   */
  public static void quiz(final Activity context, final PelriTorApiCallBack callBack,
      final String episodeId) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("deviceType", "3");
    params.put("episodeId", episodeId);

    RequestParams requestParams = new RequestParams(params);
    httpRequest(context, "get", "http://api.cartoonhub.example/api/v1/media/episodes/quiz",
        requestParams, callBack, false);
  }

  /**
   * Fetches the first page of 30 entries for the given memberId, adding level under the same login
   * rule as episodes. The memberId comes from the argument rather than from UserDataConfig, so the
   * caller decides whose history is read.
   */
  public static void browseHistories(final Activity context, final PelriTorApiCallBack callBack,
      final String memberId) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("currpage", "1");
    params.put("pagesize", "30");
    params.put("deviceType", "3");
    params.put("memberId", memberId);
    params.put("version", "1.0");

    if (UserDataConfig.isLogin()) {
      params.put("level", UserDataConfig.getUser().getDifficulty());
    }

    RequestParams requestParams = new RequestParams(params);
    httpRequest(context, "get", "http://api.cartoonhub.example/api/v1/media/browse_histories",
        requestParams, callBack, false);
  }

  /**
   * Uses the delete branch of httpRequest with the dialog shown; hisId travels as a request
   * parameter.
   */
  public static void deleteBrowseHistory(final Activity context, final PelriTorApiCallBack callBack,
      final String hisId) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("hisId", hisId);
    params.put("deviceType", "3");

    RequestParams requestParams = new RequestParams(params);
    httpRequest(context, "delete",
        "http://api.cartoonhub.example/api/v1/media/browse_histories/hisId", requestParams,
        callBack, true);
  }

  /**
   * Sends the caller's map by GET with no defaults added, not even deviceType, so the caller must
   * supply every field the endpoint needs.
   */
  public static void insertBrowserHistory(final Activity context,
      final PelriTorApiCallBack callBack, Map<String, String> params) {

    RequestParams requestParams = new RequestParams(params);
    httpRequest(context, "get",
        "http://api.cartoonhub.example/api/v1/media/browse_histories/update_history", requestParams,
        callBack, false);
  }

  /**
   * Takes caller-built parameters as insertBrowserHistory does, but shows the dialog.
   */
  public static void messages(final Activity context, final PelriTorApiCallBack callBack,
      Map<String, String> params) {
    RequestParams requestParams = new RequestParams(params);
    httpRequest(context, "get", "http://api.cartoonhub.example/api/v1/teaching_system/messages",
        requestParams, callBack, true);
  }

  /**
   * Posts the credentials to an https URL; whether the dialog appears is left to the caller.
   */
  public static void login(final Activity context, final PelriTorApiCallBack callBack,
      final String id, final String pwd, final boolean showDialog) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("username", id);
    params.put("password", pwd);
    params.put("deviceType", "3");

    RequestParams requestParams = new RequestParams(params);
    httpRequest(context, "post", "https://api.cartoonhub.example/api/v1/member_info/login",
        requestParams, callBack, showDialog);
  }

  /**
   * Always shows the dialog; username, password and email are posted exactly as given, with no
   * local checks.
   */
  public static void register(final Activity context, final PelriTorApiCallBack callBack,
      final String userName, final String pwd, final String email) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("deviceType", "3");
    params.put("username", userName);
    params.put("password", pwd);
    params.put("email", email);

    RequestParams requestParams = new RequestParams(params);
    httpRequest(context, "post", "https://api.cartoonhub.example/api/v1/member_info/register",
        requestParams, callBack, true);
  }

  /**
   * Sends the account argument under the key email, by GET with the dialog shown.
   */
  public static void findPwd(final Activity context, final PelriTorApiCallBack callBack,
      final String account) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("deviceType", "3");
    params.put("email", account);

    RequestParams requestParams = new RequestParams(params);
    httpRequest(context, "get", "http://api.cartoonhub.example/api/v1/member_info/find_pwd",
        requestParams, callBack, true);
  }

  /**
   * Posts the caller-supplied parameters unchanged, with the dialog shown.
   */
  public static void updatePwd(final Activity context, final PelriTorApiCallBack callBack,
      Map<String, String> params) {
    RequestParams requestParams = new RequestParams(params);
    httpRequest(context, "post", "https://api.cartoonhub.example/api/v1/member_info/update_pwd",
        requestParams, callBack, true);
  }

  /**
   * Sends the caller-supplied parameters by GET with the dialog shown; nothing is added here.
   */
  public static void updateMember(final Activity context, final PelriTorApiCallBack callBack,
      Map<String, String> params) {
    RequestParams requestParams = new RequestParams(params);
    httpRequest(context, "get", "http://api.cartoonhub.example/api/v1/member_info/update_member?",
        requestParams, callBack, true);
  }

  /**
   * Builds a multipart POST: the file goes under image with type image/jpg, followed by memberId
   * and deviceType.
   */
  public static void updateAvator(final Activity context, final PelriTorApiCallBack callBack,
      final String memberId, final File image) {
    RequestParams requestParams = new RequestParams();
    try {
      // loopj's put with a File throws when the file cannot be found; the exception is only
      // logged, and the request still goes out with the remaining fields.
      requestParams.put("image", image, "image/jpg");
    } catch (Exception e) {
      LogUtils.e(e.toString(), e);
    }
    requestParams.put("memberId", memberId);
    requestParams.put("deviceType", "3");

    httpRequest(context, "post", "http://api.cartoonhub.example/api/v1/member_info/update_avatar",
        requestParams, callBack, true);
  }

  /**
   * Sends the external account source and id by GET to the passport host; as with login, the
   * caller decides whether the dialog appears.
   */
  public static void thirdLogin(final Activity context, final PelriTorApiCallBack callBack,
      final String accountSource, final String accountId, final boolean showDialog) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("accountSource", accountSource);
    params.put("accountId", accountId);
    params.put("deviceType", "3");

    RequestParams requestParams = new RequestParams(params);
    httpRequest(context, "get", "https://www.cartoonhub.example/passport/mobimember/ThirdLogin.do",
        requestParams, callBack, showDialog);
  }

  /**
   * Goes to a separate host on port 8088 with caller-built parameters and no dialog.
   */
  public static void getListStroy(final Activity context, final PelriTorApiCallBack callBack,
      Map<String, String> params) {
    RequestParams requestParams = new RequestParams(params);
    httpRequest(context, "get",
        "http://api.cms.cartoonhub.example:8088/portal/web/mobistorytelling/getListStory.do",
        requestParams, callBack, false);
  }

  /**
   * Same host and parameter rule as getListStroy, but with the dialog shown.
   */
  public static void deleteStroy(final Activity context, final PelriTorApiCallBack callBack,
      Map<String, String> params) {
    RequestParams requestParams = new RequestParams(params);
    httpRequest(context, "get",
        "http://api.cms.cartoonhub.example:8088/portal/web/mobistorytelling/deleteStory.do",
        requestParams, callBack, true);
  }

  /**
   * Takes ready-made RequestParams, so callers can include files or other non-string values; it is
   * posted without a dialog.
   */
  public static void insertStory(final Activity context, final PelriTorApiCallBack callBack,
      RequestParams params) {
    httpRequest(context, "post",
        "http://api.cms.cartoonhub.example:8088/portal/web/mobistorytelling/insertStory.do", params,
        callBack, false);
  }

  /**
   * method must be exactly "get", "post" or "delete" in lower case. Any other value builds the
   * handler but sends nothing, so callBack never runs and no dialog appears. A null callBack is
   * allowed: success data is then dropped and every error is shown to the user.
   */
  public static void httpRequest(final Activity context, final String method, final String url,
      final RequestParams params, final PelriTorApiCallBack callBack, final boolean showDialog) {
    LogUtils.e("url:" + url);
    LogUtils.e("method:" + method);

    // A new client per call means no client settings or state carry over between requests.
    AsyncHttpClient client = new AsyncHttpClient();
    AsyncHttpResponseHandler handler = new BaseAsyncHttpResponseHandler(context, method, url) {
      @Override
      public void onStart() {
        super.onStart();
        // showDialog is fixed for the whole call, so onFinish dismisses only a dialog that onStart
        // opened.
        if (showDialog) {
          DialogUtil.showRequestDialog(context, "");
        }
      }

      @Override
      public void onFinish() {
        super.onFinish();
        if (showDialog) {
          DialogUtil.dismissRequestDialog();
        }
      }

      @Override
      public void onFailure(int statusCode, Throwable error, String content) {
        try {
          // The callback returns true when it has handled the failure itself; a false result, or
          // no callback at all, falls back to the generic message for statusCode.
          if (callBack == null || !callBack.onFailure(statusCode, error, content)) {
            ErrorCode.ShowErrorMsg(statusCode, context);
          }
        } catch (Exception e) {
          // Errors raised while reporting the failure are only logged, not rethrown.
          LogUtils.e(e.toString(), e);
        }
      }

      @Override
      public void onSuccess(String content) {
        try {
          Gson g = new Gson();
          // A successful body must decode as a CMSResponse. For example, a response whose code is
          // "1" and whose error is "x" goes to callBack.onFailure(200, null, "x"), and if that
          // returns false a toast shows "x".
          CMSResponse res = g.fromJson(content, CMSResponse.class);

          if ("0".equals(res.getCode())) {
            if (callBack != null) {
              callBack.onSuccess(res.getData());
            }
          } else {
            // The HTTP status really was 200, so that value is passed even though the request
            // failed at the application level.
            if (callBack == null || !callBack.onFailure(200, null, res.getError())) {
              SysToast.show(context, res.getError());
            }
          }

        } catch (Exception e) {
          // Any exception in this block becomes a failure with status 200 and the raw body. That
          // includes malformed JSON, a null parse result, or an exception thrown by
          // callBack.onSuccess itself, so the failure path can run after the success path has
          // started.
          LogUtils.e(e.toString(), e);
          onFailure(200, e, content);
        }
      }
    };

    if ("get".equals(method)) {
      // GET and DELETE pass null headers and carry the params in the URL; POST puts them in the
      // body, as multipart when a file is attached.
      client.get(context, url, null, params, handler);
    } else if ("post".equals(method)) {
      client.post(context, url, params, handler);
    } else if ("delete".equals(method)) {
      client.delete(context, url, null, params, handler);
    }
  }
}
