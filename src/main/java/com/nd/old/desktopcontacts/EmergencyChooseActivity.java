/*
 * Lets the user pick one phone or SIM contact and store it either as emergency contact 1 or 2 in
 * shared preferences or, when started with ACTION_SELECT_PHONES_RADIO, as a QuickDialDb entry at a
 * given shortcut index. onResume shows the application-wide cached contact cursor when one exists.
 * Otherwise it starts an async phone-number query, whose rows a worker thread gathers into the
 * static mContactSet; a second thread then adds SIM ADN entries and builds a sorted MatrixCursor
 * that goes to the cache and, through mHandler, to the adapter. The adapter hides rows already
 * chosen, mapping list positions to cursor rows through mPositionCache, and feeds the surname
 * index list. Tapping a row records the selection, and Save writes it and leaves the screen.
 */
package com.nd.old.desktopcontacts;

import android.app.ProgressDialog;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dynamic.plugin.PluginActivity;
import com.nd.old.desktopcontacts.model.BaseContact;
import com.nd.old.desktopcontacts.ui.widget.SurnameListItemView;
import com.nd.old.desktopcontacts.util.ContactsSortCursor;
import com.nd.old.mms.database.QuickDialDb;
import com.nd.old.mms.util.SharedPreferencesUtil;
import com.nd.old.numcheck.PlaceWrapper91;
import com.nd.old.util.AnimationUtils;
import com.nd.old.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

public class EmergencyChooseActivity extends PluginActivity {

	/**
	 * Quick-dial store: written by Save in radio mode, and read in changeCursor to hide numbers
	 * already stored there.
	 */
	private QuickDialDb qdb;
	
	/**
	 * 查询联系人数据库 / SIM卡
	 */
    private static final int QUERY_DATABASE_TOKEN = 42;
	private static final int QUERY_SIM_TOKEN = 43;
	
	/**
	 * mHandler switches on these codes and also on QUERY_DATABASE_TOKEN (42), so all three values
	 * must stay distinct.
	 */
	private static final int MSG_UPDATE_INDEXER = 0;
	private static final int MSG_LOAD_SIM_CONTACTS = 1;
	
	/**
	 * Intent action that switches the screen from emergency-contact mode to quick-dial selection
	 * mode.
	 */
	public final static String ACTION_SELECT_PHONES_RADIO = "com.nd.old.desktopcontacts.SELECT_PHONES_RADIO";
	
	/**
	 * 模式由 getIntent().getAction() 决定
	 */
	final static int MODE_DEFAULT = 1;
	final static int MODE_SELECT_PHONES_RADIO = 100;

	final static int SUMMARY_ID_COLUMN_INDEX = 0;
	final static int SUMMARY_DISPLAY_NAME_COLUMN_INDEX = 1;
	final static int SUMMARY_SORT_KEY_COLUMN_INDEX = 2;
	final static int SUMMARY_PHOTO_ID_COLUMN_INDEX = 3;
	final static int SUMMARY_STARRED_COLUMN_INDEX = 4;
	final static int SUMMARY_TIMES_CONTACTED_COLUMN_INDEX = 5;
	final static int SUMMARY_PRESENCE_STATUS_COLUMN_INDEX = 6;

	/**
	 * Index of Phone._ID in PHONES_PROJECTION. It is not an index into
	 * CONTACTS_SUMMARY_PROJECTION, unlike the SUMMARY_* constants around it.
	 */
	final static int PHONE_ID_COLUMN_INDEX = 4;
	
	final static int SUMMARY_LOOKUP_KEY_COLUMN_INDEX = 7;
	final static int SUMMARY_HAS_PHONE_COLUMN_INDEX = 8;
	final static int SUMMARY_SNIPPET_MIMETYPE_COLUMN_INDEX = 9;
	final static int SUMMARY_SNIPPET_DATA1_COLUMN_INDEX = 10;
	final static int SUMMARY_SNIPPET_DATA4_COLUMN_INDEX = 11;

	
	/**
	 * Index of Phone.NUMBER in PHONES_PROJECTION; the same column is projected again at position
	 * 9.
	 */
	final static int PHONE_NUMBER_COLUMN_INDEX = 7;


