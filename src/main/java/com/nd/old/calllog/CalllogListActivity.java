/*
 * Shows the device call log as a list with one entry per distinct number key, newest first, and
 * lets the user call, text, open details or delete an entry. A query on CallLog.Calls runs through
 * QueryHandler off the main thread; onQueryComplete posts the cursor to mHandler, which gives it
 * to RecentCallsAdapter, whose addGroups collapses rows sharing a getKey value into one entry and
 * counts the repeats. The SQL selection comes from getSelection or from the mode and type extras,
 * while the stranger filter (no saved or common contact) is applied in Java in addGroups and
 * batchCalllog. Deleting an entry pauses the adapter's content-change re-queries, removes every
 * row of that key by id, then sends DELETE_TOKEN to re-query once and resume. The list is
 * re-queried on every onResume and whenever the contacts observer, registered in onResume and
 * unregistered in onStop, sees a change.
 */
package com.nd.old.calllog;

import android.app.ProgressDialog;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dynamic.plugin.PluginActivity;
import com.nd.old.analytics.AnalyticsHandler;
import com.nd.old.desktopcontacts.ContactsDetailOld;
import com.nd.old.desktopcontacts.ContactsUtils;
import com.nd.old.desktopcontacts.R;
import com.nd.old.desktopcontacts.util.CommonUtil;
import com.nd.old.mms.android.provider.Telephony;
import com.nd.old.mms.data.Contact;
import com.nd.old.mms.phone.DialActivity;
import com.nd.old.mms.ui.AlertDialogNoCheckAdapter;
import com.nd.old.mms.ui.ContactsGroupListAdapter;
import com.nd.old.mms.ui.CustomDialog;
import com.nd.old.mms.ui.MenuAnimationDialog;
import com.nd.old.mms.ui.MenuItemData;
import com.nd.old.mms.ui.MessageUtils;
import com.nd.old.mms.ui.ProgressDialog1;
import com.nd.old.mms.ui.TouchListView;
import com.nd.old.mms.util.ContactsGroupUtils;
import com.nd.old.mms.util.KeyValueEntity;
import com.nd.old.mms.util.SharedPreferencesUtil;
import com.nd.old.mms.util.Tools;
import com.nd.old.tms.phoneManager;
import com.nd.old.util.Log;
import com.nd.old.util.PromptUtils;

import java.lang.ref.WeakReference;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;


public class CalllogListActivity extends PluginActivity implements View.OnClickListener {
    private static final String TAG = "CalllogListActivity";

    public static final int TYPE_ALL_CALLS = 0;
    public static final String TYPE = "type";
    public static final int TYPE_STRANGER_CALLS = 4;
    public static final String DATE1 = "date1";
    public static final String DATE2 = "date2";
    public static final String IS_STRANGE_CALL = "is_stranger_call";

    /**
     * Raw values of the Calls.TYPE column; VOOICEMAIL and REFUSED are queried together with
     * incoming calls, REJECTED on its own.
     */
    public static final int REJECTED = 5;
    public static final int REFUSED = 6;
    public static final int VOOICEMAIL = 4;

    public static final int MENU_EDIT_BEFORE_CALL = 0;
    public static final int MENU_DELETE_CALL_LOG = 1;
    public static final int MENU_ADD_TO_CONTACT = 2;
    public static final int MENU_LOOK_TO_CONTACT = 3;
    public static final int MENU_SEND_CONTACT_VCARD = 4;

    public static final String EDIT_BEFORE_CALL = "edit_before_call";
    public static final String NUMBER = "number";
    public static final String TIMES = "times";

    public static final String Type = "type";
    public static final String REAL_TYPE = "real_type";

    /**
     * Read from the MODE extra in onCreate; a missing extra gives 0, which is MODE_DEFAULT.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_DELETE = 1;
    public static final int MODE_SELECT = 2;

    public static final String MODE = "mode";

    /**
     * Each token is used twice: as the AsyncQueryHandler token and, copied by onQueryComplete, as
     * the what of the message handled by mHandler.
     */
    private static final int QUERY_TOKEN = 53;
    private static final int DELETE_TOKEN = 54;

    private ProgressDialog1 mProgressHorizontal;

    private QueryHandler mQueryHandler;
    private RecentCallsAdapter mAdapter;

    private CallPhotoLoader mPhotoLoader;
    private CallPhoneLocationLoader mLocationLoader;

    private Context mContext;

    private View mHeadView;
    private View mBackView;

    private TextView mTitle;
    private View mSelectAllViewBg;
    private View mSelectAllView;

    private View mNoMessageView;

    private ListView mCalllogListView;
    private ListView mCalllogTypeListView;
    private View mKeyboard;
    private ContactsGroupListAdapter mCallTypeAdapter;
    private String mStrangerString;
    private SharedPreferencesUtil mPrefUtil;

