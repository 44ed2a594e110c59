// Stand-in for the app's CMS and BI servers (api.cartoonhub.example:80 and https, api.cms.cartoonhub.example:8088, https www.cartoonhub.example), in memory from stub-data.json.
// Params: update_pwd memberId,password,newPassword; update_member memberId + userName,email,memberSex,age,birthday,difficulty; update_history memberId,episodeId; messages memberId; stories memberId,title,content / storyId.
package stubserver;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * All state is static: db holds the JSON collections, files holds the uploaded avatars, and next
 * is the one counter for every new id. Answer is synchronized, so db and next change under one
 * lock, while files is read outside that lock and so is a concurrent map.
 */
public class StubServer {
  private static final String HOST = "http://api.cartoonhub.example";
  /**
   * These are the keys that select treats as filters. Request params not listed here, such as
   * pagesize or title, never narrow a result.
   */
  private static final String[] IDS = {"seriesId", "seasonId", "episodeId", "memberId", "hisId", "storyId"};
  private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
  private static JsonObject db;
  /**
   * Ids rise by one for every new member, history, story and avatar path, so no two new records
   * share an id while the server runs.
   */
  private static int next = 5000;
  /** Started once a JVM: each Robolectric sandbox loads this class anew, so the flag is a system property. */
  public static synchronized void start() {
    if (System.getProperty("stubserver.started") != null) {
      return;
    }
    try {
      // stub-data.json must be on the classpath. Its arrays (members, episodes, stories,
      // browse_histories and the rest) and its learning_report and daily_report objects keyed by
      // memberId are what answer reads.
      db = new Gson().fromJson(new InputStreamReader(
          StubServer.class.getResourceAsStream("/stub-data.json"), UTF_8), JsonObject.class);
      // One pool of eight threads serves all three listeners; answer's lock still lets only one
      // request touch the data at a time.
      ExecutorService pool = Executors.newFixedThreadPool(8);
      // Both plain listeners bind to loopback only, so only clients on this machine reach them.
      serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), pool);
      serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 8088), 0), pool);
      // The trust store path and password properties must be set before start; if either is
      // missing, the resulting NullPointerException is wrapped in the RuntimeException below.
      char[] pw = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
      // The same PKCS12 file serves as the HTTPS key store, opened with the trust store password,
      // so it must hold the server's private key.
      KeyStore ks = KeyStore.getInstance("PKCS12");
      try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
        ks.load(in, pw);
      }
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(ks, pw);
      // Null trust managers and a null random source let JSSE pick its defaults, and no client
      // certificate is requested.
      SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
      ssl.init(kmf.getKeyManagers(), null, null);
      HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
      https.setHttpsConfigurator(new HttpsConfigurator(ssl));
      serve(https, pool);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    // The flag is set only after all three listeners run. The servers keep the state of the class
    // copy that started them, so data changed by one test stays visible to later tests in the same
    // JVM.
    System.setProperty("stubserver.started", "true");
  }

  private static void serve(HttpServer s, ExecutorService pool) {
    // The root context catches every path, so all requests reach handle.
    s.createContext("/", StubServer::handle);
    s.setExecutor(pool);
    s.start();
  }

  /**
   * Requests are routed by path in a fixed order: uploaded files, generated images, dummy videos,
   * the news page, then the JSON API. Every reply has status 200, so errors show only as code 1
   * inside the JSON.
   */
  private static void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath();
    // The last request as a server's log shows it, for the tests (a property: each sandbox has its own class).
    System.setProperty("stubserver.last", ex.getRequestMethod() + " " + (ex instanceof HttpsExchange ? "https" : "http") + " " + ex.getRequestURI());
    String type = "application/json; charset=utf-8";
    byte[] out;
    // Avatars stored by update_avatar win over the other routes and are sent as JPEG, whatever
    // bytes were uploaded.
    if (files.containsKey(path)) {
      out = files.get(path);
      type = "image/jpeg";
    } else if (path.startsWith("/images/")) {
      // A path under /images/ gets a 32 by 32 PNG filled with one colour taken from the low 24
      // bits of the path's hash, so the same path always yields the same picture.
      BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
      for (int i = 0; i < 32 * 32; i++) {
        img.setRGB(i % 32, i / 32, path.hashCode() & 0xFFFFFF);
      }
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      ImageIO.write(img, "png", png);
      out = png.toByteArray();
      type = "image/png";
    } else if (path.startsWith("/videos/")) {
      // The video is 4096 bytes, all zero, sent with an MP4 type.
      out = new byte[4096];
      type = "video/mp4";
    } else if (path.equals("/news.html")) {
      out = "<html><body><h1>小熊探险记 第二季上线</h1><p>快来看小熊去雪山！</p></body></html>".getBytes(UTF_8);
      type = "text/html; charset=utf-8";
    } else {
      // Query params are read first; body fields with the same name then replace them.
      Map<String, String> q = params(ex.getRequestURI().getRawQuery());
      Map<String, byte[]> upload = new HashMap<>();
      byte[] body = ex.getRequestBody().readAllBytes();
      String ct = ex.getRequestHeaders().getFirst("Content-Type");
      // The boundary is everything after boundary= in the header. Multipart text fields go into q
      // and file parts into upload.
      if (ct != null && ct.startsWith("multipart/")) {
        multipart(new String(body, ISO_8859_1), ct.substring(ct.indexOf("boundary=") + 9), q, upload);
      } else {
        // Any other body, including an empty one, is parsed as URL-encoded form data.
        q.putAll(params(new String(body, UTF_8)));
      }
      JsonObject env = new JsonObject();
      try {
        // The operation is the last path segment, so /a/b/login gives login and /x/getListStory.do
        // gives getListStory.do; the leading folders never matter.
        JsonElement data = answer(path.substring(path.lastIndexOf('/') + 1), q, upload);
        env.addProperty("code", "0");
        env.add("data", data);
      } catch (RuntimeException e) {
        env.addProperty("code", "1");
        env.addProperty("error", e.getMessage());
      }
      out = env.toString().getBytes(UTF_8);
    }
    ex.getResponseHeaders().set("Content-Type", type);
    // The length is known up front because the whole body is built in memory first.
    ex.sendResponseHeaders(200, out.length);
    ex.getResponseBody().write(out);
    ex.close();
  }

  /**
   * Splits the string on & into name=value pairs. A pair without = or with an empty name is
   * dropped, and a later duplicate replaces an earlier one, so x=1&=2&y gives only x=1. A null
   * string, as from a URI with no query, gives an empty map.
   */
  private static Map<String, String> params(String s) {
    Map<String, String> m = new HashMap<>();
    for (String p : s == null ? new String[0] : s.split("&")) {
      int i = p.indexOf('=');
      if (i > 0) {
        m.put(URLDecoder.decode(p.substring(0, i), UTF_8), URLDecoder.decode(p.substring(i + 1), UTF_8));
      }
    }
    return m;
  }

  /**
   * The body arrives decoded as ISO-8859-1, one char per byte, so file contents survive the round
   * trip. Splitting on --boundary leaves a preamble and a closing -- piece; neither has a blank
   * line, so both are skipped.
   */
  private static void multipart(String body, String boundary, Map<String, String> q, Map<String, byte[]> upload) {
    for (String part : body.split(Pattern.quote("--" + boundary))) {
      int h = part.indexOf("\r\n\r\n");
      if (h < 0) {
        continue;
      }
      String head = part.substring(0, h);
      Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
      n.find();
      // Drops the CRLF before the next delimiter. File parts keep their raw bytes, while text
      // fields are decoded again as UTF-8.
      byte[] v = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
      if (head.contains("filename=")) {
        upload.put(n.group(1), v);
      } else {
        q.put(n.group(1), new String(v, UTF_8));
      }
    }
  }

  /**
   * Whenever memberId is present it must name a stored member; otherwise every operation, lists
   * included, fails with the not-found error.
   */
  private static synchronized JsonElement answer(String op, Map<String, String> q, Map<String, byte[]> upload) {
    String id = q.get("memberId");
    JsonObject m = id == null ? null : find("memberId", id, "用户不存在");
    switch (op) {
      case "posters": case "series": case "seasons": case "episodes": case "quiz":
      case "browse_histories": case "messages": case "getListStory.do":
        // getListStory.do reads the stories array, and the other list operations read the array of
        // the same name, filtered by select.
        List<JsonObject> all = select(op.endsWith(".do") ? "stories" : op, q);
        // currpage counts from 1, and pagesize defaults to all records. With 7 records and
        // pagesize 3, currpage 3 starts at 6 and returns one record; currpage 4 starts at 9, which
        // is clamped to 7, giving an empty page.
        int size = q.containsKey("pagesize") ? Integer.parseInt(q.get("pagesize")) : all.size();
        int from = q.containsKey("currpage") ? (Integer.parseInt(q.get("currpage")) - 1) * size : 0;
        JsonArray page = new JsonArray();
        all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())).forEach(page::add);
        JsonObject info = new JsonObject();
        info.add("info", page);
        return info;
      case "detail":
        // Without episodeId the filter passes every episode, so the first stored episode is
        // returned.
        return first(select("episodes", q), "内容不存在");
      case "login":
        // Login looks members up by userName only. The stored member keeps its password, while
        // open strips it from the copy sent back.
        m = find("userName", q.get("username"), "用户不存在");
        if (!m.get("password").getAsString().equals(q.get("password"))) {
          throw new IllegalArgumentException("密码错误");
        }
        return open(m);
      case "register":
        // Passing null as the error makes find return null for a free name instead of throwing.
        if (find("userName", q.get("username"), null) != null) {
          throw new IllegalArgumentException("用户名已被注册");
        }
        m = member(q.get("username"));
        m.addProperty("password", q.get("password"));
        m.addProperty("email", q.get("email"));
        return open(m);
      case "find_pwd":
        // Only checks that some member has this email; nothing is changed or sent.
        find("email", q.get("email"), "该邮箱未注册");
        return new JsonPrimitive("密码已发送到 " + q.get("email"));
      case "update_pwd":
        if (!m.get("password").getAsString().equals(q.get("password"))) {
          throw new IllegalArgumentException("原密码错误");
        }
        m.addProperty("password", q.get("newPassword"));
        return open(m);
      case "update_member":
        // Only these keys, and only those present in the request, are copied, all as strings;
        // absent keys keep their stored values.
        for (String k : new String[] {"userName", "email", "memberSex", "age", "birthday", "difficulty"}) {
          if (q.containsKey(k)) {
            m.addProperty(k, q.get(k));
          }
        }
        return open(m);
      case "update_avatar":
        // The upload is stored under a new path in files, which handle then serves, and memberImg
        // points to that path.
        String img = "/avatars/" + next++ + ".jpg";
        files.put(img, upload.get("image"));
        m.addProperty("memberImg", HOST + img);
        return open(m);
      case "ThirdLogin.do":
        // Third-party accounts are keyed as source_id. The first login creates a member whose
        // userName is that key, and later logins return the same member.
        String account = q.get("accountSource") + "_" + q.get("accountId");
        m = find("account", account, null);
        if (m == null) {
          m = member(account);
          m.addProperty("account", account);
        }
        return open(m);
      case "update_history":
        // The history entry is a copy of the episode with its own hisId and the member's id added.
        JsonObject h = first(select("episodes", q), "内容不存在").deepCopy();
        h.addProperty("hisId", String.valueOf(next++));
        h.addProperty("memberId", id);
        // Entries matching the request's ids (the same member and episode) are removed first, and
        // the new entry is then placed at the front. The list stays newest first, with one entry
        // per episode and member.
        select("browse_histories", q).forEach(db.getAsJsonArray("browse_histories")::remove);
        JsonArray his = new JsonArray();
        his.add(h);
        his.addAll(db.getAsJsonArray("browse_histories"));
        db.add("browse_histories", his);
        return h;
      case "hisId":
        // Deletes one browse history named by hisId; if memberId is sent, it must also match the
        // entry's.
        return drop("browse_histories", "hisId", q);
      case "insertStory.do":
        JsonObject s = new JsonObject();
        s.addProperty("storyId", String.valueOf(next++));
        s.addProperty("memberId", id);
        s.addProperty("title", q.get("title"));
        s.addProperty("content", q.get("content"));
        // New stories go at the end, so paged story lists show them last.
        db.getAsJsonArray("stories").add(s);
        return s;
      case "deleteStory.do":
        // When memberId is sent, only a story of that member can match storyId.
        return drop("stories", "storyId", q);
      case "learning_report":
        JsonElement r = db.getAsJsonObject("learning_report").get(id);
        // The report is sent as a JSON string rather than an array, and an unknown member gets the
        // string [].
        return new JsonPrimitive(r == null ? "[]" : r.toString());
      case "daily_report":
        // An unknown member gives null, which Gson's add stores as a JSON null data field.
        return db.getAsJsonObject("daily_report").get(id);
      default:
        throw new IllegalArgumentException("没有这个接口：" + op);
    }
  }

  /**
   * A record is kept unless, for some key in IDS, both the request and the record have it and the
   * values differ. For example, with memberId 5001 requested, a record lacking memberId stays and
   * one with 5002 is dropped.
   */
  private static List<JsonObject> select(String name, Map<String, String> q) {
    List<JsonObject> r = new ArrayList<>();
    for (JsonElement e : db.getAsJsonArray(name)) {
      boolean ok = true;
      for (String k : IDS) {
        ok &= !q.containsKey(k) || !e.getAsJsonObject().has(k) || e.getAsJsonObject().get(k).getAsString().equals(q.get(k));
      }
      if (ok) {
        r.add(e.getAsJsonObject());
      }
    }
    return r;
  }

  /** The member whose field is value; null or the error when there is none. */
  private static JsonObject find(String key, String value, String error) {
    for (JsonElement e : db.getAsJsonArray("members")) {
      // The stored value is compared as a string, so numeric JSON fields match their text form;
      // the first match wins.
      if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) {
        return e.getAsJsonObject();
      }
    }
    if (error != null) {
      throw new IllegalArgumentException(error);
    }
    return null;
  }

  private static JsonObject first(List<JsonObject> l, String error) {
    if (l.isEmpty()) {
      throw new IllegalArgumentException(error);
    }
    return l.get(0);
  }

  /**
   * The key itself is required, because without it select would match every record and the first
   * would be deleted. Only the first match is removed, and the null result goes out as a null data
   * field.
   */
  private static JsonElement drop(String name, String key, Map<String, String> q) {
    if (!q.containsKey(key)) {
      throw new IllegalArgumentException("缺少 " + key);
    }
    db.getAsJsonArray(name).remove(first(select(name, q), "记录不存在"));
    return null;
  }

  /**
   * New members get the next id, memberType 1 and difficulty 1. They are appended to members at
   * once, so a later find sees them.
   */
  private static JsonObject member(String userName) {
    JsonObject m = new JsonObject();
    m.addProperty("memberId", String.valueOf(next++));
    m.addProperty("userName", userName);
    m.addProperty("memberType", 1);
    m.addProperty("difficulty", "1");
    db.getAsJsonArray("members").add(m);
    return m;
  }

  /**
   * Works on a deep copy, so removing password never touches the stored member; every reply
   * describing a member goes through here.
   */
  private static JsonObject open(JsonObject m) {
    JsonObject c = m.deepCopy();
    c.remove("password");
    return c;
  }
}