	/**
	 * On API levels above ECLAIR_MR1 rows sort by the contact sort key; older devices fall back to
	 * the display name. This is both a projected column and the query's sort order.
	 */
	static final String SORT_KEY_COLUMN_NAME = (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) ? Contacts.SORT_KEY_PRIMARY
			: (Contacts.DISPLAY_NAME);
	/**
	 * 使用sort_key字段
	 */
	static final String[] CONTACTS_SUMMARY_PROJECTION = { Contacts._ID,// 0
			Contacts.DISPLAY_NAME,// 1
			SORT_KEY_COLUMN_NAME,// 2
			Contacts.PHOTO_ID,// 3
			Contacts.STARRED,// 4
			Contacts.TIMES_CONTACTED,// 5
			Contacts.CONTACT_PRESENCE,// 6
			Contacts.LOOKUP_KEY,// 7
			Contacts.HAS_PHONE_NUMBER };
	/**
	 * onQueryComplete reads position 0 as contact id, 1 as name, 2 as sort key, 3 as photo id, 4
	 * as phone id and 7 as number, so reordering entries breaks that loop.
	 */
	static final String[] PHONES_PROJECTION = { 
		Phone.CONTACT_ID,// 0
		Phone.DISPLAY_NAME,// 1
		SORT_KEY_COLUMN_NAME,// 2
		Phone.PHOTO_ID,// 3
			Phone._ID,// 4
			Phone.TYPE,// 5
			Phone.LABEL,// 6
			Phone.NUMBER,// 7
			Contacts.STARRED,//8
			Phone.NUMBER,//9
	};

	
	private TextView mFindContact;
	private ListView mSurnameView;
	/**
	 * Emergency slot being edited: 1 saves to "emergency1", 2 to "emergency2"; any other value
	 * saves nothing in default mode.
	 */
	private int mIndex;
	private ContactPhotoLoader mPhotoLoader;
	private ContactItemAdapter mAdapter;
	private QueryHandler mQueryHandler;
	/**
	 * Same cursor the adapter holds. getItem repositions it, so the returned object is only valid
	 * until the next move.
	 */
	private Cursor mQueryCursor;

	private View mHeadView;
	private View mBackView;
	private TextView mTitle;
	private TextView mSave;

	private View mEmptyView;
	private ListView mListView;
	private SharedPreferencesUtil mPrefUtil;
	
	//紧急联系人手机id列表
	private ArrayList<String> mPhoneIdList = new ArrayList<String>();
	
	//紧急联系人号码列表
	private ArrayList<String> mNumberList = new ArrayList<String>();
	
	/**
	 * Static row store, recreated by each startQuery and filled on the SIM worker thread before
	 * being wrapped in a ContactsSortCursor.
	 */
	private static MatrixCursor mMatrixCursor;
	
	//进入此activity时出于添加新联系人状态
	private int mAddNewShortcutInd = -1;
	
	/**
	 * Only created in init and stopped in onDestroy here.
	 */
	private ContactPhoneLoader mPhoneLoader;

	private ProgressDialog mLoadContactsDialog;
	
	private View dividelineVertical;
	
	/**
	 * Static accumulator shared by the phone-query thread and the SIM thread, which run one after
	 * the other. A contact equal to one already present (by BaseContact's equals) is kept once. It
	 * is emptied once copied into the MatrixCursor.
	 */
	static HashSet<BaseContact> mContactSet = new HashSet<BaseContact>();
	
	static boolean isQuerying = false;
	
	//姓氏列表动画进行中
	private boolean mIsAnimating;
	
	/**
	 * Type of the selected row, -1 until a row is tapped. Save treats 1 as a SIM entry and
	 * anything else as a phone entry.
	 */
	int mType = -1;
	
	/**
	 * Selection from the last tapped row. Phone id and contact id are only updated for type 0
	 * rows, while name and number are updated for every row.
	 */
	long mSelectPhoneId;
	private int mSelectContactId;
	String mSelectName;
	String mSelectNumber;
	
	/**
	 * Chosen in onCreate from the intent action before initView, which reads it for the title.
	 */
	int mMode = MODE_DEFAULT;
	
	/**
	 * Maps list position to cursor row, skipping excluded rows. For example, if cursor rows 0, 2
	 * and 3 are kept, it holds 0→0, 1→2, 2→3, and getCount returns 3.
	 */
	private SparseIntArray mPositionCache = new SparseIntArray();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		setContentView(R.layout.emergency_choose);
		// Which emergency slot to fill, 0 when the extra is absent.
		mIndex = getIntent().getIntExtra("index", 0);
		
