/*
 * Tests the service-centre dialog from ShareUtil. The first field is filled from stored
 * preferences, the second field is hidden, and the first field shows a hint. The positive button
 * saves the first entry trimmed, clears the second key and dismisses the dialog.
 */
package com.nd.old.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.ui.MessageHost;
import com.nd.old.mms.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The SMS service-centre dialog. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceCenterTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void serviceCenterDialogStoresTrimmedNumbers() throws Exception {
		MessageHost.freshPhoneManager();
		SharedPreferencesUtil prefs = new SharedPreferencesUtil(app);
		prefs.putString("sms_service_center_01", "+8613800100500");
		// A second number is stored, yet the dialog hides its field and saving overwrites it with
		// "".
		prefs.putString("sms_service_center_02", "+8613800200500");

		ShareUtil.showSmsServiceCenterDialog(app);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText sim1 = dialog.findViewById(R.id.et_sim_01);
		assertEquals("+8613800100500", sim1.getText().toString());
		// one SIM: no second number, a hint on the first
		assertEquals(View.GONE, dialog.findViewById(R.id.et_sim_02).getVisibility());
		assertEquals(app.getString(R.string.pref_key_sms_service_center_et_hint), sim1.getHint().toString());

		// Leading and trailing spaces must be trimmed before storing.
		sim1.setText("  +8613800100999 ");
		dialog.findViewById(R.id.positiveButton).performClick();
		// Runs posted work so the dismissal is done before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("+8613800100999", prefs.getString("sms_service_center_01"));
		assertEquals("", prefs.getString("sms_service_center_02"));
		assertFalse(dialog.isShowing());
	}
}
