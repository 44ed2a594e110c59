/*
 * Starts PlayActivity with the episode, series, season, payment flag, source, video URL, title and
 * quiz flag as intent extras under fixed keys. PlayActivity reads the "title" and "episode_id"
 * keys, so those names must match on both sides.
 */
package com.pelritor.aphone.ui.player;

import android.app.Activity;
import android.content.Intent;

public class PlayUtil {
	public static final String VIEW_FROM_POSTER = "poster";

	public static void launchPlayActivity(Activity act, String episodeId, String seriesId, String seasonId,
			boolean isPay, String source, String videoUrl, String title, boolean hasQuiz) {
		Intent it = new Intent(act, PlayActivity.class);
		it.putExtra("episode_id", episodeId);
		it.putExtra("series_id", seriesId);
		it.putExtra("season_id", seasonId);
		it.putExtra("is_pay", isPay);
		it.putExtra("source", source);
		it.putExtra("video_url", videoUrl);
		it.putExtra("title", title);
		it.putExtra("has_quiz", hasQuiz);
		act.startActivity(it);
	}
}
