/*
 * Shows one LearningReport, passed as the serializable "report" extra, as four ViewPager pages
 * under four menu views. The pages are a pie chart of time per season, score polygons, quiz
 * statistics text and the report's comments. Menu clicks set the pager's current item by index,
 * and page changes mark only the matching menu as selected, which keeps the two in step.
 * createPiechart builds slices only from seasons that have positive time, and it returns null when
 * there are none, in which case a blank view takes the first page.
 */
package com.pelritor.aphone.ui.settings.learningreport;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.ParseUtil;
import com.android.common.widget.FontTextView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.pelritor.aphone.R;
import com.pelritor.aphone.common.api.cms.bean.LearningReport;
import com.pelritor.aphone.common.api.cms.bean.UserInfo;
import com.pelritor.aphone.common.utils.UserDataConfig;
import com.pelritor.aphone.ui.base.CustomActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class LearningReportDetailActivity extends CustomActionBarActivity {
	private LearningReport report;
	private ViewPager viewPager;
	private View[] menuArray;
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		// The extra must be present, because the report's fields are read below with no null
		// check.
		report=(LearningReport) getIntent().getSerializableExtra("report");
		setTitle(R.string.set_study_report_font);
		setContentViewId(R.layout.activity_learning_report_detail);
		TextView tv=(TextView)findViewById(R.id.text_top);
		
		UserInfo u=UserDataConfig.getUser();
		tv.setText(String.format("姓名：%s  \n性别：%s    年龄：%s    学习难度：%s",u.getUserName(),u.getMemberGenderDisplayString(),u.getAge(),u.getDifficulty()));
		viewPager=(ViewPager)findViewById(R.id.vp);
		// Entry i is the menu for page i, and its four entries match the four pages added below.
		menuArray=new View[4];
		menuArray[0]=findViewById(R.id.menu1);
		menuArray[0].setOnClickListener(menuClick);
		// Starts selected because the pager opens on page 0; after that, onPageSelected keeps the
		// selection.
		menuArray[0].setSelected(true);
		menuArray[1]=findViewById(R.id.menu2);
		menuArray[1].setOnClickListener(menuClick);
		menuArray[2]=findViewById(R.id.menu3);
		menuArray[2].setOnClickListener(menuClick);
		menuArray[3]=findViewById(R.id.menu4);
		menuArray[3].setOnClickListener(menuClick);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Selects exactly one menu; for example, page 2 selects menu3 and clears the other
				// three.
				for(int i=0;i<menuArray.length;i++){
					menuArray[i].setSelected(i==position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	        List<View> viewlist=new ArrayList<View>();
		FontTextView ftv=new FontTextView(this);
		ftv.setText("100%=900分钟/月\n30分钟/天");
		ftv.setTextSize(16);
		ftv.setTextColor(Color.BLACK);
		ftv.setFont(1);
		
		// Page 0: the season pie chart, or a blank view when createPiechart returns null.
		View view1=createPiechart(report);
		if(view1==null) view1=new View(this); // placeholder page when there is no chart data
		viewlist.add(view1);
		
		/** 成绩 **/
		ViewGroup view2=(ViewGroup) LayoutInflater.from(this).inflate(R.layout.report_marks, null);
		// Five parsed scores in a fixed order, and the same array is handed to every PolygonView.
		float[] marks={
				ParseUtil.parseFloat(report.english_scorce), ParseUtil.parseFloat(report.numeracy_score), 
				ParseUtil.parseFloat(report.critical_thinking_score), ParseUtil.parseFloat(report.problem_solving__score),
				ParseUtil.parseFloat(report.story_telling_score)
		};
		// Stacks six PolygonViews centred in the same container, sized 90, 75, 60, 45, 30 and 15
		// dp. Each size is converted to pixels by screen density, so density 2 gives 180 px for
		// i=0 and 30 px for i=5. Only the first, largest view gets the true flag.
		for(int i=0;i<6;i++){
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			RelativeLayout relativeLayout=(RelativeLayout) view2.findViewById(R.id.item);
			relativeLayout.addView(new PolygonView(this,
					marks, (int) ((90-i*15)*getResources().getDisplayMetrics().density),i==0),lp);
		}
		viewlist.add(view2);
		
		/** 道数率 **/
		String timeMonth=String.format("%1$.1f", ParseUtil.parseInt(report.quiz_time)/60f); //转成分，一位小数
		// Dividing by 1800 (60 seconds × 30 days) gives minutes per day; a quiz_time of 5400 shows
		// "90.0" per month and "3.0" per day.
		String timeDay=String.format("%1$.1f", ParseUtil.parseInt(report.quiz_time)/1800f); //按30天平均，一位小数
		String testdata="%s分钟/月  %s分钟/每天\n\n总共完成：%s道\n\n正确率：%s\n\n本月经验值净增 ：%s\n\n累积经验值 ：%s\n\n"; 
		// A percent sign is appended to right_percentage, so a stored "85" shows as "85%".
		testdata=String.format(testdata, timeMonth, timeDay, report.quiz_count,report.right_percentage+"%",report.experience_growth,report.experience_value);
		FontTextView ftv1=new FontTextView(this);
		ftv1.setText(testdata);
		ftv1.setTextSize(15);
		ftv1.setTextColor(Color.WHITE);
		ftv1.setFont(1);
		viewlist.add(ftv1);
		viewPager.setAdapter(new MyAdapter(viewlist));
		
		FontTextView ftv2=new FontTextView(this);
		ftv2.setTextSize(15);
		ftv2.setTextColor(Color.WHITE);
		ftv2.setFont(1);
		ftv2.setText(report.comments);
		viewlist.add(ftv2);
		
		// The list now holds all four pages, in the same order as menuArray.
		viewPager.setAdapter(new MyAdapter(viewlist));
	}
	/**
	 * Pages are views built up front and kept in the list. instantiateItem adds the view and
	 * returns the view itself as the page key, isViewFromObject compares by identity, and
	 * destroyItem removes it, so pages are re-added rather than rebuilt.
	 */
	private class MyAdapter extends PagerAdapter{

		List<View> viewLists;
		public MyAdapter(List<View> lists){
			viewLists=lists;
		}
		@Override
		public int getCount() {
			return viewLists.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewLists.get(position));
		}
		
		/**
		 * 实例化一个页卡
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewLists.get(position), 0);
			return viewLists.get(position);
		}
		
	}
	
	/**
	 * Maps each menu view's id to its page index; a click on any other view does nothing.
	 */
	private View.OnClickListener menuClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(R.id.menu1==v.getId()){
				viewPager.setCurrentItem(0);
			}else if(R.id.menu2==v.getId()){
				viewPager.setCurrentItem(1);
			}else if(R.id.menu3==v.getId()){
				viewPager.setCurrentItem(2);
			}else if(R.id.menu4==v.getId()){
				viewPager.setCurrentItem(3);
			}
		}
	};
	
	/**
	 * Builds up to four slices. Seasons 1 to 3 need a non-empty name and positive time, and the
	 * fourth uses a fixed label and needs only positive time. index counts the slices added so far
	 * and serves as both colour index and entry index, so colours and entries stay aligned. For
	 * example, an empty season_1, season_2 "A" with 30 and season_4 with 10 give entries (30, 0)
	 * and (10, 1) with the first two colours.
	 */
	private View createPiechart(LearningReport report){
		ArrayList<String> xVals = new ArrayList<String>();

		ArrayList<Entry> yVals = new ArrayList<Entry>();
		
		ArrayList<Integer> cVals = new ArrayList<Integer>();//颜色
		int[] colors={
			0xFFF69B00, 0xFF81C31D,
			0xFF3EADDB, 0xFFE54273
		};
		
		int index=0;
		if(!TextUtils.isEmpty(report.season_1)&&ParseUtil.parseInt(report.season_time_1)>0){
			xVals.add(report.season_1);
			cVals.add(colors[index]);
			yVals.add(new Entry(ParseUtil.parseInt(report.season_time_1), index++));
		}
		if(!TextUtils.isEmpty(report.season_2)&&ParseUtil.parseInt(report.season_time_2)>0){
			xVals.add(report.season_2);
			cVals.add(colors[index]);
			yVals.add(new Entry(ParseUtil.parseInt(report.season_time_2), index++));
		}
		if(!TextUtils.isEmpty(report.season_3)&&ParseUtil.parseInt(report.season_time_3)>0){
			xVals.add(report.season_3);
			cVals.add(colors[index]);
			yVals.add(new Entry(ParseUtil.parseInt(report.season_time_3), index++));
		}
		if(ParseUtil.parseInt(report.season_time_4)>0){
			xVals.add("其他");
			cVals.add(colors[index]);
			yVals.add(new Entry(ParseUtil.parseInt(report.season_time_4), index++));
		}
		// Null tells the caller to show a blank page instead of an empty chart.
		if(xVals.isEmpty()) return null;
		
		PieChart mChart=new PieChart(this);
		mChart.setDescription("");
		mChart.setDrawYValues(true);
		mChart.setDrawXValues(false);
		mChart.setDrawCenterText(false);
		mChart.setDrawHoleEnabled(false);
		mChart.setRotationAngle(90);
		// disable rotation of the chart by touch
		mChart.setRotationEnabled(false);
		// Shows each slice as a share of the total, so times of 30 and 10 show as 75% and 25%.
		mChart.setUsePercentValues(true);
		mChart.animateXY(1500, 1500);

		PieDataSet dataSet = new PieDataSet(yVals, "");
		dataSet.setColors(cVals);
		PieData data = new PieData(xVals, dataSet);

		mChart.setData(data);

		Legend l = mChart.getLegend();
		l.setTextColor(Color.WHITE);
		l.setTextSize(15f);
		l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
		l.setXEntrySpace(10f);
		l.setFormSize(18f);
		l.setYEntrySpace(6f);
		return mChart;
	}
}
