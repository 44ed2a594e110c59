// Stand-in for the Umeng social SDK: the platforms a post can go to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * There are only three platforms here; the SDK's enum lists many more.
     */
    TENCENT, SINA, WEIXIN_CIRCLE
}
