/*
 * Shows the device's phone-number contacts in a scrolling list, merged with SIM card entries, plus
 * a side list of surnames for jumping through it. startQuery begins an async query of phone rows.
 * QueryHandler copies each row into the shared mContactSet on a worker thread, then signals
 * mHandler, which runs loadSimContacts to add SIM entries. loadSimContacts writes everything into
 * mMatrixCursor, wraps it, caches it in ContactsApplication and hands it back to mHandler to
 * install in the adapter. The static isQuerying flag keeps one load in flight; changeCursor or the
 * load's error path clears it. In select-phones mode, taps toggle entries in mSelectMap, which is
 * returned to the caller as two parallel extras.
 */
package com.nd.old.desktopcontacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dynamic.plugin.PluginActivity;
import com.nd.old.analytics.AnalyticsHandler;
import com.nd.old.desktopcontacts.model.BaseContact;
import com.nd.old.desktopcontacts.ui.widget.SurnameListItemView;
import com.nd.old.desktopcontacts.util.ContactsSortCursor;
import com.nd.old.mms.data.Contact;
import com.nd.old.mms.database.QuickDialDb;
import com.nd.old.mms.ui.AlertDialogNoCheckAdapter;
import com.nd.old.mms.ui.CustomDialog;
import com.nd.old.mms.ui.MenuItemData;
import com.nd.old.mms.util.ContactsGroupUtils;
import com.nd.old.numcheck.PlaceWrapper91;
import com.nd.old.util.AnimationUtils;
import com.nd.old.util.PromptUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * new contact list.
 */