    public List<Contact> recentUser = new ArrayList<Contact>();
    /**
     * Read by DeleteAsyncTask as adapter positions, each expanded by batchCalllog into all rows of
     * that entry.
     */
    private List<Integer> mSelectContactIds;
    private ArrayList<String> mSelectContactNumbers;
    private boolean isStrangerCall = false;
    /**
     * Both are set only from the launching extras; in MODE_SELECT mType stays TYPE_ALL_CALLS and
     * isStrangerCall stays false.
     */
    private int mMode = MODE_DEFAULT;
    private int mType = TYPE_ALL_CALLS;

    /**
     * The order of these columns fixes the *_COLUMN_INDEX constants below; bindView reads DATE and
     * TYPE and addGroups reads NUMBER by these fixed indexes.
     */
    static final String[] CALL_LOG_PROJECTION = new String[] {
        Calls._ID, 
        Calls.NUMBER,
        Calls.DATE, 
        Calls.DURATION, 
        Calls.TYPE,
        Calls.CACHED_NAME, 
        Calls.CACHED_NUMBER_TYPE, 
        Calls.CACHED_NUMBER_LABEL
    };

    static final int ID_COLUMN_INDEX = 0;
    static final int NUMBER_COLUMN_INDEX = 1;
    static final int DATE_COLUMN_INDEX = 2;
    static final int DURATION_COLUMN_INDEX = 3;
    static final int CALL_TYPE_COLUMN_INDEX = 4;
    static final int CALLER_NAME_COLUMN_INDEX = 5;
    static final int CALLER_NUMBERTYPE_COLUMN_INDEX = 6;
    static final int CALLER_NUMBERLABEL_COLUMN_INDEX = 7;
    static final int SUMMARY_ID_COLUMN_INDEX = 0;
    static final int SUMMARY_DISPLAY_NAME_COLUMN_INDEX = 1;

    private MenuAnimationDialog menuDialog;

    private CustomDialog mOnLongClickOPdialog;
    private CustomDialog cdlg;

    /**
     * Created with the thread's looper while the activity is built, so both results are handled on
     * the main thread. QUERY_TOKEN hands the cursor to the adapter and swaps between list and
     * empty view; DELETE_TOKEN re-queries first and only then lets content changes trigger queries
     * again, so the deletion produces one refresh.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case QUERY_TOKEN:
                    Cursor cursor = (Cursor) msg.obj;
                    mAdapter.changeCursor(cursor);
                    if (mAdapter.getCount() <= 0) {
                        mCalllogListView.setVisibility(View.GONE);
                        showNoMessageView();
                    } else {
                        mCalllogListView.setVisibility(View.VISIBLE);
                        closeNoMessageView();
                    }
                    break;
                case DELETE_TOKEN:
                    startQuery(getSelection());
                    mAdapter.resumContentChange();
                    break;

            }
        };

    };


    /**
     * Swipe handler of the TouchListView; group header rows are ignored and the number is read
     * from the row the adapter's cursor is moved to.
     */
    TouchListView.TriggerListener triggerListener = new TouchListView.TriggerListener() {
        @Override
        public void onTrigger(int direction, int position, long id) {
            if (!mAdapter.isGroupHeader(position)) {
                Cursor cur = (Cursor) mAdapter.getItem(position);
                if (cur != null) {
                    String phone = cur.getString(cur.getColumnIndex(Calls.NUMBER));
                    // direction 0 sends a message, direction 1 places a call
                    if (direction == 0) {

                        ContactsUtils.initiateSms(mContext, phone);
                    } else if (direction == 1) {

                        ContactsUtils.initiateCall(mContext, phone);
                    }
                }
            }
        }
    };

