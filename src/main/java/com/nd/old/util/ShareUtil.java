/*
 * Shows a dialog for editing the SMS service center number of one or two SIM cards and saves it to
 * SharedPreferencesUtil. Both fields are first filled from the stored values under
 * sms_service_center_01 and sms_service_center_02. The SIM count from phoneManager decides whether
 * the second SIM's label and field are shown or the first field just gets a hint. Confirming
 * stores the trimmed text. Cancelling only dismisses the dialog.
 */
package com.nd.old.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.ui.CustomDialog;
import com.nd.old.mms.util.SharedPreferencesUtil;
import com.nd.old.tms.phoneManager;

public class ShareUtil {
	public static void showSmsServiceCenterDialog(Context context) {

		final SharedPreferencesUtil prefs = new SharedPreferencesUtil(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogView = inflater.inflate(R.layout.dialog_sms_service_center_edit_layout, null);

		TextView tvSim01 = (TextView) dialogView.findViewById(R.id.tv_sim_01);
		TextView tvSim02 = (TextView) dialogView.findViewById(R.id.tv_sim_02);
		final EditText etSim01 = (EditText) dialogView.findViewById(R.id.et_sim_01);
		final EditText etSim02 = (EditText) dialogView.findViewById(R.id.et_sim_02);

		etSim01.setText(prefs.getString("sms_service_center_01", ""));
		etSim02.setText(prefs.getString("sms_service_center_02", ""));

		// simNum is final because both the layout branch below and the positive-button listener
		// read it.
		final int simNum = phoneManager.getInstance(context).getSimNum();

		if (simNum > 1) {
			tvSim01.setVisibility(View.VISIBLE);
			tvSim02.setVisibility(View.VISIBLE);
			etSim02.setVisibility(View.VISIBLE);
		} else {
			etSim01.setHint(context.getString(R.string.pref_key_sms_service_center_et_hint));
		}

		CustomDialog.Builder mDialogBuilder = new CustomDialog.Builder(context);
		mDialogBuilder.setContentView(dialogView).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String strSim01 = etSim01.getText().toString().trim();
				// With a single SIM the second key is saved as an empty string, which clears any
				// value stored earlier for it.
				String strSim02 = "";
				if (simNum > 1) {
					strSim02 = etSim02.getText().toString().trim();
				}
				prefs.putString("sms_service_center_01", strSim01);
				prefs.putString("sms_service_center_02", strSim02);
				dialog.dismiss();

			}
		}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		CustomDialog mDialog = mDialogBuilder.create();
		// Shown as a system alert so it can appear outside an activity context
		mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		mDialog.show();
	}
}
