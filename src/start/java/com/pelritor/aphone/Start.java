/*
 * Drives the app under Robolectric against StubServer, configured only through system properties,
 * and records each shown screen as printed text and as a PNG file. start can first sign in through
 * the real login form, then resolves the activity and its string extras and shows it. It can also
 * tap a list row and show the activity that tap starts. show builds and sets up an activity, waits
 * in settle until its visible text stops changing, prints that text and draws the decor view into
 * a bitmap.
 */
package com.pelritor.aphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.pelritor.aphone.ui.settings.user.login.LoginActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The app's start (no test): runs one screen under Robolectric with the stand-in server, prints
 * what it shows and writes target/screen-NAME.png. Properties: activity (a declared Activity's
 * class name; the launcher by default), extras (key=value;...), login (name:password, signed in
 * first through LoginActivity), click (a row of the screen's list to tap, then the
 * screen that opens is shown).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

  @Test
  public void start() throws Exception {
    StubServer.start();
    Application app = RuntimeEnvironment.getApplication();
    String login = System.getProperty("login", "");
    if (login.contains(":")) {
      // The split stops at the first colon, so "a:b:c" gives the name "a" and the password "b:c".
      String[] np = login.split(":", 2);
      Activity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
      ((EditText) host.findViewById(R.id.login_name)).setText(np[0]);
      ((EditText) host.findViewById(R.id.login_password)).setText(np[1]);
      host.findViewById(R.id.login_btn).performClick();
      // Lets the login request complete, within settle's limit, before the target screen is built.
      settle(host.getWindow().getDecorView());
    }
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    String name = System.getProperty("activity", "");
    if (!name.isEmpty()) {
      // A leading dot is relative to the app's package, so ".ui.web.WebViewActivity" is prefixed
      // with the package name.
      intent = new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
    }
    // Entries are split on ';' and each one at its first '=', so "a=1;b=x=y" adds a="1" and
    // b="x=y". Entries without '=' are skipped, and every value is a string.
    for (String kv : System.getProperty("extras", "").split(";")) {
      if (kv.contains("=")) {
        intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
      }
    }
    Activity activity = show(intent);
    String click = System.getProperty("click", "");
    if (!click.isEmpty()) {
      ListView list = findList(activity.getWindow().getDecorView());
      // click counts data rows, so header rows are added to get the list position: with one
      // header, click 0 becomes position 1.
      int row = Integer.parseInt(click) + list.getHeaderViewsCount();
      // getChildAt takes an index among the visible children, so the first visible position is
      // subtracted.
      list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
      // Under Robolectric a started activity is only recorded, so the next one is taken from the
      // shadow and shown here.
      Intent next = shadowOf(activity).getNextStartedActivity();
      if (next != null) {
        show(next);
      }
    }
  }

  private Activity show(Intent intent) throws Exception {
    // Loads the class named by the intent's component, which must be set; both the launch intent
    // and setClassName set one.
    Class<? extends Activity> cls =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
    View root = activity.getWindow().getDecorView();
    System.out.println("== " + cls.getName() + "\n" + settle(root));
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    String png = "target/screen-" + cls.getSimpleName() + ".png";
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("== picture: " + png);
    return activity;
  }

  /**
   * Idles the main looper while the screen's requests come back, until what it shows has stayed
   * the same for a second (ten seconds at most), and answers those texts.
   */
  private static String settle(View root) throws InterruptedException {
    String last = "";
    // same counts consecutive unchanged readings: ten in a row end the loop, and i caps it at 100
    // rounds.
    for (int same = 0, i = 0; same < 10 && i < 100; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      // The real sleep gives the HTTP library's background threads time to post their results to
      // the looper.
      Thread.sleep(50);
      StringBuilder now = new StringBuilder();
      texts(root, now);
      same = now.toString().equals(last) ? same + 1 : 0;
      last = now.toString();
    }
    return last;
  }

  private static void texts(View v, StringBuilder out) {
    // Hidden views and everything under them are skipped, so only visible text is collected, in
    // depth-first order.
    if (v.getVisibility() != View.VISIBLE) {
      return;
    }
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
      out.append(((TextView) v).getText()).append('\n');
    }
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      texts(((ViewGroup) v).getChildAt(i), out);
    }
  }

  /**
   * Depth-first search for the first ListView in the tree; returns null when there is none.
   */
  private static ListView findList(View v) {
    if (v instanceof ListView) {
      return (ListView) v;
    }
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      ListView found = findList(((ViewGroup) v).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
