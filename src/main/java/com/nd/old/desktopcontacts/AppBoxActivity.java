/*
 * Shows a grid of launcher apps the user picked, plus an optional flashlight tile, and launches
 * them on tap. The picked package names come from shared preferences under APP_PREF_KEY;
 * getInstalledApp matches them against the launcher activities the package manager reports, and
 * init wraps the result in an AppItemAdapter. The header's right button opens AppChooseActivity,
 * and onActivityResult rebuilds the adapter afterwards so edits show up. Each tile's click
 * listener chooses between an explicit launch, a gallery or contacts view intent, and the
 * flashlight, which is opened in-app or through another package depending on isDynamicMode.
 */
package com.nd.old.desktopcontacts;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dynamic.plugin.PluginActivity;
import com.nd.old.analytics.AnalyticsHandler;
import com.nd.old.desktopcontacts.flashlight.FlashLightToggleActivity;
import com.nd.old.desktopcontacts.util.CommonUtil;
import com.nd.old.mms.util.SharedPreferencesUtil;
import com.nd.old.util.PromptUtils;
import com.nd.old.util.TelephoneUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppBoxActivity extends PluginActivity {

	private TextView mTitle;

	private GridView mGridView;

	private View mHeadView;

	private View mBackView;

	private TextView mAddView;

	private Context mCtx;

	private SharedPreferencesUtil mPrefUtil;

	
	/**
	 * Preference key whose value is read here as a comma-separated list of package names; an empty
	 * value yields an empty grid.
	 */
	public static final String APP_PREF_KEY="app_box_apps";
	public static final int REQUEST_CODE_CHOOSE_APP = 1;
	public static final List<String> PACKNAME_CALCULATOR = Arrays.asList(new String[] {
		"com.android.calculator2", "com.sec.android.app.calculator",
		"com.sec.android.app.popupcalculator" });
	public static final List<String> PACKNAME_CAMERA = Arrays.asList(new String[] {
		"com.google.android.GoogleCamera", "com.android.camera",
		"com.android.camera", "com.motorola.Camera",
		"com.google.android.camera", "com.sonyericsson.android.camera",
		"com.sonyericsson.android.camera", "com.sec.android.app.camera",
		"com.google.android.gallery3d" });

	public static final List<String> PACKNAME_MUSIC = Arrays.asList(new String[] {
		"com.oppo.music", "com.motorola.blur.music", "com.android.music",
		"com.htc.music", "com.htc.music", "com.android.music",
		"com.google.android.music", "com.sec.android.app.music",
		"com.sec.android.app.music" });
	public static final String PACKNAME_MM = "com.tencent.mm";
	
	/**
	 * A stored name equal to this package is turned into a synthetic flashlight tile instead of
	 * being matched against installed apps.
	 */
	public static final String PACKNAME_FLASH_LIGHT = "com.nd.android.widget.pandahome.flashlight";
    // 手电筒 活动名
	public static final String FLASH_LIGHT_ACTIVITY = "com.nd.android.widget.pandahome.flashlight.FlashLightToggleActivity";
    public static final String FLASH_LIGHT_BROCAST = "com.nd.hilauncherdev.export.flashLight";	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_box);
		mCtx=this;
		mPrefUtil=new SharedPreferencesUtil(this);
		initView();
		init();
	}

	private void initView() {
		mHeadView = findViewById(R.id.rl_head_bar);
		mHeadView.setVisibility(View.VISIBLE);
		mHeadView.setBackgroundResource(R.drawable.actionsbarbg_green);

		mBackView = mHeadView.findViewById(R.id.back_rl);
		mBackView.setBackgroundResource(R.drawable.actionsbarbg_green);
		mBackView.setOnClickListener(clickListener);

		mTitle = (TextView) mHeadView.findViewById(R.id.tv_title);
		mTitle.setText(R.string.old_appbox);

		mAddView = (TextView) mHeadView.findViewById(R.id.btn_right_text);
		mAddView.setBackgroundResource(R.drawable.actionsbarbg_green);
		mAddView.setText(R.string.menu_add_to_contacts);
		mAddView.setVisibility(View.VISIBLE);
		mAddView.setOnClickListener(clickListener);
		
		mGridView = (GridView) findViewById(R.id.old_app_box_list);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_rl:
				onBackPressed();
				break;
			case R.id.btn_right_text:
				// The analytics event is sent only when not in dynamic mode; the tile click below
				// follows the same rule.
				if(!isDynamicMode()){
					AnalyticsHandler.submitEvent(mCtx, 11000000,"1");
				}
				Intent intent= new Intent(AppBoxActivity.this,AppChooseActivity.class);
				// The grid reloads on return whatever the result code.
				startActivityForResult(intent, REQUEST_CODE_CHOOSE_APP);
				break;

			default:
				break;
			}
		}
	};
	
	private void init(){
		AppItemAdapter adapter= new AppItemAdapter(getInstalledApp());
		mGridView.setAdapter(adapter);
	}
	
	/**
	 * Builds the grid list in the order the names are stored. For example, a stored value of a,b
	 * where package b has two launcher activities gives three tiles: a's activity, then both of
	 * b's. Names with no launcher activity are dropped, and the contains check keeps a repeated
	 * name from adding the same ResolveInfo twice.
	 */
	private List<ResolveInfo> getInstalledApp() {
		PackageManager packageManager = getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> newList = new ArrayList<ResolveInfo>();
		final List<ResolveInfo> list = packageManager.queryIntentActivities(
				intent, 0);

		String nameString=mPrefUtil.getString(APP_PREF_KEY, "");
		if(!nameString.equals("")){
			String[] names=nameString.split(",");
			for(String name:names){
				if(name.equals(PACKNAME_FLASH_LIGHT)){
					newList.add(makeFlashlight());
				}else{
					for(ResolveInfo ri:list){
						if(name.equals(ri.activityInfo.packageName)&& !newList.contains(ri)){
							newList.add(ri);
						}
					}
				}
			}
			return newList;
		}
		return newList;
	}
	
	/**
	 * Only activityInfo.packageName is set; the adapter checks that package before touching
	 * labels, icons or applicationInfo, so those unset fields are never read for this tile.
	 */
	private ResolveInfo makeFlashlight() {
		ResolveInfo info= new ResolveInfo();
		info.activityInfo=new ActivityInfo();
		info.activityInfo.packageName=PACKNAME_FLASH_LIGHT;
		return info;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_CHOOSE_APP ) {
			init();
		}
	}
	
	class AppItemAdapter extends BaseAdapter {
		List<ResolveInfo> list;
		public AppItemAdapter(List<ResolveInfo> list){
			this.list=list;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Returns the position itself rather than the ResolveInfo; the click listener reads list
		 * directly instead.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold hold;
			// Final copies of position and the holder let the click listener created below capture
			// them.
			final int fPositon=position;
			if(convertView==null){
				convertView=View.inflate(AppBoxActivity.this, R.layout.app_box_item, null);
				hold=new ViewHold();
				hold.name=(TextView) convertView.findViewById(R.id.app_box_item_name);
				hold.image=(ImageView) convertView.findViewById(R.id.app_box_item_image);
				convertView.setTag(hold);
			}else{
				hold=(ViewHold) convertView.getTag();
			}
			if(list!=null){
				if(list.get(fPositon).activityInfo.packageName.equals(PACKNAME_FLASH_LIGHT)){
					hold.name.setText(getString(R.string.flashlight));
					hold.image.setImageResource(R.drawable.torch);
				}else{
					hold.name.setText(list.get(fPositon).loadLabel(getPackageManager()).toString());
					hold.image.setImageDrawable(list.get(fPositon).loadIcon(getPackageManager()));
				}
				final ViewHold hold1=hold;
				// The listener is replaced on every bind, so a recycled view launches the app for
				// its current position rather than the one it was first made for.
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View vs) {
						// The analytics value is the label currently shown on the tile.
						if(!isDynamicMode()){
							AnalyticsHandler.submitEvent(mCtx, 11000000,hold1.name.getText().toString());
						}
						ActivityInfo activityInfo=list.get(fPositon).activityInfo;
						if(!activityInfo.packageName.equals(PACKNAME_FLASH_LIGHT)){
							// The component uses the application's package and the activity's
							// class name, so the launch is explicit whatever action and data the
							// loops below add.
							ComponentName c= new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
							Intent it= new Intent();
							// For a package listed in MainActivity.galleryPackName, the intent
							// becomes a view of the internal images collection unless
							// TelephoneUtil.is9100 reports true; when TelephoneUtil.isS7562
							// reports true, a directory image type is set as well.
							for (String gallery : MainActivity.galleryPackName) {
								if (gallery.equals(activityInfo.applicationInfo.packageName)&& !TelephoneUtil.is9100()) {
									it.setAction(Intent.ACTION_VIEW);
									it.setData(Uri.parse("content://media/internal/images/media/"));
									if (TelephoneUtil.isS7562()) {
										it.setType("vnd.android.cursor.dir/image");
									}
								}
							}
							// Packages listed in MainActivity.CONTACK_PACKNAME are opened on the
							// contacts list through a view action instead of a plain launch.
							for (String contack : MainActivity.CONTACK_PACKNAME) {
								if (contack.equals(activityInfo.applicationInfo.packageName)) {
									it.setAction(Intent.ACTION_VIEW);
									it.setData(Uri.parse("content://com.android.contacts/contacts"));
								}
							}
							it.setComponent(c);
							CommonUtil.startActivitySafely(AppBoxActivity.this, it);
						}else{
							// In dynamic mode the flashlight belongs to another package and is
							// reached through openFlashlight; otherwise the in-app
							// FlashLightToggleActivity is started.
							if(isDynamicMode()){
								openFlashlight(AppBoxActivity.this);
							}else{
								startActivity(new Intent(AppBoxActivity.this, FlashLightToggleActivity.class));
							}
						}
					}
				});
			}
			return convertView;
		}
		
		class ViewHold {
			TextView name;
			ImageView image;
		}
	}
	
	/**
	 * Opens the external flashlight activity, showing the same toast when its package is not
	 * installed or when nothing answers the intent.
	 */
	private void openFlashlight(Context ctx){
        PackageInfo pi = null;
        try {
            pi = ctx.getPackageManager().getPackageInfo(PACKNAME_FLASH_LIGHT, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi == null)
            PromptUtils.showToast(ctx, Toast.LENGTH_SHORT,R.string.panda_widget_flashlight_toast);
        else {
            // The action is built from the broadcast prefix, and the intent is made explicit with
            // the package found above and FLASH_LIGHT_ACTIVITY.
            Intent intent = new Intent(FLASH_LIGHT_BROCAST + ".start");
            intent.setClassName(pi.packageName, FLASH_LIGHT_ACTIVITY);
            // NEW_TASK lets the start work when ctx is not an activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Resolving first means startActivity is reached only when an activity matches,
            // instead of it throwing for an unmatched intent.
            ResolveInfo ri=ctx.getPackageManager().resolveActivity(intent, 0);
            if(ri==null){
                PromptUtils.showToast(ctx, Toast.LENGTH_SHORT,R.string.panda_widget_flashlight_toast);
            }else{
                ctx.startActivity(intent);
            }
        }		
	}
}