    /**
     * Tells TouchListView whether a row can be swiped; it answers false when the adapter or cursor
     * is null or the NUMBER column is empty.
     */
    TouchListView.IHasNumber iHasNumber = new TouchListView.IHasNumber() {
        @Override
        public boolean hasNumber(int position) {
            if (mAdapter != null) {
                Cursor cur = (Cursor) mAdapter.getItem(position);
                if (cur != null) {
                    String phone = cur.getString(cur.getColumnIndex(Calls.NUMBER));
                    if (!TextUtils.isEmpty(phone)) {
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * Only MODE_DEFAULT reacts: the row's number is looked up through Contact.get and the detail
     * screen gets its person id, the number and a fromCallLog flag.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RecentCallsAdapter adapter = (RecentCallsAdapter) parent.getAdapter();
            if (!adapter.isGroupHeader(position)) {
                RecentCallsListItemViews views = (RecentCallsListItemViews) view.getTag();
                switch (mMode) {
                    case MODE_DEFAULT:
                    {
                        Intent intent = new Intent(CalllogListActivity.this, ContactsDetailOld.class);

                        Cursor cur = (Cursor) mAdapter.getItem(position);
                        String num = cur.getString(cur.getColumnIndex(Calls.NUMBER));
                        intent.putExtra("id", Contact.get(num, false)
                                .getPersonId());
                        intent.putExtra("num", num);
                        intent.putExtra("fromCallLog", true);
                        startActivity(intent);
                        // finish() removes this list from the back stack, so leaving the detail
                        // screen does not come back here.
                        finish();
                        break;
                    }
                    case MODE_DELETE:

                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Builds a one-item menu (delete) in a CustomDialog; returning true consumes the long press so
     * no item click follows it.
     */
    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position,
                long arg3) {
            // Analytics events are sent only outside dynamic mode.
            if (!isDynamicMode()) {
                AnalyticsHandler.submitEvent(mContext, 13000000, "4");
            }
            final Cursor cursor = (Cursor) mAdapter.getItem(position);
            if (cursor != null) {
                Contact contact = Contact.get(cursor.getString(cursor
                        .getColumnIndex(Calls.NUMBER)), false);

                final List<MenuItemData> listOnLongClick = new ArrayList<MenuItemData>();
                listOnLongClick.add(new MenuItemData(MENU_DELETE_CALL_LOG,
                        getString(R.string.menu_delete_call_log)));
                String[] photoMenuItems = new String[listOnLongClick.size()];
                for (int i = 0; i < listOnLongClick.size(); i++) {
                    photoMenuItems[i] = listOnLongClick.get(i).getText();
                }

                AlertDialogNoCheckAdapter adapter = new AlertDialogNoCheckAdapter(
                        photoMenuItems, CalllogListActivity.this);
                View mPhonelist = LayoutInflater.from(CalllogListActivity.this).inflate(
                        R.layout.alertdialog_phone_edit_list, null);

                ListView listView = (ListView) mPhonelist.findViewById(R.id.lv);
                // Captured so the inner menu listener can fetch the same row again after the
                // dialog closes.
                final int fposition = position;
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int menuPosition, long arg3) {
                        int menuId = listOnLongClick.get(menuPosition).getMenuId();
                        Cursor cursor;
                        switch (menuId) {
                            case MENU_DELETE_CALL_LOG:
                                if (!isDynamicMode()) {
                                    AnalyticsHandler.submitEvent(mContext, 13000000, "5");
                                }
                                cursor = (Cursor) mAdapter.getItem(fposition);
                                if (cursor != null) {
                                    final String number = cursor.getString(cursor
                                            .getColumnIndex(Calls.NUMBER));
                                    final Contact contact = Contact.get(number,
                                            false);
                                    // Runs on the main thread: batchCalllog deletes synchronously
                                    // while content-change queries are stopped, and DELETE_TOKEN
                                    // then re-queries and resumes them.
                                    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mAdapter.stopContentChange();
                                            batchCalllog(fposition);
                                            dialog.dismiss();
                                            mHandler.sendEmptyMessage(DELETE_TOKEN);
                                        }
                                    };

                                    // The confirmation text is formatted with the name of the
                                    // entry's contact.
                                    String content = String
                                            .format(mContext
                                                    .getString(R.string.delete_call_log_prompt_content),
                                                    contact.getName());
                                    ContactsGroupUtils.getDeleteCustomDialog(
                                            mContext,
                                            content, positiveListener).show();
                                }

                                break;
                            default:
                                break;
                        }
                        // The menu closes after any choice, including when the cursor was null and
                        // no confirmation was shown.
                        if (mOnLongClickOPdialog != null) {
                            mOnLongClickOPdialog.dismiss();
                        }

                    }
                });

                mOnLongClickOPdialog = new CustomDialog.Builder(CalllogListActivity.this)
                        .setContentView(mPhonelist)
                        .create();
                mOnLongClickOPdialog.setCanceledOnTouchOutside(true);
                mOnLongClickOPdialog.show();
                return true;
            }
            return true;
        }
    };

    private CustomDialog mCustomDialog;

