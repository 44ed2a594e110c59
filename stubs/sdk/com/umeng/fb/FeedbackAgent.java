// Stand-in for the Umeng feedback SDK: gives the application's one conversation, kept in memory.
package com.umeng.fb;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class FeedbackAgent {
    private static final Map<Context, Conversation> conversations = new WeakHashMap<Context, Conversation>();
    private final Context app;

    public FeedbackAgent(Context context) {
        app = context.getApplicationContext();
    }

    public Conversation getDefaultConversation() {
        Conversation c = conversations.get(app);
        if (c == null) {
            c = new Conversation();
            conversations.put(app, c);
        }
        return c;
    }
}
