/*
 * Lets the user pick which launcher apps to pin, and stores the choice as a comma-separated list
 * of package names under APP_PREF_KEY. onCreate sets up the header bar. It then calls init, which
 * reads the saved list into mSelectedApp, shows a progress dialog and builds the app list on a
 * worker thread. That thread stores the result in mList and posts message 1 to mHandler, which
 * dismisses the dialog and attaches an AppItemAdapter on the main thread. Row taps only change
 * mSelectedApp in memory, so the back button discards them and only the save button writes them
 * out.
 */
package com.nd.old.desktopcontacts;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dynamic.plugin.PluginActivity;
import com.nd.old.analytics.AnalyticsHandler;
import com.nd.old.mms.util.SharedPreferencesUtil;
import com.nd.old.util.Log;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppChooseActivity extends PluginActivity {
    /**
     * app box chooseList sharedPreference's key
     */
    public static final String APP_PREF_KEY = "app_box_apps";

    protected static final String TAG = "AppChooseActivity";
    private Context mCtx;
    /**
     * Set by the worker thread started in init and read only after mHandler receives message 1, so
     * it is null until loading finishes.
     */
    private List<ResolveInfo> mList;
    private ListView mListView;

    /**
     * Package names currently ticked, in load or tap order. save writes them in this order, and
     * getInstalledApp pins them at the top in the same order.
     */
    private ArrayList<String> mSelectedApp;

    // 在前台显示加载进度Dialog
    private ProgressDialog mProDialog;

    private SharedPreferencesUtil mPrefUtil;

    private View mHeadView;// 页面头部

    private View mBackView;

    private TextView mTitle;

    private TextView mSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature can no longer be requested
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_choose_list);
        mCtx = this;
        initView();
        init();
    }

    OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_rl:
                    onBackPressed();
                    break;
                case R.id.btn_right_text:
                    // The analytics event is skipped in dynamic mode, but the selection is saved
                    // before leaving in both modes.
                    if(!isDynamicMode()){
                        AnalyticsHandler.submitEvent(mCtx,11000000,"2");
                    }
                    save();
                    onBackPressed();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Dismissing here stops the dialog window from outliving the activity if it is destroyed
        // while the worker thread is still loading.
        if(mProDialog != null){
            mProDialog.dismiss();
        }
        super.onDestroy();
    }
    
    private void save() {
        // Every name gets a trailing comma, so ["a","b"] is stored as "a,b," and an empty
        // selection as "". String.split drops the trailing empty piece when the value is read
        // back.
        StringBuilder sb = new StringBuilder();
        for (String s : mSelectedApp) {
            sb.append(s + ",");
        }
        mPrefUtil.putString(APP_PREF_KEY, sb.toString());
    }

    private void initView() {
        mHeadView = findViewById(R.id.rl_head_bar);
        mHeadView.setBackgroundResource(R.drawable.actionsbarbg_green);
        mHeadView.setVisibility(View.VISIBLE);
        mBackView = mHeadView.findViewById(R.id.back_rl);
        mBackView.setBackgroundResource(R.drawable.actionsbarbg_green);

        mBackView.setOnClickListener(clickListener);

        mTitle = (TextView)mHeadView.findViewById(R.id.tv_title);
        mTitle.setText(R.string.old_choose_app);
        mTitle.setBackgroundResource(R.drawable.actionsbarbg_green);
        mSave = (TextView)mHeadView.findViewById(R.id.btn_right_text);
        mSave.setText(R.string.save);
        mSave.setBackgroundResource(R.drawable.actionsbarbg_green);
        mSave.setVisibility(View.VISIBLE);
        mSave.setOnClickListener(clickListener);

        mListView = (ListView)findViewById(R.id.old_app_choose_list);
    }

    private void init() {
        mSelectedApp = new ArrayList<String>();
        mPrefUtil = new SharedPreferencesUtil(this);
        // init mSelectedApp;
        String savedApps = mPrefUtil.getString(APP_PREF_KEY, "");
        // Splitting "" yields a single empty string, which the check below drops, so a missing
        // preference gives an empty selection.
        for (String s : savedApps.split(",")) {
            if (!s.equals("")) {
                mSelectedApp.add(s);
            }
        }

        // 加载时显示进度
        mProDialog = new ProgressDialog(this);
        mProDialog.setCanceledOnTouchOutside(false);
        mProDialog.setMessage(getString(R.string.loading_hint));
        mProDialog.show();

        // Querying packages and loading labels for the sort can be slow, so they run off the main
        // thread while the dialog is shown.
        new Thread() {
            public void run() {
                mList = getInstalledApp();
                mHandler.sendEmptyMessage(1);
            }
        }.start();

    }

    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * the worker's message is handled where touching the ListView is allowed. The dialog is
     * dismissed for any message, but only message 1 builds the adapter.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mProDialog != null) {
                mProDialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    AppItemAdapter adapter = new AppItemAdapter(mList);
                    mListView.setAdapter(adapter);
                    break;
                default:
                    break;
            }

        };
    };

    class AppItemAdapter extends BaseAdapter {

        List<ResolveInfo> list;

        public AppItemAdapter(List<ResolveInfo> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the ResolveInfo.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final int fPositon = position;

            ViewHold hold = null;
            // Rows are inflated once and then recycled; the ViewHold in the tag avoids repeating
            // the findViewById lookups.
            if (convertView == null) {
                convertView = View.inflate(AppChooseActivity.this, R.layout.app_choose_list_item, null);
                hold = new ViewHold();

                hold.name = (TextView)convertView.findViewById(R.id.app_choose_item_name);
                hold.image = (ImageView)convertView.findViewById(R.id.app_choose_item_image);
                hold.checkbox = (CheckBox)convertView.findViewById(R.id.app_choose_item_check);
                convertView.setTag(hold);

            } else {
                hold = (ViewHold)convertView.getTag();
            }
            final ViewHold hold1 = hold;
            if (list != null) {
                // The flashlight entry is a bare ResolveInfo from makeFlashlight that carries only
                // a package name, so its label and icon come from app resources instead of the
                // PackageManager.
                if (list.get(position).activityInfo.packageName.equals("com.nd.android.widget.pandahome.flashlight")) {
                    hold1.name.setText(getString(R.string.flashlight));
                    hold1.image.setImageResource(R.drawable.torch);
                } else {
                    hold1.name.setText(list.get(position).loadLabel(getPackageManager()).toString());
                    hold1.image.setImageDrawable(list.get(position).loadIcon(getPackageManager()));
                }
                // The checked state is recomputed from mSelectedApp on every bind, because a
                // recycled row still shows the previous row's checkbox state.
                if (mSelectedApp.contains(list.get(position).activityInfo.packageName)) {
                    hold1.checkbox.setChecked(true);
                } else {
                    hold1.checkbox.setChecked(false);
                }

                // A new listener is set on each bind so that it points at this row's current
                // position. On a tap it reads the box before flipping it: a checked row has its
                // package removed from mSelectedApp, an unchecked row has it added, and then the
                // box is toggled to match.
                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.v("appbox", "pName= " + list.get(fPositon).activityInfo.packageName);
                        if (hold1.checkbox.isChecked()) {
                            mSelectedApp.remove(list.get(fPositon).activityInfo.packageName);
                        } else {
                            mSelectedApp.add(list.get(fPositon).activityInfo.packageName);
                        }
                        hold1.checkbox.setChecked(!hold1.checkbox.isChecked());
                    }
                });
            }

            return convertView;
        }

    }

    class ViewHold {
        TextView name;
        ImageView image;
        CheckBox checkbox;
    }

    private List<ResolveInfo> getInstalledApp() {

        PackageManager pm = getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only activities that appear in the launcher are listed.
        List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, 0);
        String savedApps = mPrefUtil.getString(APP_PREF_KEY, "");
        List<ResolveInfo> selectApp = new ArrayList<ResolveInfo>();

        // Each saved name is inserted at index 0, so the saved value "a,b" gives selectApp [b, a].
        // If a package has several launcher activities, all of them are pinned.
        if (!savedApps.equals("")) {
            for (String s : savedApps.split(",")) {

                // save() stores the flashlight's package name, so a saved flashlight is pinned
                // by that name.
                if (s.equals("com.nd.android.widget.pandahome.flashlight")) {
                    selectApp.add(0, makeFlashlight());
                } else {
                    for (ResolveInfo re : resolveInfo) {
                        if (s.equals(re.activityInfo.packageName)) {
                            selectApp.add(0, re);
                        }
                    }
                }

            }
        }

        ResolveInfo selfRe = null;
        ResolveInfo dynamiceHomeRe = null;
        // When several entries share one of these packages, only the last one found is removed.
        for (ResolveInfo re : resolveInfo) {
            if (re.activityInfo.packageName.equals("com.nd.old.desktopcontacts")) {
                selfRe = re;
            }
            if (re.activityInfo.packageName.equals("com.nd.android.pandahome2")) {
                dynamiceHomeRe = re;
            }

        }
        // 去掉本应用自身
        if (selfRe != null) {
            resolveInfo.remove(selfRe);
        }
        // 动态模式下去掉熊猫桌面
        if (dynamiceHomeRe != null && isDynamicMode()) {
           resolveInfo.remove(dynamiceHomeRe);
        }

        // The flashlight is added after sorting, so the comparator only loads labels for entries
        // from the PackageManager query.
        Collections.sort(resolveInfo, new PinyinComparator());
        // 增加手电筒到头部 (a chosen flashlight is already in selectApp)
        if (!mSelectedApp.contains("com.nd.android.widget.pandahome.flashlight"))
            resolveInfo.add(0, makeFlashlight());

        // Inserting at index 0 again reverses selectApp back to saved order. For saved "a,b" with
        // the flashlight unselected, [F, rest] becomes [b, F, …] and then [a, b, F, …]. A saved
        // flashlight is a fresh instance that is not in the list, so it is only added.
        for (ResolveInfo r : selectApp) {
            // remove() relies on ResolveInfo equality, so the unpinned copy of a chosen app
            // is taken out before it goes to the top.
            resolveInfo.remove(r);
            resolveInfo.add(0, r);
        }

        return resolveInfo;
    }

    /**
     * getView and getInstalledApp recognise this entry by its package name alone.
     */
    private ResolveInfo makeFlashlight() {
        // 手电筒
        ResolveInfo t = new ResolveInfo();
        t.activityInfo = new ActivityInfo();
        t.activityInfo.packageName = "com.nd.android.widget.pandahome.flashlight";
        return t;
    }

    class PinyinComparator implements Comparator<ResolveInfo> {

        @Override
        public int compare(ResolveInfo arg0, ResolveInfo arg1) {
            // Labels are loaded through the PackageManager on each comparison, so a sort reloads
            // every label many times. Blank or whitespace-only labels sort before non-blank ones.
            String t0 = arg0.loadLabel(getPackageManager()).toString();
            String t1 = arg1.loadLabel(getPackageManager()).toString();
            int ret = 0;

            if (isEmpty(t0) && isEmpty(t1)) {
                ret = 0;
            } else if (isEmpty(t0)) {
                ret = -1;
            } else if (isEmpty(t1)) {
                ret = 1;
            } else {
                // Uses the default locale's collation rules, so the ordering follows the device
                // language rather than raw character codes.
                Collator c = Collator.getInstance();
                ret = c.compare(t0, t1);
            }

            return ret;
        }

        private boolean isEmpty(String s) {
            return "".equals(s.trim());
        }

    }

}
