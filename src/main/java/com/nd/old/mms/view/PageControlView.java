/*
 * Draws a page indicator of dots that follows a ScrollLayout. Binding records the layout's child
 * count, draws dots for its current screen and registers a listener that rebuilds every dot on
 * each screen change.
 */
package com.nd.old.mms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.util.DipUtil;

public class PageControlView extends LinearLayout {

	private Context context;
	/**
	 * Child count of the bound layout. It is read once in bindScrollViewGroup and is not refreshed
	 * if pages are added later.
	 */
	private int count;

	public PageControlView(Context context) {
		super(context);
		init(context);
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context){
		this.context = context;
	}

	public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
		this.count = scrollViewGroup.getChildCount();
		generatePageControl(scrollViewGroup.getCurScreen());
		scrollViewGroup.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {
			
			@Override
			public void onScreenChange(int currentIndex) {
				generatePageControl(currentIndex);
			}
		});
	         
		// Placed after the listener is registered, so any screen-change callback raised by this
		// call already reaches generatePageControl.
		scrollViewGroup.setToScreen(scrollViewGroup.getCurScreen());
		
	}
	
	private void generatePageControl(int currentIndex) {
		this.removeAllViews();
		// There are always three dots, whatever the page count: the first page lights dot 0, the
		// last page lights dot 2 and every middle page lights dot 1. With five pages, index 3
		// lights dot 1 and index 4 lights dot 2.
		int pageNum = 3;
		int pageSum = count;
		int paddingH = DipUtil.dp2px(context, 12);
		
		int paddingV = DipUtil.dp2px(context, 1);
		// With one page or none, the view stays empty after removeAllViews.
		if (pageSum > 1) {
			int currentNum = 0;
			if (currentIndex == 0) {
				currentNum = 0;
			} else if (currentIndex == pageSum - 1) {
				currentNum = 2;
			} else {
				currentNum = 1;
			}

			for (int i = 0; i < pageNum; i++) {
				ImageView imageView = new ImageView(context);
				if (currentNum == i) {
					imageView.setImageResource(R.drawable.ic_index_page_s);
				} else {
					imageView.setImageResource(R.drawable.ic_index_page_n);
				}
				imageView.setPadding(paddingH , paddingV , paddingH, paddingV);
				addView(imageView);
			}
		}
	}

}
