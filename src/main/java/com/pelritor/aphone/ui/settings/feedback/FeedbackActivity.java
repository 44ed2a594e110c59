/*
 * Shows the user's feedback conversation in a list and sends new feedback from two text fields. A
 * submit click checks for non-empty content and a network connection, then sends through
 * UmengFeedback.sendMsg. On success it clears the content field and reloads. A Handler polls
 * UmengFeedback.async. The first poll runs right away from onBaseCreate, and each developer-reply
 * callback schedules the next one ASYNC_DELAY ms later. loadData replaces replyList and refreshes
 * FeedbackAdapter, which reads that field directly, and onDestroy drops any queued poll.
 */
package com.pelritor.aphone.ui.settings.feedback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.utils.LogUtils;
import com.android.common.utils.NetworkUtils;
import com.pelritor.aphone.R;
import com.pelritor.aphone.common.umeng.UmengFeedback;
import com.pelritor.aphone.common.utils.SysToast;
import com.pelritor.aphone.ui.base.CustomActionBarActivity;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

public class FeedbackActivity extends CustomActionBarActivity {
	private ListView listView;
	private TextView contactText;
	private TextView contentText;
	private TextView submitBtn;
	private BaseAdapter adapter;
	/**
	 * Replaced as a whole by each loadData call; FeedbackAdapter reads it directly, and null
	 * counts as zero rows.
	 */
	private List<Reply> replyList;
	/**
	 * Milliseconds between polls, so a 5000 value polls every 5 seconds.
	 */
	private static final int ASYNC_DELAY = 5000;
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.activity_feedback);
		setTitle(R.string.set_question_callback_font);
		listView=(ListView)findViewById(R.id.feedback_list);
		contactText=(TextView)findViewById(R.id.et_number);
		contentText=(TextView)findViewById(R.id.et_content);
		submitBtn=(TextView)findViewById(R.id.feedback_submit);
		// Bolds the label by drawing it with fake-bold paint, without needing a bold typeface.
		submitBtn.getPaint().setFakeBoldText(true);
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the content field is required, and the contact field may be blank; empty
				// content goes to the else branch's toast and nothing is sent.
				if(contentText.getText().length()>0){
					contentText.clearFocus();
					// The keyboard is hidden before the network check, so it closes even when the
					// offline toast follows.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(contentText.getWindowToken(),0); 
					// When offline, the method returns before sending and leaves the typed content
					// in place, so the user can retry.
					if(!NetworkUtils.isNetworkAvailable(getApplicationContext())){
						SysToast.show(getApplicationContext(), getString(R.string.http_0_code));
						return;
					}
					UmengFeedback.sendMsg(FeedbackActivity.this, contactText.getText().toString(), contentText.getText().toString(), new SyncListener() {
						
						@Override
						public void onSendUserReply(List<Reply> replies) {
							LogUtils.e(replies+"");
							SysToast.show(getApplicationContext(), "反馈已发送");
							// The field is cleared only after the send callback fires, so a failed
							// send keeps the text.
							contentText.setText("");
							loadData();
						}
						
						@Override
						public void onReceiveDevReply(List<Reply> replies) {
							LogUtils.e(replies+"");
						}
					});
				}else{
					SysToast.show(getApplicationContext(), "发送内容不能为空");
				}
			}
		});
		loadData();
		
		// Starts polling at once; later polls are queued only from the async listener's
		// onReceiveDevReply.
		handler.sendEmptyMessage(0);
	}
	
	// Polls for developer replies every ASYNC_DELAY ms while the activity is alive
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A message that is still queued can arrive after finish() and is ignored here.
			if(isFinishing())
				return;
			UmengFeedback.async(FeedbackActivity.this, new SyncListener() {
				
				@Override
				public void onSendUserReply(List<Reply> replies) {
					LogUtils.e(replies+"");
				}
				
				@Override
				public void onReceiveDevReply(List<Reply> replies) {
					LogUtils.e(replies+"");
					// The next poll is scheduled only from here, so polling continues only while
					// each sync reports back and the activity is neither finishing nor destroyed.
					if(!isFinishing()&&!isDestroyed()){
						handler.sendEmptyMessageDelayed(0,ASYNC_DELAY);
						// Only a non-empty batch rebuilds the list; null or empty results keep the
						// rows already shown.
						if(replies!=null&&! replies.isEmpty()){
							loadData();
						}
					}
				}
			});
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A destroyed screen that is not finishing (a rotation) stops polling too.
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Re-reads the stored conversation and refreshes the list, then jumps to its end so the newest
	 * message is visible.
	 */
	private void loadData(){
		replyList=UmengFeedback.getUmengFeedBack(this);
		// The first call creates and attaches the adapter; later calls only notify it, because it
		// reads the replaced replyList field directly.
		if(adapter==null){
			adapter=new FeedbackAdapter();
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		// The count check avoids calling setSelection(-1) on an empty list.
		if(listView.getCount()>0)
			listView.setSelection(listView.getCount()-1);
	}
	
	private class FeedbackAdapter extends BaseAdapter{
		LayoutInflater inflater=LayoutInflater.from(FeedbackActivity.this);
		@Override
		public int getCount() {
			// Guards the window before the first loadData call, when replyList is still null.
			return replyList==null?0:replyList.size();
		}

		@Override
		public Object getItem(int position) {
			return replyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses the recycled row and its holder, so the findViewById lookups run once per row
			// view.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.feedback_item, parent,false);
				holder = new ViewHolder();
				holder.leftView = convertView.findViewById(R.id.item_left);
				holder.leftTextView = ((TextView) convertView.findViewById(R.id.text1));
				holder.rightView= convertView.findViewById(R.id.item_right);
				holder.rightTextView = ((TextView) convertView.findViewById(R.id.text2));
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			Reply item=replyList.get(position);
			// Developer replies use the left bubble, and the user's new feedback and replies use
			// the right one. A reply of any other type matches neither branch, so a recycled row
			// keeps its earlier visibility and text.
			if("dev_reply".equals(item.type)){
				holder.leftView.setVisibility(View.VISIBLE);
				holder.leftTextView.setText(item.content);
				holder.rightView.setVisibility(View.GONE);
			}else if("new_feedback".equals(item.type)||"user_reply".equals(item.type)){
				holder.leftView.setVisibility(View.GONE);
				holder.rightView.setVisibility(View.VISIBLE);
				holder.rightTextView.setText(item.content);
			}
			return convertView;
		}
		
		/**
		 * Caches the two bubble containers and their text views for one row view.
		 */
		class ViewHolder{
			View leftView;
			TextView leftTextView;
			View rightView;
			TextView rightTextView;
		}
	}

}
