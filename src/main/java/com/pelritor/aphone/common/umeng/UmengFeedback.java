/*
 * Wraps the feedback SDK's default conversation: reading its replies, sending a user message and
 * syncing. Every call creates a new FeedbackAgent and asks it for the default conversation, so
 * these methods keep no state of their own. sendMsg sets the contact and adds the user's reply
 * first, and only then calls sync with the listener.
 */
package com.pelritor.aphone.common.umeng;

import android.app.Activity;
import android.content.Context;

import com.umeng.fb.Conversation;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.ArrayList;
import java.util.List;

public class UmengFeedback {

	/** A copy of the conversation so far, oldest first. */
	public static List<Reply> getUmengFeedBack(Context context) {
		return new ArrayList<Reply>(new FeedbackAgent(context).getDefaultConversation().getReplyList());
	}

	public static void sendMsg(Activity activity, String contact, String content, SyncListener listener) {
		Conversation conversation = new FeedbackAgent(activity).getDefaultConversation();
		conversation.setContact(contact);
		conversation.addUserReply(content);
		conversation.sync(listener);
	}

	public static void async(Activity activity, SyncListener listener) {
		new FeedbackAgent(activity).getDefaultConversation().sync(listener);
	}
}
