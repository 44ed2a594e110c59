/*
 * Opens a quiz for one episode with the extras QuizActivity reads, waits for its three options to
 * load from the test server, and then answers twice. Both clicks go to position 0, and the first
 * is right while the second is wrong, so each answer is expected to move on to the next question.
 * After the second answer the question view shows the score, one right out of two.
 */
package com.pelritor.aphone.ui.quiz;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelritor.aphone.R;
import com.pelritor.aphone.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {
	@Test
	public void answersEachQuestionAndShowsTheScore() {
		TestSupport.startServer();
		Intent it = new Intent().putExtra("episode_id", "3001").putExtra("episode_name", "第一集 出发")
				.putExtra("series_id", "10").putExtra("season_id", "201");
		QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, it).setup().get();
		TextView question = (TextView) quiz.findViewById(R.id.quiz_question);
		ListView options = (ListView) quiz.findViewById(R.id.quiz_options);
		// The episode name extra becomes the title bar text.
		assertEquals("第一集 出发", ((TextView) quiz.findViewById(R.id.centerText)).getText().toString());
		TestSupport.waitFor(() -> options.getCount() == 3);
		assertEquals("What does the bear carry?", question.getText().toString());

		options.performItemClick(null, 0, 0);
		assertEquals("答对了", ShadowToast.getTextOfLatestToast());
		options.performItemClick(null, 0, 0);
		assertEquals("答错了", ShadowToast.getTextOfLatestToast());
		assertEquals("答对 1/2 题", question.getText().toString());
	}
}
