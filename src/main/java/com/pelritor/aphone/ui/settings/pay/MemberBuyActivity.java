/*
 * Member purchase screen for a signed-in user. It shows the current member type and binds two
 * buttons, one for each paid type. A tap asks BillingService to buy the product "member_type_"
 * followed by the type number. On success it writes the new type into the user, hands that user to
 * UserDataConfig.setUserInfo and refreshes the label; on failure it only toasts.
 */
package com.pelritor.aphone.ui.settings.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelritor.aphone.R;
import com.pelritor.aphone.common.api.cms.bean.UserInfo;
import com.pelritor.aphone.common.utils.SysToast;
import com.pelritor.aphone.common.utils.UserDataConfig;
import com.pelritor.aphone.ui.base.CustomActionBarActivity;

import billing.BillingService;

public class MemberBuyActivity extends CustomActionBarActivity {
	private TextView typeText;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.activity_member_buy);
		setTitle("会员购买");
		// Without a signed-in user it returns before the views are wired, so typeText stays null
		// and showType must not run.
		if (!UserDataConfig.isLogin()) {
			SysToast.showPlayLogin(this);
			return;
		}
		typeText = (TextView) findViewById(R.id.member_buy_type);
		showType();
		setBuy(R.id.member_buy_vip, UserInfo.MEMBER_TYPE_VIP);
		setBuy(R.id.member_buy_senior, UserInfo.MEMBER_TYPE_SENIOR_VIP);
	}

	private void setBuy(int btnId, final int memberType) {
		findViewById(btnId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BillingService.purchase("member_type_" + memberType)) {
					SysToast.show(MemberBuyActivity.this, "支付未完成");
					return;
				}
				UserInfo user = UserDataConfig.getUser();
				user.memberType = memberType;
				UserDataConfig.setUserInfo(MemberBuyActivity.this, user, null);
				showType();
			}
		});
	}

	private void showType() {
		typeText.setText(UserDataConfig.getUser().getMemberTypeDisplayString(this));
	}
}
