/*
 * Exercises the content, account, history, message, story and report calls end to end against
 * StubServer under Robolectric. Each test starts signed out and uses a fresh plain Activity as the
 * context. call sends one request with a recorder and drives the looper until a callback fires; as
 * and json then convert the untyped data the way the screens do. Names and titles are randomised
 * where a test creates data, so repeated runs don't collide. The last test checks the path where
 * the callback declines a failure and the API layer toasts it.
 */
package com.pelritor.aphone.common.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelritor.aphone.R;
import com.pelritor.aphone.TestSupport;
import com.pelritor.aphone.common.api.bi.IkidsTVBIApi;
import com.pelritor.aphone.common.api.cms.IkidsTVCMSApi;
import com.pelritor.aphone.common.api.cms.bean.DailyReport;
import com.pelritor.aphone.common.api.cms.bean.Episode;
import com.pelritor.aphone.common.api.cms.bean.EpisodePageData;
import com.pelritor.aphone.common.api.cms.bean.LearningReport;
import com.pelritor.aphone.common.api.cms.bean.PosterPageData;
import com.pelritor.aphone.common.api.cms.bean.SeasonPageData;
import com.pelritor.aphone.common.api.cms.bean.UserInfo;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CmsApiTest {
  private Activity a;

  /** Records what one call brings back; onFailure returns the given answer. */
  private static class Rec extends PelriTorApiCallBack {
    /**
     * The value onFailure returns: true keeps the failure here, while false leaves the toast to
     * the API layer.
     */
    final boolean handles;
    boolean done;
    Object data;
    String error;

    Rec(boolean handles) {
      this.handles = handles;
    }

    @Override
    public void onSuccess(Object data) {
      this.data = data;
      done = true;
    }

    @Override
    public boolean onFailure(int statusCode, Throwable error, String content) {
      this.error = content;
      done = true;
      return handles;
    }
  }

  @Before
  public void setUp() {
    // Starts the server and removes any saved user, so no test depends on state left by an earlier
    // one.
    TestSupport.startServer();
    TestSupport.signOut();
    a = Robolectric.buildActivity(Activity.class).setup().get();
  }

  private Rec call(Consumer<Rec> request) {
    // These recorders always handle failures themselves, so no toast is raised and failures show
    // up only in error.
    Rec r = new Rec(true);
    request.accept(r);
    TestSupport.waitFor(() -> r.done);
    return r;
  }

  private static <T> T as(Rec r, Class<T> c) {
    // A failed call sets error, so checking it first makes a failure fail the test here rather
    // than yield a null or empty bean later.
    assertNull(r.error);
    return new Gson().fromJson(new Gson().toJson(r.data), c);
  }

  private static String json(Rec r) {
    assertNull(r.error);
    return new Gson().toJson(r.data);
  }

  @Test
  public void content() {
    PosterPageData posters = as(call(r -> IkidsTVCMSApi.poster(a, r)), PosterPageData.class);
    assertEquals(3, posters.getInfo().length);
    assertEquals("https://www.cartoonhub.example/news.html", posters.getInfo()[2].getTargetContent());
    assertTrue(json(call(r -> IkidsTVCMSApi.series(a, r))).contains("小熊探险记"));
    SeasonPageData seasons = as(call(r -> IkidsTVCMSApi.seasons(a, r, "10")), SeasonPageData.class);
    assertEquals("小熊探险记 第二季", seasons.getInfo()[1].getTitleCn());
    EpisodePageData eps = as(call(r -> IkidsTVCMSApi.episodes(a, r, "202")), EpisodePageData.class);
    assertEquals("3003", eps.getInfo()[0].getEpisodeId());
    assertEquals(2, eps.getInfo().length);
    Episode e = as(call(r -> IkidsTVCMSApi.episodeDetail(a, r, "3001")), Episode.class);
    assertTrue(e.hasQuiz);
    assertEquals("http://api.cartoonhub.example/videos/3001.mp4", e.getVideoUrl());
  }

  @Test
  public void account() throws Exception {
    UserInfo u = as(call(r -> IkidsTVCMSApi.login(a, r, "xiaoming", "123456", false)), UserInfo.class);
    assertEquals("1001", u.getMemberId());
    // StubServer records the last request as method, scheme and path in a system property, so this
    // checks that login goes out as a POST over https.
    assertEquals("POST https /api/v1/member_info/login", System.getProperty("stubserver.last"));
    assertEquals(UserInfo.MEMBER_TYPE_FREE, u.memberType);
    assertEquals("密码错误", call(r -> IkidsTVCMSApi.login(a, r, "xiaoming", "x", false)).error);
    assertEquals("该邮箱未注册", call(r -> IkidsTVCMSApi.findPwd(a, r, "no@cartoonhub.example")).error);
    // A random name keeps the registration from colliding with any earlier one.
    String name = "u" + UUID.randomUUID().toString().substring(0, 8);
    String id = as(call(r -> IkidsTVCMSApi.register(a, r, name, "pw1", name + "@x.example")), UserInfo.class).getMemberId();
    assertEquals("POST https /api/v1/member_info/register", System.getProperty("stubserver.last"));
    // Registering the same name again, with an empty email, must fail.
    assertNotEquals(null, call(r -> IkidsTVCMSApi.register(a, r, name, "pw", "")).error);
    as(call(r -> IkidsTVCMSApi.updatePwd(a, r, Map.of("memberId", id, "password", "pw1", "newPassword", "pw2"))), UserInfo.class);
    assertEquals("POST https /api/v1/member_info/update_pwd", System.getProperty("stubserver.last"));
    // After the password change, the old password is refused and the new one returns the same
    // member id.
    assertNotEquals(null, call(r -> IkidsTVCMSApi.login(a, r, name, "pw1", false)).error);
    assertEquals(id, as(call(r -> IkidsTVCMSApi.login(a, r, name, "pw2", false)), UserInfo.class).getMemberId());
    as(call(r -> IkidsTVCMSApi.updateMember(a, r, Map.of("memberId", id, "age", "6", "memberSex", "02"))), UserInfo.class);
    u = as(call(r -> IkidsTVCMSApi.login(a, r, name, "pw2", false)), UserInfo.class);
    // The update sent age "6" and sex code "02", which read back as the number 6 and the display
    // text for female.
    assertEquals(6, u.getAge());
    assertEquals("女", u.getMemberGenderDisplayString());

    File img = File.createTempFile("avatar", ".jpg");
    // Seven bytes written to a temporary .jpg file; the test checks that the returned image URL
    // serves exactly these bytes back.
    byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
    img.deleteOnExit();
    Files.write(img.toPath(), bytes);
    String url = as(call(r -> IkidsTVCMSApi.updateAvator(a, r, id, img)), UserInfo.class).getMemberImg();
    assertEquals(url, as(call(r -> IkidsTVCMSApi.login(a, r, name, "pw2", false)), UserInfo.class).getMemberImg());
    assertArrayEquals(bytes, new URL(url).openStream().readAllBytes());

    // A third-party login under the same name creates a separate member, and repeating it returns
    // that member rather than creating another.
    String third = as(call(r -> IkidsTVCMSApi.thirdLogin(a, r, "qq", name, false)), UserInfo.class).getMemberId();
    assertNotEquals(id, third);
    assertEquals(third, as(call(r -> IkidsTVCMSApi.thirdLogin(a, r, "qq", name, false)), UserInfo.class).getMemberId());
  }

  @Test
  public void history() {
    Episode h = as(call(r -> IkidsTVCMSApi.insertBrowserHistory(a, r, Map.of("memberId", "1001", "episodeId", "3004"))), Episode.class);
    // The history id is read from the raw JSON tree, in the first entry under info, since no bean
    // here binds histories.
    String hisId = new Gson().toJsonTree(call(r -> IkidsTVCMSApi.browseHistories(a, r, "1001")).data)
        .getAsJsonObject().getAsJsonArray("info").get(0).getAsJsonObject().get("hisId").getAsString();
    assertEquals("第二集 回家", h.getTitleCn());
    call(r -> IkidsTVCMSApi.deleteBrowseHistory(a, r, hisId));
    assertFalse(json(call(r -> IkidsTVCMSApi.browseHistories(a, r, "1001"))).contains("\"hisId\":\"" + hisId + "\""));
  }

  @Test
  public void messagesAndStories() {
    assertTrue(json(call(r -> IkidsTVCMSApi.messages(a, r, Map.of("memberId", "1001")))).contains("老师的话"));
    // A random title makes the story unique, so its presence and later absence in the list can be
    // checked by text.
    String title = "故事" + UUID.randomUUID();
    RequestParams p = new RequestParams(Map.of("memberId", "1001", "title", title, "content", "小熊唱歌"));
    String storyId = new Gson().toJsonTree(call(r -> IkidsTVCMSApi.insertStory(a, r, p)).data)
        .getAsJsonObject().get("storyId").getAsString();
    assertTrue(json(call(r -> IkidsTVCMSApi.getListStroy(a, r, Map.of("memberId", "1001")))).contains(title));
    call(r -> IkidsTVCMSApi.deleteStroy(a, r, Map.of("storyId", storyId)));
    assertFalse(json(call(r -> IkidsTVCMSApi.getListStroy(a, r, Map.of("memberId", "1001")))).contains(title));
  }

  @Test
  public void reports() {
    Rec monthly = call(r -> IkidsTVBIApi.learningReport(a, "1001", r));
    // The learning report data arrives as a JSON string, so it is cast and parsed here, giving two
    // entries; the daily report below arrives as structured data.
    LearningReport[] reports = new Gson().fromJson((String) monthly.data, LearningReport[].class);
    assertEquals(2, reports.length);
    assertEquals("5400", reports[0].quiz_time);
    assertEquals("4", as(call(r -> IkidsTVBIApi.dailyReport(a, "1001", r)), DailyReport.class).quiz_count);
  }

  @Test
  public void failuresLeftToTheCallerAreToasted() {
    // Recorders that return false leave the failure to the API layer, which must toast the
    // server's message.
    Rec refused = new Rec(false);
    IkidsTVCMSApi.login(a, refused, "nobody", "x", false);
    TestSupport.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    Rec failed = new Rec(false);
    // A port the test expects no server on, with no params; the failure must toast the string
    // ErrorCode shows for status 0.
    IkidsTVCMSApi.httpRequest(a, "get", "http://api.cartoonhub.example:8099/x", null, failed, false);
    TestSupport.waitFor(() -> a.getString(R.string.http_0_code).equals(ShadowToast.getTextOfLatestToast()));
  }
}
