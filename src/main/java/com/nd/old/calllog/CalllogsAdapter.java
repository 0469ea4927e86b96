/*
 * Binds a list of CallLogRecordEntity rows to calllog_list_item views. getView reuses views
 * through a ViewHolder tag, builds a summary from the call type and a localized duration, and
 * shows a relative time stamp; formatCallLogDuration and formatTimeStamp do the text work for each
 * row.
 */
package com.nd.old.calllog;

import android.content.Context;
import android.provider.CallLog;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.old.desktopcontacts.R;

import java.util.List;

public class CalllogsAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<CallLogRecordEntity> list = null;

	public CalllogsAdapter(List<CallLogRecordEntity> list, Context context) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, not call-log ids; the call id is kept on the ViewHolder instead.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// New views cache their child lookups in a ViewHolder stored as the view tag, and recycled
		// views read it back.
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.calllog_list_item, null);
			holder.ic_recordView = view.findViewById(R.id.ic_calltype);
			holder.duration = (TextView) view
					.findViewById(R.id.calllog_duration);
			holder.time = (TextView) view.findViewById(R.id.calllog_date);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder)view.getTag();
		}
		StringBuilder callTip = new StringBuilder();
		long duration = list.get(position).getDuration();
		// Types not listed below get no prefix, only the duration text.
		switch (list.get(position).getType()) {
		case CallLog.Calls.MISSED_TYPE:
			callTip.append(context.getString(R.string.call_missed));
			break;
		case CallLog.Calls.INCOMING_TYPE:
		// Types 4, 5 and 6 are mapped alongside the platform constants; outgoing text
		// is shown only when the call connected.
		case CalllogListActivity.VOOICEMAIL:
		case CalllogListActivity.REFUSED:
			callTip.append(context.getString(R.string.call_incomming));
			break;
		case CallLog.Calls.OUTGOING_TYPE:
		case CalllogListActivity.REJECTED:
			// A 0-second outgoing call gets no prefix, so its text is only the failed-call string
			// from formatCallLogDuration.
			if (duration > 0)
				callTip.append(context.getString(R.string.call_outgoing));
			break;
		}
		holder.id = list.get(position).getCallId();
		long time = list.get(position).getTime();
		String str = formatCallLogDuration(context, duration);
		callTip.append(str);
		holder.duration.setText(callTip.toString());
		str = formatTimeStamp(context, time);
		holder.time.setText(str);
		return view;
	}

	private String formatTimeStamp(Context context, long date) {
		String dateString;

		final Time then = new Time();
		then.set(date);
		final Time now = new Time();
		now.setToNow();

		// Time is always shown. The date is added when the call is on another day that is not
		// yesterday, and the year is added when the call is in another year; a call yesterday gets
		// the yesterday label plus the time only.
		int flag = DateUtils.FORMAT_ABBREV_ALL
				| DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_CAP_AMPM;
		if (then.year != now.year) {
			flag |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
					| DateUtils.FORMAT_SHOW_TIME;
		} else if (then.yearDay != now.yearDay) {
			if (now.yearDay - then.yearDay != 1) {
				flag |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
			} else {
				flag |= DateUtils.FORMAT_SHOW_TIME;
			}
		} else {
			flag |= DateUtils.FORMAT_SHOW_TIME;
		}

		// The yesterday label applies only within one calendar year, so a call on the last day of
		// a year, seen on the first day of the next, gets a full date with year instead.
		if (then.year == now.year && now.yearDay - then.yearDay == 1) {
			dateString = context.getString(R.string.date_yesterday)
					+ DateUtils.formatDateTime(context, date, flag);
		} else {
			// We know that we have to put some sort of date here, use the
			// DateUtils
			// to find out how we should show it
			dateString = DateUtils.formatDateTime(context, date, flag);
		}
		return dateString;
	}

	private String formatCallLogDuration(Context context, long duration) {
		// A 0-second call is shown as the failed-call text.
		if (duration == 0)
			return context.getString(R.string.fail_call);
		long tempDuration;
		long hour;
		long min;
		long sec;
		// Example: 3725 s gives hour 1, min (3725-3600)/60 = 2 and sec 5. Hours and minutes are
		// left out when 0, but seconds are always appended, so 120 s reads as 2 minutes 0 seconds.
		tempDuration = duration / 3600;
		hour = tempDuration;
		tempDuration = (duration - hour * 3600) / 60;
		min = tempDuration;
		sec = duration - hour * 3600 - min * 60;
		StringBuilder timesBuilder = new StringBuilder();
		if (hour != 0)
			timesBuilder.append(hour).append(
					context.getString(R.string.formate_hour));
		if (min != 0)
			timesBuilder.append(min).append(
					context.getString(R.string.formate_minute));
		timesBuilder.append(sec).append(
				context.getString(R.string.formate_second));
		return timesBuilder.toString();
	}

	/**
	 * Per-row view cache; id holds the call-log _ID of the row last bound to this view.
	 */
	public class ViewHolder {
		public int id;
		public View ic_recordView;
		public TextView duration;
		public TextView time;
	}
}
