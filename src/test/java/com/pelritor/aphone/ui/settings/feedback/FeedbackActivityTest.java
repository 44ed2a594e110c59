/*
 * Tests FeedbackActivity against the feedback agent's default conversation. setUp fetches it
 * before the screen starts so the test can seed replies and inspect what was sent. row builds a
 * fresh row view from the list's adapter and reads the bubble on the asked side, so one helper
 * checks both user text on the right and developer text on the left. The screen is expected to
 * poll the conversation: a developer reply must show within five seconds of looper time, and no
 * polling may run after destroy.
 */
package com.pelritor.aphone.ui.settings.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelritor.aphone.R;
import com.umeng.fb.Conversation;
import com.umeng.fb.FeedbackAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
  private FeedbackActivity activity;
  private Conversation conversation;

  @Before
  public void setUp() {
    conversation = new FeedbackAgent(RuntimeEnvironment.getApplication()).getDefaultConversation();
  }

  private void start() {
    activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
  }

  private TextView send(String text) {
    ((TextView) activity.findViewById(R.id.et_content)).setText(text);
    activity.findViewById(R.id.feedback_submit).performClick();
    return activity.findViewById(R.id.et_content);
  }

  /** The text of the row's bubble on that side, or null when the row shows the other side. */
  private String row(int i, int side, int text) {
    ListView list = activity.findViewById(R.id.feedback_list);
    View row = list.getAdapter().getView(i, null, list);
    return row.findViewById(side).getVisibility() == View.VISIBLE
        ? ((TextView) row.findViewById(text)).getText().toString() : null;
  }

  @Test
  public void sentTextGoesRightAndDeveloperReplyComesLeftWithinOnePoll() {
    conversation.addUserReply("第一条");
    start();
    // A user reply stored before start appears as the first row, on the right.
    assertEquals("第一条", row(0, R.id.item_right, R.id.text2));

    // A successful send clears the input; send returns the field so the caller can check this.
    assertEquals("", send("动画很好看").getText().toString());
    assertEquals("反馈已发送", ShadowToast.getTextOfLatestToast());
    assertEquals("动画很好看", row(1, R.id.item_right, R.id.text2));

    conversation.addDevReply("谢谢");
    // Runs the main looper's delayed tasks across five seconds of simulated time, which must
    // include at least one poll.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    assertEquals("谢谢", row(2, R.id.item_left, R.id.text1));
  }

  @Test
  public void destroyedScreenStopsPolling() {
    Robolectric.buildActivity(FeedbackActivity.class).setup().pause().stop().destroy();
    conversation.addDevReply("谢谢");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    // The first test shows that an added developer reply reaches the list only through a poll. An
    // empty reply list after ten simulated seconds therefore shows that polling stopped with the
    // screen.
    assertTrue(conversation.getReplyList().isEmpty());
  }

  @Test
  public void emptyContentIsNotSent() {
    start();
    send("");
    assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
    assertTrue(conversation.getReplyList().isEmpty());
  }

  @Test
  public void withoutNetworkNothingIsSent() {
    start();
    shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
    // Without a network the text stays in the field, and the toast is the app's http_0_code
    // message.
    assertEquals("你好", send("你好").getText().toString());
    assertEquals(activity.getString(R.string.http_0_code), ShadowToast.getTextOfLatestToast());
    assertTrue(conversation.getReplyList().isEmpty());
  }
}
