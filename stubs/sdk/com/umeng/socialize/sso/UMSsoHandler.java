// Stand-in for the Umeng social SDK: finishes a platform sign-in from the activity result.
package com.umeng.socialize.sso;

import android.content.Intent;

public interface UMSsoHandler {
    void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
