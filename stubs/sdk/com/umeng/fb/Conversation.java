// Stand-in for the Umeng feedback SDK: the conversation and the developer's side of it (no network).
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final List<Reply> replies = new ArrayList<Reply>();
    private final List<Reply> unsent = new ArrayList<Reply>();
    private final List<Reply> devPending = new ArrayList<Reply>();
    private String contact;

    public List<Reply> getReplyList() {
        return replies;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void addUserReply(String content) {
        Reply r = new Reply(replies.isEmpty() ? "new_feedback" : "user_reply", content);
        replies.add(r);
        unsent.add(r);
    }

    /** The developer answering on the service's side; the app sees it at its next sync. */
    public void addDevReply(String content) {
        devPending.add(new Reply("dev_reply", content));
    }

    public void sync(SyncListener listener) {
        List<Reply> sent = new ArrayList<Reply>(unsent);
        List<Reply> received = new ArrayList<Reply>(devPending);
        unsent.clear();
        devPending.clear();
        replies.addAll(received);
        listener.onSendUserReply(sent);
        listener.onReceiveDevReply(received);
    }
}
