// Stand-in for the Umeng social SDK: told how a post ended (eCode 200 is success).
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface SnsPostListener {
    void onComplete(SHARE_MEDIA platform, int eCode);
}
