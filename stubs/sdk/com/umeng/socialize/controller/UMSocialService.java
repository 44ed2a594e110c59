// Stand-in for the Umeng social SDK: the share controller; it keeps each post and reports success.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    /** Each post made: {platform, text, image url}. */
    public final List<Object[]> posts = new ArrayList<Object[]>();

    private final SocializeConfig config = new SocializeConfig();

    public SocializeConfig getConfig() {
        return config;
    }

    public void postShare(SHARE_MEDIA platform, String text, String imageUrl, SnsPostListener listener) {
        posts.add(new Object[] {platform, text, imageUrl});
        listener.onComplete(platform, 200);
    }
}
