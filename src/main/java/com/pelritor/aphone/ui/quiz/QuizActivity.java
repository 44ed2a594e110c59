/*
 * Fetches the episode's questions, then runs the quiz over shared fields: questions from the
 * response, index for the current question and right for the count of correct taps. The tap
 * listener scores each answer, advances index and calls showQuestion, which either shows the next
 * question or the final score. showQuestion first runs from the response callback, so questions is
 * set before any option can be tapped.
 */
package com.pelritor.aphone.ui.quiz;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelritor.aphone.R;
import com.pelritor.aphone.common.api.PelriTorApiCallBack;
import com.pelritor.aphone.common.api.cms.IkidsTVCMSApi;
import com.pelritor.aphone.common.api.cms.bean.QuizQuestion;
import com.pelritor.aphone.common.utils.SysToast;
import com.pelritor.aphone.ui.base.CustomActionBarActivity;

/**
 * An episode's quiz: one question at a time, each tap answers it, and the score shows at the end.
 */
public class QuizActivity extends CustomActionBarActivity {
	private QuizQuestion[] questions;
	private int index;
	private int right;
	private TextView questionText;
	private ListView optionList;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.activity_quiz);
		setTitle(getIntent().getStringExtra("episode_name"));
		questionText = (TextView) findViewById(R.id.quiz_question);
		optionList = (ListView) findViewById(R.id.quiz_options);
		optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is built directly from the options array, so a row position equals
				// that option's index.
				boolean ok = position == questions[index].answer;
				if (ok) {
					right++;
				}
				SysToast.show(QuizActivity.this, ok ? "答对了" : "答错了");
				index++;
				showQuestion();
			}
		});

		IkidsTVCMSApi.quiz(this, new PelriTorApiCallBack() {
			@Override
			public void onSuccess(Object data) {
				Gson g = new Gson();
				// The untyped data is rewritten as JSON and read into the private wrapper to reach
				// its info array.
				questions = g.fromJson(g.toJson(data), QuizPageData.class).info;
				showQuestion();
			}
		}, getIntent().getStringExtra("episode_id"));
	}

	private void showQuestion() {
		// Past the last question, for example 2 correct out of 3 shows "2/3" in the score text,
		// and the null adapter empties the list so no further taps arrive.
		if (index >= questions.length) {
			questionText.setText(String.format("答对 %d/%d 题", right, questions.length));
			optionList.setAdapter(null);
			return;
		}
		questionText.setText(questions[index].question);
		optionList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, questions[index].options));
	}

	/**
	 * Binding target for the quiz response, whose questions sit under info.
	 */
	private static class QuizPageData {
		QuizQuestion[] info;
	}
}