		String action = getIntent().getAction();
		// Any action other than ACTION_SELECT_PHONES_RADIO, or none, leaves MODE_DEFAULT.
		if (action != null && !action.equals("") && ACTION_SELECT_PHONES_RADIO.equals(action)) {
			mMode = MODE_SELECT_PHONES_RADIO;
			// Quick-dial slot that Save writes to; -1 when the extra is absent.
			mAddNewShortcutInd = getIntent().getIntExtra("shortcut_index", -1);
		}
		qdb = new QuickDialDb(this);
		// initView must run after mMode and mAddNewShortcutInd are set, because it picks the title
		// and bar colour from them.
		initView();
		initLoadContactsDialog();
		init();
	}
	/**
	 * The dialog cannot be cancelled, so it stays up until MSG_LOAD_SIM_CONTACTS, a failed SIM
	 * read or onDestroy dismisses it.
	 */
	private void initLoadContactsDialog() {
		mLoadContactsDialog = new ProgressDialog(this);
		mLoadContactsDialog.setCanceledOnTouchOutside(false);
		mLoadContactsDialog.setCancelable(false);
		mLoadContactsDialog.setMessage(getString(R.string.loading_all_contacts));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPhotoLoader != null) {
			mPhotoLoader.stop();
		}
		if (mPhoneLoader != null) {
			mPhoneLoader.stop();
		}
		// A loading dialog still showing goes with the screen.
		mLoadContactsDialog.dismiss();
	}
	@Override
	public void onBackPressed() {
		// Back first closes an open surname list and only finishes the activity on the next press.
		if (mSurnameView.getVisibility() == View.VISIBLE) {
			hideSurnameView();
			return;
		}
		finish();
	}
	private void initView() {
		dividelineVertical = findViewById(R.id.divider_vertical_line);
		 dividelineVertical.setVisibility(View.VISIBLE);
		
		mFindContact = (TextView) findViewById(R.id.btn_left_text);
		mFindContact.setVisibility(View.VISIBLE);
		mFindContact.setText(getString(R.string.search_contact));
		mFindContact.setBackgroundResource(R.drawable.actionsbarbg_red);
		mFindContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideOrShowSurnameView();
			}
		});

		mSurnameView = (ListView) findViewById(R.id.find_contact_view);
		mListView = (ListView) findViewById(R.id.old_emergency_list);
		mHeadView = findViewById(R.id.rl_head_bar);
		mHeadView.setVisibility(View.VISIBLE);
		mHeadView.setBackgroundResource(R.drawable.actionsbarbg_red);
		mBackView = mHeadView.findViewById(R.id.back_rl);
		mBackView.setOnClickListener(clickListener);
		mBackView.setBackgroundResource(R.drawable.actionsbarbg_red);
		mTitle = (TextView) findViewById(R.id.tv_title);
		// Title follows the mode: preferences title for emergency selection, "select contact" for
		// quick-dial selection.
		if (mMode == MODE_DEFAULT) {
			mTitle.setText(getString(R.string.menu_preferences));
		} else if (mMode == MODE_SELECT_PHONES_RADIO) {
			mTitle.setText(getString(R.string.select_contact));
		}
		mSave = (TextView) mHeadView.findViewById(R.id.btn_right_text);
		mSave.setBackgroundResource(R.drawable.actionsbarbg_red);
		mSave.setText(R.string.save);
		mSave.setVisibility(View.VISIBLE);
		mSave.setOnClickListener(clickListener);
		mEmptyView = findViewById(R.id.old_emergency_empty);
		// Quick-dial launches, where a shortcut index was given, recolour the bar and buttons
		// blue; all other launches keep red.
		if(mAddNewShortcutInd != -1){
            mHeadView.setBackgroundResource(R.drawable.actionsbarbg_blue);
            mBackView.setBackgroundResource(R.drawable.actionsbarbg_blue);
            mSave.setBackgroundResource(R.drawable.actionsbarbg_blue);
            mFindContact.setBackgroundResource(R.drawable.actionsbarbg_blue);
        } else {
            mHeadView.setBackgroundResource(R.drawable.actionsbarbg_red);
            mBackView.setBackgroundResource(R.drawable.actionsbarbg_red);
            mSave.setBackgroundResource(R.drawable.actionsbarbg_red);
            mFindContact.setBackgroundResource(R.drawable.actionsbarbg_red);
        }

	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Save does nothing unless a row has been tapped, which sets mSelectName.
			case R.id.btn_right_text:
				if (!TextUtils.isEmpty(mSelectName)){
					if (mMode == MODE_DEFAULT) {
						StringBuilder info = new StringBuilder();
						// SIM contacts have no phone id, so they are stored as
						// "sim_<name>_<number>". For example, name "Ann" and number "555" give
						// "sim_Ann_555". Phone entries store only the phone id digits.
						if (mType == 1) {
							info.append("sim_").append(mSelectName).append("_").append(mSelectNumber);
						} else {
							info.append(mSelectPhoneId);
						}
						
						// Values of mIndex other than 1 or 2 build the string but store nothing.
						if (mIndex == 1) {
							mPrefUtil.putString("emergency1", info.toString());
						} else if (mIndex == 2) {
							mPrefUtil.putString("emergency2", info.toString());
						}
					} else if (mMode == MODE_SELECT_PHONES_RADIO) {
						if (mType == 1) {
							qdb.addSimContact(mSelectName, mSelectNumber, mAddNewShortcutInd);
						} else {
							// Phone id and contact id are passed as decimal strings, together with
							// name, number and the shortcut slot from the intent.
							qdb.addContact(new StringBuilder(String.valueOf(mSelectPhoneId)).toString(), new StringBuilder(String.valueOf(mSelectContactId)).toString(), mSelectName, mSelectNumber, mAddNewShortcutInd);
						}
						
						// Only the quick-dial mode reports RESULT_OK; emergency mode sets no
						// result.
						setResultReplaced(RESULT_OK, null);
					}
				}
				// fall through
			case R.id.back_rl:
				// Both Save and back end here, so Save leaves the screen unless the surname list
				// is open, in which case that press only closes the list.
				onBackPressed();
				break;
			default:
				break;
			}
		}
	};
	private void init() {
		mPrefUtil = new SharedPreferencesUtil(this);
		mPhotoLoader = new ContactPhotoLoader(this);
		mPhoneLoader = new ContactPhoneLoader(this);
		mAdapter = new ContactItemAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(itemClickListener);
		mQueryHandler = new QueryHandler(this);
	}
	/**
	 * getItem translates the list position through mPositionCache. Columns follow the MatrixCursor
	 * layout built in startQuery: 1 phone id, 2 name, 3 number, 5 type, 6 contact id.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			Cursor c = (Cursor) mAdapter.getItem(position);
			mType = c.getInt(5);
			mSelectNumber = c.getString(3);
			mSelectName = c.getString(2);
			
			// Only type 0 rows carry a phone id and contact id; for other rows the earlier values
			// stay in the fields.
			if (mType == 0) {
				mSelectPhoneId = c.getLong(1);
				mSelectContactId = c.getInt(6);
			}
			// Redraws the rows so bindView moves the check mark to rows whose number equals the
			// new mSelectNumber.
			mAdapter.notifyDataSetChanged();
		}
	};
	private void startQuery() {

		// isQuerying is static, so a second instance does not start a load while one is in
		// progress. It is reset in ContactItemAdapter.changeCursor, and when a load is dropped
		// or its SIM read fails.
		if(!isQuerying){
			if(!ContactsApplication.hasCacheCursor()){
				// Only the first load shows the blocking dialog. When a cache exists the list is
				// already filled.
				mLoadContactsDialog.show();
			}
			
			// Row layout that bindView, the item click handler and changeCursor read by index;
			// getSimContacts must add values in this same order.
			String[] projection = new String[] { 
				"_id",// 0
				"phone_id",// 1
				"name",// 2
				"number",// 3
				"sort_key",// 4
				"type",//5
				"contact_id",//6
				"photo_id"//7
			};
			mMatrixCursor = new MatrixCursor(projection);
			// Drops any query still pending under the same token so only one result is delivered.
			mQueryHandler.cancelOperation(QUERY_DATABASE_TOKEN);
			mQueryHandler.startQuery(QUERY_DATABASE_TOKEN, null, Phone.CONTENT_URI, PHONES_PROJECTION, null, null,SORT_KEY_COLUMN_NAME);
			isQuerying = true;
			Log.i("debugtag", "emergency开始查询");
		}
	}
	/**
	 * Holds the activity weakly so a pending query does not keep a finished screen alive.
	 */
	static class QueryHandler extends AsyncQueryHandler {
		protected final WeakReference<EmergencyChooseActivity> mActivity;

		public QueryHandler(Context context) {
			super(context.getContentResolver());
			mActivity = new WeakReference<EmergencyChooseActivity>((EmergencyChooseActivity) context);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			final EmergencyChooseActivity activity = mActivity.get();

			// A result arriving after the screen is gone is discarded, and its cursor is closed
			// here since nothing else will consume it.
			if (activity == null || activity.isFinishing()) {
				if (cursor != null) {
					cursor.close();
				}
				// The load is dropped, so the next screen may start one.
				isQuerying = false;
				return;
			}
			
			switch (token) {
			case QUERY_DATABASE_TOKEN: {
				final Cursor cs = cursor;
				// Copying every phone row into BaseContact objects runs off the main thread. When
				// it finishes it posts to the main thread, which then starts the SIM step.
				new Thread(new Runnable() {
					@Override
					public void run() {
						cs.moveToPosition(-1);
						final int cursorCount = cs.getCount();
						for(int i=0;i<cursorCount;++i){
							cs.moveToPosition(i);
							long contactId = cs.getLong(0);
							long phoneId = cs.getLong(PHONE_ID_COLUMN_INDEX);
							String name = cs.getString(1);
							String number = cs.getString(PHONE_NUMBER_COLUMN_INDEX);
							String sortKey = cs.getString(2);
							long photoId = cs.getLong(3);
						// Ids are stored as decimal strings, matching how changeCursor compares
						// phone ids against mPhoneIdList.
						BaseContact contact = new BaseContact(new StringBuilder(String.valueOf(phoneId)).toString(), name
								, number, sortKey,new StringBuilder(String.valueOf(contactId)).toString(), new StringBuilder(String.valueOf(photoId)).toString());
						mContactSet.add(contact);
						}
						cs.close();
						activity.mHandler.sendEmptyMessage(QUERY_DATABASE_TOKEN);
					}
				}).start();
				break;
			}
			}
		}
	}
	
	/**
	 * Looks up one phone row by its _ID and returns its number from position 7, or "" when no row
	 * matches.
	 */
	private String getNumberByPhoneId(String phoneId) {
		String number = "";
		
		String where = Phone._ID + " = ?";
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, PHONES_PROJECTION,
				where, new String[] { phoneId }, null);
		
		if (cursor.moveToFirst()) {
			number = cursor.getString(PHONE_NUMBER_COLUMN_INDEX);
			return number;
		}
		
		return number;
	}
	
	/**
	 * Resolves each id in mPhoneIdList to a number and appends it to mNumberList, skipping numbers
	 * already listed.
	 */
	private void getSelectedNumbers() {
		for (int i = 0; i < mPhoneIdList.size(); ++i) {
			String id = mPhoneIdList.get(i);
			
			String number = getNumberByPhoneId(id);
			
			if (!mNumberList.contains(number)) {
				mNumberList.add(number);
			}
		}
	}
	
	/**
	 * Splits a comma-separated id list, dropping empty pieces and "-1". For example, "3,,-1,7"
	 * gives ["3", "7"].
	 */
	private ArrayList<String> getSelectedIdList(String idStr) {
		ArrayList<String> seletedIds = new ArrayList<String>();
		
		String[] selectedIdArray = idStr.split(",");
		
		for (String selectedId : selectedIdArray) {
			//过滤掉空字符串和-1
			if (!TextUtils.isEmpty(selectedId) && !"-1".equals(selectedId)) {
				seletedIds.add(selectedId);
			}
		}
		
		return seletedIds;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen closes an open surname list at once, without the animation, and
		// resets the button label.
		if (mSurnameView.getVisibility() == View.VISIBLE) {
			mSurnameView.setVisibility(View.GONE);
			mFindContact.setText(getString(R.string.search_contact));
		}
	}
	
	 /**
	  * Cursor adapter whose visible rows are a filtered subset of the cursor, addressed through
	  * mPositionCache rather than by cursor position.
	  */
	 private class ContactItemAdapter extends CursorAdapter{
	        private ContactsSectionIndexer mIndexer;
	        private Context mContext;

	        public ContactItemAdapter(Context context) {
	            // Starts with no cursor and no auto-requery; rows arrive only through
	            // changeCursor.
	            super(context, null, false);
	            mContext = context;
	        }
	        
	        @Override
	        public int getCount() {
	            // mPositionCache is never null, so the count is always the number of kept rows,
	            // not the cursor size.
	            return mPositionCache != null ? mPositionCache.size() : super.getCount();
	        }
	        @Override
	        public Object getItem(int position) {
	        	return mQueryCursor != null && mQueryCursor.moveToPosition(mPositionCache.get(position)) ? mQueryCursor : null;
	        }

	        @Override
	        public void changeCursor(Cursor cursor) {
				// Any delivered cursor ends the current load and lets the next startQuery run.
				isQuerying = false;
	            int count = 0;
	            mQueryCursor = cursor;
	            mPositionCache.clear();
	            // Rewinds so the filtering loop below starts from the first row, whatever position
	            // the cached cursor was left at.
	            cursor.moveToPosition(-1);
	            ArrayList<String> numberList = new ArrayList<String>();
	        	// In quick-dial mode, numbers already stored in QuickDialDb are hidden. Emergency
	        	// mode instead hides the contacts saved in the two preference slots.
	        	if (mMode == MODE_SELECT_PHONES_RADIO) {
	        		Cursor cs = qdb.getallQuickCotactCursor();
	        		if (cs != null && cs.getCount() > 0) {
	        			while (cs.moveToNext()) {
	        				String number = cs.getString(cs.getColumnIndex("number"));
	        				if (!TextUtils.isEmpty(number)) {
	        					numberList.add(number);
	        				}
	        			}
	        		}
	        		if (cs != null) {
	        			cs.close();
	        		}
	        		
	        	} else {
	        		String emergency1 = mPrefUtil.getString(
							"emergency1", "");
					String emergency2 = mPrefUtil
							.getString(
									"emergency2", "");

					// 检查紧急联系人列表
					if (!TextUtils.isEmpty(emergency1)) {
						if (emergency1.contains("sim")) {
							// SIM entries are saved as "sim_<name>_<number>", so the number
							// follows the last '_' (a name may contain '_').
							String number = emergency1.substring(emergency1.lastIndexOf("_") + 1);
							numberList.add(number);
						} else {
							// Non-SIM slots hold a phone id, so they are matched against column 1
							// rather than by number.
							mPhoneIdList.add(emergency1);
							
							Log.i("debugtag", "紧急联系人phoneId--->" + emergency1);
						}
					}

					if (!TextUtils.isEmpty(emergency2)) {
						if (emergency2.contains("sim")) {
							String number = emergency2.substring(emergency2.lastIndexOf("_") + 1);
							numberList.add(number);
						} else {
							mPhoneIdList.add(emergency2);
						}
					}
					
	        	}
	            while(cursor.moveToNext()){
		            String number = cursor.getString(3);
					long phoneId = cursor.getLong(1);
					
	            	// A row is kept only if neither its number nor its phone id is already taken.
	            	// For example, with "sim_Ann_555" saved, every row whose number is "555" is
	            	// hidden.
	            	if (!numberList.contains(number) && !mPhoneIdList.contains(new StringBuilder(String.valueOf(phoneId)).toString())){
	            		mPositionCache.append(count++, cursor.getPosition());
	            	}
	            }
	            // The indexer and surname list are rebuilt from the new filter before the base
	            // class swaps in the cursor and notifies the list.
	            updateIndexer(cursor);
	            super.changeCursor(cursor);
	        }
	        
	        private void updateIndexer(Cursor cursor) {
	            if (cursor == null) {
	                mIndexer = null;
	            } else if(mPositionCache.size() == 0){
	            	mFindContact.setVisibility(View.GONE);
	            	mSave.setVisibility(View.GONE);
	            	
	            	mEmptyView.setVisibility(View.VISIBLE);
	            	findViewById(R.id.divider_vertical_line).setVisibility(View.GONE);
	            }else {
	                if (mIndexer == null) {
	                	mIndexer = new ContactsSectionIndexer();
	                }
		                // Surname groups are built only from rows kept in mPositionCache, so
		                // hidden contacts do not appear in the index.
		                ArrayList<ArrayList<Object>> allSurnameList = mIndexer.getAllSurNameList(cursor,EmergencyChooseActivity.this,mPositionCache);
		                SurnameListAdapter adapter = new SurnameListAdapter(allSurnameList);
		                mSurnameView.setAdapter(adapter);
		        }
	        }
	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	        	Cursor topCursor = getCursor();
	        	// Moves the shared cursor to the real row behind this list position before
	        	// binding.
	        	topCursor.moveToPosition(mPositionCache.get(position));
	            View v;
	            // Views without a ContactListItemCache tag are not reused, because bindView needs
	            // the cache.
	            if (convertView == null || convertView.getTag() == null) {
	                v = newView(mContext, topCursor, parent);
	            } else {
	                v = convertView;
	            }
	            bindView(v, mContext, topCursor);
	            return v;
	        }
	        @Override
	        public void bindView(View view, Context context, Cursor cursor) {
	            // Untagged views are left unbound.
	            final Object tag = view.getTag();

	            if (tag == null) {
	                return;
	            }
	            final ContactListItemView itemView = (ContactListItemView) view;
	            final ContactListItemCache cache = (ContactListItemCache) itemView.getTag();
	            itemView.getCheckBox().setButtonDrawable(R.drawable.single_checkbox_bg);
	            itemView.showCheckBox();

	            Log.i("debugtag", cursor.getString(3) + "      "	+ mSelectNumber);
	            // Selection is matched by number, so every row sharing the selected number shows
	            // as checked.
	            if (TextUtils.equals(cursor.getString(3), mSelectNumber)) {
	            	itemView.getCheckBox().setChecked(true);
	            } else {
	            	itemView.getCheckBox().setChecked(false);
	            }
	            
	            // Copies the name into the row's reusable buffer; an empty name shows the platform
	            // "unknown name" text.
	            cursor.copyStringToBuffer(2, cache.nameBuffer);
	            int size = cache.nameBuffer.sizeCopied;
	            if (size != 0) {
	            	itemView.mNameView.setText(cache.nameBuffer.data, 0, size);
	            } else {
	            	itemView.mNameView.setText(context.getText(android.R.string.unknownName));
	            }
	            
				long photoId = 0;
				if (!cursor.isNull(7)) {
					photoId = cursor.getLong(7);
				}
				int i;
				char lastHanzi = 0;
				// Matches one character in the CJK unified ideograph range; the backwards scan
				// finds the last such character of the name.
				String reg = "[一-龥]";
				for (i = size - 1; i >= 0; i--) {
					int v = cache.nameBuffer.data[i];
					if ((String.valueOf((char) v)).matches(reg)) {
						lastHanzi = (char) v;
						break;
					}
				}

				int type = cursor.getInt(5);

				// The row type, the photo id (0 when null) and that last character (0 when none is
				// found) go to the photo loader together.
				mPhotoLoader.loadPhoto(type, itemView.mPhotoView, photoId, lastHanzi);
	            
	            
	            
	            // The number column is copied into the row's second reusable buffer.
	            cursor.copyStringToBuffer(3, cache.dataBuffer);
	            size = cache.dataBuffer.sizeCopied;
	            String number = null;
	            if (size != 0) {
	            	number = new String(cache.dataBuffer.data, 0, size);
	            	itemView.setData(number);
	            } else {
	            	itemView.setData(cache.dataBuffer.data, size);
	            }
	            if (!TextUtils.isEmpty(number)) {
	            	// Every '+' is removed before the lookup, for example "+123" becomes "123".
	            	// The label is left unchanged for empty numbers.
	            	if (number.startsWith("+")) {
	            		number = number.replace("+", "");
	            	}
	            	String location = PlaceWrapper91.getInstance().findPlace(number);
	            	itemView.setLabel(location);
	            }
	        }

	        @Override
	        public View newView(Context context, Cursor cursor, ViewGroup parent) {
	        	// Each new row view carries its own ContactListItemCache tag, which getView and
	        	// bindView depend on.
	        	ContactListItemView convertView = (ContactListItemView) LayoutInflater.from(context).inflate(R.layout.contact_list_item, null);
	            convertView.setTag(new ContactListItemCache());
	            return convertView;
	        }
	    }
	   /**
	    * Per-row character buffers reused on every bind of that row view.
	    */
	   static final class ContactListItemCache {
			 public CharArrayBuffer nameBuffer = new CharArrayBuffer(128);
			 public CharArrayBuffer dataBuffer = new CharArrayBuffer(128);
			 public CharArrayBuffer labelBuffer = new CharArrayBuffer(128);
		 }
	   /**
	    * 姓名首拼列表适配器
	    *
	    */
		private class SurnameListAdapter extends BaseAdapter {
			private ArrayList<ArrayList<Object>> allSurnameList;
			public SurnameListAdapter(ArrayList<ArrayList<Object>> allSurnameList) {
				this.allSurnameList = allSurnameList;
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
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				// A fresh view is inflated for every position; convertView is not reused.
				ViewHolder holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.surname_list_item, null);
				holder.letter = (TextView) convertView.findViewById(R.id.letter);
				holder.surnames = (SurnameListItemView) convertView.findViewById(R.id.surname);
				ArrayList<Object> item = allSurnameList.get(position);
				String letter = (String) item.get(0);
				holder.letter.setText(letter);
				// Each item is a pair: index 0 is the letter string, index 1 the surname entries
				// under that letter.
				@SuppressWarnings("unchecked")
				ArrayList<ContactsSectionIndexer.QuickContactIndexer> surnameList = (ArrayList<ContactsSectionIndexer.QuickContactIndexer>) item
						.get(1);
				holder.surnames.addAllSurnames(surnameList, mListView, mSurnameView, mFindContact);
				return convertView;
			}

			public final class ViewHolder {
				public TextView letter;
				public SurnameListItemView surnames;
			}

		}
		 private void hideOrShowSurnameView() {
				// The search button toggles between the two animations according to the current
				// visibility.
				if (View.GONE == mSurnameView.getVisibility()) {
					showSurnameView();
				} else {
					hideSurnameView();
				}
			}
			private void hideSurnameView() {
				// The list is set to GONE only when the closing animation ends, so it stays
				// visible while animating out.
				AnimationSet closeAs = AnimationUtils.getCloseAnimationSet(3);
				closeAs.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						mIsAnimating = true;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						mIsAnimating = false;
						mFindContact.setText(getString(R.string.search_contact));
						mSurnameView.setVisibility(View.GONE);
					}
				});
				// A request that arrives while an animation is running is ignored, so two
				// animations never overlap.
				if (!mIsAnimating) {
					mSurnameView.startAnimation(closeAs);
				}
			}
			private void showSurnameView() {
				AnimationSet openAs = AnimationUtils.getOpenAnimationSet(4);
				openAs.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						mIsAnimating = true;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						mIsAnimating = false;
						mFindContact.setText(getString(R.string.cancel));
					}
				});

				if (!mIsAnimating) {
					// Made visible before animating so the opening animation can be seen.
					mSurnameView.setVisibility(View.VISIBLE);
					mSurnameView.startAnimation(openAs);
				}
			}
			
			@Override
			protected void onResume() {
				super.onResume();
				
				// A cached cursor from an earlier load is shown at once. Otherwise the full
				// phone-then-SIM load starts, guarded by isQuerying.
				if(ContactsApplication.hasCacheCursor()){
					mAdapter.changeCursor(ContactsApplication.mContactCursor);
					mEmptyView.setVisibility(View.GONE);
				}else{
					mEmptyView.setVisibility(View.VISIBLE);
					startQuery();
				}
			}
			
			/**
			 * 当无内存缓存时从数据库中读取所有联系人，即首次打开联系人时，处理过程将耗时
			 */
			private void getSimContacts() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Cursor cursor = null;
						try {
							// SIM entries are read only when the SIM is ready; otherwise the
							// cursor is built from the phone contacts alone.
							if (isSimReady()) {
								cursor = getContentResolver()
										.query(Uri.parse("content://icc/adn"),
												null, null, null, null);
								// Tries the "icc" ADN provider first, then the "sim" provider
								// sorted by name when the first query returns null.
								if (cursor == null) {
									cursor = getContentResolver()
											.query(Uri.parse("content://sim/adn"),
													null, null, null,
													BaseContact.CONTACT_NAME);
								}
								if (cursor != null && cursor.getCount() > 0) {
									while (cursor.moveToNext()) {
										String name = cursor.getString(cursor
												.getColumnIndex(BaseContact.CONTACT_NAME));
										String number = cursor.getString(cursor
												.getColumnIndex(BaseContact.CONTACT_NUMBER));
										// SIM entries missing a name or a number are skipped.
										if (!TextUtils.isEmpty(name)
												&& !TextUtils.isEmpty(number)) {
											BaseContact contact = new BaseContact(cursor.getString(cursor
													.getColumnIndex(BaseContact.CONTACT_ID)), name, number);
											mContactSet.add(contact);
										}
									}
									cursor.close();
								}
							}
							// The set is copied out and then cleared, so the next load starts
							// empty.
							BaseContact[] contactArray = new BaseContact[mContactSet.size()];
							mContactSet.toArray(contactArray);
							mContactSet.clear();
							for (int i = 0;i < contactArray.length; i++) {
								BaseContact c = contactArray[i];
								// The _id column is the array index, so ids run 0..n-1 in set
								// order; ContactsSortCursor then orders the rows.
								mMatrixCursor.addRow(new Object[]{
										i,
										c.getPhoneId(),
										c.getName(),
										c.getNumber(),
										c.getSortKey(),
										c.getType(),
										c.getContactId(),
										c.getPhotoId()
								});
							}
							Cursor contactCursor = new ContactsSortCursor(mMatrixCursor);
							
							// Published as the application-wide cache so later resumes skip the
							// whole load.
							ContactsApplication.mContactCursor = contactCursor;
							
							Message msg = new Message();
							msg.what = MSG_LOAD_SIM_CONTACTS;
							msg.obj = contactCursor;
							// Delivered to the main thread, which owns the views and the adapter.
							mHandler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							// The load ends here: its dialog goes and the next resume may load again.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									mLoadContactsDialog.dismiss();
									isQuerying = false;
								}
							});
						} finally {
							if (cursor != null) {
								cursor.close();
							}
						}
					}
				}).start();
			}
			
			/**
			 * True only when the telephony service reports SIM_STATE_READY.
			 */
			private boolean isSimReady() {
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
					return true;
				} else {
					return false;
				}
			}
			
			
			/**
			 * Runs on the main thread, which created it, and receives both the phone-query
			 * completion and the finished combined cursor.
			 */
			Handler mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					// Phone rows are in mContactSet; the SIM step now runs and completes the set.
					case QUERY_DATABASE_TOKEN:
						getSimContacts();
						break;
					case MSG_LOAD_SIM_CONTACTS:
						final Cursor contactCursor = (Cursor) msg.obj;
						// List and empty view are toggled by the row count before filtering;
						// changeCursor may still show the empty view if every row is excluded.
						if (contactCursor.getCount() > 0) {
							mListView.setVisibility(View.VISIBLE);
							mEmptyView.setVisibility(View.GONE);
						} else {
							mListView.setVisibility(View.GONE);
							mEmptyView.setVisibility(View.VISIBLE);
						}
						
						if (mLoadContactsDialog != null) {
							mLoadContactsDialog.dismiss();
						}
						
						// Runs changeCursor, which rebuilds the position map and surname index and
						// resets isQuerying.
						mAdapter.changeCursor(contactCursor);
						break;
					// Expects a SurnameListAdapter in msg.obj and installs it on the surname list.
					case MSG_UPDATE_INDEXER:
						SurnameListAdapter adapter = (SurnameListAdapter) msg.obj;
						mSurnameView.setAdapter(adapter);
						break;
					}
				}
			};
}
