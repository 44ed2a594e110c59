/*
 * Drives the home screen against the test server. setUp signs in, builds HomeActivity and waits
 * for the three poster rows, and each test taps a row and inspects the Intent it starts. tap
 * clicks a row, and next drains the main looper before reading the next started activity, because
 * the start is only recorded after queued work runs. Target activities are then built from those
 * intents to check what they load. The signed-out case goes through the confirm dialog to the
 * login screen.
 */
package com.pelritor.aphone.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.pelritor.aphone.R;
import com.pelritor.aphone.TestSupport;
import com.pelritor.aphone.ui.player.PlayActivity;
import com.pelritor.aphone.ui.player.PlayUtil;
import com.pelritor.aphone.ui.series.detail.SeriesDetailActivity;
import com.pelritor.aphone.ui.settings.user.login.LoginActivity;
import com.pelritor.aphone.ui.web.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class HomeActivityTest {
	private HomeActivity home;
	private ListView list;

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.signIn();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		list = (ListView) home.findViewById(R.id.home_list);
		TestSupport.waitFor(() -> list.getChildCount() == 3);
	}

	private Intent tap(int row) {
		// The child index is also passed as position and id. That holds only while row 0 is the
		// first visible child and the list has no header rows.
		list.performItemClick(list.getChildAt(row), row, row);
		return next();
	}

	private Intent next() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void showsPostersAndOpensTheirTargets() {
		String[] texts = {"小熊和朋友们去雪山探险，一起学英语。", "小熊背上书包出发了。", "卡通港的新消息。"};
		for (int i = 0; i < 3; i++) {
			assertEquals(texts[i], ((TextView) list.getChildAt(i).findViewById(R.id.home_item_description)).getText());
			ImageView img = (ImageView) list.getChildAt(i).findViewById(R.id.home_item_image);
			String url = "http://api.cartoonhub.example/images/poster" + (i + 1) + ".png";
			// Waits until the image view holds a bitmap that is also in the image loader's memory
			// cache under this row's URL. This proves that the right poster was loaded, not just
			// any bitmap.
			TestSupport.waitFor(() -> img.getDrawable() instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(
					url, ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) img.getDrawable()).getBitmap()));
		}

		Intent series = tap(0);
		assertEquals(SeriesDetailActivity.class.getName(), series.getComponent().getClassName());
		assertEquals("10", series.getStringExtra("series_id"));
		assertEquals("202", series.getStringExtra("season_id"));
		assertEquals(PlayUtil.VIEW_FROM_POSTER, series.getStringExtra("source"));

		// Row 2 is expected to open WebViewActivity, and building that activity from the intent
		// checks which page its WebView loads.
		Intent web = tap(2);
		WebView webView = (WebView) Robolectric.buildActivity(WebViewActivity.class, web).setup().get().findViewById(R.id.web_view);
		assertEquals("https://www.cartoonhub.example/news.html", shadowOf(webView).getLastLoadedUrl());

		TestSupport.signOut();
		// When signed out, tapping the episode row starts nothing and shows a dialog instead; its
		// positive button must lead to the login screen.
		assertNull(tap(1));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void playerPlaysTheVideoOfTheTappedEpisode() {
		Intent play = tap(1);
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("3001", play.getStringExtra("episode_id"));
		VideoView video = (VideoView) Robolectric.buildActivity(PlayActivity.class, play).setup().get().findViewById(R.id.play_video);
		// Polled with waitFor rather than asserted at once, so the player's URI may be set some
		// time after the activity is built.
		TestSupport.waitFor(() -> "http://api.cartoonhub.example/videos/3001.mp4".equals(shadowOf(video).getVideoURIString()));
	}
}
