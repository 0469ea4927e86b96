/*
 * Shows one contact's name, number, region lookup and photo, with buttons to call, to add or edit
 * the contact, and to go back. onCreate builds the views, reads the intent extras and registers an
 * observer on the contacts provider. onResume and every observer callback run startQuery, whose
 * asynchronous result in QueryHandler fills the name, number and photo fields and calls bindDatas
 * to redraw. A number with no contact id is handled as a stranger until a query returns a row,
 * which turns the add button into an edit button. onResume does not query SIM entries; they are
 * shown from the extras and rebound from the edit screen's result.
 */
package com.nd.old.desktopcontacts;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dynamic.plugin.PluginActivity;
import com.nd.old.analytics.AnalyticsHandler;
import com.nd.old.calllog.CalllogListActivity;
import com.nd.old.desktopcontacts.model.BaseContact;
import com.nd.old.mms.data.Contact;
import com.nd.old.numcheck.PlaceWrapper91;
import com.nd.old.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 联系人详细信息
 *
 */
public class ContactsDetailOld extends PluginActivity implements View.OnClickListener {
	private TextView mTitle;
	private View mCallBtn;
	private TextView mContactEdit;
	private View mHeadView;
	private Context mCtx;
	private long mContactId;
	/**
	 * Stays -1 until getExtras reads "type"; compared with BaseContact.TYPE_SIM and TYPE_PHONE to
	 * choose the query, the photo loading and the edit flow.
	 */
	private int mType = -1;
	private ImageView mContactPhoto;
	private TextView mContactName;
	private TextView mContactPhone;
	private TextView mContactPhoneLabel;
	private String mName;
	private String mPhoneNum;
	private Long mPhotoId;
	private String mLookupKey;
	private byte[] mAvatar;
	private Long mPhoneId;
	private String mLabel;
	private boolean mFromCallLog;
	private QueryHandler mQueryHandler;

	private View mBack;
	/**
	 * Set when the intent carries no positive contact id and is not a SIM entry; cleared as soon
	 * as a query returns a row.
	 */
	private boolean isStranger = false;
	/**
	 * SORT_KEY_PRIMARY is used on API levels above ECLAIR_MR1, and the display name on older ones.
	 */
	static final String SORT_KEY_COLUMN_NAME = android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 ? Contacts.SORT_KEY_PRIMARY
			: Contacts.DISPLAY_NAME;

	/**
	 * The order of these columns fixes the *_COLUMN_INDEX constants below, so reordering the
	 * projection means renumbering them.
	 */
	static final String[] PHONES_PROJECTION = new String[] {
			Phone.CONTACT_ID, Phone.DISPLAY_NAME, SORT_KEY_COLUMN_NAME, Phone.PHOTO_ID,
			Phone._ID, Phone.TYPE, Phone.LABEL, Phone.NUMBER, Phone.STARRED, Phone.LOOKUP_KEY };

	static final int PHONE_DISPLAY_NAME_COLUMN_INDEX = 1;

	static final int PHONE_PHOTO_ID_COLUMN_INDEX = 3;

	static final int PHONE_ID_COLUMN_INDEX = 4;

	static final int PHONE_TYPE_COLUMN_INDEX = 5;

	static final int PHONE_LABEL_COLUMN_INDEX = 6;

	static final int PHONE_NUMBER_COLUMN_INDEX = 7;

	static final int PHONE_STARRED_COLUMN_INDEX = 8;

	static final int PHONE_LOOKUP_KEY_COLUMN_INDEX = 9;

	/**
	 * A single token lets startQuery cancel a pending query before issuing the next one.
	 */
	private static final int QUERY_TOKEN = 42;

