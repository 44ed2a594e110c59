/*
 * Plays one episode. The title and episode id come from the launching intent, the episode's
 * details are then fetched, and the video starts from the URL those details carry. Nothing plays
 * until that response arrives.
 */
package com.pelritor.aphone.ui.player;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.pelritor.aphone.R;
import com.pelritor.aphone.common.api.PelriTorApiCallBack;
import com.pelritor.aphone.common.api.cms.IkidsTVCMSApi;
import com.pelritor.aphone.common.api.cms.bean.Episode;
import com.pelritor.aphone.ui.base.CustomActionBarActivity;

public class PlayActivity extends CustomActionBarActivity {
	private VideoView videoView;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.activity_play);
		setTitle(getIntent().getStringExtra("title"));
		videoView = (VideoView) findViewById(R.id.play_video);
		IkidsTVCMSApi.episodeDetail(this, new PelriTorApiCallBack() {
			@Override
			public void onSuccess(Object data) {
				Gson g = new Gson();
				// The data arrives untyped, so it is written back to JSON and parsed as an
				// Episode, the same round trip the other screens and tests use.
				Episode e = g.fromJson(g.toJson(data), Episode.class);
				videoView.setVideoURI(Uri.parse(e.getVideoUrl()));
				videoView.start();
			}
		}, getIntent().getStringExtra("episode_id"));
	}
}
