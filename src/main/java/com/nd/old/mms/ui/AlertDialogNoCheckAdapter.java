package com.nd.old.mms.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.old.desktopcontacts.R;

/** Rows of plain text (no check boxes) for the list in a pop-up dialog. */
public class AlertDialogNoCheckAdapter extends BaseAdapter {

	private final String[] mItems;
	private final LayoutInflater mInflater;

	public AlertDialogNoCheckAdapter(String[] items, Context context) {
		mItems = items;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mItems.length;
	}

	@Override
	public Object getItem(int position) {
		return mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.alertdialog_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.item_name);
		name.setText(mItems[position]);
		return convertView;
	}
}
