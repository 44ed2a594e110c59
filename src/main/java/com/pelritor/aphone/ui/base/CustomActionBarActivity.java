/*
 * Base screen that places every subclass inside a shared layout with a back button on the left, a
 * title in the centre and an optional text button on the right. onCreate builds this frame and
 * only then calls onBaseCreate. Subclasses supply their body through setContentViewId and can set
 * the title and right button there, once the header views exist.
 */
package com.pelritor.aphone.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelritor.aphone.R;
import com.pelritor.aphone.common.utils.FontUtil;

public abstract class CustomActionBarActivity extends UmengBaseActivity{

	
	protected View contentView;
	private LinearLayout bodyLayout;
	
	protected View leftBtn ;
	protected TextView rightBtn;
	private TextView centerText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.activity_base);
		
		leftBtn = findViewById(R.id.leftBtn);
		rightBtn = (TextView) findViewById(R.id.rightBtn);
		centerText = (TextView) findViewById(R.id.centerText);
		FontUtil.loadFont(centerText, 1);
		
		bodyLayout = (LinearLayout) findViewById(R.id.bodyLayout);
		
		bodyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//以防 contentView 最外面为 ClickListener, 点击事件穿透
			}
		});
		
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				rightButtonClick();
			}
		});
		
		// Must stay last, since subclasses use bodyLayout, centerText and rightBtn from
		// onBaseCreate and those fields are null before the lookups above.
		onBaseCreate(savedInstanceState);
		
	}
	
	public abstract void onBaseCreate(Bundle savedInstanceState);
	
	
	/**
	 * Inflated with no parent, so the layout's own root params are replaced by MATCH_PARENT on
	 * both axes; earlier body content is removed first, so calling this again swaps the screen
	 * body.
	 */
	public void setContentViewId(int resId) {
		contentView = getLayoutInflater().inflate(resId, null);
		
		if(bodyLayout.getChildCount()>0)bodyLayout.removeAllViews();
		if (contentView != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			bodyLayout.addView(contentView, params);
		}
	}
	
	/**
	 * A String argument resolves to this overload, which, unlike the CharSequence one, updates
	 * only the header text and leaves the Activity's own title unchanged.
	 */
	protected void setTitle(String title) {
		if (title != null) {
			centerText.setText(title);
		}
	}
	
	@Override
	public void setTitle(int resId) {
		super.setTitle(resId);
		// Only positive ids reach the header text, while the framework title always receives the
		// value.
		if (resId > 0) {
			centerText.setText(resId);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (title != null) {
			centerText.setText(title);
		}
	}
	
	
	protected void setRightBtnName(String rightBtnName) {
		if(rightBtnName!=null){
			rightBtn.setText(rightBtnName);
			rightBtn.setVisibility(View.VISIBLE);
		}
	}
	
	protected void setRightBtnColor(int rightBtnColor) {
		// A colour of 0 is treated as unset, so fully transparent black cannot be applied through
		// this method.
		if(rightBtnColor!=0)rightBtn.setTextColor(rightBtnColor);
	}
	
	protected void showRightBtn(){
		rightBtn.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Does nothing by default; subclasses override it to react to the right button.
	 */
	protected void rightButtonClick(){};
	
}