    private CustomDialog mRecentOPdialog;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.calllog_list);
        mContext = this;
        mPrefUtil = new SharedPreferencesUtil(mContext);

        mQueryHandler = new QueryHandler(this);
        mStrangerString = getString(R.string.is_not_save);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mMode = bundle.getInt(MODE);
            if (mMode == MODE_SELECT) {
                mSelectContactNumbers = new ArrayList<String>();
            } else {
                // Type and stranger flag are read only outside MODE_SELECT; a missing TYPE gives
                // 0, meaning all calls.
                mType = bundle.getInt(TYPE, 0);
                isStrangerCall = bundle.getBoolean(IS_STRANGE_CALL);
            }
        }

        mSelectContactIds = new ArrayList<Integer>();

        mPhotoLoader = new CallPhotoLoader(this);
        mLocationLoader = new CallPhoneLocationLoader(this);

        findViews();

        // The adapter is created after findViews because it is attached to mCalllogListView, which
        // findViews looks up.
        mAdapter = new RecentCallsAdapter();

        mCalllogListView.setAdapter(mAdapter);
        mCalllogListView.setOnItemClickListener(itemClickListener);
        mCalllogListView.setOnItemLongClickListener(itemLongClickListener);
        ((TouchListView) mCalllogListView).setTriggerListener(triggerListener);
        ((TouchListView) mCalllogListView).setHasNumber(iHasNumber);
    }

    @Override
    protected void onStart() {
        // Opening the call log zeroes the stored missed-call count each time the activity starts.
        mPrefUtil.putInt("missed_count", 0);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the cursor from the adapter before the loaders are stopped.
        mAdapter.changeCursor(null);

        mPhotoLoader.stop();
        mLocationLoader.stop();

        if (mCustomDialog != null) {
            mCustomDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onResume, so the list does not re-query on contact
        // changes while hidden.
        getContentResolver().unregisterContentObserver(contactsObserver);
    }

    @Override
    protected void onResume() {
        // The missed-call notification is cleared each time the list becomes visible.
        phoneManager.getInstance(this).cancelMissedCallsNotification();
        // Descendant URIs are included, so changes to any single contact also trigger the
        // observer.
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI,
                true, contactsObserver);
        mPhotoLoader.resume();
        mLocationLoader.resume();
        super.onResume();
        // The list is re-queried on every resume, so calls made while away show up.
        reQuery();
    }

    private void findViews() {
        mHeadView = findViewById(R.id.rl_head_bar);
        mHeadView.setBackgroundResource(R.drawable.actionsbarbg_violet);
        mHeadView.setVisibility(View.VISIBLE);

        mBackView = mHeadView.findViewById(R.id.back_rl);
        mBackView.setBackgroundResource(R.drawable.actionsbarbg_violet);
        mBackView.setOnClickListener(this);

        // mTitle must be set before the setTitle call below, because the override of setTitle
        // writes into it.
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("通话记录");

        // In delete and select modes the title shows the selected count, starting at 0, and the
        // select-all bar stays hidden while its row gets the click listener.
        if (mMode == MODE_DELETE || mMode == MODE_SELECT) {
            setTitle(getString(R.string.has_selected, 0));
            mSelectAllViewBg = findViewById(R.id.ll_select_all);
            mSelectAllViewBg.setVisibility(View.GONE);
            mSelectAllView = findViewById(R.id.rl_select_all);
            mSelectAllView.setOnClickListener(this);
        }

        mCalllogListView = (ListView) findViewById(R.id.calllog_list);
        mNoMessageView = findViewById(R.id.no_message_lay);
        mKeyboard = findViewById(R.id.btn_goto_keyboard);
        mKeyboard.setOnClickListener(this);
    }

    /**
     * Mirrors the window title into the custom header text view.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_goto_keyboard:
                startActivity(new Intent(this, DialActivity.class));
                overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                break;

            case R.id.back_rl:

                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Deletes every call row that belongs to the entry at position. Example: cursor rows with ids
     * 10 (number A), 11 (B), 12 (A) and position at row 10 give the clause "_id in ( 10,12)". It
     * moves the adapter's cursor to its end.
     */
    private void batchCalllog(int position) {
        Uri uri = Calls.CONTENT_URI;
        HashMap<String, String> numbersKeyMap = new HashMap<String, String>();
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        String number = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));
        // Same key function as addGroups, so the rows found here are the rows that were merged
        // into the entry.
        String key = getKey(number);
        numbersKeyMap.put(key, number);
        int dataId = cursor.getInt(cursor.getColumnIndex(Calls._ID));
        ArrayList<Integer> dataIds = new ArrayList<Integer>();
        dataIds.add(dataId);
        // The scan starts at the row after the clicked one and runs to the end of the cursor.
        // The clicked row is the first of its key, since addGroups files each key at its first
        // row, so every other call of the entry, of any day, comes after it.
        while (cursor.moveToNext()) {
            if (isStrangerCall) {
                String number2 = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));
                Contact contact = Contact.get(number2, false);
                // In stranger mode, rows for saved or common contacts are skipped, because those
                // rows are absent from the grouped list.
                if (contact.getPersonId()>0 || contact.isCommonContact()) {
                    continue;
                }
                int dataId2 = cursor.getInt(cursor.getColumnIndex(Calls._ID));
                key = getKey(number2);
                if (numbersKeyMap.containsKey(key)) {
                    dataIds.add(dataId2);
                }
            } else {
                String number2 = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));
                int type2 = cursor.getInt(cursor.getColumnIndex(Calls.TYPE));
                int dataId2 = cursor.getInt(cursor.getColumnIndex(Calls._ID));
                key = getKey(number2);
                // Outside stranger mode a row is taken only when it has the key and, unless mType
                // is TYPE_ALL_CALLS, exactly the same TYPE value, since isSameCallType is plain
                // equality.
                if (numbersKeyMap.containsKey(key) && (mType == TYPE_ALL_CALLS || isSameCallType(mType, type2))) {
                    dataIds.add(dataId2);
                }

            }

        }
        StringBuilder where = new StringBuilder();

        where.append(Calls._ID).append(" in ( ").append(TextUtils.join(",", dataIds.toArray()))
                .append(")");
        try {
            // Each delete has its own try, so a failure on the standard call log still lets the
            // second provider be tried, and the reverse.
            mContext.getContentResolver().delete(uri, where.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mContext.getContentResolver().delete(Uri.parse("content://logs/call"), where.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when no type is picked or index 0 is selected, null for a picked
     * type in stranger mode, else a TYPE clause; for example incoming gives "type in (1,4,6)".
     */
    private String getSelection() {
        StringBuilder selection = new StringBuilder();
        if (mCallTypeAdapter != null && mCallTypeAdapter.getSelectedIndex() > 0) {
            if (isStrangerCall) {
                return null;
            }
            KeyValueEntity item = (KeyValueEntity) mCallTypeAdapter.getItem(mCallTypeAdapter.getSelectedIndex());
            if (item != null) {
                int groupId = (int) item.getKey();
                switch (groupId) {
                    case Calls.INCOMING_TYPE:
                        selection.append(Calls.TYPE).append(" in (").append(Calls.INCOMING_TYPE)
                                .append("," + VOOICEMAIL + "," + REFUSED).append(")");
                        break;
                    case Calls.OUTGOING_TYPE:
                        selection.append(Calls.TYPE).append(" = ").append(Calls.OUTGOING_TYPE);

                        break;
                    case Calls.MISSED_TYPE:
                        selection.append(Calls.TYPE).append(" = ").append(Calls.MISSED_TYPE);
                        break;
                    case REJECTED:
                        selection.append(Calls.TYPE).append(" = ").append(REJECTED);
                        break;
                    default:
                        break;
                }
            }
        }
        return selection.toString();
    }

    /**
     * Null and empty selections both reduce to "duration >= 0"; otherwise the clause is joined,
     * e.g. "type = 3 and duration >= 0". Rows come in the provider's default order, newest date
     * first.
     */
    private void startQuery(String selection) {
        StringBuilder sBuilder = new StringBuilder();
        if (TextUtils.isEmpty(selection)) {
            sBuilder.append("duration >= 0");
        } else {
            sBuilder.append(selection).append(" and duration >= 0");
        }
        // A pending query with the same token is cancelled first, so a quick series of refreshes
        // delivers only the latest result if the earlier one has not started.
        mQueryHandler.cancelOperation(QUERY_TOKEN);
        mQueryHandler.startQuery(QUERY_TOKEN, null, Calls.CONTENT_URI, CALL_LOG_PROJECTION, sBuilder.toString(), null,
                Calls.DEFAULT_SORT_ORDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds the activity weakly, so a query still running does not keep a destroyed activity
     * reachable.
     */
    private static final class QueryHandler extends AsyncQueryHandler {
        private final WeakReference<CalllogListActivity> mActivity;

        @Override
        protected Handler createHandler(Looper looper) {
            return new CatchingWorkerHandler(looper);
        }

        /**
         * Worker-thread handler that logs these three SQLite exceptions instead of letting them
         * escape the background thread.
         */
        protected class CatchingWorkerHandler extends AsyncQueryHandler.WorkerHandler {
            public CatchingWorkerHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);
                } catch (SQLiteDiskIOException e) {
                    Log.w(TAG, "Exception on background worker thread", e);
                } catch (SQLiteFullException e) {
                    Log.w(TAG, "Exception on background worker thread", e);
                } catch (SQLiteDatabaseCorruptException e) {
                    Log.w(TAG, "Exception on background worker thread", e);
                }
            }
        }

        /**
         * The context must be a CalllogListActivity, since it is cast to one for the weak
         * reference.
         */
        public QueryHandler(Context context) {
            super(context.getContentResolver());
            mActivity = new WeakReference<CalllogListActivity>((CalllogListActivity) context);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

            // Runs on the thread that created the handler, the main thread here. If the activity
            // is gone or finishing nobody will take the cursor, so it is closed at once.
            final CalllogListActivity activity = mActivity.get();
            if (activity != null && !activity.isFinishing()) {
                Message message = new Message();
                message.what = token;
                message.obj = cursor;
                activity.mHandler.sendMessage(message);
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Adapter that turns the call cursor into one list entry per number key and binds each entry's
     * row view. The contentChangeStopped flag lets a deletion suppress the re-queries its own
     * changes would trigger.
     */
    final class RecentCallsAdapter extends GroupingListAdapter
            implements View.OnClickListener, AbsListView.OnScrollListener {
        private boolean contentChangeStopped;
        /**
         * Reused for every row read in addGroups; only its first sizeCopied chars belong to the
         * current number.
         */
        private CharArrayBuffer mBuffer1 = new CharArrayBuffer(128);



        public RecentCallsAdapter() {
            super(CalllogListActivity.this);
        }

        /**
         * Places a call to the number stored as the clicked view's tag; an empty or missing tag
         * does nothing.
         */
        @Override
        public void onClick(View view) {
            String number = (String) view.getTag();
            if (!TextUtils.isEmpty(number)) {
                phoneManager.getInstance(mContext).phoneCall(number);
            }
        }

        public void stopContentChange() {
            contentChangeStopped = true;
        }

        public void resumContentChange() {
            contentChangeStopped = false;
        }

        /**
         * While stopped, changes are ignored; otherwise the query is rebuilt with the same rules
         * as reQuery.
         */
        @Override
        protected void onContentChanged() {
            System.out.println("***onContentChanged ");
            if (!contentChangeStopped) {
                if (mMode == MODE_DEFAULT) {
                    startQuery(getSelection());
                } else {
                    StringBuilder selection = new StringBuilder();
                    if (mType > 0 && !isStrangerCall) {
                        switch (mType) {
                            case Calls.INCOMING_TYPE:
                                selection.append(Calls.TYPE).append(" in (")
                                        .append(Calls.INCOMING_TYPE)
                                        .append("," + VOOICEMAIL + "," + REFUSED).append(")");
                                break;
                            case Calls.OUTGOING_TYPE:
                                selection.append(Calls.TYPE).append(" = ")
                                        .append(Calls.OUTGOING_TYPE);

                                break;
                            case Calls.MISSED_TYPE:
                                selection.append(Calls.TYPE).append(" = ")
                                        .append(Calls.MISSED_TYPE);
                                break;
                            case REJECTED:
                                selection.append(Calls.TYPE).append(" = ").append(REJECTED);
                                break;
                            default:
                                break;
                        }
                    }
                    startQuery(selection.toString());
                }
            }
        }

        /**
         * Walks the cursor once and gives each new key an entry index k at its first row, sending
         * later rows of that key to addChildTimes. Example: numbers A, B, A, C give
         * addChild(0,0,1), addChild(1,1,1), addChildTimes(0), addChild(3,2,1), then setCount(3).
         */
        @Override
        protected void addGroups(Cursor cursor) {
            System.out.println("**addGroups start");
            int count = cursor.getCount();
            // An empty cursor returns before any addChild or setCount call.
            if (count == 0) {
                return;
            }

            int currentGroupSize = 1;
            CharArrayBuffer currentValue = mBuffer1;
            HashMap<String, Integer> numbersKeyMap = new HashMap<String, Integer>();
            int k = 0;
            // In stranger mode a first pass keeps only positions whose contact has no person id
            // and is not a common contact; the second pass groups just those.
            if (isStrangerCall) {
                int index = 0;
                List<Integer> strangeCalls = new ArrayList<Integer>();
                for (int i = 0; i < count; i++) {
                    cursor.moveToPosition(i);
                    cursor.copyStringToBuffer(NUMBER_COLUMN_INDEX, currentValue);
                    Contact c = Contact.get(
                            new String(currentValue.data, 0, currentValue.sizeCopied), false);
                    if (c.getPersonId() > 0 || c.isCommonContact()) {
                        continue;
                    }
                    strangeCalls.add(i);
                }
                if (strangeCalls.size() > 0) {
                    cursor.moveToPosition(strangeCalls.get(0));
                    for (int i : strangeCalls) {
                        index++;
                        cursor.moveToPosition(i);
                        cursor.copyStringToBuffer(NUMBER_COLUMN_INDEX, currentValue);
                        String number = new String(currentValue.data, 0, currentValue.sizeCopied);
                        String key = getKey(number);
                        if (numbersKeyMap.containsKey(key)) {
                            addChildTimes(numbersKeyMap.get(key));
                        } else {
                            numbersKeyMap.put(key, k);
                            addChild(i, k++, currentGroupSize);
                        }
                    }
                }
            } else {
                cursor.moveToPosition(0);
                for (int i = 0; i < count; i++) {
                    cursor.moveToPosition(i);
                    cursor.copyStringToBuffer(NUMBER_COLUMN_INDEX, currentValue);
                    String number = new String(currentValue.data, 0, currentValue.sizeCopied);
                    String key = getKey(number);
                    if (numbersKeyMap.containsKey(key)) {
                        addChildTimes(numbersKeyMap.get(key));
                    } else {
                        numbersKeyMap.put(key, k);
                        addChild(i, k++, currentGroupSize);
                    }
                }
            }
            setCount(k);
            System.out.println("**addGroups end");
        }

        /**
         * Compares the copied parts of two buffers with PhoneNumberUtils.compare, which matches
         * numbers loosely rather than char by char.
         */
        protected boolean equalPhoneNumbers(CharArrayBuffer buffer1, CharArrayBuffer buffer2) {

            String number1 = new String(buffer1.data, 0, buffer1.sizeCopied);
            String number2 = new String(buffer2.data, 0, buffer2.sizeCopied);

            return PhoneNumberUtils.compare(number1, number2);
        }

        /**
         * Each new row view gets a holder of its text views as tag, which bindView relies on.
         */
        @Override
        protected View newStandAloneView(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.calls_item, parent, false);
            findAndCacheViews(view);
            return view;
        }

        @Override
        protected void bindStandAloneView(View view, Context context, Cursor cursor, int times,
                                          int position) {
            bindView(context, view, cursor, times, position);
        }

        private void findAndCacheViews(View view) {
            RecentCallsListItemViews views = new RecentCallsListItemViews();
            views.avatarView = (TextView) view.findViewById(R.id.iv_avatar);
            views.nameView = (TextView) view.findViewById(R.id.tv_name);
            views.numberView = (TextView) view.findViewById(R.id.tv_number);
            views.dateView = (TextView) view.findViewById(R.id.tv_date);
            views.locationView = (TextView) view.findViewById(R.id.tv_location);
            views.messageCountView = (TextView) view.findViewById(R.id.tv_count);

            view.setTag(views);
        }

        /**
         * Fills a row from the cursor's current row: name, a status or duration line that depends
         * on the call type, date, avatar and location.
         */
        public void bindView(final Context context, View view, Cursor c,
                             int times, int position) {
            final RecentCallsListItemViews recentViews = (RecentCallsListItemViews) view.getTag();
            String number = c.getString(c.getColumnIndex(Calls.NUMBER));
            String dateText = Tools.formatDateAndTimeString(context, c.getLong(DATE_COLUMN_INDEX));
            int type = c.getInt(CALL_TYPE_COLUMN_INDEX);
            long callTime = c.getLong(c.getColumnIndex(Calls.DURATION));
            final Contact contact = Contact.get(number, false);

            // The buffer only serves to find the avatar character below; it grows to the name's
            // length when 128 chars are not enough.
            CharArrayBuffer buffer = new CharArrayBuffer(128);


            if (contact != null) {
                String name = contact.getName();
                if (name != null) {
                    char[] data = buffer.data;
                    if (data == null || data.length < name.length()) {
                        buffer.data = name.toCharArray();
                    } else {
                        name.getChars(0, name.length(), data, 0);
                    }
                    buffer.sizeCopied = name.length();
                }
            } else {
                c.copyStringToBuffer(CALLER_NAME_COLUMN_INDEX, buffer);
            }


            // last CJK character of the name, shown in the avatar
            char lastChr = (char) 0;
            for (int i = buffer.sizeCopied - 1; i >= 0; i--) {
                int v = buffer.data[i];
                if (v >= 19968 && v <= 171941) {
                    lastChr = (char) v;
                    break;
                }
            }


            // Default name color is reset on every bind so a reused row does not keep the
            // missed-call color.
            int color = CalllogListActivity.this.getResources().getColor(R.color.list_match_text);

            recentViews.nameView.setTextColor(getResources().getColor(
                    R.color.old_call_list_item_text1));
            // Incoming and voicemail show the formatted duration, refused and rejected show the
            // no_call text, outgoing shows the duration only when it is above 0, and missed shows
            // fail_call with its own name color.
            switch (type) {
                case Calls.INCOMING_TYPE:
                case VOOICEMAIL:
                {
                    String duration = CommonUtil.formatCallLogDuration(
                            context, callTime);
                    recentViews.numberView.setText(duration);
                    break;
                }
                case REFUSED:
                    recentViews.numberView.setText(context.getString(R.string.no_call));
                    break;
                case Calls.OUTGOING_TYPE:
                    if (callTime > 0) {
                        String duration = CommonUtil.formatCallLogDuration(
                                context, callTime);
                        recentViews.numberView.setText(duration);
                    } else {
                        recentViews.numberView.setText(context.getString(R.string.not_call));
                    }
                    break;
                case Calls.MISSED_TYPE:
                    recentViews.numberView.setText(context.getString(R.string.fail_call));
                    recentViews.nameView.setTextColor(getResources().getColor(
                            R.color.old_call_list_item_text3));
                    break;
                case REJECTED:
                    recentViews.numberView.setText(context.getString(R.string.no_call));
                    break;
            }

            // Without a name the row shows the unknown text.
            String name = contact.getName();
            if (TextUtils.isEmpty(name)) {
                name = CalllogListActivity.this.getString(R.string.unknown);
            }
            recentViews.nameView.setText(name);
            recentViews.messageCountView.setVisibility(View.GONE);

            recentViews.dateView.setText(dateText);
            // Numbers without a saved contact pass an empty number to the photo loader, so only
            // lastChr is given for them.
            if (contact.getPersonId() <= 0) {
                mPhotoLoader.loadPhotoId(recentViews.avatarView, "", lastChr);

            } else {
                mPhotoLoader.loadPhotoId(recentViews.avatarView, number, lastChr);
            }
            mLocationLoader.loadPhoneLocation(recentViews.locationView, number);
        }

        /**
         * The photo and location loaders pause during a fling and resume for any other scroll
         * state.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {

                mPhotoLoader.pause();
                mLocationLoader.pause();
            } else {
                mPhotoLoader.resume();
                mLocationLoader.resume();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
        }

    }

    /**
     * Holder stored as each row view's tag by findAndCacheViews.
     */
    public static final class RecentCallsListItemViews {
        TextView avatarView;
        TextView nameView;
        TextView numberView;
        TextView dateView;
        TextView locationView;
        TextView messageCountView;
    }

    static final class CallerInfoQuery {
        String number;
        String name;
        int numberType;
        String numberLabel;
        int position;
    }

    /**
     * Compares calendar year, month and day in the default time zone; 23:59 and 00:01 of the next
     * day give false.
     */
    private boolean isSameDate(long date1, long date2) {

        Calendar calDateA = Calendar.getInstance();
        calDateA.setTimeInMillis(date1);

        Calendar calDateB = Calendar.getInstance();
        calDateB.setTimeInMillis(date2);

        return calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
                && calDateA.get(Calendar.MONTH) == calDateB.get(Calendar.MONTH)
                && calDateA.get(Calendar.DAY_OF_MONTH) == calDateB.get(Calendar.DAY_OF_MONTH);
    }

    private boolean isSameCallType(int type1, int type2) {
        return type1 == type2;
    }

    /**
     * Shared by all instances; getKey locks on it because getInvertedString writes into it.
     */
    static CharBuffer sStaticKeyBuffer = CharBuffer.allocate(11);

    /**
     * Email addresses and aliases are their own key; other numbers get the key from
     * getInvertedString with the limit 11. Numbers with equal keys are merged into one entry.
     */
    private String getKey(String number) {
        boolean isNotRegularPhoneNumber = Telephony.Mms.isEmailAddress(number)
                || MessageUtils.isAlias(number);
        String key;

        if (isNotRegularPhoneNumber) {
            key = number;
        } else {
            synchronized (sStaticKeyBuffer) {
                if (isNotRegularPhoneNumber) {
                    key = number;
                } else {
                    key = ContactsUtils.getInvertedString(number, sStaticKeyBuffer, 11);
                }
            }
        }
        return key;
    }

    /**
     * Deletes the entries at the positions in mSelectContactIds on a background thread, driving a
     * horizontal progress dialog up to their count.
     */
    private class DeleteAsyncTask extends AsyncTask<Integer, Integer, Integer> {
        private int mCount = 0;

        @Override
        protected void onPreExecute() {
            // The dialog is created once and reused for later runs, with its maximum and progress
            // reset each time.
            if (mProgressHorizontal == null) {
                mProgressHorizontal = new ProgressDialog1(mContext);
                // horizontal progress bar
                mProgressHorizontal.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            }
            mProgressHorizontal.setMax(mSelectContactIds.size());
            mProgressHorizontal.setProgress(0);
            mProgressHorizontal.show();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // Content-change handling is suspended here but never resumed in this task. Each entry
            // in mSelectContactIds is treated as an adapter position and expanded by batchCalllog
            // into every row with the same key.
            mAdapter.stopContentChange();
            int size = mSelectContactIds.size();
            for (int i = 0; i < size; i++) {
                // Cancellation from the dialog is checked before each entry, so the current entry
                // always finishes.
                if (mProgressHorizontal.isCancel()) {
                    break;
                }

                int position = -1;
                try {
                    position = mSelectContactIds.get(i);
                } catch (Exception e) {

                }
                if (position >= 0) {
                    try {
                        batchCalllog(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The count rises for every position, including ones that failed or were invalid.
                mCount++;
                mProgressHorizontal.setProgress(mCount);
            }
            return mCount;
        }

        /**
         * Completion and cancellation end the same way, leaving the screen and reporting the
         * count.
         */
        @Override
        protected void onPostExecute(Integer result) {
            doAfterOperater(mCount);
        }

        @Override
        protected void onCancelled() {
            doAfterOperater(mCount);
        }

        private void doAfterOperater(final int count) {
            onBackPressed();
            mProgressHorizontal.dismiss();

            String str;
            // No processed entry shows the failure text; otherwise the success text carries the
            // count.
            if (mCount == 0)
                str = getString(R.string.delete_contact_fail);
            else {
                str = getString(R.string.delete_success_many, mCount);
            }

            if (!TextUtils.isEmpty(str)) {
                PromptUtils.showToast(mContext, 0, str);
            }
        }
    }

    /**
     * Both view helpers do nothing when the empty view is absent from the layout.
     */
    private void showNoMessageView() {
        if (mNoMessageView != null) {
            mNoMessageView.setVisibility(View.VISIBLE);
        }
    }

    private void closeNoMessageView() {
        if (mNoMessageView != null) {
            mNoMessageView.setVisibility(View.GONE);
        }
    }

    /**
     * Its Handler is built on the main thread while the activity is created, so onChange runs
     * there; cached photos are dropped before re-querying so new names and photos appear.
     */
    private ContentObserver contactsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfUpdate) {
            if (mPhotoLoader != null) {
                mPhotoLoader.clear();
            }
            reQuery();
            
        }
    };

    /**
     * Default mode uses getSelection; other modes build the clause from the mType extra, left
     * empty for type 0 or stranger mode. Example: mType 3 gives "type = 3", queried as "type = 3
     * and duration >= 0".
     */
    private void reQuery() {
    	 if (mMode == MODE_DEFAULT) {
             startQuery(getSelection());
         } else {
             StringBuilder selection = new StringBuilder();
             if (mType > 0 && !isStrangerCall) {
                 switch (mType) {
                     case Calls.INCOMING_TYPE:
                         selection.append(Calls.TYPE).append(" in (").append(Calls.INCOMING_TYPE)
                                 .append("," + VOOICEMAIL + "," + REFUSED).append(")");
                         break;
                     case Calls.OUTGOING_TYPE:
                         selection.append(Calls.TYPE).append(" = ").append(Calls.OUTGOING_TYPE);

                         break;
                     case Calls.MISSED_TYPE:
                         selection.append(Calls.TYPE).append(" = ").append(Calls.MISSED_TYPE);
                         break;
                     case REJECTED:
                         selection.append(Calls.TYPE).append(" = ").append(REJECTED);
                         break;
                     default:
                         break;
                 }
             }
             startQuery(selection.toString());
         }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebinds the visible rows with the current cursor when the activity comes back from being
        // stopped.
        mAdapter.notifyDataSetChanged();
    }
}