public class ContactsListActivity extends PluginActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private static final String LIST_STATE_KEY = "liststate";

	/**
	 * Used both as the AsyncQueryHandler token and as a mHandler message code, so it must differ
	 * from MSG_UPDATE_INDEXER (0) and MSG_LOAD_SIM_CONTACTS (1).
	 */
	private static final int QUERY_DATABASE_TOKEN = 42;

	static final int MENU_ITEM_DELETE = 1;

	/**
	 * Positions in PHONES_PROJECTION: 4 is Phone._ID, 5 is Phone.TYPE, 6 is Phone.LABEL and 7 is
	 * Phone.NUMBER, so reordering the projection shifts these.
	 */
	static final int PHONE_ID_COLUMN_INDEX = 4;
	static final int PHONE_NUMBER_COLUMN_INDEX = 7;

	static final int PHONE_TYPE_COLUMN_INDEX = 5;
	static final int PHONE_LABEL_COLUMN_INDEX = 6;

	// mode默认为0；为1则表示是选择联系人
	static final int MODE_DEFAULT = 0;
	public static final String SELECT_PHONES_KEY = "select_phones";
	public static final String SELECT_PHONES_IDS_KEY = "select_phones_ids";
	public static final String SELECT_CONTACTS_KEY = "select_contacts";
	static final int MODE_SELECT_PHONES = 1;
	public static final String ACTION_SELECT_PHONES = "com.nd.old.desktopcontacts.SELECT_PHONES";

	/**
	 * Above API level 7 rows sort by the provider's primary sort key; on older levels they fall
	 * back to the display name. The same column is projected and used as the ORDER BY.
	 */
	static final String SORT_KEY_COLUMN_NAME = Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 ? Contacts.SORT_KEY_PRIMARY
			: Phone.DISPLAY_NAME;
	/**
	 * Built in the instance initializer at the bottom of the class, which runs during
	 * construction, so it is non-null when onCreate registers it.
	 */
	private ContentObserver contactsObserver;

	private ContactPhotoLoader mPhotoLoader;
	private ContactPhoneLoader mPhoneLoader;

	private TextView mSaveOrAdd;
	private TextView mFindContact;
	private QueryHandler mQueryHandler;
	/**
	 * MODE_DEFAULT opens details on tap; MODE_SELECT_PHONES is set in onCreate when the intent
	 * action is ACTION_SELECT_PHONES and turns taps into checkbox toggles.
	 */
	private int mMode = MODE_DEFAULT;
	private View dividelineVertical;

	private View mHeadBar;
	private View mBack;
	private TextView mHeadTitle, mEmptyTextView;

	private ContactItemListAdapter mAdapter;
	/** 是否已经请求过刷新列表 */
	private boolean mJustCreated;

	private ListView mList;

	/** 姓氏列表 */
	private ListView mSurnameView;
	private boolean mIsAnimating;

	private Context mContext;

	private ProgressDialog mLoadContactsDialog;
	private CustomDialog mCustomDialog;

	private CustomDialog mOnLongClickOPdialog;
	/** Phone type. 0-common phone; 1-SIM phone */
	private int mType;
	private String mName, mNumber;
	private QuickDialDb qdb;
	private long mSelectedPhoneId, mDeleteId;
	private List<Long> mSelectPhoneIds;
	/**
	 * Keyed by phone row id; each value is "number_name", as built in onItemClick and as passed in
	 * through SELECT_PHONES_KEY.
	 */
	private HashMap<Long, String> mSelectMap;

	// MatrixCursor 各列索引
	private final int INDEX_ID = 0;
	/**
	 * Each index must match the position in the columnNames array in startQuery and the row order
	 * written in loadSimContacts, so a change to one needs a change to all three.
	 */
	private final int INDEX_PHONE_ID = 1;
	private final int INDEX_NAME = 2;
	private final int INDEX_NUMBER = 3;
	private final int IDEX_SORT_KEY = 4;
	private final int INDEX_TYPE = 5;
	private final int INDEX_CONTACT_ID = 6;
	private final int INDEX_PHOTO_ID = 7;

	/**
	 * Loaders, adapter and header must exist before the intent is read, because select mode
	 * rewrites the right button text set by initHeadBar.
	 */
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.contacts_list_content);

		mContext = this;
		mPhotoLoader = new ContactPhotoLoader(this);
		mPhoneLoader = new ContactPhoneLoader(this);

		// Any change under the contacts URI, including descendants, clears the photo cache and
		// requests a reload.
		getContentResolver().registerContentObserver(Contacts.CONTENT_URI, true, contactsObserver);

		mList = (ListView) findViewById(R.id.listview);
		mAdapter = new ContactItemListAdapter(this);
		mEmptyTextView = (TextView) findViewById(android.R.id.empty);
		initHeadBar();
		setupListView();

		mQueryHandler = new QueryHandler(this);

		initLoadContactsDialog();

		Intent intent = getIntent();
		String action = null;
		qdb = new QuickDialDb(this);

		if (intent != null) {
			action = intent.getAction();
		}

		if (ACTION_SELECT_PHONES.equals(action)) {
			mMode = MODE_SELECT_PHONES;

			mSaveOrAdd.setText(R.string.save);
			mSelectPhoneIds = new ArrayList<Long>();
			mSelectMap = new HashMap<Long, String>();

			Bundle b = intent.getExtras();
			if (b != null) {
				List<String> selectPhoneIds = b
						.getStringArrayList(SELECT_PHONES_KEY);
				long[] selectNumberArray = b
						.getLongArray(SELECT_PHONES_IDS_KEY);

				// The two extras are parallel: the string at index i belongs to the id at index i,
				// as returnSelectPhonesResult writes them. The id array must be at least as long
				// as the string list.
				if (selectPhoneIds != null && selectNumberArray != null) {
					for (int i = 0; i < selectPhoneIds.size(); i++) {
						mSelectMap.put(selectNumberArray[i],
								selectPhoneIds.get(i));
					}
				}
			}
		}
	}

	/**
	 * Header colours are layered. Blue is the default. Violet applies when the intent has an
	 * "Activity" extra. Yellow applies in select-phones mode and is set last, so it wins for the
	 * header bar and the three buttons.
	 */
	private void initHeadBar() {
		dividelineVertical = findViewById(R.id.divider_vertical_line);
		dividelineVertical.setVisibility(View.VISIBLE);
		mFindContact = (TextView) findViewById(R.id.btn_left_text);
		mFindContact.setVisibility(View.VISIBLE);
		mFindContact.setText(getString(R.string.search_contact));
		mFindContact.setOnClickListener(this);
		mFindContact.setBackgroundResource(R.drawable.actionsbarbg_blue);
		mHeadBar = findViewById(R.id.rl_head_bar);
		mHeadBar.setBackgroundResource(R.drawable.actionsbarbg_blue);
		mSurnameView = (ListView) findViewById(R.id.find_contact_view);
		mHeadTitle = (TextView) findViewById(R.id.tv_title);
		setHeadView(getString(R.string.contact));
		mBack = findViewById(R.id.back_rl);
		mBack.setBackgroundResource(R.drawable.actionsbarbg_blue);
		mSaveOrAdd = (TextView) findViewById(R.id.btn_right_text);
		mSaveOrAdd.setText(R.string.menu_add_to_contacts);
		mSaveOrAdd.setVisibility(View.VISIBLE);
		mSaveOrAdd.setBackgroundResource(R.drawable.actionsbarbg_blue);
		// When launched from the dial screen, the add button is hidden.
		if (getIntent().hasExtra("Activity")) {
			if (getIntent().getStringExtra("Activity").equals("DialActivity")) {
				mSaveOrAdd.setVisibility(View.GONE);
				findViewById(R.id.divider_vertical_line).setVisibility(
						View.VISIBLE);
			}
			mBack.setBackgroundResource(R.drawable.actionsbarbg_violet);
			mHeadBar.setBackgroundResource(R.drawable.actionsbarbg_violet);
			mFindContact.setBackgroundResource(R.drawable.actionsbarbg_violet);
			dividelineVertical.setVisibility(View.GONE);
		}
		if (getIntent().getAction() != null
				&& getIntent().getAction().equals(ACTION_SELECT_PHONES)) {
			mHeadBar.setBackgroundResource(R.drawable.actionsbarbg_yellow);
			mSaveOrAdd.setBackgroundResource(R.drawable.actionsbarbg_yellow);
			mFindContact.setBackgroundResource(R.drawable.actionsbarbg_yellow);
			mBack.setBackgroundResource(R.drawable.actionsbarbg_yellow);
		}

		mSaveOrAdd.setOnClickListener(this);
		mHeadBar.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
	}

	private void setHeadView(String leftText) {
		if (!TextUtils.isEmpty(leftText)) {
			if (mHeadTitle != null) {
				mHeadTitle.setText(leftText);
			}
		}
	}

	private void setupListView() {
		mList.setOnItemLongClickListener(itemLongClickListener);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
		// Automatic list state saving is off. The scroll position is saved by hand in
		// onSaveInstanceState and reapplied only after the async load fills the list, because the
		// list is empty before that.
		mList.setSaveEnabled(false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_right_text:
			
			// Analytics events are sent only outside dynamic plugin mode.
			if (!isDynamicMode()) {
				AnalyticsHandler.submitEvent(mContext, 12000000, "4");
			}
			// The same button either opens the new-contact editor or, in select mode, returns the
			// checked phones.
			if (mMode == MODE_DEFAULT) {
				Intent intent = new Intent(mContext, ContactEditOld.class);
				intent.setAction("com.nd.oldlauncher.INSERT_CONTACT");
				startActivity(intent);
			} else {
				returnSelectPhonesResult();

			}
			break;
		case R.id.btn_left_text:
			hideOrShowSurnameView();
			break;
		case R.id.back_rl:
			onBackPressed();
			break;
		}
	}

	/**
	 * Finishes with RESULT_OK only when at least one phone is checked; otherwise it shows a toast
	 * and the screen stays open.
	 */
	private void returnSelectPhonesResult() {
		if (mSelectMap.size() > 0) {
			Intent i = new Intent();
			long[] numberDetailArray = new long[mSelectMap.size()];
			ArrayList<String> stringDetailList = new ArrayList<String>();

			Set<Long> keySet = mSelectMap.keySet();
			if (keySet != null) {
				Iterator<Long> it = keySet.iterator();
				int index = 0;
				while (it.hasNext()) {
					long key = it.next();
					// Ids and strings are taken in one pass over the key set, so they stay
					// aligned. For example, {5→"123_A", 9→"456_B"} yields ids [5,9] and strings
					// ["123_A","456_B"], in the map's own iteration order.
					numberDetailArray[index] = key;
					String selectPhoneString = mSelectMap.get(key);
					stringDetailList.add(selectPhoneString);
					index++;
				}
			}
			i.putExtra(SELECT_PHONES_KEY, stringDetailList);
			i.putExtra(SELECT_PHONES_IDS_KEY, numberDetailArray);
			setResultReplaced(Activity.RESULT_OK, i);
			finish();
		} else {
			PromptUtils.showToast(this, Toast.LENGTH_SHORT,
					getString(R.string.choose_at_least_one));
		}
	}

	/**
	 * The adapter's cursor uses the MatrixCursor layout, so INDEX_* constants apply here, not the
	 * PHONES_PROJECTION indices.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mMode == MODE_DEFAULT) {
			Cursor c = (Cursor) mAdapter.getItem(position);
			Bundle b = new Bundle();
			int type = c.getInt(INDEX_TYPE);
			b.putInt("type", type);
			// A phone-stored contact is identified by its phone row id and contact id. A SIM entry
			// has no such ids, so its name and number are passed to the detail screen instead.
			if (type == BaseContact.TYPE_PHONE) {
				long phoneId = c.getLong(INDEX_PHONE_ID);
				b.putLong("phoneId", phoneId);

				// 联系人详情页需要DB name和id
				long contactId = c.getLong(INDEX_CONTACT_ID);
				b.putLong("id", contactId);
			} else {
				String name = c.getString(INDEX_NAME);
				b.putString("name", name);
				String num = c.getString(INDEX_NUMBER);
				b.putString("num", num);
			}
			Intent intent = new Intent(this, ContactsDetailOld.class);
			intent.putExtras(b);
			startActivity(intent);
		} else if (mMode == MODE_SELECT_PHONES) {
			ContactListItemView cItemView = (ContactListItemView) view;
			Cursor c = (Cursor) mAdapter.getItem(position);
			String number = c.getString(INDEX_NUMBER);
			long phoneId = c.getLong(INDEX_PHONE_ID);
			String name = c.getString(INDEX_NAME);

			// A null number is ignored silently; an empty one gets a toast and is not checked.
			if (number != null) {
				if (TextUtils.isEmpty(number)) {
					PromptUtils.showToast(this, Toast.LENGTH_SHORT,
							getString(R.string.empty_number_not_added));
				} else {
					cItemView.getCheckBox().toggle();
					boolean checked = cItemView.getCheckBox().isChecked();
					// The checkbox state after the toggle decides whether the phone is added to or
					// removed from the selection.
					if (checked) {
						mSelectMap.put(phoneId, number + "_" + name);
					} else {
						mSelectMap.remove(phoneId);
					}
				}
			}

		}

	}

	/**
	 * A cached cursor from an earlier load is shown at once, and a fresh query still runs to bring
	 * it up to date.
	 */
	protected void onResume() {
		super.onResume();

		mPhoneLoader.resume();
		mPhotoLoader.resume();

		if (ContactsApplication.hasCacheCursor()) {
			mAdapter.changeCursor(ContactsApplication.mContactCursor);
			mEmptyTextView.setVisibility(View.GONE);
		} else {
			mEmptyTextView.setVisibility(View.VISIBLE);
		}

		startQuery();
		mJustCreated = false;
	}

	/**
	 * Stops both loaders, closes any open delete dialog and unregisters the contacts observer.
	 */
	protected void onDestroy() {
		super.onDestroy();
		mPhotoLoader.stop();
		mPhoneLoader.stop();

		if (mCustomDialog != null) {
			mCustomDialog.dismiss();
		}
				
		getContentResolver().unregisterContentObserver(contactsObserver);
	}

	/**
	 * Clears the phone loader's data on return from the background.
	 */
	protected void onRestart() {
		super.onRestart();
		mPhoneLoader.clear();
	}

	/**
	 * Column order here fixes SUMMARY_* (0–3) and PHONE_* (4–7) indices read in QueryHandler.
	 */
	public static final String[] PHONES_PROJECTION = new String[] {
			Phone.CONTACT_ID, Phone.DISPLAY_NAME, SORT_KEY_COLUMN_NAME,
			Phone.PHOTO_ID, Phone._ID, Phone.TYPE, Phone.LABEL, Phone.NUMBER };

	static final int SUMMARY_ID_COLUMN_INDEX = 0;
	static final int SUMMARY_DISPLAY_NAME_COLUMN_INDEX = 1;
	static final int SUMMARY_SORT_KEY_COLUMN_INDEX = 2;
	static final int SUMMARY_PHOTO_ID_COLUMN_INDEX = 3;

	/**
	 * Holds the activity weakly, so a pending query does not keep a destroyed activity alive.
	 */
	static class QueryHandler extends AsyncQueryHandler {
		protected final WeakReference<ContactsListActivity> mActivity;

		public QueryHandler(Context context) {
			super(context.getContentResolver());
			mActivity = new WeakReference<ContactsListActivity>(
					(ContactsListActivity) context);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			final ContactsListActivity activity = mActivity.get();
			// If the activity is gone or finishing, the cursor is closed and the load stops.
			if (activity == null || activity.isFinishing()) {
				if (cursor != null) {
					cursor.close();
				}
				return;
			}
			switch (token) {
			case QUERY_DATABASE_TOKEN:
				final Cursor cs = cursor;
				// Rows are copied on a new thread so the callback thread is not held while every
				// row is read.
				new Thread(new Runnable() {

					@Override
					public void run() {

						// A null cursor still signals mHandler, so SIM loading and the final
						// cursor install still happen.
						if (cs == null) {
							activity.mHandler.sendEmptyMessage(QUERY_DATABASE_TOKEN);
							return;
						}
						cs.moveToPosition(-1);
						int count = cs.getCount();
						for (int i = 0; i < count; i++) {
							cs.moveToPosition(i);
							long contactId = cs.getLong(SUMMARY_ID_COLUMN_INDEX);
							long phoneId = cs.getLong(PHONE_ID_COLUMN_INDEX);
							String name = cs
									.getString(SUMMARY_DISPLAY_NAME_COLUMN_INDEX);
							String phoneNumber = cs
									.getString(PHONE_NUMBER_COLUMN_INDEX);

							String sortKey = cs
									.getString(SUMMARY_SORT_KEY_COLUMN_INDEX);
							long photoId = cs
									.getLong(SUMMARY_PHOTO_ID_COLUMN_INDEX);
							// Ids are turned into strings because this BaseContact constructor
							// takes them as text.
							BaseContact c = new BaseContact(phoneId + "", name,
									phoneNumber, sortKey, contactId + "",
									photoId + "");
							// Phone rows go into the shared static set first; loadSimContacts adds
							// SIM rows to the same set before draining it.
							mContactSet.add(c);
						}
						cs.close();

						activity.mHandler.sendEmptyMessage(QUERY_DATABASE_TOKEN);
					}
				}).start();

				break;
			}
		}
	}

	/**
	 * Starts the two-stage load: phone rows, then SIM rows. It returns early while isQuerying is
	 * set, so observer bursts and onResume calls don't stack loads.
	 */
	void startQuery() {
		if (isQuerying) {
			return;
		}

		// The blocking progress dialog appears only when there is no cached list to show
		// meanwhile.
		if (!ContactsApplication.hasCacheCursor()) {
			mLoadContactsDialog.show();
		}
		String[] columnNames = { "_id", "phone_id", "name", "number",
				"sort_key", "type", "contact_id", "photo_id" };
		// A fresh target cursor for each load; loadSimContacts appends rows to whatever this
		// static field holds when it runs.
		mMatrixCursor = new MatrixCursor(columnNames);
		setEmptyText();

		mAdapter.setLoading(true);

		// Cancel any pending queries
		mQueryHandler.cancelOperation(QUERY_DATABASE_TOKEN);

		// Phone rows with a number, sorted by the sort-key column; completion lands in
		// QueryHandler.onQueryComplete.
		mQueryHandler.startQuery(QUERY_DATABASE_TOKEN, null,
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null, SORT_KEY_COLUMN_NAME);

		// Cleared again by changeCursor or by the error path in loadSimContacts.
		isQuerying = true;
		Log.i("testuser", "contactsList开始查询");
	}

	/**
	 * Shows the empty label only when no cached cursor exists, so a cached list is not hidden
	 * behind it.
	 */
	private void setEmptyText() {
		if (!ContactsApplication.hasCacheCursor()) {
			mEmptyTextView.setVisibility(View.VISIBLE);
		}
		mEmptyTextView.setText(getText(R.string.noContactsWithPhoneNumbers));
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		boolean hasSimCard = manager.hasIccCard();
		if (hasSimCard) {
			mEmptyTextView.setText(getText(R.string.no_contacts));
		} else {
			mEmptyTextView.setText(getText(R.string.no_contacts));
		}
	}

	/** 记录项目列表滚动位置 */
	private Parcelable mListState = null;

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mList != null) {
			outState.putParcelable(LIST_STATE_KEY, mList.onSaveInstanceState());
		}
	}

	/**
	 * Stored here and applied once in mHandler after the next cursor arrives.
	 */
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		mListState = state.getParcelable(LIST_STATE_KEY);
	}

	/**
	 * Per-row buffers kept in the view tag, so binding copies text into reused arrays instead of
	 * allocating strings for the name.
	 */
	final static class ContactListItemCache {
		public CharArrayBuffer nameBuffer = new CharArrayBuffer(128);
		public CharArrayBuffer dataBuffer = new CharArrayBuffer(128);
		public CharArrayBuffer labelBuffer = new CharArrayBuffer(128);
	}

	/**
	 * Binds MatrixCursor rows to ContactListItemView rows and rebuilds the surname list whenever
	 * the cursor changes.
	 */
	private final class ContactItemListAdapter extends CursorAdapter {
		private ContactsSectionIndexer mIndexer;
		private boolean mLoading = true;

		private Context mContext;

		public ContactItemListAdapter(Context context) {
			super(context, null, false);
			mContext = context;
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public Object getItem(int position) {
			return super.getItem(position);
		}

		/**
		 * Each new view gets a cache tag; bindView and getView treat a view without one as
		 * unusable.
		 */
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			final ContactListItemView view = (ContactListItemView) LayoutInflater
					.from(mContext).inflate(R.layout.contact_list_item, null);
			view.setOnCallButtonClickListener(ContactsListActivity.this);
			view.setTag(new ContactListItemCache());
			return view;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Cursor cursor = getCursor();
			cursor.moveToPosition(position);
			View view = null;
			// A convertView without a cache tag is replaced, so bindView always receives a tagged
			// view.
			if (convertView == null || convertView.getTag() == null) {
				view = newView(mContext, cursor, parent);
			} else {
				view = convertView;
			}

			bindView(view, mContext, cursor);
			return view;
		}

		/**
		 * Fills the name, photo, number and a place label looked up from the number, and in select
		 * mode a checkbox reflecting mSelectMap.
		 */
		public void bindView(View view, Context context, Cursor cursor) {
			// view是contact_list_item，在LayoutInflater中加入的
			if (view.getTag() == null) {
				return;
			}
			final ContactListItemView itemView = (ContactListItemView) view;
			final ContactListItemCache cache = (ContactListItemCache) itemView.getTag();

			// Checkbox state comes from mSelectMap, not from the view, so recycled rows do not
			// carry another row's check.
			if (ContactsListActivity.this.mMode == MODE_SELECT_PHONES) {
				long phoneId = cursor.getLong(INDEX_PHONE_ID);
				boolean containsKey = mSelectMap.containsKey(phoneId);
				itemView.getCheckBox().setChecked(containsKey);
				itemView.showCheckBox();
				itemView.mPhotoView.setClickable(false);

			}

			// Set the name
			cursor.copyStringToBuffer(INDEX_NAME, cache.nameBuffer);
			int size = cache.nameBuffer.sizeCopied;
			// An empty name shows the platform's "unknown" string.
			if (size != 0) {
				itemView.mNameView.setText(cache.nameBuffer.data, 0, size);
			} else {
				itemView.mNameView.setText(context
						.getText(android.R.string.unknownName));
			}
			long photoId = 0;
			if (!cursor.isNull(INDEX_PHOTO_ID)) {
				photoId = cursor.getLong(INDEX_PHOTO_ID);
			}

			// 取名字中最后一个汉字，用于默认头像
			char initialChar = 0;
			String regex = "[\u4e00-\u9fa5]";
			// Scans from the end for the last CJK ideograph to use on the default avatar. For
			// "张三", i=1 finds '三'. For "Tom", no match, and initialChar stays 0.
			for (int i = size - 1; i >= 0; i--) {
				char temp = cache.nameBuffer.data[i];
				if (String.valueOf(temp).matches(regex)) {
					initialChar = temp;
					break;
				}
			}

			int type = cursor.getInt(INDEX_TYPE);

			// Bind the photo, or use the fallback no photo resource
			mPhotoLoader.loadPhoto(type, itemView.mPhotoView, photoId,
					initialChar);
			// The number goes through the second buffer. An empty number sets empty data, and data
			// stays null, so no place label is looked up.
			cursor.copyStringToBuffer(INDEX_NUMBER, cache.dataBuffer);
			size = cache.dataBuffer.sizeCopied;
			String data = null;
			if (size != 0) {
				data = new String(cache.dataBuffer.data, 0, size);
				itemView.setData(data);
			} else {
				itemView.setData(cache.dataBuffer.data, size);
			}

			// Every '+' is removed before lookup, so "+861234" is looked up as "861234".
			if (!TextUtils.isEmpty(data)) {
				if (data.startsWith("+")) {
					data = data.replace("+", "");
				}
				String findPlace = PlaceWrapper91.getInstance().findPlace(data);

				itemView.setLabel(findPlace);
			}
		}

		/**
		 * The cursor was just changed. Create an indexer for the new cursor.
		 */
		@Override
		public void changeCursor(Cursor cursor) {
			// Installing any cursor, including null from onStop, ends the in-flight flag.
			isQuerying = false;
			updateIndexer(cursor);
			super.changeCursor(cursor);
		}

		/**
		 * Updates the indexer and rebuilds the surname list from it.
		 * 
		 * @param cursor
		 *            the cursor to use to extract names to build up the index.
		 */
		private void updateIndexer(Cursor cursor) {
			// With a null cursor the indexer is dropped but the surname list keeps its old
			// adapter. Otherwise the indexer is reused and a new surname adapter is built from the
			// cursor.
			if (cursor == null) {
				mIndexer = null;
			} else {

				if (mIndexer == null) {
					mIndexer = new ContactsSectionIndexer();
				}

				ArrayList<ArrayList<Object>> allSurnameList = mIndexer
						.getAllSurNameList(cursor, ContactsListActivity.this,
								null);
				SurnameListAdapter adapter = new SurnameListAdapter(
						allSurnameList);
				mSurnameView.setAdapter(adapter);
			}
		}

		public void setLoading(boolean loading) {
			mLoading = loading;
		}

		/**
		 * While no cursor is set or the loading flag is on, the adapter reports itself non-empty.
		 */
		@Override
		public boolean isEmpty() {
			Cursor cursor = getCursor();
			return cursor == null || mLoading ? false : super.isEmpty();
		}
	}

	// 长按
	private void showLongClickMenuDialog(int position) {
		// The tapped list position is captured so the menu's click handler can read that row when
		// the user chooses an action.
		final int rowPosition = position;

		// prepareOnLongClickData always returns a single delete entry, so the dialog shows one
		// item.
		final List<MenuItemData> list = prepareOnLongClickData(position);
		if (list == null || list.size() == 0) {
			return;
		}

		View mPhonelist = LayoutInflater.from(this).inflate(
				R.layout.alertdialog_phone_edit_list, null);

		ListView listView = (ListView) mPhonelist.findViewById(R.id.lv);

		String[] menuTexts = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			menuTexts[i] = list.get(i).getText();
		}
		AlertDialogNoCheckAdapter adapter = new AlertDialogNoCheckAdapter(menuTexts,
				this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is read at menu-click time, not at long-press time.
				Cursor cursor = (Cursor) mList.getAdapter().getItem(
						rowPosition);
				if (cursor != null || rowPosition == 0) {
					int menuId = list.get(position).getMenuId();
					if (menuId == MENU_ITEM_DELETE) {
						if (!isDynamicMode()) {
							AnalyticsHandler.submitEvent(mContext, 12000000, "7");
						}
						// 选中的item类型是联系人
						int type = cursor.getInt(INDEX_TYPE);
						String name = cursor.getString(INDEX_NAME);
						String num = cursor.getString(INDEX_NUMBER);
						// SIM entries are deleted by name and number; phone entries by phone row
						// id and contact id.
						if (type == BaseContact.TYPE_SIM) {
							doSimContactDelete(name, num);
						} else {
							long phoneId = cursor.getLong(INDEX_PHONE_ID);
							long contactId = cursor
									.getLong(INDEX_CONTACT_ID);
							doDatabaseContactDelete(phoneId, name, num,
									contactId);
						}
					}

					// The menu closes after an action; the delete flow opens its own confirmation
					// dialog.
					if (mOnLongClickOPdialog != null) {
						mOnLongClickOPdialog.dismiss();
					}

				}

			}

		});

		mOnLongClickOPdialog = new CustomDialog.Builder(this).setContentView(
				mPhonelist).create();
		mOnLongClickOPdialog.setCanceledOnTouchOutside(true);
		mOnLongClickOPdialog.show();
	}

	/**
	 * Stores the target in fields that DeleteClickListener reads on confirm, so one confirmation
	 * can be pending at a time; a later call overwrites the target.
	 */
	protected void doDatabaseContactDelete(long selectedPhoneId, String name,
			String num, long contactId) {
		mType = BaseContact.TYPE_PHONE;
		mSelectedPhoneId = selectedPhoneId;
		mDeleteId = contactId;
		mName = name;
		mNumber = num;
		// The dialog's positive action is DeleteClickListener.
		mCustomDialog = ContactsGroupUtils.getDeleteCustomDialog(mContext,
				String.format(getString(R.string.will_delete_contact), name),
				new DeleteClickListener());
		mCustomDialog.show();

	}

	protected void doSimContactDelete(String name, String num) {
		mType = BaseContact.TYPE_SIM;
		mName = name;
		mNumber = num;
		mCustomDialog = ContactsGroupUtils.getDeleteCustomDialog(mContext,
				String.format(getString(R.string.will_delete_contact), name),
				new DeleteClickListener());
		mCustomDialog.show();

	}

	/**
	 * Runs the deletion chosen in doDatabaseContactDelete or doSimContactDelete, using the fields
	 * those methods set.
	 */
	private class DeleteClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (mType == BaseContact.TYPE_PHONE) {
				// A phone id of 0 skips deletion; the dialog is still dismissed.
				if (mSelectedPhoneId != 0) {
					try {
						// 根据id删除data中的相应数据
						Uri phoneUri = ContentUris.withAppendedId(
								Phone.CONTENT_URI, mSelectedPhoneId);
						int deleteCount = getContentResolver().delete(phoneUri,
								Data._ID + " = " + mSelectedPhoneId, null);
						// Only when exactly one data row was removed are the follow-up steps run:
						// quick-dial removal, whole-contact cleanup, SIM cleanup, reload and
						// toast.
						if (deleteCount == 1) {
							qdb.deleteContact(mSelectedPhoneId);

							// 通过查询data表中的raw_contact_id字段来判断是否还有该联系人
							// 根据源联系人id删除联系人
							long raw_contact_id = ContactsUtils
									.queryForRawContactId(getContentResolver(),
											mDeleteId);
							// Counts the phone rows left for that raw contact. If none remain, the
							// whole contact is removed as well. Any exception in this branch ends
							// it without a toast.
							Uri dataUri = Uri.parse("content://com.android.contacts/data");
							String where = Data.RAW_CONTACT_ID + " = "
									+ raw_contact_id + " AND "
									+ Data.MIMETYPE + " ='"
									+ CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'";
							Cursor cursor = getContentResolver().query(dataUri, null,
									where, null, null);
							if (cursor.getCount() == 0) {
								Uri contactUri = ContentUris.withAppendedId(
										Contacts.CONTENT_URI, mDeleteId);
								getContentResolver().delete(contactUri, null, null);
							}
							cursor.close();
							// Also removes any SIM entry with the same name and number. Its result
							// is ignored here.
							deleteSimContact(mName, mNumber);
							startQuery();
							PromptUtils.showToast(mContext, Toast.LENGTH_SHORT,
									R.string.delete_success);
						}
					} catch (Exception e) {
					}
				}
			} else {
				// 删除SIM联系人
				boolean success = deleteSimContact(mName, mNumber);
				// The list reloads and the toast appears only when the SIM provider reports a
				// deleted row.
				if (success) {
					PromptUtils.showToast(mContext, Toast.LENGTH_SHORT,
							R.string.delete_success);
					startQuery();
				}
			}

			// Dismisses in every branch, whether deletion ran, failed or was skipped.
			dialog.dismiss();
		}

	}

	private List<MenuItemData> prepareOnLongClickData(int position) {
		List<MenuItemData> listOnLongClick = new ArrayList<MenuItemData>();
		MenuItemData deleteItem = null;

		deleteItem = new MenuItemData(MENU_ITEM_DELETE, "删除当前联系人");
		listOnLongClick.add(deleteItem);

		return listOnLongClick;
	}

	/**
	 * Static, so it is shared with every instance of this activity.
	 */
	static boolean isQuerying = false;
	private static MatrixCursor mMatrixCursor;

	private static final int MSG_LOAD_SIM_CONTACTS = 1;

	/**
	 * Runs on the main thread and finishes each stage of the load: QUERY_DATABASE_TOKEN starts the
	 * SIM stage, and MSG_LOAD_SIM_CONTACTS installs the finished cursor.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_INDEXER:
				SurnameListAdapter adapter = (SurnameListAdapter) msg.obj;
				mSurnameView.setAdapter(adapter);
				break;
			// Toggles list and empty label by row count, closes the progress dialog, then installs
			// the cursor, which also rebuilds the surname list.
			case MSG_LOAD_SIM_CONTACTS:
				Cursor contactCursor = (Cursor) msg.obj;
				if (contactCursor.getCount() > 0) {
					mList.setVisibility(View.VISIBLE);
					mEmptyTextView.setVisibility(View.GONE);
				} else {
					mList.setVisibility(View.GONE);
					mEmptyTextView.setVisibility(View.VISIBLE);
				}
				if (mLoadContactsDialog != null) {
					mLoadContactsDialog.dismiss();
				}
				mAdapter.changeCursor(contactCursor);

				// The saved scroll position is reapplied only now that rows exist, then cleared so
				// later reloads keep the current position.
				if (mListState != null) {
					mList.onRestoreInstanceState(mListState);
					mListState = null;
				}

				break;
			case QUERY_DATABASE_TOKEN:
				loadSimContacts();
				break;
			default:
				break;
			}
		}

	};

	private static final int MSG_UPDATE_INDEXER = 0;

	/**
	 * Static staging set filled by the query thread and the SIM thread, then emptied by
	 * loadSimContacts; equality and duplicate handling follow BaseContact.
	 */
	static HashSet<BaseContact> mContactSet = new HashSet<BaseContact>();

	/**
	 * Runs on a worker thread. It adds SIM entries to mContactSet, drains the set into
	 * mMatrixCursor and posts the wrapped cursor to mHandler.
	 */
	private void loadSimContacts() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Cursor cursor = null;
				try {
					// SIM entries are read only when the SIM state is READY. Phone rows already in
					// the set are written either way.
					if (isSimReady()) {
					// Access SIM contacts
					cursor = getContentResolver().query(
							Uri.parse("content://icc/adn"), null, null, null,
							BaseContact.CONTACT_NAME);
					if (cursor != null) {
						Log.i("testuser", "  content://icc/adn   ");
					}
					// Falls back to the second SIM provider path when the first returns null.
					if (cursor == null) {
						cursor = getContentResolver().query(
								Uri.parse("content://sim/adn"), null, null,
								null, BaseContact.CONTACT_NAME);
						if (cursor != null) {
							Log.i("testuser", "  content://sim/adn   ");
						}
							}

					if (cursor != null && cursor.getCount() > 0) {
						while (cursor.moveToNext()) {
							String name = cursor.getString(cursor
									.getColumnIndex(BaseContact.CONTACT_NAME));
							String number = cursor.getString(cursor
									.getColumnIndex(BaseContact.CONTACT_NUMBER));
							// SIM entries lacking either a name or a number are skipped.
							if (!TextUtils.isEmpty(name)
									&& !TextUtils.isEmpty(number)) {
								BaseContact baseContact = new BaseContact(cursor.getString(cursor
										.getColumnIndex(BaseContact.CONTACT_ID)), name, number);
								mContactSet.add(baseContact);
							}
						}
						cursor.close();
					}

					}

					// The set is copied then cleared so the next load starts empty. Its iteration
					// order, not the query's sort order, decides row order here.
					BaseContact[] array = new BaseContact[mContactSet.size()];
					mContactSet.toArray(array);
					mContactSet.clear();
					// Fill the MatrixCursor
					for (int i = 0; i < array.length; i++) {
						// _id is the row index i, so ids run 0..n-1 for each load.
						BaseContact c = array[i];
						mMatrixCursor
								.addRow(new Object[] { i, 
										c.getPhoneId(),
										c.getName(),
										c.getNumber(),
										c.getSortKey(),
										c.getType(),
										c.getContactId(),
										c.getPhotoId()
								});
					}
					ContactsSortCursor contactCursor = new ContactsSortCursor(
							mMatrixCursor);
					// The cached cursor lets the next onResume show the list before any query
					// finishes.
					ContactsApplication.mContactCursor = contactCursor;
					Message msg = new Message();
					msg.what = MSG_LOAD_SIM_CONTACTS;
					msg.obj = contactCursor;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					// On failure the staged contacts are discarded, and the flag and dialog are
					// reset on the main thread so a later startQuery can run.
					e.printStackTrace();
					mContactSet.clear();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							isQuerying = false;
							mLoadContactsDialog.dismiss();
						}
					});
				} finally {
					// Closes the SIM cursor on every exit path.
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}).start();
		
	}

	/**
	 * @return sim card is ready
	 */
	private boolean isSimReady() {
		// True only for SIM_STATE_READY; absent, locked or unknown states count as not ready.
		final TelephonyManager tm = (TelephonyManager) ContactsListActivity.this
				.getSystemService(Context.TELEPHONY_SERVICE);
		return (tm.getSimState() == TelephonyManager.SIM_STATE_READY);
	}

	/**
	 * Opens the surname list when it is GONE and closes it in any other state.
	 */
	private void hideOrShowSurnameView() {
		if (View.GONE == mSurnameView.getVisibility()) {
			showSurnameView();
		} else {
			hideSurnameView();
		}
	}

	/**
	 * The view becomes GONE only at animation end, and the left button text returns to search.
	 */
	private void hideSurnameView() {
		AnimationSet as = AnimationUtils.getCloseAnimationSet(3);
		as.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				mIsAnimating = true;
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				mIsAnimating = false;
				mFindContact.setText(getString(R.string.search_contact));
				mSurnameView.setVisibility(View.GONE);
			}
		});
		// Ignored while another open or close animation runs, so taps during an animation are
		// dropped.
		if (!mIsAnimating) {
			mSurnameView.startAnimation(as);
		}
	}

	/**
	 * The view is made visible before the animation starts so the animation can be seen; the left
	 * button becomes cancel at the end.
	 */
	private void showSurnameView() {

		AnimationSet as = AnimationUtils.getOpenAnimationSet(4);
		as.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				mIsAnimating = true;
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				mIsAnimating = false;
				mFindContact.setText(getString(R.string.cancel));
			}
		});

		if (!mIsAnimating) {
			mSurnameView.setVisibility(View.VISIBLE);
			mSurnameView.startAnimation(as);
		}
	}

	/**
	 * Each item holds a letter string at index 0 and a list of surname entries at index 1, as
	 * built by ContactsSectionIndexer.getAllSurNameList.
	 */
	private class SurnameListAdapter extends BaseAdapter {

		private ArrayList<ArrayList<Object>> allSurnameList;

		public SurnameListAdapter(ArrayList<ArrayList<Object>> list) {
			super();
			this.allSurnameList = list;
		}

		@Override
		public int getCount() {
			return allSurnameList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override	
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call and does not reuse convertView.
			ViewHolder holder = new ViewHolder();

			convertView = getLayoutInflater().inflate(
					R.layout.surname_list_item, null);
			holder.letter = (TextView) convertView.findViewById(R.id.letter);
			holder.surnames = (SurnameListItemView) convertView
					.findViewById(R.id.surname);
			// The row gets its letter, and its surnames are laid out horizontally. The contact
			// list, the surname list and the left header button are also passed in.
			ArrayList<Object> item = allSurnameList.get(position);
			String letter = (String) item.get(0);
			holder.letter.setText(letter);

			@SuppressWarnings("unchecked")
			ArrayList<ContactsSectionIndexer.QuickContactIndexer> surnameList = (ArrayList<ContactsSectionIndexer.QuickContactIndexer>) item
					.get(1);
			// 横向布局，填充名字
			holder.surnames.addAllSurnames(surnameList, mList, mSurnameView,mFindContact);
			return convertView;
		}

		public final class ViewHolder {
			public TextView letter;
			public SurnameListItemView surnames;
		}

	}

	/**
	 * Clears the animation flag, releases the adapter's cursor and hides the surname list at once,
	 * so the screen reopens in its plain state.
	 */
	protected void onStop() {
		super.onStop();
		mIsAnimating = false;
		// Passing null also clears isQuerying and drops the indexer through changeCursor.
		mAdapter.changeCursor(null);
		if (mSurnameView.getVisibility() == View.VISIBLE) {
			mSurnameView.setVisibility(View.GONE);
			mFindContact.setText(getString(R.string.search_contact));
		}

	}

	/**
	 * Back closes an open surname list first and leaves the screen only when the list is hidden.
	 */
	public void onBackPressed() {
		if (mSurnameView.getVisibility() == View.VISIBLE) {
			hideSurnameView();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The dialog cannot be dismissed by the user; only a finished or failed load closes it.
	 */
	private void initLoadContactsDialog() {
		mLoadContactsDialog = new ProgressDialog(this);
		mLoadContactsDialog.setCanceledOnTouchOutside(false);
		mLoadContactsDialog.setCancelable(false);
		mLoadContactsDialog
				.setMessage(getString(R.string.loading_all_contacts));
	}

	/**
	 * Delete SIM card contact
	 * 
	 * @param name
	 *            : contact name
	 * @param number
	 *            : contact number
	 */
	private boolean deleteSimContact(String name, String number) {
		// Deletes SIM entries whose tag and number equal the given values and returns true only
		// when at least one row was removed.
		int deletedCount = 0;
		boolean isSuccess = false;
		Uri uri = Uri.parse("content://icc/adn");
		StringBuilder simBuilder = new StringBuilder();
		simBuilder.append("tag='");
		simBuilder.append(name);
		simBuilder.append("'");
		simBuilder.append(" AND number='");
		simBuilder.append(number);
		simBuilder.append("'");

		// The first SIM path is tried first. An IllegalArgumentException switches to the second
		// path, and a failure there shows a toast and leaves the count at 0.
		try {
			deletedCount = getContentResolver().delete(uri,
					simBuilder.toString(), null);
		} catch (IllegalArgumentException e) {
			try {
				uri = Uri.parse("content://sim/adn");
				deletedCount = getContentResolver().delete(uri,
						simBuilder.toString(), null);
			} catch (Exception ie) {
				PromptUtils.showToast(mContext, Toast.LENGTH_SHORT,
						R.string.delete_sim_contact_failure);
			}
		}

		// After a SIM delete, the quick-dial entry and the cached SIM contact are removed as well.
		if (deletedCount > 0) {
			qdb.deleteContact(name, number);

			Contact.removeSimContact(name, number);
		}

		if (deletedCount == 0) {
			isSuccess = false;
		} else {
			isSuccess = true;
		}

		return isSuccess;
	}	
	
	/**
	 * A long press always opens the delete menu and consumes the event, so no click follows it.
	 */
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (!isDynamicMode()) {
				AnalyticsHandler.submitEvent(mContext, 12000000, "6");
			}
			showLongClickMenuDialog(position);
			return true;
		}
	};

	// 联系人数据变化时清除头像缓存并重新查询
	{
		// The Handler binds to the thread that constructs the activity. Each change clears cached
		// photos and calls startQuery, which returns at once while a load is already running.
		contactsObserver = new ContentObserver(new Handler()) {
			
			@Override
			public void onChange(boolean selfChange) {
				if (mPhotoLoader != null) {
					mPhotoLoader.clear();
				}
				startQuery();
			}
		};
	}
	
}
