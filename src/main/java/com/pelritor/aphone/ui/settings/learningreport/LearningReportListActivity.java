/*
 * Lists the monthly learning reports of the logged-in user and shows a header with the user's
 * details and a one-line daily summary. Two IkidsTVBIApi requests use the user's member id. One
 * returns a JSON array that Gson parses into reports, which MyAdapter reads. The other fills the
 * summary label. Tapping a row opens LearningReportDetailActivity with that report as the "report"
 * extra. Without a login, no request is made and an empty view replaces the report container.
 */
package com.pelritor.aphone.ui.settings.learningreport;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.utils.LogUtils;
import com.google.gson.Gson;
import com.pelritor.aphone.R;
import com.pelritor.aphone.common.api.PelriTorApiCallBack;
import com.pelritor.aphone.common.api.bi.IkidsTVBIApi;
import com.pelritor.aphone.common.api.cms.bean.DailyReport;
import com.pelritor.aphone.common.api.cms.bean.LearningReport;
import com.pelritor.aphone.common.api.cms.bean.UserInfo;
import com.pelritor.aphone.common.utils.UserDataConfig;
import com.pelritor.aphone.ui.base.CustomActionBarActivity;

public class LearningReportListActivity extends CustomActionBarActivity {
	private LearningReport[] reports;
	private TextView timeLabel;
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.activity_learning_report);
		setTitle(R.string.set_study_report_font);
		
		timeLabel=(TextView)findViewById(R.id.learning_report_time);
		// The login check matters because loadLearningReport calls getUser().getMemberId() with no
		// null check.
		if(UserDataConfig.isLogin()){
			TextView tv=(TextView)findViewById(R.id.learning_report_user);
			UserInfo u=UserDataConfig.getUser();
			tv.setText(String.format("姓名：%s  \n性别：%s    年龄：%s    学习难度：%s",u.getUserName(),u.getMemberGenderDisplayString(),u.getAge(),u.getDifficulty()));
			loadLearningReport();
		}else{
			findViewById(R.id.learning_report_container).setVisibility(View.GONE);
			findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
		}
	}
	
	private void loadLearningReport(){
		IkidsTVBIApi.learningReport(this,UserDataConfig.getUser().getMemberId(), new PelriTorApiCallBack() {
			@Override
			public void onSuccess(Object content) {
				try {
					Gson g=new Gson();
					// The content is cast to String and parsed as a JSON array. A parse error or a
					// non-String content is caught and logged, and the list then stays unset.
					reports=g.fromJson((String)content, LearningReport[].class);
					// With a null or empty array, no adapter is attached, so the list shows
					// nothing.
					if(reports!=null&&reports.length>0){
						initData(reports);
					}
				} catch (Exception e) {
					LogUtils.e(e.toString(), e);
				}
			}
		});
		IkidsTVBIApi.dailyReport(this,UserDataConfig.getUser().getMemberId(), new PelriTorApiCallBack() {
			@Override
			public boolean onFailure(int statusCode, Throwable error, String content) {
				return true;
			}
			
			@Override
			public void onSuccess(Object content) {
				try {
					if(timeLabel!=null){
						Gson g = new Gson();
						// The content is serialised back to JSON and then parsed again, so it
						// becomes a DailyReport whatever object type the callback delivers.
						DailyReport reportInfo = g.fromJson(g.toJson(content), DailyReport.class);
						timeLabel.setText(String.format("当前观影：%s    答题：%s    正确率：%s", reportInfo.video_duration_time,reportInfo.quiz_count,reportInfo.quiz_accuracy));
					}
				} catch (Exception e) {
					LogUtils.e(e.toString(), e);
				}
				
			}
		});
	}
	
	/**
	 * Attaches the adapter, which reads the reports field, and the click handler, which indexes
	 * the same array it is given.
	 */
	private void initData(final LearningReport[] reports){
		ListView lv=(ListView) findViewById(R.id.learning_report_list);
		lv.setAdapter(new MyAdapter());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent it=new Intent(LearningReportListActivity.this, LearningReportDetailActivity.class);
				// The row position indexes the array directly, and the detail screen reads the
				// report back with getSerializableExtra.
				it.putExtra("report", reports[position]);
				startActivity(it);
			}
		});
	}
	
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Stays at zero until a parsed, non-empty array has been stored.
			return reports==null?0:reports.length;
		}

		@Override
		public Object getItem(int position) {
			return reports[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView==null){
				convertView=LayoutInflater.from(LearningReportListActivity.this).inflate(R.layout.learning_report_item, null);
				viewHolder=new ViewHolder();
				viewHolder.textView=(TextView) convertView.findViewById(R.id.learning_report_text);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			LearningReport item=reports[position];
			// Each row shows only the report's year and month, joined by the fixed suffixes.
			viewHolder.textView.setText(item.year+"年"+item.month+"月");
			return convertView;
		}
		
		class ViewHolder{
			TextView textView;
		}
		
	}
}