	/**
	 * Created in onResume, stopped in onStop and cleared after the edit screen is launched.
	 */
	private ContactPhotoLoader mPhotoLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contacts_detail_old);

		mCtx = this;
		mQueryHandler = new QueryHandler(this);
		// findViews must run before getExtras, because getExtras writes straight into the text
		// views.
		findViews();
		getExtras();
		getContentResolver().registerContentObserver(Contacts.CONTENT_URI, true,
				contactsObserver);
	}

	private void getExtras() {
		Bundle bundle = getIntent().getExtras();
		mFromCallLog = bundle.getBoolean("fromCallLog", false);
		// getLong returns 0 when a key is absent, so a missing "id" counts as no contact.
		mContactId = bundle.getLong("id");
		mPhoneId = bundle.getLong("phoneId");
		mType = bundle.getInt("type");
		// Example: id 0 with a phone type gives a stranger, so the number is shown as the name,
		// the right button reads add-to-contacts and the region appears under it.
		if (mContactId <= 0 && mType != BaseContact.TYPE_SIM) {
			mPhoneNum = bundle.getString("num");
			isStranger = true;
			mContactName.setText(mPhoneNum);
			mContactEdit.setText(getString(R.string.menu_add_to_contacts));
			mContactPhone.setVisibility(View.GONE);
			mContactPhoneLabel.setText(PlaceWrapper91.getInstance().findPlace(mPhoneNum));
		} else if (mType == BaseContact.TYPE_SIM) {
			mPhoneNum = bundle.getString("num");
			mContactPhone.setText(mPhoneNum);
			mName = bundle.getString("name");
			mContactName.setText(mName);
			mContactPhoneLabel.setText(PlaceWrapper91.getInstance().findPlace(mPhoneNum));
		}
		// Opened from the call log, the header pieces get violet backgrounds; otherwise they get
		// blue ones.
		if (mFromCallLog) {
			mHeadView.setBackgroundResource(R.drawable.actionsbarbg_violet);
			mTitle.setBackgroundResource(R.drawable.actionsbarbg_violet);
			mBack.setBackgroundResource(R.drawable.actionsbarbg_violet);
			mContactEdit.setBackgroundResource(R.drawable.actionsbarbg_violet);
		} else {
			mHeadView.setBackgroundResource(R.drawable.actionsbarbg_blue);
			mTitle.setBackgroundResource(R.drawable.actionsbarbg_blue);
			mBack.setBackgroundResource(R.drawable.actionsbarbg_blue);
			mContactEdit.setBackgroundResource(R.drawable.actionsbarbg_blue);
		}
	}

	private void findViews() {
		mCallBtn = findViewById(R.id.btn_call);
		mCallBtn.setOnClickListener(this);

		mHeadView = findViewById(R.id.title_view);
		mHeadView.setVisibility(View.VISIBLE);
		mTitle = (TextView) mHeadView.findViewById(R.id.tv_title);
		mTitle.setText(R.string.title_contact_detail);
		mContactEdit = (TextView) mHeadView.findViewById(R.id.btn_right_text);
		mContactEdit.setText(R.string.old_edit_contact);
		mContactEdit.setVisibility(View.VISIBLE);
		mContactEdit.setOnClickListener(this);
		mBack = mHeadView.findViewById(R.id.back_rl);
		mBack.setOnClickListener(this);
		mContactPhoto = (ImageView) findViewById(R.id.contact_photo);
		mContactName = (TextView) findViewById(R.id.tv_contact_name);
		mContactPhone = (TextView) findViewById(R.id.tv_contact_phone);
		mContactPhoneLabel = (TextView) findViewById(R.id.tv_contact_phone_label);
	}

	/**
	 * Undoes the stranger layout by showing the phone line and the edit label again. Only
	 * TYPE_PHONE contacts get a photo: on Ice Cream Sandwich and later, the full-size display
	 * photo is tried; older versions get the loader's thumbnail.
	 */
	private void bindDatas() {
		mContactPhone.setVisibility(View.VISIBLE);
		mContactEdit.setText(R.string.old_edit_contact);
		mContactName.setText(mName);
		mContactPhone.setText(mPhoneNum);
		mContactPhoneLabel.setText(PlaceWrapper91.getInstance().findPlace(mPhoneNum));
		if (mType == BaseContact.TYPE_PHONE) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				loadFullSizePhoto();
			} else {
				mPhotoLoader.loadPhoto(mContactPhoto, mPhotoId);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_call:

			// Analytics are sent only outside dynamic mode, and the event id depends on whether
			// the screen came from the call log.
			if (!isDynamicMode() && !mFromCallLog) {
				AnalyticsHandler.submitEvent(mCtx, 12000000, "1");
			}
			if (!isDynamicMode() && mFromCallLog) {
				AnalyticsHandler.submitEvent(mCtx, 13000000, "1");
			}
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhoneNum));
			startActivity(intent);
			break;
		case R.id.btn_right_text:
			intent = new Intent(this, ContactEditOld.class);
			// A stranger opens the insert flow with only the number, and its result comes back
			// under MSG_CODE_INSERT.
			if (isStranger) {
				intent.setAction("com.nd.oldlauncher.INSERT_CONTACT");
				Bundle bundle = new Bundle();
				bundle.putString("phonenumber", mPhoneNum);
				intent.putExtras(bundle);
				startActivityForResult(intent, MSG_CODE_INSERT);
			} else {
				if (!isDynamicMode()) {
					AnalyticsHandler.submitEvent(mCtx, 12000000, "2");
				}
				intent.setAction("com.nd.oldlauncher.EDIT_CONTACT");
				Bundle bundle = new Bundle();
				// Phone contacts also pass their ids. SIM edits are started for a result so that
				// onActivityResult can rebind the changed name and number.
				if (mType == BaseContact.TYPE_PHONE) {
					bundle.putLong("id", mContactId);
					// mPhotoId is null until a query has run, and it is sent as 0 in that case.
					bundle.putLong("photoId", mPhotoId == null ? 0 : mPhotoId);
					bundle.putLong("phoneId", mPhoneId);
				}
				bundle.putString("name", mName);
				bundle.putString("phone", mPhoneNum);
				bundle.putInt("type", mType);
				intent.putExtras(bundle);
				if (mType == BaseContact.TYPE_PHONE) {
					startActivity(intent);
				} else {
					startActivityForResult(intent, MSG_CODE_EDIT_SIM);
				}
			}
			mPhotoLoader.clear();
			break;
		case R.id.back_rl:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		mPhotoLoader.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(contactsObserver);
	}

	/**
	 * For a stranger, the contact id is looked up again from the number, so a contact that was
	 * just added is found; then the query runs again.
	 */
	private ContentObserver contactsObserver = new ContentObserver(new Handler()) {

		@Override
		public void onChange(boolean selfChange) {
			if (isStranger) {
				Log.i("xieyi", "onchange--->"
						+ Contact.getContact(mPhoneNum).getPersonId());
				mContactId = Contact.get(mPhoneNum, false).getPersonId();
			}
			startQuery();
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh loader is made on each resume, since onStop stops the previous one.
		mPhotoLoader = new ContactPhotoLoader(this);
		// Re-resolving the stranger's contact id here picks up a contact added while the screen
		// was hidden.
		if (isStranger) {
			mContactId = Contact.getContact(mPhoneNum).getPersonId();
		}
		if (mType != BaseContact.TYPE_SIM) {
			startQuery();
		}
	}

	/**
	 * The pending query is cancelled first. A known phone row id and a non-stranger query that
	 * single row; otherwise every phone row of mContactId is requested, and onQueryComplete uses
	 * only the first.
	 */
	private void startQuery() {
		mQueryHandler.cancelOperation(QUERY_TOKEN);
		if (mPhoneId != 0 && !isStranger) {
			mQueryHandler.startQuery(QUERY_TOKEN, null, Phone.CONTENT_URI,
					PHONES_PROJECTION, Phone._ID + " = " + mPhoneId, null, null);
		} else {
			Log.i("xieyi", "startQuery--isStrangr---" + isStranger
					+ "      mPhoneId---" + mContactId);
			mQueryHandler.startQuery(QUERY_TOKEN, null, Phone.CONTENT_URI,
					PHONES_PROJECTION, Phone.CONTACT_ID + " = " + mContactId, null, null);
		}
	}

	private class QueryHandler extends AsyncQueryHandler {
		public QueryHandler(Context context) {
			super(context.getContentResolver());
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			Log.i("xieyi","onQueryComplete     "+(cursor != null ? cursor.getCount() : 0));
			if(cursor != null && cursor.moveToNext()){
				isStranger = false;
				mName = cursor.getString(PHONE_DISPLAY_NAME_COLUMN_INDEX);
				mPhoneNum = cursor.getString(PHONE_NUMBER_COLUMN_INDEX);
				mPhotoId = cursor.getLong(PHONE_PHOTO_ID_COLUMN_INDEX);
				mLookupKey = cursor.getString(PHONE_LOOKUP_KEY_COLUMN_INDEX);
				if (mPhoneId == 0) {
					mPhoneId = cursor.getLong(PHONE_ID_COLUMN_INDEX);
				}
				bindDatas();
			}
			if(cursor != null){
				cursor.close();
			}
			return;
		}
	}

	private static final int MSG_CODE_INSERT = 0;
	private static final int MSG_CODE_EDIT_SIM = 1;

	/**
	 * Looks up the raw contact, then reads the photo blob from data15 of its photo-mimetype data
	 * row, decodes it and shows it.
	 */
	private void getContactPhoto() {
		long rawId = ContactsUtils.queryForRawContactId(getContentResolver(), mContactId);
		Uri uri = Uri.parse("content://com.android.contacts/data");
		String mimetype = "vnd.android.cursor.item/photo";
		String selection = "raw_contact_id = " + rawId + " AND mimetype ='" + mimetype + "'";
		Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
		int photoIdx = cursor.getColumnIndexOrThrow("data15");
		if (cursor.moveToFirst()) {
			mAvatar = cursor.getBlob(photoIdx);
			Bitmap bm = BitmapFactory.decodeByteArray(mAvatar, 0, mAvatar.length, null);
			BitmapDrawable bmpDraw = new BitmapDrawable(bm);
			mContactPhoto.setImageDrawable(bmpDraw);
		}
		return;
	}

	/**
	 * inDensity is DENSITY_DEFAULT times density, so density 1.5 gives 160 * 1.5 = 240, and the
	 * bitmap is decoded as 240 dpi in ARGB_8888.
	 */
	public static Bitmap decodeStream(InputStream is, float density) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inDensity = (int) (DisplayMetrics.DENSITY_DEFAULT * density);
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeStream(is, null, opt);
	}

	/**
	 * The display photo stream is opened once, decoded and closed. If it is missing, the loader's
	 * thumbnail for mPhotoId is shown instead.
	 */
	public void loadFullSizePhoto() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 1 decodes the display photo at full resolution.
		options.inSampleSize = 1;
		// This is null when the provider has no display photo, and then the thumbnail is used
		// instead.
		InputStream photo = openDisplayPhoto(mContactId);
		if (photo == null) {
			mPhotoLoader.loadPhoto(mContactPhoto, mPhotoId);
			return;
		}
		Bitmap bm = BitmapFactory.decodeStream(photo, null, options);
		try {
			photo.close();
		} catch (IOException e) {
		}
		BitmapDrawable bmd = new BitmapDrawable(bm);
		mContactPhoto.setImageDrawable(bmd);
		return;
	}

	/**
	 * Opens the contacts/<id>/display_photo stream for reading, or returns null on an IOException.
	 * The caller closes the stream.
	 */
	public InputStream openDisplayPhoto(long contactId) {
		Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
		Uri photoUri = Uri.withAppendedPath(contactUri, Contacts.Photo.DISPLAY_PHOTO);
		AssetFileDescriptor fd = null;
		FileInputStream fis = null;
		try {
			fd = getContentResolver().openAssetFileDescriptor(photoUri,
					"r");
			fis = fd.createInputStream();
		} catch (IOException e) {
		}
		return fis;
	}

	@Override
	public void onBackPressed() {
		// From the call log, this screen finishes and opens the call log list explicitly instead
		// of the default back step.
		if (mFromCallLog) {
			finish();
			Intent it = new Intent(this, CalllogListActivity.class);
			startActivity(it);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An insert result is only logged; the refresh comes from the contacts observer. A SIM
		// edit result supplies the new name and phone, and bindDatas redraws them.
		if (requestCode == MSG_CODE_INSERT) {
			if (resultCode == Activity.RESULT_OK) {
				Log.i("xieyi", "onActivityResult---" + data.getStringExtra("name"));
				Log.i("xieyi", "onActivityResult---" + Contact.getContact(mPhoneNum).getPersonId());
			}

		} else if (requestCode == MSG_CODE_EDIT_SIM) {
			if (resultCode == Activity.RESULT_OK) {
				mName = data.getStringExtra("name");
				mPhoneNum = data.getStringExtra("phone");
				bindDatas();
			}
		}
	}
}
