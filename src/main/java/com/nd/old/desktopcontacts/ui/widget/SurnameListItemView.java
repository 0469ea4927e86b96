/*
 * addAllSurnames rebuilds the chips from the given indexers. onMeasure and onLayout wrap the chips
 * by the same rule and must stay in step: a chip starts a new line when it would pass the inner
 * width, unless it is the first chip on its line. onMeasure reports the widest line and the summed
 * line heights plus padding, and onLayout places each child at those same offsets.
 */
package com.nd.old.desktopcontacts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.old.desktopcontacts.ContactsSectionIndexer;
import com.nd.old.desktopcontacts.R;

import java.util.ArrayList;

/**
 * The surnames of one letter in the surname panel, laid out as chips from left to right and
 * wrapping to new lines. Tapping a chip moves the contact list to that surname's first contact,
 * closes the panel and gives the find button its text back.
 */
public class SurnameListItemView extends ViewGroup {

	public SurnameListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addAllSurnames(ArrayList<ContactsSectionIndexer.QuickContactIndexer> surnames,
			final ListView contacts, final ListView surnamePanel, final TextView findButton) {
		// Old chips are removed first, so a second call replaces the panel's contents instead of
		// adding to them.
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (final ContactsSectionIndexer.QuickContactIndexer indexer : surnames) {
			TextView chip = (TextView) inflater.inflate(R.layout.surname_list_item_textview, this, false);
			chip.setText(String.valueOf(indexer.surname));
			chip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					contacts.setSelection(indexer.position);
					surnamePanel.setVisibility(View.GONE);
					findButton.setText(R.string.search_contact);
				}
			});
			addView(chip);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit, every chip stays on one line.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: width - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// The x > 0 test lets a chip wider than the row sit alone on its line instead of
			// leaving an empty line above it. For example, with an inner width of 200 and chips of
			// 80, the third chip starts a second line because 160 + 80 > 200.
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth();
			usedWidth = Math.max(usedWidth, x);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the final width the parent assigned, which may differ from the width assumed while
		// measuring.
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
