// Stand-in for the Umeng social SDK: the controller's settings.
package com.umeng.socialize.controller;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    /** The handler of the sign-in under way for this request code; the stand-in posts without signing in, so there is none. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
