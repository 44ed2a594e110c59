/*
 * Tests LoginActivity against the test server, starting signed out; submit fills both fields and
 * presses the button. A good login must finish the screen and survive a restart, which is
 * simulated by forgetUser followed by the application's onCreate. The password must not appear in
 * the user_info preferences. A wrong password must show the server's message and keep the screen
 * open, and an empty field must be refused without a request.
 */
package com.pelritor.aphone.ui.settings.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.pelritor.aphone.R;
import com.pelritor.aphone.TestSupport;
import com.pelritor.aphone.common.utils.UserDataConfig;
import com.pelritor.aphone.ui.settings.user.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private LoginActivity login;

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.signOut();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void submit(String name, String password) {
		((EditText) login.findViewById(R.id.login_name)).setText(name);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void memberSignsInAndIsRestoredAtTheNextStart() {
		submit("xiaoming", "123456");
		// The screen finishing is the sign of success the test waits for before reading the login
		// state.
		TestSupport.waitFor(() -> login.isFinishing());
		assertTrue(UserDataConfig.isLogin());
		TestSupport.forgetUser();
		login.getApplication().onCreate();
		assertEquals("1001", UserDataConfig.getUser().getMemberId());
		assertFalse(login.getSharedPreferences("user_info", 0).getAll().toString().contains("123456"));
	}

	@Test
	public void wrongPasswordShowsTheServersError() {
		submit("xiaoming", "654321");
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(UserDataConfig.isLogin());
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyFieldIsRefusedWithoutARequest() throws InterruptedException {
		submit("xiaoming", "");
		// The sleep and idle give any request time to answer. Exactly one toast then shows that no
		// server reply followed the local refusal.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
		assertFalse(UserDataConfig.isLogin());
	}
}
