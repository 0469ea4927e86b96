/*
 * Shows a screen for editing an existing phone or SIM contact, or for creating a new one with a
 * name, a number and an optional photo. onCreate picks a mode from the intent action and fills the
 * fields from extras. onClick starts a save, the photo picker or a back navigation. A camera or
 * gallery pick passes through onActivityResult into a crop step, and the cropped image is kept as
 * JPEG bytes in mAvatar. The phone-contact save paths write to the contacts provider on a worker
 * thread and then post SAVE_CONTACTE_SUCEESS to mHandler, which finishes the activity on the main
 * thread. SIM entries go through updateSim, which finishes the activity itself.
 */
package com.nd.old.desktopcontacts;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dynamic.plugin.PluginActivity;
import com.nd.old.analytics.AnalyticsHandler;
import com.nd.old.desktopcontacts.model.BaseContact;
import com.nd.old.mms.data.Contact;
import com.nd.old.mms.database.QuickDialDb;
import com.nd.old.mms.ui.AlertDialogNoCheckAdapter;
import com.nd.old.mms.ui.CustomDialog;
import com.nd.old.mms.ui.MenuItemData;
import com.nd.old.mms.util.ContactObatchEntity;
import com.nd.old.mms.util.ContactsGroupUtils;
import com.nd.old.mms.util.PersonCenterUtil;
import com.nd.old.util.Log;
import com.nd.old.util.PromptUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hosted as a PluginActivity. It listens for clicks on the save text, the photo view and the back
 * area.
 */
