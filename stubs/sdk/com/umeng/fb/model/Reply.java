// Stand-in for the Umeng feedback SDK: one message of the conversation.
package com.umeng.fb.model;

public class Reply {
    public String type;
    public String content;

    public Reply(String type, String content) {
        this.type = type;
        this.content = content;
    }
}
