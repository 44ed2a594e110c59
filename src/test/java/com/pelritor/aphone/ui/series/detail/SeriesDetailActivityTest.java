/*
 * Exercises the series detail screen as opened from a home poster while signed out. setUp waits
 * until the second list row holds the expected episode id, because episodes arrive from the test
 * server after setup. The helpers are chained: popup clicks an anchor and returns the newest
 * PopupWindow's content. next drains the main looper before reading the next started activity, and
 * confirm presses a dialog's positive button and reports where that leads.
 */
package com.pelritor.aphone.ui.series.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelritor.aphone.R;
import com.pelritor.aphone.TestSupport;
import com.pelritor.aphone.common.api.cms.bean.Episode;
import com.pelritor.aphone.common.umeng.UmengShare;
import com.pelritor.aphone.ui.settings.pay.MemberBuyActivity;
import com.pelritor.aphone.ui.settings.user.login.LoginActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SeriesDetailActivityTest {
    private SeriesDetailActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signOut();
        Intent it = new Intent().putExtra("series_id", "10").putExtra("series_name", "小熊探险记")
                .putExtra("season_id", "202").putExtra("source", "poster");
        activity = Robolectric.buildActivity(SeriesDetailActivity.class, it).setup().get();
        list = (ListView) activity.findViewById(R.id.series_detail_list);
        waitForEpisode(1, "3003");
    }

    /**
     * Polls until the list reaches this position and the row there holds this id. That proves the
     * load for the wanted season finished, not just that some load did.
     */
    private void waitForEpisode(int position, String id) {
        TestSupport.waitFor(() -> list.getCount() > position
                && id.equals(((Episode) list.getItemAtPosition(position)).getEpisodeId()));
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private View popup(int anchor) {
        activity.findViewById(anchor).performClick();
        // Takes the latest popup of the whole application, so this relies on the click having just
        // opened one.
        PopupWindow w = shadowOf(activity.getApplication()).getLatestPopupWindow();
        return w.getContentView();
    }

    private String next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private String confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return next();
    }

    @Test
    public void showsTheSeasonAndPicksAnother() throws Exception {
        // Season id 202 from the intent is expected to show as the second season in both the title
        // and the season label.
        assertEquals("小熊探险记 第二季", text(activity.getWindow().getDecorView(), R.id.series_detail_title_ch));
        assertEquals("第2季", text(activity.getWindow().getDecorView(), R.id.series_detail_season));
        assertEquals("3004", ((Episode) list.getItemAtPosition(2)).getEpisodeId());
        assertEquals(3, list.getCount());
        assertEquals("第二集 回家", text(list.getAdapter().getView(2, null, list), R.id.series_detail_episode_title));

        ListView seasons = (ListView) popup(R.id.series_detail_season).findViewById(R.id.series_detail_season_list);
        assertEquals("第1季", text(seasons.getAdapter().getView(0, null, seasons), R.id.series_detail_season_item_text));
        assertEquals("第2季", text(seasons.getAdapter().getView(1, null, seasons), R.id.series_detail_season_item_text));
        // Picking season row 0 reloads the list, and episode 3001 appearing at position 1 marks
        // the reload as done.
        seasons.performItemClick(null, 0, 0);
        waitForEpisode(1, "3001");
        assertEquals("3002", ((Episode) list.getItemAtPosition(2)).getEpisodeId());

        // picked again while the other season loads: only the picked season's episodes show
        activity.onSeasonSelected(1);
        activity.onSeasonSelected(0);
        waitForEpisode(1, "3001");
        // Gives the first, superseded request time to return and post its result, so the count
        // check would catch its episodes being added or swapped in.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getCount());
    }

    @Test
    public void episodeTapAsksToSignInThenToPayThenPlays() {
        // When signed out, the row at 1 asks to sign in. After signIn, the row at 2 asks to buy
        // membership while the row at 1 plays at once, so the two episodes differ in what they
        // require.
        list.performItemClick(null, 1, 0);
        assertEquals(LoginActivity.class.getName(), confirm());
        TestSupport.signIn();
        list.performItemClick(null, 2, 0);
        assertEquals(MemberBuyActivity.class.getName(), confirm());
        list.performItemClick(null, 1, 0);
        assertEquals("com.pelritor.aphone.ui.player.PlayActivity", next());
    }

    @Test
    public void sharesTheSeasonToEachPlatform() {
        // The share controller records each post as an array of platform, text and image URL. It
        // is cleared so that only this test's posts are counted.
        List<Object[]> posts = UmengShare.getInstance().getController().posts;
        posts.clear();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rightBtn).getVisibility());
        View share = popup(R.id.rightBtn);
        // The buttons are clicked in this order, so post i matches button i in the checks below.
        // The weixin button is expected to post to WEIXIN_CIRCLE.
        for (int id : new int[] {R.id.share_weixin, R.id.share_sina, R.id.share_qq}) {
            share.findViewById(id).performClick();
        }
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, posts.get(0)[0]);
        assertEquals(SHARE_MEDIA.SINA, posts.get(1)[0]);
        assertEquals(SHARE_MEDIA.TENCENT, posts.get(2)[0]);
        for (Object[] p : posts) {
            assertTrue(((String) p[1]).contains("小熊探险记 第二季"));
            assertEquals("http://api.cartoonhub.example/images/season202.png", p[2]);
        }
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
