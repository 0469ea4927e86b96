/*
 * Shows an about screen with the installed version and runs an update check on demand. Tapping the
 * bottom area calls checkUpdate, which shows a progress dialog and queries UpdateVersion on a
 * worker thread. The thread posts its answer to mHandler, which dismisses that dialog and then
 * either offers the new version through update or shows a no-update toast. mProgress is shared by
 * the click path, the handler and onDestroy, and each of them dismisses it when it is set.
 */
package com.nd.old.desktopcontacts;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dynamic.plugin.PluginActivity;
import com.nd.old.desktopcontacts.util.UpdateVersion;
import com.nd.old.mms.ui.CustomDialog;
import com.nd.old.util.NetUtils;
import com.nd.old.util.PromptUtils;
import com.nd.old.util.TelephoneUtil;

public class AboutActivity extends PluginActivity {
	private View mBackView;

	private View mHeadView;

	private View mBottomView;

	private TextView mTitle;

	private TextView mAddView;

	private ProgressDialog mProgress;

	private TextView mVersion;

	private static final int UPDATE_STATUS = 1;
	private static final int NOT_UPDATE_STATUS = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		setContentView(R.layout.about);
		initView();
	}

	@Override
	protected void onDestroy() {
		// A progress dialog still showing when the activity is destroyed would leak its window,
		// which happens if the screen closes while the check thread is still running.
		if (mProgress != null) {
			mProgress.dismiss();
		}
		super.onDestroy();
	}

	private void initView() {
		mHeadView = findViewById(R.id.rl_head_bar);
		mHeadView.setVisibility(View.VISIBLE);

		mBackView = mHeadView.findViewById(R.id.back_rl);
		mBackView.setOnClickListener(clickListener);

		mTitle = (TextView) mHeadView.findViewById(R.id.tv_title);
		mTitle.setText(R.string.old_about);

		mAddView = (TextView) mHeadView.findViewById(R.id.btn_right_text);
		mAddView.setText(R.string.menu_add_to_contacts);
		mAddView.setVisibility(View.GONE);

		mBottomView = findViewById(R.id.about_bottom);
		mBottomView.setOnClickListener(clickListener);
		
		mVersion = (TextView) findViewById(R.id.about_version);
		PackageInfo pi=null;
		try {
			// If the own package cannot be found, the stack trace is printed and the version text
			// keeps whatever the layout gave it.
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			mVersion.setText("V" + pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.about_bottom:
				checkUpdate();
				break;
			case R.id.back_rl:
				onBackPressed();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Built with the no-argument constructor during field initialisation, so it is bound to the UI
	 * thread's looper and the dialog and toast work below runs there rather than on the check
	 * thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mProgress != null) {
				mProgress.dismiss();
			}
			// A screen already left shows no answer.
			if (isFinishing() || isDestroyed()) {
				return;
			}
			// UPDATE_STATUS messages carry the Intent built in checkUpdate as obj; any other what
			// value only dismisses the dialog.
			if (msg.what == UPDATE_STATUS) {
				Intent intent = (Intent) msg.obj;
				update(intent);
			} else if (msg.what == NOT_UPDATE_STATUS) {
				PromptUtils.showToast(AboutActivity.this, Toast.LENGTH_SHORT,
						R.string.old_no_update);
			}
		}
	};

	// 提示升级
	private void update(Intent intent) {
		// Only the version and url extras are read; version fills the dialog message and url is
		// opened when the user accepts.
		final String version = intent.getStringExtra("version");
		final String url = intent.getStringExtra("url");
		CustomDialog.Builder cb = new CustomDialog.Builder(this);
		cb.setTitle(R.string.upgrade_reminder);
		cb.setNeedTop();
		CustomDialog dialog = cb.setMessage(
				getString(R.string.version_update, version)).setPositiveButton(
				getString(R.string.yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Without external storage the link is not opened and a toast explains
						// why; in both branches the dialog is then dismissed.
						if (!TelephoneUtil.isSdPresent()) {
							PromptUtils.showToast(AboutActivity.this,
									Toast.LENGTH_SHORT, R.string.no_sdcard);
						} else {
							Uri uri = Uri.parse(url);
							Intent downloadIntent = new Intent(
									Intent.ACTION_VIEW, uri);
							startActivity(downloadIntent);
						}

						dialog.dismiss();
					}
				}).setNegativeButton(getString(R.string.no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();

		dialog.show();
	}

	private void checkUpdate() {
		if (NetUtils.isNetworkAvailable(this)) {
			// A new dialog is made on each tap and stored in mProgress, so the handler and
			// onDestroy dismiss the latest one.
			mProgress = new ProgressDialog(this);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress.setMessage(getString(R.string.toast_updating));
			mProgress.show();
			new Thread() {
				@Override
				public void run() {
					String[] result = UpdateVersion.check(AboutActivity.this,true);
					// A null result or an empty first element counts as no update; otherwise the
					// code expects at least three elements, version, url and extra information, in
					// that order.
					if (result == null || result[0].equals("")) {
						mHandler.sendEmptyMessage(NOT_UPDATE_STATUS);
					} else {
						Intent intent = new Intent();
						intent.putExtra("version", result[0]);
						intent.putExtra("url", result[1]);
						intent.putExtra("information", result[2]);

						Message message = Message.obtain();
						message.what = UPDATE_STATUS;
						message.obj = intent;
						mHandler.sendMessage(message);
					}
				}
			}.start();
		} else {
			PromptUtils.showToast_default(this, Toast.LENGTH_SHORT,
					R.string.net_exception);
		}
	}
}
