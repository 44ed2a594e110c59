/*
 * Checks startup under Robolectric in two parts. First, the package's launch intent must target
 * HomeActivity. Second, after signing in, the in-memory user is dropped and
 * AphoneApplication.onCreate runs again; the saved user must then come back, with its user name
 * and a non-empty password.
 */
package com.pelritor.aphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.pelritor.aphone.common.utils.UserDataConfig;
import com.pelritor.aphone.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void launcherIsHomeAndSavedUserIsRestoredAtTheNextStart() {
    Application app = RuntimeEnvironment.getApplication();
    assertTrue(app instanceof AphoneApplication);
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());

    TestSupport.signIn();
    // Only the in-memory state is cleared here, so the checks that follow show that onCreate reads
    // the saved copy.
    TestSupport.forgetUser();
    assertFalse(UserDataConfig.isLogin());
    app.onCreate();
    assertTrue(UserDataConfig.isLogin());
    assertEquals("xiaoming", UserDataConfig.getUser().getUserName());
    assertFalse(UserDataConfig.getPassword(app).isEmpty());
  }
}
