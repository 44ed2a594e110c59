/*
 * Checks UserInfo's display texts and VIP flag, then sends a third-party login through
 * UserDataConfig's stored config and back. The second test depends on call order. It saves the
 * user, drops the in-memory copy with TestSupport.forgetUser, reloads from config, and only then
 * checks what was restored. cleanData is likewise followed by a reload, which shows that nothing
 * survives in storage.
 */
package com.pelritor.aphone.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelritor.aphone.TestSupport;
import com.pelritor.aphone.common.api.cms.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDataConfigTest {

  @Test
  public void memberTypeAndGenderTexts() {
    Application app = RuntimeEnvironment.getApplication();
    UserInfo u = new UserInfo();
    // The array index is the member type. Type 0 expects an empty text and types 1 to 3 their
    // names. isVIP must be true exactly when the type reaches MEMBER_TYPE_VIP.
    String[] types = {"", "普通会员", "VIP会员", "高级VIP会员"};
    for (int type = 0; type < types.length; type++) {
      u.memberType = type;
      assertEquals(types[type], u.getMemberTypeDisplayString(app));
      assertEquals(type >= UserInfo.MEMBER_TYPE_VIP, u.isVIP());
    }
    // The last pair expects a null sex code to give an empty text rather than fail.
    String[][] genders = {{"01", "男"}, {"02", "女"}, {null, ""}};
    for (String[] g : genders) {
      u.setMemberSex(g[0]);
      assertEquals(g[1], u.getMemberGenderDisplayString());
    }
  }

  @Test
  public void thirdLoginIsRestoredWithItsSourceAndCleanSignsOut() {
    Application app = RuntimeEnvironment.getApplication();
    TestSupport.signOut();
    UserInfo u = new UserInfo();
    u.setUserName("qq_42");
    u.memberType = UserInfo.MEMBER_TYPE_VIP;
    UserDataConfig.setThirdLoginUserInfo(app, u, "42", "qq");
    TestSupport.forgetUser();
    UserDataConfig.loadUserFromConfig(app);
    assertEquals("qq_42", UserDataConfig.getUser().getUserName());
    assertEquals("42", UserDataConfig.getUser().getUid());
    assertEquals("qq", UserDataConfig.getUser().getFrom());
    assertTrue(UserDataConfig.isVIP());
    // A third-party login stores no password, so the restored password is expected to be empty.
    assertEquals("", UserDataConfig.getPassword(app));

    UserDataConfig.cleanData(app);
    assertFalse(UserDataConfig.isLogin());
    // Reloading after cleanData shows that the stored config was cleared too, not just the user
    // held in memory.
    UserDataConfig.loadUserFromConfig(app);
    assertFalse(UserDataConfig.isLogin());
    assertEquals(UserInfo.MEMBER_TYPE_FREE, UserDataConfig.getUser().memberType);
  }
}