public class ContactEditOld extends PluginActivity
        implements View.OnClickListener {

    /**
     * These intent actions select the mode in onCreate. ACTION_EDIT expects the extras id, name,
     * phone, photoId, phoneId and type, which getExtras reads.
     */
    public static final String ACTION_EDIT = "com.nd.oldlauncher.EDIT_CONTACT";
    public static final String ACTION_INSERT = "com.nd.oldlauncher.INSERT_CONTACT";
    public static final String ACTION_INSERT_OR_EDIT = "com.nd.oldlauncher.INSERT_OR_EDIT_CONTACT";

    private EditText mContactName, mContactPhone;
    /**
     * mRawContactId stays -1 unless getExtras resolves it for a TYPE_PHONE edit. saveNewContact
     * relies on that -1 to decide whether to add a name entity.
     */
    private long mContactId, mRawContactId = -1;
    private String mName, mPhoneNum;
    private ImageView mContactPhoto;
    /**
     * Filled by getLong in getExtras, which yields 0 for a missing key. They stay null in the
     * insert modes.
     */
    private Long mPhoneId, mPhotoId;
    private ContactPhotoLoader mPhotoLoader;
    /**
     * Stays -1 in the insert modes, because only getExtras assigns it.
     */
    private int mType = -1;

    private CustomDialog mGetPicDialog;
    private View mBack;
    private TextView mTitle;
    private TextView mSave;
    private View mHeadView;

    /**
     * Stays 0 when the action matches none of the three constants. In that case saveContact only
     * hides the keyboard.
     */
    private int mMode;

    private static final int MODE_EDIT = 1;
    private static final int MODE_INSERT = 2;
    private static final int MODE_INSERT_OR_EDIT = 3;

    private ProgressDialog mProDialog;

    /**
     * Request codes for startActivityForResult, handled in onActivityResult.
     */
    private static final int PHOTO_WITH_DATA = 100;

    private static final int PHOTO_CROP = 101;

    private static final int CAMERA_WITH_DATA = 102;

    /**
     * Message codes for mHandler. SAVE_CONTACTE_SUCEESS is the one posted by the worker threads
     * after a save.
     */
    private static final int CONTACTE_NAME_IS_NULL = 201;

    private static final int CONTACTE_PHONE_IS_NULL = 202;

    private static final int SAVE_CONTACTE_SUCEESS = 200;

    /**
     * JPEG bytes of the cropped photo, set only when a crop result decodes to a bitmap. The save
     * paths write it only when it is present.
     */
    private byte[] mAvatar;

    /**
     * Entries are appended by saveNewContact and updateContact and then handed to
     * ContactsGroupUtils.batchAttributes in a single call.
     */
    private List<ContactObatchEntity> batchEntity;

    /**
     * Set together with mAvatar. saveEditContact writes the photo row only when it is true.
     */
    private boolean hasPhoto;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contacts_edit_old);
        mContext = this;

        batchEntity = new ArrayList<ContactObatchEntity>();

        Intent intent = getIntent();
        String action = intent.getAction();

        // Must run before the mode branches, because setName and setPhoneNum write into the
        // EditTexts it looks up.
        findViews(action);

        mPhotoLoader = new ContactPhotoLoader(this);
        // The dialog cannot be dismissed by touch or back, so the user cannot leave while a save
        // thread is still running.
        mProDialog = new ProgressDialog(this);
        mProDialog.setCanceledOnTouchOutside(false);
        mProDialog.setCancelable(false);
        mProDialog.setMessage(getString(R.string.loading_hint_saving));

        if (ACTION_EDIT.equals(action)) {
            mMode = MODE_EDIT;
            getExtras();
            setName();
            setPhoneNum();
            // The full-size display photo URI exists from API 14 on. Older systems get the
            // thumbnail through the loader, keyed by the photo id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                loadFullSizePhoto();
            } else {
                mPhotoLoader.loadPhoto(mContactPhoto, mPhotoId);
            }
        } else if (ACTION_INSERT.equals(action)) {
            mMode = MODE_INSERT;
            // ACTION_INSERT pre-fills the number only when the extra is present. INSERT_OR_EDIT
            // reads it unconditionally, and setPhoneNum skips a null value.
            if (intent.hasExtra("phonenumber")) {
                mPhoneNum = intent.getStringExtra("phonenumber");
                setPhoneNum();
            }
        } else if (ACTION_INSERT_OR_EDIT.equals(action)) {
            mMode = MODE_INSERT_OR_EDIT;
            mPhoneNum = intent.getStringExtra("phonenumber");
            setPhoneNum();
        }
    }

    /**
     * Looks up the header and form views, wires the click listeners, and picks the edit or new
     * title from the action.
     */
    private void findViews(final String action) {
        mHeadView = findViewById(R.id.title_view);
        mHeadView.setBackgroundResource(R.drawable.actionsbarbg_blue);
        mHeadView.setVisibility(View.VISIBLE);

        mBack = findViewById(R.id.back_rl);
        mBack.setOnClickListener(this);
        mBack.setBackgroundResource(R.drawable.actionsbarbg_blue);

        mTitle = (TextView) findViewById(R.id.tv_title);
        if (ACTION_EDIT.equals(action)) {
            mTitle.setText(R.string.title_contact_edit);
        } else {
            mTitle.setText(R.string.title_contact_new);
        }

        mSave = (TextView) findViewById(R.id.btn_right_text);
        mSave.setBackgroundResource(R.drawable.actionsbarbg_blue);
        mSave.setText(R.string.save);
        mSave.setVisibility(View.VISIBLE);
        mSave.setOnClickListener(this);

        mContactPhoto = (ImageView) findViewById(R.id.contact_photo);
        mContactPhoto.setOnClickListener(this);
        mContactName = (EditText) findViewById(R.id.et_contact_name);
        mContactPhone = (EditText) findViewById(R.id.et_contact_phone);

    }

    /**
     * Reads the edit extras. Phone contacts also resolve their raw contact id for the provider
     * updates. Other types hide the photo area, so no photo can be chosen for them.
     */
    private void getExtras() {
        Bundle bundle = getIntent().getExtras();
        mContactId = bundle.getLong("id");
        mName = bundle.getString("name");
        Log.i("xieyi", "name  " + bundle.getString("name"));
        mPhoneNum = bundle.getString("phone");
        mPhotoId = bundle.getLong("photoId");
        mPhoneId = bundle.getLong("phoneId");
        mType = bundle.getInt("type");
        if (mType == BaseContact.TYPE_PHONE) {
            mRawContactId = ContactsUtils.queryForRawContactId(
                    getContentResolver(), mContactId);
        } else {
            findViewById(R.id.photo_ly).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_right_text:
            saveContact();
            break;
        case R.id.contact_photo:
            // Menu ids 0 and 1 mean camera and gallery. The adapter gets only the texts, so the
            // clicked position maps back into listOnClick to recover the id.
            List<MenuItemData> listOnClick = new ArrayList<MenuItemData>();
            listOnClick.add(new MenuItemData(0, getString(R.string.take_pic)));
            listOnClick.add(new MenuItemData(1, getString(R.string.set_on_locale_photo)));

            final View mPhonelist = LayoutInflater.from(this).inflate(R.layout.alertdialog_phone_edit_list, null);
            ListView listView = (ListView) mPhonelist.findViewById(R.id.lv);
            String[] photoMenuItems = new String[listOnClick.size()];
            for (int i = 0; i < listOnClick.size(); i++) {
                photoMenuItems[i] = listOnClick.get(i).getText();
            }
            AlertDialogNoCheckAdapter adapter =
                    new AlertDialogNoCheckAdapter(photoMenuItems, this);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    int menuId = listOnClick.get(position).getMenuId();
                    switch (menuId) {
                    case 0:
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera is launched only if an activity can handle the capture
                        // intent. Otherwise nothing happens, whereas the gallery branch shows a
                        // toast.
                        if (PersonCenterUtil.isIntentAvailable(mContext, intent)) startActivityForResult(intent, CAMERA_WITH_DATA);
                        break;
                    
                    case 1:
                        Intent galleryIntent = new Intent();
                        galleryIntent.setType("image/*");
                        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                        if (PersonCenterUtil.isIntentAvailable(mContext, galleryIntent)) {
                            startActivityForResult(galleryIntent, PHOTO_WITH_DATA);
                        } else {
                            PromptUtils.showToast(mContext, Toast.LENGTH_LONG,
                                    getResources().getString(R.string.no_photo_activity_found));
                        }
                        break;
                    default:
                        break;
                    }
                    // The picker dialog closes after any choice, including one that launched
                    // nothing.
                    if (mGetPicDialog != null) {
                        mGetPicDialog.dismiss();
                    }
                }
            });
            mGetPicDialog = new CustomDialog.Builder(this).setContentView(mPhonelist).create();
            mGetPicDialog.setCanceledOnTouchOutside(true);
            mGetPicDialog.show();
            break;
        case R.id.back_rl:
            finish();
            break;
        }
    }

    /**
     * Records an analytics event unless the activity runs in dynamic mode, then dispatches by
     * mode. The keyboard is hidden right away, while the save itself may still be running on a
     * worker thread.
     */
    private void saveContact() {
        if (mMode == MODE_EDIT) {
            if (!isDynamicMode()) {
                AnalyticsHandler.submitEvent(mContext,
                        12000000, "3");
            }
            saveEditContact();
        } else if (mMode == MODE_INSERT || mMode == MODE_INSERT_OR_EDIT) {
            if (!isDynamicMode()) {
                AnalyticsHandler.submitEvent(mContext,
                        12000000, "5");
            }
            saveNewContact();
        }
        hideSoftKeyboard();
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only hides the keyboard when one of the two fields owns the input. The window token
        // comes from the currently focused view.
        if (imm.isActive(mContactName) || imm.isActive(mContactPhone)) {
            imm.hideSoftInputFromWindow(getCurrentFocus().
                    getApplicationWindowToken(), 0);
        }
    }

    /**
     * Both fields must be non-blank after trimming, otherwise a toast is shown and nothing is
     * saved. Phone contacts are written on a worker thread. SIM contacts go through updateSim on
     * the calling thread, and updateSim closes the dialog and finishes the activity.
     */
    private void saveEditContact() {
        final String name = mContactName.getText().toString();
        final String number = mContactPhone.getText().toString();
        if ("".equals(name.trim())) {
            PromptUtils.showToast(mContext, Toast.LENGTH_LONG,
                    R.string.contact_name_null);
        } else if ("".equals(number.trim())) {
            PromptUtils.showToast(mContext, Toast.LENGTH_LONG,
                    R.string.contact_phone_null);
        } else {
            mProDialog.show();
            if (mType == BaseContact.TYPE_PHONE) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Uri uri = ContentUris.withAppendedId(
                                ContactsContract.RawContacts.CONTENT_URI, mRawContactId);
                        ContentValues values = new ContentValues();
                        values.put("display_name", name);
                        // The name data row is rewritten only when exactly one raw contact row was
                        // updated. data1 is the display-name column of the StructuredName row for
                        // this raw contact.
                        if (getContentResolver().update(uri, values, null, null) == 1) {
                            Uri dataUri = Uri.parse("content://com.android.contacts/data");
                            String where = ContactsContract.Data.RAW_CONTACT_ID
                                    + " = " + mRawContactId + " AND "
                                    + ContactsContract.Data.MIMETYPE
                                    + " ='vnd.android.cursor.item/name'";
                            ContentValues nameValues = new ContentValues();
                            nameValues.put("data1", name);
                            getContentResolver().update(dataUri, nameValues, where, null);
                        }
                        // The number is written to the single phone data row identified by
                        // mPhoneId, so only that one number changes.
                        Uri uriNumber = ContentUris.withAppendedId(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                mPhoneId);
                        ContentValues valuesNumber = new ContentValues();
                        valuesNumber.put(
                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                                number);
                        getContentResolver().update(uriNumber, valuesNumber,
                                null, null);

                        if (hasPhoto) {
                            saveContactPhoto(ContactEditOld.this.getContentResolver(),
                                    mAvatar, mRawContactId, false);
                        }
                        // The quick-dial entry is refreshed only when it references this phone
                        // row. That keeps its stored name and number in step with the edit.
                        QuickDialDb qdb = new QuickDialDb(ContactEditOld.this);
                        if (qdb.existInQuickContact(mPhoneId)) {
                            Log.i("xieyi","存在快捷拨号中");
                            qdb.updateQuickContact(mContactId, mPhoneId, name, number);
                        }
                        // Any exception from the SIM update is swallowed, so a failing SIM write
                        // does not stop the success message.
                        try {
                            updateSim(name,number);
                        } catch(Exception e) {
                        }
                        try {
                            // Waits a fixed three seconds before reporting success. The progress
                            // dialog therefore stays up for at least that long.
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mHandler.sendEmptyMessage(SAVE_CONTACTE_SUCEESS);
                    }
                }).start();
            } else if (mType == BaseContact.TYPE_SIM) {
                updateSim(name, number);
            }
        }
    }

    /**
     * Created as a field during construction on the main thread, so handleMessage runs on the UI
     * thread. The worker threads can post to it safely.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // Closes the dialog, returns the entered name as RESULT_OK data and finishes the
            // activity.
            case SAVE_CONTACTE_SUCEESS:
                if (mProDialog != null) {
                    mProDialog.dismiss();
                }
                PromptUtils.showToast(mContext, Toast.LENGTH_SHORT,
                        R.string.save_successful);
                Intent intent = new Intent();
                intent.putExtra("name", mContactName.getText().toString());
                ContactEditOld.this.setResultReplaced(RESULT_OK, intent);
                finish();
                break;
            case CONTACTE_NAME_IS_NULL:
                PromptUtils.showToast(mContext, Toast.LENGTH_LONG,
                        R.string.contact_name_null);
                break;
            case CONTACTE_PHONE_IS_NULL:
                PromptUtils.showToast(mContext, Toast.LENGTH_LONG,
                        R.string.contact_phone_null);
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap;
        switch (requestCode) {
        case PHOTO_WITH_DATA:
        // Gallery and camera results both go to the crop screen. The original request code is
        // passed along with PHOTO_CROP.
        case CAMERA_WITH_DATA:
            if (resultCode == RESULT_OK) {
                Uri uri = PersonCenterUtil.getPhotoResultUri(this, data);
                if (uri != null) {
                    PersonCenterUtil.doCropPhoto(this, uri, PHOTO_CROP, requestCode);

                }
            }
            break;
        case PHOTO_CROP:
            // Only checks that data is non-null. The cropped image is read back through the URI in
            // the crop_return_uri extra.
            if (data != null) {
                Uri resultUri = data.getParcelableExtra("crop_return_uri");
                bitmap = PersonCenterUtil.getBitmap(this, resultUri);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                if (bitmapDrawable != null) mContactPhoto.setImageDrawable(bitmapDrawable);
                ByteArrayOutputStream baos = null;
                try {
                    baos = new ByteArrayOutputStream();
                    // A null bitmap leaves mAvatar and hasPhoto unchanged, so a failed decode
                    // saves no photo. The JPEG is encoded at quality 100.
                    if (null != bitmap) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        mAvatar = baos.toByteArray();
                        hasPhoto = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != baos) {
                        try {
                            baos.flush();
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
        }
    }

    private void setName() {
        if (mName != null) {
            mContactName.setText(mName);
            // Puts the cursor after the last character.
            mContactName.setSelection(mName.length());
        }
    }

    private void setPhoneNum() {
        if (mPhoneNum != null) {
            mContactPhone.setText(mPhoneNum);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here prevents it from outliving the activity window.
        if (mProDialog != null) mProDialog.dismiss();
        mPhotoLoader.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPhotoLoader.resume();
    }

    /**
     * Stores the photo in the photo data row of the raw contact.
     *
     * @param resolver
     * @param avatarData
     * @param rawContactId
     * @param Sync
     */
    private static void saveContactPhoto(ContentResolver resolver, byte[] avatarData,
            long rawContactId, boolean Sync) {
        // this finds the row if there is one, creates one if not.
        ContentValues values = new ContentValues();
        Uri data = Uri.parse("content://com.android.contacts/data");
        int photoRow = -1;
        String where = android.provider.ContactsContract.Data.RAW_CONTACT_ID
                + " = " + rawContactId + " AND " + Data.MIMETYPE
                + " ='vnd.android.cursor.item/photo'";
        Cursor cursor = resolver.query(data, null, where, null, null);
        int idIdx = cursor.getColumnIndexOrThrow(Data._ID);
        if (cursor.moveToFirst()) {
            photoRow = cursor.getInt(idIdx);
        }
        cursor.close();
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.IS_SUPER_PRIMARY, 1);
        values.put(Photo.PHOTO, avatarData);
        values.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
        if (photoRow >= 0) {
            resolver.update(data, values, " _id= " + photoRow, null);
        } else {
            resolver.insert(data, values);
        }

    }

    /**
     * Checks the fields the same way as saveEditContact. It then builds a batch on a worker
     * thread: a name entity, an avatar entity if a photo was cropped, and a phone entity, all
     * inserted in a single batchAttributes call with the flag true.
     */
    private void saveNewContact() {
        final String name = mContactName.getText().toString();
        final String number = mContactPhone.getText().toString();
        if ("".equals(name.trim())) {
            PromptUtils.showToast(mContext, Toast.LENGTH_LONG,
                    R.string.contact_name_null);
        } else if ("".equals(number.trim())) {
            PromptUtils.showToast(mContext, Toast.LENGTH_LONG,
                    R.string.contact_phone_null);
        } else {
            mProDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    String newNameString = mContactName.getText().toString()
                            .trim();

                    // In the insert modes mRawContactId is always -1, so a name entity is added
                    // whenever the trimmed name is non-empty.
                    if (mRawContactId == -1 && !TextUtils.isEmpty(newNameString)) {
                        ContactObatchEntity nameEntity = new ContactObatchEntity(
                                ContactObatchEntity.INSERT,
                                9, -1, String.valueOf(mRawContactId),
                                null, mContactName.getText().toString().trim(), null, null);
                        batchEntity.add(nameEntity);
                    }
                    if (mAvatar != null) {
                        ContactObatchEntity imageEntity = new ContactObatchEntity(
                                ContactObatchEntity.INSERT, 10, -1,
                                String.valueOf(mRawContactId), null, mAvatar);
                        batchEntity.add(imageEntity);
                    }

                    // A fixed Chinese label text is stored with the number.
                    String phoneLabel = "手机";
                    // Removes every whitespace run from the number. For example, "138 0013 8000"
                    // becomes "13800138000". Empty matches of \s* replace nothing.
                    Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                    String dest = p.matcher(mContactPhone.getText()).replaceAll("");
                    ContactObatchEntity numberEntity = new ContactObatchEntity(ContactObatchEntity.INSERT,
                            ContactObatchEntity.PHONE, -1, String.valueOf(mRawContactId), null, dest, phoneLabel, null);
                    batchEntity.add(numberEntity);

                    // The true flag is used for this insert batch; updateContact passes false.
                    ContactsGroupUtils.batchAttributes(mContext, batchEntity, true);
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mHandler.sendEmptyMessage(SAVE_CONTACTE_SUCEESS);
                }
            }).start();
        }
    }

    public void loadFullSizePhoto() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 1 decodes at full resolution with no downscaling.
        options.inSampleSize = 1;

        InputStream photo = openDisplayPhoto(mContactId);
        // With no display photo stream, it falls back to the thumbnail loader keyed by mPhotoId.
        if (photo != null) {
            Bitmap bm = BitmapFactory.decodeStream(photo,
                    null, options);
            try {
                photo.close();
            } catch (IOException e) {
            }
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bm);
            mContactPhoto.setImageDrawable(bitmapDrawable);
        } else {
            mPhotoLoader.loadPhoto(mContactPhoto, mPhotoId);
        }
    }

    /**
     * Open the full-size display photo for the contact.
     * 
     * @param contactId
     * @return InputSteam of the photo, or null if it can't be opened. It's the
     *         callers responsibility to free it.
     */
    public InputStream openDisplayPhoto(long contactId) {
        Uri contactUri = ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(contactUri,
                ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
        InputStream fis = null;
        try {
            AssetFileDescriptor afd = getContentResolver()
                    .openAssetFileDescriptor(photoUri, "r");
            fis = afd.createInputStream();
        } catch (IOException e) {
        }
        return fis;
    }

    /**
     * Builds UPDATE batch entities against the existing raw contact and mPhoneId: a phone entity
     * of type mobile with whitespace stripped, a name entity, and an avatar entity if one is
     * present. It then runs them with the flag false.
     */
    public void updateContact() {
        String phoneLabel = "手机";
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(mContactPhone.getText());
        String dest = m.replaceAll("");
        ContactObatchEntity numberEntity = new ContactObatchEntity(
                ContactObatchEntity.UPDATE, ContactObatchEntity.PHONE,
                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, String.valueOf(mRawContactId),
                String.valueOf(mPhoneId), dest, phoneLabel, null);
        batchEntity.add(numberEntity);
        Log.i("xieyi", "mRawContactId---" + String.valueOf(mRawContactId));
        Log.i("xieyi", "dataId---" + mPhoneId);
        Log.i("xieyi", "newNameString---" + mContactName.getText().toString());
        Log.i("xieyi", "item.getAttributeType()---0");
        Log.i("xieyi", "item.getCurrentType()---2");
        Log.i("xieyi", "item.getAttributeDataId()---" + mPhoneId);
        Log.i("xieyi", "dest---" + dest);
        Log.i("xieyi", "item.getCustomAttribute()---" + phoneLabel);
        Log.i("xieyi", "item.getData4()---" + null);
        ContactObatchEntity nameEntity = new ContactObatchEntity(
                ContactObatchEntity.UPDATE, 9,
                -1, String.valueOf(mRawContactId), String.valueOf(mPhoneId),
                mContactName.getText().toString(), null, null);
        batchEntity.add(nameEntity);
        if (mAvatar != null) {
            ContactObatchEntity imageEntity = new ContactObatchEntity(
                    ContactObatchEntity.UPDATE,
                    10, -1, String
                            .valueOf(mRawContactId), String.valueOf(mPhoneId),
                    mAvatar);
            batchEntity.add(imageEntity);
        }
        ContactsGroupUtils.batchAttributes(mContext, batchEntity, false);
    }

    /**
     * Relies on mName and mPhoneNum holding the old values set by getExtras. Those old values
     * identify the ADN entry, and name and number supply the new values.
     */
    public void updateSim(String name, String number) {
        boolean hasSim = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
                .hasIccCard();
        if (hasSim) {
            Uri uri = Uri.parse("content://icc/adn");
            ContentValues values = new ContentValues();
            values.put("tag", mName);
            values.put("number", mPhoneNum);
            values.put("newTag", name);
            values.put("newNumber", number);
            int updatedRows = ContactEditOld.this.getContentResolver().update(uri, values, null,
                    null);
            // When the icc/adn provider updates no row, the same update is retried on sim/adn.
            if (updatedRows == 0) {
                uri = Uri.parse("content://sim/adn");
                updatedRows = ContactEditOld.this.getContentResolver().update(uri, values, null,
                        null);
            }
            // The cached contact is updated only when exactly one SIM row changed.
            if (updatedRows == 1) {
                Contact.updateSimContact(mName, mPhoneNum, name, number);
            }
        }
        if (mProDialog != null) mProDialog.dismiss();
        // The list-refresh broadcast is sent only when the name or the number actually changed. It
        // carries both the old and the new values.
        if (!mName.equals(name) || !mPhoneNum.equals(number)) {
            Intent updateIntent = new Intent(
                    "com.nd.old.desktopcontacts.UPDATE_SIM_LIST");
            updateIntent.putExtra("oldName", mName);
            updateIntent.putExtra("oldNumber", mPhoneNum);
            updateIntent.putExtra("newName", name);
            updateIntent.putExtra("newNumber", number);
            sendBroadcast(updateIntent);
        }
        // Returns both fields as RESULT_OK data, then shows a toast and finishes regardless of the
        // SIM result.
        Intent intent = new Intent();
        intent.putExtra("name", mContactName.getText().toString());
        intent.putExtra("phone", mContactPhone.getText().toString());
        this.setResultReplaced(RESULT_OK, intent);
        PromptUtils.showToast(mContext, Toast.LENGTH_SHORT,
                R.string.save_successful);
        finish();
    }
}
