/*
 * Tests membership purchase through the billing service, whose paid flag setUp resets to unpaid
 * before building MemberBuyActivity. An unpaid purchase must show a toast and leave the user a
 * plain member. A paid one must make the user VIP at once. The user must still be VIP after
 * forgetUser and a rerun of the application's onCreate, which shows the change was saved and not
 * only kept in memory.
 */
package com.pelritor.aphone.ui.settings.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pelritor.aphone.R;
import com.pelritor.aphone.TestSupport;
import com.pelritor.aphone.common.utils.UserDataConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import billing.BillingService;

@RunWith(RobolectricTestRunner.class)
public class MemberBuyActivityTest {
	private MemberBuyActivity buy;
	private TextView type;

	@Before
	public void setUp() {
		TestSupport.signIn();
		BillingService.setPaidForTest(false);
		buy = Robolectric.buildActivity(MemberBuyActivity.class).setup().get();
		type = (TextView) buy.findViewById(R.id.member_buy_type);
	}

	@Test
	public void unpaidPurchaseChangesNothing() {
		buy.findViewById(R.id.member_buy_vip).performClick();
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertFalse(UserDataConfig.isVIP());
		assertEquals(buy.getString(R.string.member), type.getText().toString());
	}

	@Test
	public void paidPurchaseMakesTheMemberVip() {
		BillingService.setPaidForTest(true);
		buy.findViewById(R.id.member_buy_vip).performClick();
		assertTrue(UserDataConfig.isVIP());
		assertEquals(buy.getString(R.string.vip_member), type.getText().toString());
		TestSupport.forgetUser();
		buy.getApplication().onCreate();
		assertTrue(UserDataConfig.isVIP());
	}
}
