/*
 * Shared test helpers. waitFor drives the main looper in small steps until a condition holds.
 * forgetUser clears UserDataConfig's in-memory state through reflection, and signOut also clears
 * the stored data. signIn always starts from a signed-out state and saves a fixed free member with
 * a password.
 */
package com.pelritor.aphone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.pelritor.aphone.common.api.cms.bean.UserInfo;
import com.pelritor.aphone.common.utils.UserDataConfig;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared by the tests: the stand-in server, waiting on the main looper, the signed-in member. */
public final class TestSupport {
  private TestSupport() {}

  public static void startServer() {
    StubServer.start();
  }

  /** Idles the main looper, with short sleeps for the network threads, until the condition holds. */
  public static void waitFor(BooleanSupplier condition) {
    // Each round idles the looper and sleeps 25 ms, so a failing wait lasts at least about 10
    // seconds.
    for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(25);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    // A final idle and check, so a condition met in the last round still passes.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue("condition not met in time", condition.getAsBoolean());
  }

  /** Forgets what UserDataConfig holds in memory, as a new process would; the saved user stays. */
  public static void forgetUser() {
    try {
      for (String name : new String[] {"sp", "user"}) {
        // Depends on UserDataConfig having static fields named sp and user; renaming either one
        // breaks this at run time, not at compile time.
        Field f = UserDataConfig.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
      }
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  public static void signOut() {
    forgetUser();
    UserDataConfig.cleanData(RuntimeEnvironment.getApplication());
  }

  /** Signs in the stand-in's member 1001 (a free member), as LoginActivity keeps it. */
  public static UserInfo signIn() {
    // Signing out first removes any earlier test's user, so every sign-in starts from empty data.
    signOut();
    UserInfo u = new UserInfo();
    u.setMemberId("1001");
    u.setUserName("xiaoming");
    u.setDifficulty("1");
    u.memberType = UserInfo.MEMBER_TYPE_FREE;
    UserDataConfig.setUserInfo(RuntimeEnvironment.getApplication(), u, "123456");
    return u;
  }
}
