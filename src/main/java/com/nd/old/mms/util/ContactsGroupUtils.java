/*
 * Static helpers that read and write the Android contacts provider: groups, group membership, raw
 * contacts and their data rows (phone, email, IM, postal address, organization, nickname, note,
 * birthday, structured name, photo), plus starred, ringtone and primary-number flags. Readers
 * query through NdCursorWrapper, turn each row into KeyValueEntity or AttributeEntity objects,
 * arrays or lists, and close the cursor in finally; most list readers return null rather than an
 * empty collection when nothing matches. Writers either call insert, update or delete directly, or
 * collect ContentProviderOperation lists and send them in one applyBatch call on the
 * com.android.contacts authority. A separate ordered list of "top" phone numbers lives in the
 * SP_Top_Calllog SharedPreferences file rather than in the provider. The class holds no state of
 * its own between calls beyond its log tag.
 */
package com.nd.old.mms.util;

import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.ui.CustomDialog;
import com.nd.old.util.Log;
import com.nd.old.util.NdCursorWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactsGroupUtils {

    /**
     * Log tag for the error messages written by setSuperPrimaryByDataID,
     * cancelSuperPrimaryByDataID and getContactId.
     */
    private static final String TAG = "ContactsGroupUtils";

    /**
     * 查询联系人的分组信息
     * @return List<KeyValueEntity>
     */
    public static List<KeyValueEntity> findGroup(Context mContext) {
        // Stays null unless the query returns at least one row, so callers must treat null as "no
        // groups". The list is created only after a non-empty cursor is seen, which is also why a
        // read error before that point returns null.
        List<KeyValueEntity> mDataList = null;
        Uri uri = Groups.CONTENT_URI;// 访问groups表
        String[] projection = new String[] { Groups._ID, Groups.TITLE };
        // Groups whose DELETED flag is 1 are left out, so only live groups are listed; the flag is
        // compared as text built into the selection, with no bound arguments.
        String selection = Groups.DELETED + "!=1";
        Cursor cursor = NdCursorWrapper.createCursor(mContext.getContentResolver().query(uri,
                projection, selection, null, null));
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    mDataList = new ArrayList<KeyValueEntity>();
                    // Columns are read by position, so the projection order above (_ID first,
                    // TITLE second) must not change without changing these reads.
                    while (cursor.moveToNext()) {
                        // getLong/getString方法中的参数0、1代表第几列。
                        long _id = cursor.getLong(0);
                        String title = cursor.getString(1);
                        // 系统分组转换为本地化名称，星标分组返回null被过滤
                        title = getGroupDisplayName(mContext, title);
                        if (title != null) {
                            KeyValueEntity mDat = new KeyValueEntity(_id, title);
                            mDataList.add(mDat);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure while reading is printed and swallowed; whatever was collected before
            // the failure (or null) is still returned, and the cursor is closed in finally.
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return mDataList;
    }

    /**
     * 查询某个分组里的人(id)
     * @param [mContext：上下文；groupId：分组的id]
     * @return long[]
     */
    public static long[] findGroupMember(Context mContext, long groupId) {
        // Null when the group has no members or the query fails; callers must check for null
        // before using the length.
        long[] contactIdAry = null;

        Uri uri = Data.CONTENT_URI;
        String[] projection = new String[] { Data.CONTACT_ID };
        StringBuilder sb = new StringBuilder();// MIMETYPE表示类型
        // The selection is built by concatenation: membership rows only (the GroupMembership item
        // type) whose group row id equals groupId. Since groupId is a long, its text can only be
        // digits and a minus sign, so it cannot break the quoting; for group 5 the clause ends in
        // "= 5".
        sb.append(Data.MIMETYPE).append("='").append(GroupMembership.CONTENT_ITEM_TYPE).append("' AND ");
        sb.append(GroupMembership.GROUP_ROW_ID).append("=").append(groupId);
        String selection = sb.toString();
        Cursor cursor = NdCursorWrapper.createCursor(mContext.getContentResolver().query(uri, projection,
                selection, null, null));// selection是查询字符串
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // The array is sized from getCount before the loop, so each membership row
                    // fills exactly one slot. Membership rows belong to raw contacts, so a contact
                    // with two raw contacts in the same group appears twice.
                    contactIdAry = new long[cursor.getCount()];
                    int i = 0;
                    while (cursor.moveToNext()) {
                        long mData = cursor.getLong(0);
                        contactIdAry[i++] = mData;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return contactIdAry;
    }

    /**
     * 通过联系人id,获取联系人所在的分组
     * @param [context， contactId：联系人id]
     * @return long[]：分组的id
     */
    public static long[] findGroup(Context mContext, long contactId) {
        // Null when the contact belongs to no group or the query fails.
        long[] groupIdAry = null;
        Uri uri = Data.CONTENT_URI;
        String[] projection = new String[] { GroupMembership.GROUP_ROW_ID };
        StringBuilder sb = new StringBuilder();
        // MIMETYPE表示类型
        sb.append(Data.MIMETYPE).append("='").append(GroupMembership.CONTENT_ITEM_TYPE).append("' AND ");
        // Matching on CONTACT_ID gathers the membership rows of every raw contact joined into this
        // contact, so the same group id can repeat when two raw contacts share a group.
        sb.append(Data.CONTACT_ID).append("=").append(contactId);
        String selection = sb.toString();
        // selection是查询字符串，一种简单的数据库语句
        Cursor cursor = NdCursorWrapper.createCursor(mContext.getContentResolver().query(uri, projection,
                selection, null, null));
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // One slot per membership row, in cursor order; no sorting or de-duplication
                    // is done.
                    groupIdAry = new long[cursor.getCount()];
                    int i = 0;
                    while (cursor.moveToNext()) {
                        long mData = cursor.getLong(0);
                        groupIdAry[i++] = mData;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return groupIdAry;
    }

    /**
     * 通过contactId 获取原始联系人rawContactId
     * @param context
     * @param contactId
     * @return int
     */
    public static int getRawContactId(Context context, long contactId) {
        // -1 is the not-found result. getAvatar turns it into the string "-1" for its photo
        // lookup, which then matches no row.
        int raw_contact_id = -1;
        Uri uri = Data.CONTENT_URI;
        String[] projection = new String[] { CommonDataKinds.Phone.RAW_CONTACT_ID };
        StringBuilder sb = new StringBuilder();
        // Any data row of the contact matches, whatever its mimetype; the Phone column constants
        // are used only for their RAW_CONTACT_ID and CONTACT_ID names, which all data kinds share.
        sb.append(CommonDataKinds.Phone.CONTACT_ID).append("=").append(contactId);
        String selection = sb.toString();
        Cursor cursor = NdCursorWrapper.createCursor(context.getContentResolver().query(uri, projection,
                selection, null, null));
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // The loop keeps overwriting, so the result is the raw id of the last row the
                    // provider returns; with several raw contacts that is whichever comes last.
                    // getInt narrows the stored long id to int.
                    while (cursor.moveToNext()) {
                        raw_contact_id = cursor.getInt(0);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return raw_contact_id;
    }

    /**
     * 插入联系人
     * @param context
     * @return 原始联系人的id
     */
    public static long insertContact(Context context) {
        // Inserts a raw contact with an empty ContentValues, so account type and name are left to
        // the provider's defaults.
        Uri uri = RawContacts.CONTENT_URI;
        ContentValues values = new ContentValues();
        Uri rawContactUri = context.getContentResolver().insert(uri, values);
        // The new raw contact's id is the last path segment of the returned Uri; 0 stands for
        // "insert gave no Uri", so callers should treat 0 as failure before inserting data rows
        // under it.
        return rawContactUri == null ? 0 : ContentUris.parseId(rawContactUri);
    }

    /**
     * 通过rawId查找联系人的名字
     * @return KeyValueEntity
     */
    public static KeyValueEntity getContactName(Context mContext, int rawId) {
        // Null when the raw contact has no structured-name row or the query fails.
        KeyValueEntity mDat = null;
        Uri uri = Data.CONTENT_URI;
        String[] projection = new String[] { StructuredName.DISPLAY_NAME, Data._ID, };
        StringBuilder sb = new StringBuilder();
        // Bound parameters (=?) carry rawId and the mimetype, so neither value is placed into the
        // SQL text.
        sb.append(StructuredName.RAW_CONTACT_ID).append(" =? AND ").append(Data.MIMETYPE).append(" =? ");
        String selection = sb.toString();
        String[] wherwParams = new String[] { String.valueOf(rawId), StructuredName.CONTENT_ITEM_TYPE };
        Cursor cursor = NdCursorWrapper.createCursor(mContext.getContentResolver().query(uri, projection,
                selection, wherwParams, null));
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {

                    // Each row replaces the previous entity, so with several name rows the last
                    // one read wins. The entity key is the name row's data _id (read with getInt,
                    // widened to long) and the value is the display name; that key is what
                    // updateContactName takes as dataId.
                    while (cursor.moveToNext()) {
                        long _id = cursor.getInt(1);
                        String title = cursor.getString(0);
                        mDat = new KeyValueEntity(_id, title);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mDat;
    }

    /**
     * 插入联系人姓名
     * @return void
     */
    public static void insertContactName(Context context, int rawContactId, String contactName) {
        // Adds a structured-name data row to an existing raw contact; the raw id is put as its
        // decimal string.
        Uri uri = Data.CONTENT_URI;
        ContentValues nameValues = new ContentValues();
        nameValues.put(StructuredName.RAW_CONTACT_ID, String.valueOf(rawContactId));
        nameValues.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        // Only GIVEN_NAME is written; the family and middle name columns are not set on this row.
        nameValues.put(StructuredName.GIVEN_NAME, contactName);
        context.getContentResolver().insert(uri, nameValues);
    }

    /**
     * 更新联系人姓名
     * @return void
     */
    public static void updateContactName(Context context, long dataId, String contactName) {
        Uri uri = Data.CONTENT_URI;
        ContentValues nameValues = new ContentValues();
        // Writes DISPLAY_NAME, not the given-name part that insertContactName sets, on the single
        // data row whose _id is dataId; no mimetype check is made, so dataId must point at a name
        // row.
        nameValues.put(StructuredName.DISPLAY_NAME, contactName);
        StringBuilder sb = new StringBuilder();
        sb.append(Data._ID).append(" =? ");
        String where = sb.toString();
        String[] whereParams = new String[] { String.valueOf(dataId) };
        context.getContentResolver().update(uri, nameValues, where, whereParams);
    }

    /**
     * 删除联系人
     * @param context
     * @param contactId
     * @return void
     */
    public static void deleteContact(Context context, long contactId) {
        // Looks the aggregate contact up by _id only to obtain its lookup key; an id that matches
        // nothing leaves the loop without any delete.
        Cursor cur = NdCursorWrapper.createCursor(context.getContentResolver().query(
                Contacts.CONTENT_URI, null, "_id=" + contactId, null, null));
        while (cur.moveToNext()) {
            try {
                // Get the lookup URI for the contact
                String lookupKey = cur.getString(cur.getColumnIndex(Contacts.LOOKUP_KEY));
                // The delete goes through the lookup Uri (CONTENT_LOOKUP_URI plus the key) and
                // also carries an "_id=" selection with the same contact id. Each failure is
                // caught inside the loop, so the cursor still reaches the close below.
                Uri uri = Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI, lookupKey);
                context.getContentResolver().delete(uri, "_id=" + contactId, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Errors from close are ignored.
        if (cur != null) {
            try {
                cur.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 通过分组id查询组名
     * @param [mContext：上下文；groupIdAry：分组id]
     * @return Set<KeyValueEntity>
     */
    public static Set<KeyValueEntity> findGroupName(Context mContext, long[] groupIdAry) {
        // Null when the query returns no rows; an empty set when rows came back but every title
        // was filtered out (only the starred group matched).
        Set<KeyValueEntity> mDataSet = null;
        Uri uri = Groups.CONTENT_URI;
        String[] projection = new String[] { Groups._ID, Groups.TITLE, };
        StringBuilder sb = new StringBuilder();
        StringBuilder gb = new StringBuilder();
        // Builds a quoted, comma-separated id list: {3, 7} gives "'3','7',", and the substring
        // below cuts the trailing comma. An empty array leaves the builder empty, so substring(0,
        // -1) throws StringIndexOutOfBoundsException before any query; callers must pass at least
        // one id.
        for (int i = 0; i < groupIdAry.length; i++) {
            gb.append("'");
            gb.append(groupIdAry[i]);
            gb.append("'");
            gb.append(",");
        }
        String groupIdsStrings = gb.substring(0, gb.length() - 1);
        // For the example above the selection reads _id in ('3','7'). The ids are longs, so only
        // digits go into the SQL text.
        sb.append(Groups._ID).append(" in (").append(groupIdsStrings).append(")");
        String selection = sb.toString();
        Cursor cursor = NdCursorWrapper.createCursor(mContext.getContentResolver().query(uri, projection,
                selection, null, null));
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // Results go into a HashSet, so iteration order does not follow the cursor
                    // order.
                    mDataSet = new HashSet<KeyValueEntity>();
                    while (cursor.moveToNext()) {
                        long _id = cursor.getLong(0);
                        String title = cursor.getString(1);
                        // 系统分组转换为本地化名称，星标分组返回null被过滤
                        title = getGroupDisplayName(mContext, title);
                        if (title != null) {
                            KeyValueEntity mDat = new KeyValueEntity(_id, title);
                            mDataSet.add(mDat);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return mDataSet;
    }

    /**
     * 通过 contactId 查询Email
     * @param mContext
     * @param contactId
     * @return List<AttributeEntity>
     */
    public static List<AttributeEntity> findEmailName(Context mContext, long contactId) {
        // Null when the contact has no email rows or the query fails.
        List<AttributeEntity> mDataList = null;
        Uri uri = Email.CONTENT_URI;
        // The index-based reads below depend on this order: TYPE, DATA (the address), the data
        // _ID, then LABEL.
        String[] projection = new String[] { Email.TYPE, Email.DATA, Data._ID, Email.LABEL, };
        StringBuilder sb = new StringBuilder();
        // Email.CONTENT_URI already limits rows to the email item type, so only the contact id
        // needs filtering; the id is a long concatenated as digits.
        sb.append(Email.CONTACT_ID).append("=").append(contactId);
        String selection = sb.toString();
        Cursor cursor = NdCursorWrapper.createCursor(mContext.getContentResolver().query(uri, projection,
                selection, null, null));
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    mDataList = new ArrayList<AttributeEntity>();
                    while (cursor.moveToNext()) {
                        int type = cursor.getInt(0);
                        String emailsString = cursor.getString(1);
                        String dataId = cursor.getString(2);
                        String lable = cursor.getString(3);
                        // Index 1 of AttributeEntity.TYPE_INT is the slot this class uses for
                        // email throughout. The data _id is kept as a string so updateEmail and
                        // deleteAttribute can bind it directly.
                        AttributeEntity emailEntity = new AttributeEntity(mContext,
                                AttributeEntity.TYPE_INT[1], type, emailsString, dataId, lable);
                        mDataList.add(emailEntity);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return mDataList;
    }

    // 更新邮件

    public static void updateEmail(Context context, int type, String labelString, String emailAddr,
            String emailDataId) {
        // TYPE is stored as the decimal string of type. LABEL is written only when the label is
        // non-empty, so passing an empty label keeps the row's old label instead of clearing it.
        ContentValues values = new ContentValues();
        values.put(Email.DATA, emailAddr);
        values.put(Email.TYPE, String.valueOf(type));
        if (labelString != null && labelString.length() > 0) {
            values.put(Email.LABEL, labelString);
        }

        StringBuilder sb = new StringBuilder();
        sb.append(Data._ID).append(" =? ");
        String where = sb.toString();
        String[] whereParams = new String[] { emailDataId };
        // The row is matched by its data _id alone; no mimetype or raw contact check is made, so
        // the caller must pass the id of an email row.
        context.getContentResolver().update(Data.CONTENT_URI, values, where, whereParams);
    }

    // 插入邮箱
    public static void insertEmail(Context context, long rawContactId, int mType, String mLable,
            String userEmailName) {
        // Creates one email data row under rawContactId; here TYPE goes in as an int, while
        // updateEmail writes it as a string.
        ContentValues emailValues = new ContentValues();
        emailValues.put(Email.RAW_CONTACT_ID, rawContactId);
        emailValues.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
        emailValues.put(Email.TYPE, mType);
        emailValues.put(Email.DATA, userEmailName);

        if (mLable != null && mLable.length() > 0) {
            emailValues.put(Email.LABEL, mLable);
        }

        context.getContentResolver().insert(Data.CONTENT_URI, emailValues);
    }

    /**
     * The three lists are parallel: entry i of each describes one address. The loop runs over
     * mType.size(), so a shorter mLable or userEmailName list throws IndexOutOfBoundsException
     * while the operations are being built, before anything is sent.
     */
    public static void insertEmail(Context context, long rawContactId, List<Integer> mType,
            List<String> mLable, List<String> userEmailName) {
        Uri uri = Data.CONTENT_URI;
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (int i = 0; i < mType.size(); i++) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
            builder.withValue(Email.RAW_CONTACT_ID, rawContactId)
                    .withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE).withValue(Email.TYPE,
                            mType.get(i)).withValue(Email.DATA, userEmailName.get(i));

            // A null or empty label entry leaves LABEL unset for that row.
            if (mLable.get(i) != null && mLable.get(i).length() > 0) {
                builder.withValue(Email.LABEL, mLable.get(i));
            }
            ops.add(builder.build());
        }
        try {
            // All inserts go to the provider in one applyBatch call. Any exception is printed and
            // swallowed, so the caller cannot tell whether the rows were written.
            context.getContentResolver().applyBatch("com.android.contacts", ops);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @Description： 批量插入、更新等联系人信息
     * @param context
     * @param contObatchEntity 联系人信息列表
     * @param isAddContact 批量新增联系人。true表示新增联系人；false表示非新增联系人。
     * @return 返回true表示操作成功；false表示操作失败
     **/
    public static boolean batchAttributes(Context context,
            List<ContactObatchEntity> contObatchEntity, boolean isAddContact) {
        // Used by the existing-contact branch for its inserts, updates and deletes; the
        // new-contact branch names RawContacts.CONTENT_URI and Data.CONTENT_URI directly.
        Uri uri = Data.CONTENT_URI;
        // Stays true unless applyBatch throws. Building the operation list is not guarded, so an
        // exception from an entity getter propagates out instead of giving false.
        boolean flag = true;
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ContentProviderOperation.Builder builder;
        // With isAddContact every entity describes data for one brand-new raw contact; otherwise
        // each entity names its own raw contact id, the kind of change (getObtionType) and, for
        // updates and deletes, the data row id.
        if (isAddContact) {
            int index = 0;
            // Operation 0 of the batch inserts the raw contact with null account type and name.
            // Every data insert in this branch uses withValueBackReference(..., index) with index
            // 0, so the provider fills RAW_CONTACT_ID with the id produced by that first
            // operation; it must stay the first entry in ops.
            builder = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI);
            builder.withValue(RawContacts.ACCOUNT_TYPE, null)
                    .withValue(RawContacts.ACCOUNT_NAME, null).build();
            ops.add(builder.build());
            // 读最里层数据，循环处理；index为新建原始联系人操作的下标
            for (int j = 0; j < contObatchEntity.size(); j++) {
                builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                ContactObatchEntity entity = contObatchEntity.get(j);
                // Attribute codes used by this method and the other batch helpers: 0 phone, 1
                // email, 2 IM, 3 postal address, 4 organization, 5 nickname, 6 note, 7 group
                // membership, 8 birthday, 9 structured name, 10 photo. Any other code adds no
                // operation; continue moves on to the next entity.
                switch (entity.getAttribute()) {
                case 0:
                    // For phone, email, postal and organization rows getAttributeType fills TYPE,
                    // getData1 the main value (number, address, company) and getData2 the custom
                    // LABEL, which is added only when non-null.
                    builder.withValueBackReference(Phone.RAW_CONTACT_ID, index).withValue(
                            Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(
                            Phone.TYPE, entity.getAttributeType()).withValue(
                            Phone.NUMBER, entity.getData1());
                    if (entity.getData2() != null) {
                        builder.withValue(Phone.LABEL, entity.getData2());
                    }
                    ops.add(builder.build());
                    continue;
                case 1:
                    builder.withValueBackReference(Email.RAW_CONTACT_ID, index).withValue(
                            Data.MIMETYPE, Email.CONTENT_ITEM_TYPE).withValue(
                            Email.TYPE, entity.getAttributeType()).withValue(
                            Email.DATA, entity.getData1());
                    if (entity.getData2() != null) {
                        builder.withValue(Email.LABEL, entity.getData2());
                    }
                    ops.add(builder.build());
                    continue;
                case 2:
                    // For IM the attribute type is written as PROTOCOL and getData2 as
                    // CUSTOM_PROTOCOL. The value goes in unchanged, without the minus-one shift
                    // that insertAttributes and updateAttributes apply to IM types.
                    builder.withValueBackReference(Im.RAW_CONTACT_ID, index).withValue(
                            Data.MIMETYPE, Im.CONTENT_ITEM_TYPE).withValue(
                            Im.PROTOCOL, entity.getAttributeType()).withValue(Im.DATA,
                            entity.getData1());
                    if (entity.getData2() != null) {
                        builder.withValue(Im.CUSTOM_PROTOCOL, entity.getData2());
                    }
                    ops.add(builder.build());
                    continue;
                case 3:
                    builder.withValueBackReference(StructuredPostal.RAW_CONTACT_ID, index)
                            .withValue(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE).withValue(
                                    StructuredPostal.TYPE, entity.getAttributeType()).withValue(
                                    StructuredPostal.FORMATTED_ADDRESS, entity.getData1());
                    if (entity.getData2() != null) {
                        builder.withValue(StructuredPostal.LABEL, entity.getData2());
                    }
                    ops.add(builder.build());
                    continue;
                case 4:
                    // Organization rows also take getData4 as the job TITLE when it is non-null,
                    // alongside the company name from getData1.
                    builder.withValueBackReference(Organization.RAW_CONTACT_ID, index).withValue(
                            Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE).withValue(
                            Organization.TYPE, entity.getAttributeType()).withValue(
                            Organization.COMPANY, entity.getData1());
                    if (entity.getData4() != null) {
                        builder.withValue(Organization.TITLE, entity.getData4());
                    }

                    if (entity.getData2() != null) {
                        builder.withValue(Organization.LABEL, entity.getData2());
                    }
                    ops.add(builder.build());
                    continue;
                case 5:
                    // Nickname and note rows carry only their text from getData1; no type or label
                    // is written for them.
                    builder.withValueBackReference(Nickname.RAW_CONTACT_ID, index).withValue(
                            Data.MIMETYPE, Nickname.CONTENT_ITEM_TYPE).withValue(
                            Nickname.NAME, entity.getData1());
                    ops.add(builder.build());
                    continue;
                case 6:
                    builder.withValueBackReference(Note.RAW_CONTACT_ID, index).withValue(
                            Data.MIMETYPE, Note.CONTENT_ITEM_TYPE).withValue(
                            Note.NOTE, entity.getData1());
                    ops.add(builder.build());
                    continue;
                case 7:
                    // getData1 holds the target group's row id as a string, written as
                    // GROUP_ROW_ID so the new contact joins that group.
                    builder.withValueBackReference(GroupMembership.RAW_CONTACT_ID, index).withValue(
                            Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE).withValue(
                            GroupMembership.GROUP_ROW_ID, entity.getData1());
                    ops.add(builder.build());
                    continue;
                case 8:
                    // Events are always written as birthdays; getData1 is stored verbatim as
                    // START_DATE with no format check.
                    builder.withValueBackReference(Event.RAW_CONTACT_ID, index).withValue(
                            Data.MIMETYPE, Event.CONTENT_ITEM_TYPE).withValue(Event.TYPE, Event.TYPE_BIRTHDAY)
                            .withValue(Event.START_DATE, entity.getData1());
                    ops.add(builder.build());
                    continue;
                case 9:
                    // The name from getData1 goes into GIVEN_NAME; FAMILY_NAME and MIDDLE_NAME are
                    // set to empty strings so those parts stay blank.
                    builder.withValueBackReference(StructuredName.RAW_CONTACT_ID, index)
                            .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).withValue(
                                    StructuredName.GIVEN_NAME, entity.getData1())
                            .withValue(StructuredName.FAMILY_NAME, "")
                            .withValue(StructuredName.MIDDLE_NAME, "");
                    ops.add(builder.build());
                    continue;
                case 10:
                    // Photo rows take their image bytes from getData3, the only byte-valued getter
                    // used here.
                    builder.withValueBackReference(RawContacts.Data.RAW_CONTACT_ID, index).withValue(
                            Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE).withValue(
                            Photo.PHOTO, entity.getData3());
                    ops.add(builder.build());

                    continue;
                default:
                    // Unknown attribute codes are skipped without error, so the batch can still
                    // succeed with fewer rows than entities.
                    continue;
                }
            }

        } else {
            // Existing-contact branch: getObtionType selects 1 insert, 2 delete or 3 update for
            // each entity; any other value adds no operation. Operations keep the order of the
            // input list.
            for (int i = 0; i < contObatchEntity.size(); i++) {
                // 批量插入、删除或更新数据
                ContactObatchEntity entity = contObatchEntity.get(i);
                switch (entity.getObtionType()) {
                // Deletes choose their target rows by attribute rather than always by data id.
                case 2: // 删除联系人属性
                    builder = ContentProviderOperation.newDelete(uri);
                    switch (entity.getAttribute()) {
                    // Group membership is removed by matching DATA1 (the group row id column of
                    // membership rows, taken from getData1), the membership mimetype and the raw
                    // contact id, so exactly that raw contact's link to that group goes.
                    case 7:
                        StringBuilder strGroup = new StringBuilder();
                        strGroup.append(Data.DATA1).append(" =? AND ").append(Data.MIMETYPE)
                                .append(" =? AND ").append(Data.RAW_CONTACT_ID).append(" =? ");
                        builder.withSelection(strGroup.toString(), new String[] {
                                entity.getData1(), GroupMembership.CONTENT_ITEM_TYPE,
                                entity.getRawContactId() });
                        ops.add(builder.build());
                        break;
                    // A name delete removes every structured-name row of the raw contact, whatever
                    // its data id.
                    case 9:
                        StringBuilder strName = new StringBuilder();
                        strName.append(StructuredName.RAW_CONTACT_ID).append(" =? AND ").append(
                                Data.MIMETYPE).append(" =? ");
                        builder.withSelection(strName.toString(), new String[] {
                                entity.getRawContactId(), StructuredName.CONTENT_ITEM_TYPE });
                        ops.add(builder.build());
                        break;
                    default:
                        // Every other attribute deletes just the one data row whose _id is
                        // getDataId, with no mimetype check.
                        builder.withSelection(Data._ID + " =? ", new String[] { entity.getDataId() });
                        ops.add(builder.build());
                    }
                    break;
                case 1: // 添加联系人属性
                    // Inserts bind RAW_CONTACT_ID to the entity's getRawContactId string directly
                    // and use the same column mapping as the new-contact branch.
                    builder = ContentProviderOperation.newInsert(uri);
                    switch (entity.getAttribute()) {
                    case 0:
                        builder.withValue(Phone.RAW_CONTACT_ID, entity.getRawContactId()).withValue(
                                Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(
                                Phone.TYPE, entity.getAttributeType()).withValue(
                                Phone.NUMBER, entity.getData1());
                        if (entity.getData2() != null) {
                            builder.withValue(Phone.LABEL, entity.getData2());
                        }
                        ops.add(builder.build());
                        break;
                    case 1:
                        builder.withValue(Email.RAW_CONTACT_ID, entity.getRawContactId()).withValue(
                                Data.MIMETYPE, Email.CONTENT_ITEM_TYPE).withValue(
                                Email.TYPE, entity.getAttributeType()).withValue(
                                Email.DATA, entity.getData1());
                        if (entity.getData2() != null) {
                            builder.withValue(Email.LABEL, entity.getData2());
                        }
                        ops.add(builder.build());
                        break;
                    case 2:
                        builder.withValue(Im.RAW_CONTACT_ID, entity.getRawContactId()).withValue(
                                Data.MIMETYPE, Im.CONTENT_ITEM_TYPE).withValue(Im.PROTOCOL,
                                entity.getAttributeType()).withValue(Im.DATA, entity.getData1());
                        if (entity.getData2() != null) {
                            builder.withValue(Im.CUSTOM_PROTOCOL, entity.getData2());
                        }
                        ops.add(builder.build());
                        break;
                    case 3:
                        builder.withValue(StructuredPostal.RAW_CONTACT_ID, entity.getRawContactId())
                                .withValue(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
                                .withValue(StructuredPostal.TYPE, entity.getAttributeType()).withValue(
                                        StructuredPostal.FORMATTED_ADDRESS, entity.getData1());
                        if (entity.getData2() != null) {
                            builder.withValue(StructuredPostal.LABEL, entity.getData2());
                        }
                        ops.add(builder.build());
                        break;
                    case 4:
                        builder.withValue(Organization.RAW_CONTACT_ID, entity.getRawContactId())
                                .withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE)
                                .withValue(Organization.TYPE, entity.getAttributeType()).withValue(
                                        Organization.COMPANY, entity.getData1());
                        if (entity.getData4() != null) {
                            builder.withValue(Organization.TITLE, entity.getData4());
                        }
                        if (entity.getData2() != null) {
                            builder.withValue(Organization.LABEL, entity.getData2());
                        }
                        ops.add(builder.build());
                        break;
                    case 5:
                        builder.withValue(Nickname.RAW_CONTACT_ID, entity.getRawContactId())
                                .withValue(Data.MIMETYPE, Nickname.CONTENT_ITEM_TYPE)
                                .withValue(Nickname.NAME, entity.getData1());
                        ops.add(builder.build());
                        break;
                    case 6:
                        builder.withValue(Note.RAW_CONTACT_ID, entity.getRawContactId())
                                .withValue(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE).withValue(
                                        Note.NOTE, entity.getData1());
                        ops.add(builder.build());
                        break;
                    case 7:
                        builder.withValue(GroupMembership.RAW_CONTACT_ID, entity.getRawContactId())
                                .withValue(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE)
                                .withValue(GroupMembership.GROUP_ROW_ID, entity.getData1());
                        ops.add(builder.build());
                        break;
                    case 8:
                        builder.withValue(Event.RAW_CONTACT_ID, entity.getRawContactId()).withValue(
                                Data.MIMETYPE, Event.CONTENT_ITEM_TYPE)
                                .withValue(Event.TYPE, Event.TYPE_BIRTHDAY)
                                .withValue(Event.START_DATE, entity.getData1());
                        ops.add(builder.build());
                        break;
                    case 9:
                        // A name insert here writes getData1 as DISPLAY_NAME and sets GIVEN_NAME
                        // and MIDDLE_NAME to empty strings, whereas the new-contact branch and the
                        // name update below put the name into GIVEN_NAME.
                        builder.withValue(StructuredName.RAW_CONTACT_ID, entity.getRawContactId())
                                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).withValue(
                                        StructuredName.DISPLAY_NAME, entity.getData1()).withValue(
                                        StructuredName.GIVEN_NAME, "").withValue(
                                        StructuredName.MIDDLE_NAME, "");
                        ops.add(builder.build());
                        break;
                    case 10:
                        builder.withValue(Photo.RAW_CONTACT_ID, entity.getRawContactId())
                                .withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE)
                                .withValue(Photo.PHOTO, entity.getData3());
                        ops.add(builder.build());
                        break;
                    default:
                        break;
                    }
                    break; // 添加联系人属性
                case 3: // 更新联系人属性
                    // Each update below calls withSelection twice. In
                    // ContentProviderOperation.Builder a later withSelection replaces the earlier
                    // selection and arguments, so the rows updated are those whose _id equals
                    // getDataId. Every update also rewrites MIMETYPE to the attribute's item type.
                    builder = ContentProviderOperation.newUpdate(uri);
                    switch (entity.getAttribute()) {
                    case 0:
                        builder.withSelection(Phone.RAW_CONTACT_ID + " =? ", new String[] { entity
                                .getRawContactId() }).withSelection(Phone._ID + " =? ",
                                new String[] { entity.getDataId() }).withValue(Data.MIMETYPE,
                                Phone.CONTENT_ITEM_TYPE).withValue(Phone.TYPE,
                                entity.getAttributeType()).withValue(Phone.NUMBER, entity
                                .getData1());
                        if (entity.getData2() != null) {
                            builder.withValue(Phone.LABEL, entity.getData2());
                        }
                        ops.add(builder.build());
                        break;
                    case 1:
                        builder.withSelection(Email.RAW_CONTACT_ID + " =? ", new String[] { entity
                                .getRawContactId() }).withSelection(Email._ID + " =? ",
                                new String[] { entity.getDataId() }).withValue(Data.MIMETYPE,
                                Email.CONTENT_ITEM_TYPE).withValue(Email.TYPE,
                                entity.getAttributeType()).withValue(Email.DATA, entity
                                .getData1());
                        if (entity.getData2() != null) {
                            builder.withValue(Email.LABEL, entity.getData2());
                        }
                        ops.add(builder.build());
                        break;
                    case 2:
                        builder.withSelection(Im.RAW_CONTACT_ID + " =? ", new String[] { entity
                                .getRawContactId() }).withSelection(Im._ID + " =? ",
                                new String[] { entity.getDataId() }).withValue(Data.MIMETYPE,
                                Im.CONTENT_ITEM_TYPE).withValue(Im.PROTOCOL,
                                entity.getAttributeType()).withValue(Im.DATA, entity.getData1());
                        if (entity.getData2() != null) {
                            builder.withValue(Im.CUSTOM_PROTOCOL, entity.getData2());
                        }
                        ops.add(builder.build());

                        break;
                    case 3:
                        builder.withSelection(StructuredPostal.RAW_CONTACT_ID + " =? ",
                                new String[] { entity.getRawContactId() }).withSelection(
                                StructuredPostal._ID + " =? ", new String[] { entity.getDataId() })
                                .withValue(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
                                .withValue(StructuredPostal.TYPE, entity.getAttributeType())
                                .withValue(StructuredPostal.FORMATTED_ADDRESS, entity.getData1());
                        if (entity.getData2() != null) {
                            builder.withValue(StructuredPostal.LABEL, entity.getData2());
                        }
                        ops.add(builder.build());

                        break;
                    case 4:
                        builder.withSelection(Organization.RAW_CONTACT_ID + " =? ", new String[] { entity
                                .getRawContactId() }).withSelection(Organization._ID + " =? ",
                                new String[] { entity.getDataId() }).withValue(Data.MIMETYPE,
                                Organization.CONTENT_ITEM_TYPE).withValue(Organization.TYPE,
                                entity.getAttributeType()).withValue(Organization.COMPANY,
                                entity.getData1());
                        if (entity.getData4() != null) {
                            builder.withValue(Organization.TITLE, entity.getData4());
                        }
                        if (entity.getData2() != null) {
                            builder.withValue(Organization.LABEL, entity.getData2());
                        }
                        ops.add(builder.build());

                        break;
                    case 5:
                        // Nickname and note updates select by data _id only and rewrite just the
                        // text column.
                        builder.withSelection(Nickname._ID + " =? ", new String[] { entity
                                .getDataId() }).withValue(Data.MIMETYPE,
                                Nickname.CONTENT_ITEM_TYPE).withValue(Nickname.NAME,
                                entity.getData1());
                        ops.add(builder.build());

                        break;
                    case 6:
                        builder.withSelection(Note._ID + " =? ", new String[] { entity.getDataId() })
                                .withValue(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE).withValue(
                                        Note.NOTE, entity.getData1());
                        ops.add(builder.build());

                        break;
                    case 8:
                        builder.withSelection(Event.RAW_CONTACT_ID + " =? ", new String[] { entity
                                .getRawContactId() }).withSelection(Event._ID + " =? ",
                                new String[] { entity.getDataId() }).withValue(Data.MIMETYPE,
                                Event.CONTENT_ITEM_TYPE).withValue(Event.TYPE,
                                Event.TYPE_BIRTHDAY).withValue(Event.START_DATE, entity.getData1());
                        ops.add(builder.build());
                        break;
                    case 9:
                        // 单独处理：先删除该原始联系人的其他姓名记录，再更新当前记录
                        StringBuilder delStrGroup = new StringBuilder();
                        delStrGroup.append(StructuredName.RAW_CONTACT_ID).append(" =? AND ")
                                .append(Data.MIMETYPE).append(
                                        " =? AND ").append(Data._ID).append(" !=? ");
                        // The name update is two operations: first a delete of the raw contact's
                        // other structured-name rows (bound args: raw id, name mimetype, and the
                        // data id to keep through _id !=?), then the update of the kept row. The
                        // delete is added first, so inside the batch the extra name rows are gone
                        // before the remaining one gets the new given name.
                        ContentProviderOperation.Builder deleteBuilder = ContentProviderOperation
                                .newDelete(uri);
                        deleteBuilder.withSelection(delStrGroup.toString(), new String[] {
                                entity.getRawContactId(), StructuredName.CONTENT_ITEM_TYPE,
                                entity.getDataId() });
                        // Added before the update builder is built, which fixes the
                        // delete-then-update order in ops.
                        ops.add(deleteBuilder.build());
                        builder.withSelection(StructuredName.RAW_CONTACT_ID + " =? ", new String[] { entity
                                .getRawContactId() }).withSelection(StructuredName._ID + " =? ",
                                new String[] { entity.getDataId() }).withValue(Data.MIMETYPE,
                                StructuredName.CONTENT_ITEM_TYPE).withValue(
                                StructuredName.GIVEN_NAME, entity.getData1()).withValue(
                                StructuredName.FAMILY_NAME, "").withValue(
                                StructuredName.MIDDLE_NAME, "");
                        ops.add(builder.build());
                        break;
                    case 10:
                        builder.withSelection(Photo.RAW_CONTACT_ID + " =? ",
                                new String[] { entity.getRawContactId() }).withSelection(
                                Photo._ID + " =? ", new String[] { entity.getDataId() })
                                .withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE).withValue(
                                        Photo.PHOTO, entity.getData3());
                        ops.add(builder.build());

                        break;
                    default:
                        // Group membership (7) has no update case, so such entities fall through
                        // here and add no operation; a membership change must be sent as a delete
                        // plus an insert.
                        break;

                    }
                    break;

                default:
                    break;
                }
            }
        }

        try {
            // The whole list goes in one applyBatch call on the contacts authority.
            context.getContentResolver().applyBatch("com.android.contacts", ops);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the provider, including a failed operation inside the batch, is
            // printed and turns the result into false.
            flag = false;
        }

        return flag;
    }

    /**
     * @Description： 批量插入、更新等个人资料(profile)信息
     * @param context
     * @param contObatchEntity 联系人信息列表
     * @param isAddContact 批量新增联系人。true表示新增联系人；false表示非新增联系人。
     * @return 返回true表示操作成功；false表示操作失败
     **/
    public static boolean batchProfileAttributes(Context context,
            List<ContactObatchEntity> contObatchEntity, boolean isAddContact) {
        Uri profileUri = Uri.withAppendedPath(Uri.parse("content://com.android.contacts"),
                "profile");
        // profileDataUri is used only by the existing-profile branch; the new-profile branch
        // inserts its data rows elsewhere.
        Uri profileDataUri = Uri.withAppendedPath(profileUri, "data");
        boolean flag = true;
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        Builder builder;
        if (isAddContact) {
            int index = 0;
            // The raw contact for a new profile is inserted through profile/raw_contact_entities,
            // with null account type and name, as operation 0 so the data rows below can reference
            // it.
            String RAW_CONTACT_ENTITIES_CONTENT_DIRECTORY = "raw_contact_entities";
            Uri profileRawContactEntitiesUri = Uri.withAppendedPath(profileUri,
                    RAW_CONTACT_ENTITIES_CONTENT_DIRECTORY);
            builder = ContentProviderOperation.newInsert(profileRawContactEntitiesUri);
            builder.withValue(RawContacts.ACCOUNT_TYPE, null)
                    .withValue(RawContacts.ACCOUNT_NAME, null).build();
            ops.add(builder.build());
            // 读最里层数据，循环处理；index为新建原始联系人操作的下标
            for (int j = 0; j < contObatchEntity.size(); j++) {
                // Data rows in this branch go to Data.CONTENT_URI, not profileDataUri, and attach
                // to the raw contact through the back-reference to operation 0. The attribute
                // switch has the same codes and column mapping as batchAttributes.
                builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                ContactObatchEntity entity = contObatchEntity.get(j);
                switch (entity.getAttribute()) {
                case 0:
                    builder.withValueBackReference(Phone.RAW_CONTACT_ID, index).withValue(
                            Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(
                            Phone.TYPE, entity.getAttributeType()).withValue(
                            Phone.NUMBER, entity.getData1());
                    if (entity.getData2() != null) {
                        builder.withValue(Phone.LABEL, entity.getData2());
                    }
                    ops.add(builder.build());
                    continue;
                case 1:
                    builder.withValueBackReference(Email.RAW_CONTACT_ID, index).withValue(
                            Data.MIMETYPE, Email.CONTENT_ITEM_TYPE).withValue(
                            Email.TYPE, entity.getAttributeType()).withValue(
                            Email.DATA, entity.getData1());
                    if (entity.getData2() != null) {
                        builder.withValue(Email.LABEL, entity.getData2());
                    }
                    ops.add(builder.build());
                    continue;
                case 2:
                    builder.withValueBackReference(Im.RAW_CONTACT_ID, index).withValue(
                            Data.MIMETYPE, Im.CONTENT_ITEM_TYPE).withValue(
                            Im.PROTOCOL, entity.getAttributeType()).withValue(Im.DATA,
                            entity.getData1());
                    if (entity.getData2() != null) {
                        builder.withValue(Im.CUSTOM_PROTOCOL, entity.getData2());
                    }
                    ops.add(builder.build());
                    continue;
                case 3:
                    builder.withValueBackReference(StructuredPostal.RAW_CONTACT_ID, index)
                            .withValue(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE).withValue(
                                    StructuredPostal.TYPE, entity.getAttributeType()).withValue(
                                    StructuredPostal.FORMATTED_ADDRESS, entity.getData1());
                    if (entity.getData2() != null) {
                        builder.withValue(StructuredPostal.LABEL, entity.getData2());
                    }
                    ops.add(builder.build());
                    continue;
                case 4:
                    builder.withValueBackReference(Organization.RAW_CONTACT_ID, index).withValue(
                            Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE).withValue(
                            Organization.TYPE, entity.getAttributeType()).withValue(
                            Organization.COMPANY, entity.getData1());
                    if (entity.getData4() != null) {
                        builder.withValue(Organization.TITLE, entity.getData4());
                    }

                    if (entity.getData2() != null) {
                        builder.withValue(Organization.LABEL, entity.getData2());
                    }
                    ops.add(builder.build());
                    continue;
                case 5:
                    builder.withValueBackReference(Nickname.RAW_CONTACT_ID, index).withValue(
                            Data.MIMETYPE, Nickname.CONTENT_ITEM_TYPE).withValue(
                            Nickname.NAME, entity.getData1());
                    ops.add(builder.build());
                    continue;
                case 6:
                    builder.withValueBackReference(Note.RAW_CONTACT_ID, index).withValue(
                            Data.MIMETYPE, Note.CONTENT_ITEM_TYPE).withValue(
                            Note.NOTE, entity.getData1());
                    ops.add(builder.build());
                    continue;
                case 7:
                    builder.withValueBackReference(GroupMembership.RAW_CONTACT_ID, index).withValue(
                            Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE).withValue(
                            GroupMembership.GROUP_ROW_ID, entity.getData1());
                    ops.add(builder.build());
                    continue;
                case 8:
                    builder.withValueBackReference(Event.RAW_CONTACT_ID, index).withValue(
                            Data.MIMETYPE, Event.CONTENT_ITEM_TYPE).withValue(Event.TYPE, Event.TYPE_BIRTHDAY)
                            .withValue(Event.START_DATE, entity.getData1());
                    ops.add(builder.build());
                    continue;
                case 9:
                    builder.withValueBackReference(StructuredName.RAW_CONTACT_ID, index)
                            .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).withValue(
                                    StructuredName.GIVEN_NAME, entity.getData1())
                            .withValue(StructuredName.FAMILY_NAME, "")
                            .withValue(StructuredName.MIDDLE_NAME, "");
                    ops.add(builder.build());
                    continue;
                case 10:
                    builder.withValueBackReference(RawContacts.Data.RAW_CONTACT_ID, index).withValue(
                            Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE).withValue(
                            Photo.PHOTO, entity.getData3());
                    ops.add(builder.build());
                    continue;
                default:
                    continue;
                }

            }

        } else {
            for (int i = 0; i < contObatchEntity.size(); i++) {
                // 批量插入、删除或更新数据
                ContactObatchEntity entity = contObatchEntity.get(i);
                // Existing-profile branch: 1 inserts into profileDataUri, 2 deletes and 3 updates;
                // any other operation type adds nothing.
                switch (entity.getObtionType()) {
                case 1: // 添加联系人属性
                    // Inserts bind the entity's raw contact id directly, with the same
                    // per-attribute columns as the insert path of batchAttributes.
                    builder = ContentProviderOperation.newInsert(profileDataUri);
                    switch (entity.getAttribute()) {
                    case 0:
                        builder.withValue(Phone.RAW_CONTACT_ID, entity.getRawContactId()).withValue(
                                Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(
                                Phone.TYPE, entity.getAttributeType()).withValue(
                                Phone.NUMBER, entity.getData1());
                        if (entity.getData2() != null) {
                            builder.withValue(Phone.LABEL, entity.getData2());
                        }
                        ops.add(builder.build());
                        break;
                    case 1:
                        builder.withValue(Email.RAW_CONTACT_ID, entity.getRawContactId()).withValue(
                                Data.MIMETYPE, Email.CONTENT_ITEM_TYPE).withValue(
                                Email.TYPE, entity.getAttributeType()).withValue(
                                Email.DATA, entity.getData1());
                        if (entity.getData2() != null) {
                            builder.withValue(Email.LABEL, entity.getData2());
                        }
                        ops.add(builder.build());
                        break;
                    case 2:
                        builder.withValue(Im.RAW_CONTACT_ID, entity.getRawContactId()).withValue(
                                Data.MIMETYPE, Im.CONTENT_ITEM_TYPE).withValue(Im.PROTOCOL,
                                entity.getAttributeType()).withValue(Im.DATA, entity.getData1());
                        if (entity.getData2() != null) {
                            builder.withValue(Im.CUSTOM_PROTOCOL, entity.getData2());
                        }
                        ops.add(builder.build());
                        break;
                    case 3:
                        builder.withValue(StructuredPostal.RAW_CONTACT_ID, entity.getRawContactId())
                                .withValue(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
                                .withValue(StructuredPostal.TYPE, entity.getAttributeType()).withValue(
                                        StructuredPostal.FORMATTED_ADDRESS, entity.getData1());
                        if (entity.getData2() != null) {
                            builder.withValue(StructuredPostal.LABEL, entity.getData2());
                        }
                        ops.add(builder.build());
                        break;
                    case 4:
                        builder.withValue(Organization.RAW_CONTACT_ID, entity.getRawContactId())
                                .withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE)
                                .withValue(Organization.TYPE, entity.getAttributeType()).withValue(
                                        Organization.COMPANY, entity.getData1());
                        if (entity.getData4() != null) {
                            builder.withValue(Organization.TITLE, entity.getData4());
                        }
                        if (entity.getData2() != null) {
                            builder.withValue(Organization.LABEL, entity.getData2());
                        }
                        ops.add(builder.build());
                        break;
                    case 5:
                        builder.withValue(Nickname.RAW_CONTACT_ID, entity.getRawContactId())
                                .withValue(Data.MIMETYPE, Nickname.CONTENT_ITEM_TYPE)
                                .withValue(Nickname.NAME, entity.getData1());
                        ops.add(builder.build());
                        break;
                    case 6:
                        builder.withValue(Note.RAW_CONTACT_ID, entity.getRawContactId())
                                .withValue(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE).withValue(
                                        Note.NOTE, entity.getData1());
                        ops.add(builder.build());
                        break;
                    case 7:
                        builder.withValue(GroupMembership.RAW_CONTACT_ID, entity.getRawContactId())
                                .withValue(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE)
                                .withValue(GroupMembership.GROUP_ROW_ID, entity.getData1());
                        ops.add(builder.build());
                        break;
                    case 8:
                        builder.withValue(Event.RAW_CONTACT_ID, entity.getRawContactId()).withValue(
                                Data.MIMETYPE, Event.CONTENT_ITEM_TYPE)
                                .withValue(Event.TYPE, Event.TYPE_BIRTHDAY)
                                .withValue(Event.START_DATE, entity.getData1());
                        ops.add(builder.build());
                        break;
                    case 9:
                        // As in the insert path of batchAttributes, a name insert writes getData1
                        // as DISPLAY_NAME and blanks GIVEN_NAME and MIDDLE_NAME.
                        builder.withValue(StructuredName.RAW_CONTACT_ID, entity.getRawContactId())
                                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                                .withValue(StructuredName.DISPLAY_NAME, entity.getData1())
                                .withValue(StructuredName.GIVEN_NAME, "")
                                .withValue(StructuredName.MIDDLE_NAME, "");
                        ops.add(builder.build());
                        break;
                    case 10:
                        builder.withValue(Photo.RAW_CONTACT_ID, entity.getRawContactId())
                                .withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE)
                                .withValue(Photo.PHOTO, entity.getData3());
                        ops.add(builder.build());
                        break;
                    default:
                        break;
                    }
                    break; // 添加联系人属性
                case 2: // 删除联系人属性
                    // Every delete here, group membership and name included, removes only the
                    // single data row whose _id is getDataId; there is no per-attribute selection
                    // as in batchAttributes.
                    builder = ContentProviderOperation.newDelete(profileDataUri);
                    builder.withSelection(Data._ID + " =? ", new String[] { entity.getDataId() });
                    ops.add(builder.build());
                    break;
                case 3: // 更新联系人属性
                    // Updates select only by the data row _id, with one withSelection call and no
                    // raw contact clause; as in batchAttributes, group membership (7) has no
                    // update case.
                    builder = ContentProviderOperation.newUpdate(profileDataUri);
                    switch (entity.getAttribute()) {
                    case 0:
                        // Each update rewrites MIMETYPE, TYPE and the main value of the row; a
                        // null getData2 leaves the existing LABEL untouched.
                        builder.withSelection(Phone._ID + " =? ", new String[] { entity.getDataId() })
                                .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(
                                        Phone.TYPE, entity.getAttributeType()).withValue(
                                        Phone.NUMBER, entity.getData1());
                        if (entity.getData2() != null) {
                            builder.withValue(Phone.LABEL, entity.getData2());
                        }
                        ops.add(builder.build());
                        break;
                    case 1:
                        builder.withSelection(Email._ID + " =? ", new String[] { entity.getDataId() })
                                .withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE).withValue(
                                        Email.TYPE, entity.getAttributeType()).withValue(
                                        Email.DATA, entity.getData1());
                        if (entity.getData2() != null) {
                            builder.withValue(Email.LABEL, entity.getData2());
                        }
                        ops.add(builder.build());
                        break;
                    case 2:
                        builder.withSelection(Im._ID + " =? ", new String[] { entity.getDataId() })
                                .withValue(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE).withValue(Im.PROTOCOL,
                                        entity.getAttributeType()).withValue(Im.DATA, entity.getData1());
                        if (entity.getData2() != null) {
                            builder.withValue(Im.CUSTOM_PROTOCOL, entity.getData2());
                        }
                        ops.add(builder.build());

                        break;
                    case 3:
                        builder.withSelection(StructuredPostal._ID + " =? ", new String[] { entity
                                .getDataId() }).withValue(Data.MIMETYPE,
                                StructuredPostal.CONTENT_ITEM_TYPE).withValue(StructuredPostal.TYPE,
                                entity.getAttributeType()).withValue(StructuredPostal.FORMATTED_ADDRESS,
                                entity.getData1());
                        if (entity.getData2() != null) {
                            builder.withValue(StructuredPostal.LABEL, entity.getData2());
                        }
                        ops.add(builder.build());

                        break;
                    case 4:
                        builder.withSelection(Organization._ID + " =? ", new String[] { entity
                                .getDataId() }).withValue(Data.MIMETYPE,
                                Organization.CONTENT_ITEM_TYPE).withValue(Organization.TYPE,
                                entity.getAttributeType()).withValue(Organization.COMPANY,
                                entity.getData1());
                        if (entity.getData4() != null) {
                            builder.withValue(Organization.TITLE, entity.getData4());
                        }
                        if (entity.getData2() != null) {
                            builder.withValue(Organization.LABEL, entity.getData2());
                        }
                        ops.add(builder.build());

                        break;
                    case 5:
                        builder.withSelection(Nickname._ID + " =? ", new String[] { entity
                                .getDataId() }).withValue(Data.MIMETYPE,
                                Nickname.CONTENT_ITEM_TYPE).withValue(Nickname.NAME,
                                entity.getData1());
                        ops.add(builder.build());

                        break;
                    case 6:
                        builder.withSelection(Note._ID + " =? ", new String[] { entity.getDataId() })
                                .withValue(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE).withValue(
                                        Note.NOTE, entity.getData1());
                        ops.add(builder.build());

                        break;
                    case 8:
                        builder.withSelection(Event._ID + " =? ", new String[] { entity.getDataId() })
                                .withValue(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE).withValue(Event.TYPE,
                                        Event.TYPE_BIRTHDAY).withValue(Event.START_DATE, entity.getData1());
                        ops.add(builder.build());
                        break;
                    case 9:
                        // The name update writes GIVEN_NAME and blanks FAMILY_NAME and
                        // MIDDLE_NAME; unlike batchAttributes, other name rows of the raw contact
                        // are not deleted first.
                        builder.withSelection(StructuredName._ID + " =? ", new String[] { entity
                                .getDataId() }).withValue(Data.MIMETYPE,
                                StructuredName.CONTENT_ITEM_TYPE).withValue(
                                StructuredName.GIVEN_NAME, entity.getData1()).withValue(
                                StructuredName.FAMILY_NAME, "").withValue(
                                StructuredName.MIDDLE_NAME, "");
                        ops.add(builder.build());
                        break;
                    case 10:
                        builder.withSelection(Photo._ID + " =? ", new String[] { entity
                                .getDataId() }).withValue(Data.MIMETYPE,
                                Photo.CONTENT_ITEM_TYPE).withValue(Photo.PHOTO,
                                entity.getData3());
                        ops.add(builder.build());

                        break;
                    default:
                        break;

                    }
                    break;

                default:
                    break;
                }
            }
        }

        try {
            // Same failure handling as batchAttributes: any exception is printed and the method
            // returns false.
            context.getContentResolver().applyBatch("com.android.contacts", ops);
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }

        return flag;
    }

    /**
     * 批量插入各种属性
     */
    public static void insertAttributes(Context context, int attributeType, long mRawContactId,
            List<String> mType, List<String> mLable, List<String> mInfo) {
        // attributeType uses codes 0 to 4 (phone, email, IM, address, organization). Any other
        // code leaves ops empty and only the empty batch is sent.
        Uri uri = Data.CONTENT_URI;
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        switch (attributeType) {
        case 0:
            // mType, mLable and mInfo are parallel lists read with the same index; mType.size()
            // sets the count, so the other two must be at least as long. Type values are strings
            // put into TYPE as given.
            for (int i = 0; i < mType.size(); i++) {
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newInsert(uri);
                builder.withValue(Phone.RAW_CONTACT_ID, mRawContactId).withValue(Data.MIMETYPE,
                        Phone.CONTENT_ITEM_TYPE).withValue(Phone.TYPE, mType.get(i)).withValue(
                        Phone.NUMBER, mInfo.get(i));
                if (mLable.get(i) != null && mLable.get(i).length() > 0)
                    builder.withValue(Phone.LABEL, mLable.get(i));
                ops.add(builder.build());
            }
            break;
        case 1:
            for (int i = 0; i < mType.size(); i++) {
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newInsert(uri);
                builder.withValue(Email.RAW_CONTACT_ID, mRawContactId).withValue(
                        Data.MIMETYPE, Email.CONTENT_ITEM_TYPE).withValue(Email.TYPE, mType.get(i))
                        .withValue(Email.DATA, mInfo.get(i));
                if (mLable.get(i) != null && mLable.get(i).length() > 0)
                    builder.withValue(Email.LABEL, mLable.get(i));
                ops.add(builder.build());
            }
            break;
        case 2:
            for (int i = 0; i < mType.size(); i++) {
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newInsert(uri);
                // IM types are stored one lower than passed: mType "1" becomes PROTOCOL 0 and "5"
                // becomes 4; getIM adds the one back when reading, so callers work with protocol
                // plus one. Integer.valueOf runs before the try below, so a non-numeric type
                // throws NumberFormatException out of this method.
                builder.withValue(Im.RAW_CONTACT_ID, mRawContactId).withValue(Data.MIMETYPE,
                        Im.CONTENT_ITEM_TYPE).withValue(Im.PROTOCOL,
                        Integer.valueOf(mType.get(i)) - 1).withValue(Im.DATA, mInfo.get(i));
                if (mLable.get(i) != null && mLable.get(i).length() > 0)
                    builder.withValue(Im.CUSTOM_PROTOCOL, mLable.get(i));
                ops.add(builder.build());
            }
            break;
        case 3:
            for (int i = 0; i < mType.size(); i++) {
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newInsert(uri);
                builder.withValue(StructuredPostal.RAW_CONTACT_ID, mRawContactId).withValue(
                        Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE).withValue(
                        StructuredPostal.TYPE, mType.get(i)).withValue(
                        StructuredPostal.FORMATTED_ADDRESS, mInfo.get(i));
                if (mLable.get(i) != null && mLable.get(i).length() > 0)
                    builder.withValue(StructuredPostal.LABEL, mLable.get(i));
                ops.add(builder.build());
            }
            break;
        case 4:
            for (int i = 0; i < mType.size(); i++) {
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newInsert(uri);
                // Organization rows here get TYPE, COMPANY and an optional LABEL; no job title is
                // written.
                builder.withValue(Organization.RAW_CONTACT_ID, mRawContactId).withValue(
                        Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE).withValue(
                        Organization.TYPE, mType.get(i)).withValue(Organization.COMPANY,
                        mInfo.get(i));
                if (mLable.get(i) != null && mLable.get(i).length() > 0)
                    builder.withValue(Organization.LABEL, mLable.get(i));
                ops.add(builder.build());
            }
            break;
        }
        try {
            // Only RemoteException and OperationApplicationException are caught, and only printed;
            // the caller gets no result.
            context.getContentResolver().applyBatch("com.android.contacts", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量更新联系人属性
     */
    public static void updateAttributes(Context context, int attributeType, long mRawContactId,
            List<String> mDataId, List<String> mType, List<String> mInfo, List<String> mLable) {
        // Parameter order differs from insertAttributes: data ids come first and mInfo comes
        // before mLable. The lists are parallel and sized by mType; entry i rewrites the data row
        // whose id is mDataId at i.
        Uri uri = Data.CONTENT_URI;
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        switch (attributeType) {
        case 0:
            for (int i = 0; i < mType.size(); i++) {
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newUpdate(uri);
                // The second withSelection replaces the first, so each update matches on the data
                // _id alone and mRawContactId does not narrow it; MIMETYPE is rewritten to the
                // attribute's item type.
                builder.withSelection(Phone.RAW_CONTACT_ID + " =? ", new String[] { String
                        .valueOf(mRawContactId) }).withSelection(Phone._ID + " =? ",
                        new String[] { mDataId.get(i) }).withValue(Data.MIMETYPE,
                        Phone.CONTENT_ITEM_TYPE).withValue(Phone.TYPE, mType.get(i)).withValue(
                        Phone.NUMBER, mInfo.get(i));
                if (mLable.get(i) != null && mLable.get(i).length() > 0)
                    builder.withValue(Phone.LABEL, mLable.get(i));
                ops.add(builder.build());
            }
            break;
        case 1:
            for (int i = 0; i < mType.size(); i++) {
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newUpdate(uri);
                builder.withSelection(Email.RAW_CONTACT_ID + " =? ", new String[] { String
                        .valueOf(mRawContactId) }).withSelection(Email._ID + " =? ",
                        new String[] { mDataId.get(i) }).withValue(Data.MIMETYPE,
                        Email.CONTENT_ITEM_TYPE).withValue(Email.TYPE, mType.get(i)).withValue(
                        Email.DATA, mInfo.get(i));
                if (mLable.get(i) != null && mLable.get(i).length() > 0)
                    builder.withValue(Email.LABEL, mLable.get(i));
                ops.add(builder.build());
            }
            break;
        case 2:
            for (int i = 0; i < mType.size(); i++) {
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newUpdate(uri);
                // As in insertAttributes, the IM type is stored minus one: "3" becomes PROTOCOL 2.
                // A non-numeric type throws before the batch is sent.
                builder.withSelection(Im.RAW_CONTACT_ID + " =? ", new String[] { String
                        .valueOf(mRawContactId) }).withSelection(Im._ID + " =? ",
                        new String[] { mDataId.get(i) }).withValue(Data.MIMETYPE,
                        Im.CONTENT_ITEM_TYPE).withValue(Im.PROTOCOL,
                        Integer.valueOf(mType.get(i)) - 1).withValue(Im.DATA, mInfo.get(i));
                if (mLable.get(i) != null && mLable.get(i).length() > 0)
                    builder.withValue(Im.CUSTOM_PROTOCOL, mLable.get(i));
                ops.add(builder.build());
            }
            break;
        case 3:
            for (int i = 0; i < mType.size(); i++) {
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newUpdate(uri);
                builder.withSelection(StructuredPostal.RAW_CONTACT_ID + " =? ", new String[] { String
                        .valueOf(mRawContactId) }).withSelection(StructuredPostal._ID + " =? ",
                        new String[] { mDataId.get(i) }).withValue(Data.MIMETYPE,
                        StructuredPostal.CONTENT_ITEM_TYPE).withValue(StructuredPostal.TYPE,
                        mType.get(i)).withValue(StructuredPostal.FORMATTED_ADDRESS, mInfo.get(i));
                if (mLable.get(i) != null && mLable.get(i).length() > 0)
                    builder.withValue(StructuredPostal.LABEL, mLable.get(i));
                ops.add(builder.build());
            }
            break;
        case 4:
            for (int i = 0; i < mType.size(); i++) {
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newUpdate(uri);
                builder.withSelection(Organization.RAW_CONTACT_ID + " =? ", new String[] { String
                        .valueOf(mRawContactId) }).withSelection(Organization._ID + " =? ",
                        new String[] { mDataId.get(i) }).withValue(Data.MIMETYPE,
                        Organization.CONTENT_ITEM_TYPE).withValue(Organization.TYPE, mType.get(i))
                        .withValue(Organization.COMPANY, mInfo.get(i));
                if (mLable.get(i) != null && mLable.get(i).length() > 0)
                    builder.withValue(Organization.LABEL, mLable.get(i));
                ops.add(builder.build());
            }
            break;
        }
        try {
            // Same catch as insertAttributes: provider failures are printed and otherwise ignored.
            context.getContentResolver().applyBatch("com.android.contacts", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量删除属性
     * @param context
     * @param dataIds
     * @return void
     */
    public static void deleteAttributes(Context context, List<String> dataIds) {
        Uri uri = Data.CONTENT_URI;
        StringBuilder sb = new StringBuilder();
        // Quotes and joins the ids: ["5", "9"] becomes "'5','9',". The ids are placed into the SQL
        // text, so each must be a plain number string.
        for (int i = 0; i < dataIds.size(); i++) {
            sb.append("'");
            sb.append(dataIds.get(i));
            sb.append("'");
            sb.append(",");
        }
        // Drops the trailing comma. An empty list makes this substring(0, -1) throw
        // StringIndexOutOfBoundsException before the delete, so callers must pass at least one id.
        String dataIddsStrings = sb.substring(0, sb.length() - 1);

        StringBuilder where = new StringBuilder();
        where.append(Data._ID).append(" in (").append(dataIddsStrings).append(")");
        context.getContentResolver().delete(uri, where.toString(), null);
    }

    /**
     * 通过dataid删除属性
     */
    public static void deleteAttribute(Context context, String dataids) {
        Uri uri = Data.CONTENT_URI;
        StringBuilder where = new StringBuilder();
        where.append(Data._ID).append(" =? ");
        // Deletes at most one data row, whatever its mimetype; the id is bound as an argument
        // rather than joined into the SQL.
        context.getContentResolver().delete(uri, where.toString(), new String[] { dataids });
    }

    /**
     * 查询地址
     * @param contactId
     * @return List<AttributeEntity>
     */
    public static List<AttributeEntity> findAddress(Context mContext, long contactId) {
        // Null when the contact has no postal rows or the query fails.
        List<AttributeEntity> mDataList = null;
        // StructuredPostal.CONTENT_URI limits rows to postal addresses; only FORMATTED_ADDRESS is
        // read, not the separate street or city parts.
        Uri uri = StructuredPostal.CONTENT_URI;
        String[] projection = new String[] { StructuredPostal.TYPE, StructuredPostal.FORMATTED_ADDRESS,
                Data._ID, StructuredPostal.LABEL, };
        StringBuilder sb = new StringBuilder();
        sb.append(StructuredPostal.CONTACT_ID).append("=").append(contactId);
        String selection = sb.toString();
        Cursor cursor = NdCursorWrapper.createCursor(mContext.getContentResolver().query(uri, projection,
                selection, null, null));
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    mDataList = new ArrayList<AttributeEntity>();
                    while (cursor.moveToNext()) {
                        int type = cursor.getInt(0);
                        String addressString = cursor.getString(1);
                        String dataId = cursor.getString(2);
                        String label = cursor.getString(3);
                        // TYPE_INT index 3 is the address slot, matching attribute code 3 in the
                        // batch helpers; type, text, data id and label are handed over unchanged.
                        AttributeEntity addressEntity = new AttributeEntity(mContext,
                                AttributeEntity.TYPE_INT[3], type,
                                addressString, dataId, label);
                        mDataList.add(addressEntity);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return mDataList;
    }

    public static void updateAddress(Context context, int type, String labelString, String addr,
            String addrDataId) {
        ContentValues values = new ContentValues();
        values.put(StructuredPostal.FORMATTED_ADDRESS, addr);
        // Same rules as updateEmail: TYPE is stored as text, LABEL only when the label is
        // non-empty, and the row is matched by data _id alone.
        values.put(StructuredPostal.TYPE, String.valueOf(type));
        if (labelString != null && labelString.length() > 0) {
            values.put(StructuredPostal.LABEL, labelString);
        }

        StringBuilder sb = new StringBuilder();
        sb.append(StructuredPostal._ID).append(" =? ");
        String where = sb.toString();
        String[] whereParams = new String[] { addrDataId };
        context.getContentResolver().update(Data.CONTENT_URI, values, where, whereParams);
    }

    // 插入地址
    public static void insertAddress(Context context, long rawContactId, int addressType,
            String mLable, String addressAddr) {
        // Adds one postal row holding only TYPE, FORMATTED_ADDRESS and an optional label under the
        // given raw contact.
        ContentValues addressValues = new ContentValues();
        addressValues.put(StructuredPostal.RAW_CONTACT_ID, rawContactId);
        addressValues.put(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
        addressValues.put(StructuredPostal.TYPE, addressType);
        addressValues.put(StructuredPostal.FORMATTED_ADDRESS, addressAddr);

        if (mLable != null && mLable.length() > 0) {
            addressValues.put(StructuredPostal.LABEL, mLable);
        }

        context.getContentResolver().insert(Data.CONTENT_URI, addressValues);
    }

    /**
     * 查询生日
     * @param contactId
     * @return List<AttributeEntity>
     */
    public static List<AttributeEntity> getBirthday(Context mContext, long contactId) {
        List<AttributeEntity> mDataList = null;
        Uri uri = Data.CONTENT_URI;
        String[] projection = new String[] { Event.TYPE, Event.START_DATE, Data._ID, };
        StringBuilder sb = new StringBuilder();
        // Three bound arguments: the contact id, the birthday event type as a string and the event
        // mimetype, so other event types such as anniversaries are left out.
        sb.append(Data.CONTACT_ID).append(" =? AND ").append(Event.TYPE).append(" =? AND ").append(
                Data.MIMETYPE).append("=?");
        String selection = sb.toString();
        String[] where = new String[] { String.valueOf(contactId), String.valueOf(Event.TYPE_BIRTHDAY),
                Event.CONTENT_ITEM_TYPE };
        Cursor cursor = NdCursorWrapper.createCursor(mContext.getContentResolver().query(uri,
                projection, selection, where, null));
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    mDataList = new ArrayList<AttributeEntity>();
                    while (cursor.moveToNext()) {
                        int type = cursor.getInt(0);
                        String birthdayString = cursor.getString(1);
                        String dataId = cursor.getString(2);
                        // This AttributeEntity constructor takes no label; index 8 is the birthday
                        // slot, matching attribute code 8 elsewhere.
                        AttributeEntity birthdayEntity = new AttributeEntity(mContext,
                                AttributeEntity.TYPE_INT[8], type, birthdayString, dataId);
                        mDataList.add(birthdayEntity);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return mDataList;
    }

    /**
     * 修改生日
     * @param context
     * @param birthday
     * @param dataId
     * @return void
     */
    public static void updateBirthday(Context context, String birthday, String dataId) {
        // Rewrites START_DATE and forces TYPE to the birthday type on the row with this data _id.
        ContentValues values = new ContentValues();
        values.put(Event.START_DATE, birthday);
        values.put(Event.TYPE, String.valueOf(Event.TYPE_BIRTHDAY));

        StringBuilder sb = new StringBuilder();
        sb.append(Event._ID).append(" =? ");
        String where = sb.toString();
        String[] whereParams = new String[] { dataId };
        context.getContentResolver().update(Data.CONTENT_URI, values, where, whereParams);
    }

    /**
     * 插入生日
     * @param context
     * @param rawContactId
     * @param birthday
     * @return void
     */
    public static void insertBirthday(Context context, long rawContactId, String birthday) {
        ContentValues birthdayValues = new ContentValues();

        birthdayValues.put(Event.RAW_CONTACT_ID, rawContactId);
        birthdayValues.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
        birthdayValues.put(Event.TYPE, String.valueOf(Event.TYPE_BIRTHDAY));
        // START_DATE is stored exactly as passed; this method checks no date format.
        birthdayValues.put(Event.START_DATE, birthday);

        context.getContentResolver().insert(Data.CONTENT_URI, birthdayValues);
    }

    /**
     * 删除生日
     * @param context
     * @param dataId
     * @return void
     */
    public static void deleteBirthday(Context context, String dataId) {
        Uri uri = Data.CONTENT_URI;
        StringBuilder where = new StringBuilder();
        where.append(Data._ID).append(" =? ");
        // Same as deleteAttribute: removes one data row by _id, whatever its mimetype.
        context.getContentResolver().delete(uri, where.toString(), new String[] { dataId });
    }

    /**
     * 查询通信软件
     * @param contactId
     * @return List<AttributeEntity>
     */
    public static List<AttributeEntity> getIM(Context mContext, long contactId) {
        List<AttributeEntity> mDataList = null;
        Uri uri = Data.CONTENT_URI;
        // The index reads below depend on this order: PROTOCOL, DATA, _ID, CUSTOM_PROTOCOL.
        String[] projection = new String[] { Im.PROTOCOL, Im.DATA, Im._ID, Im.CUSTOM_PROTOCOL, };
        StringBuilder sb = new StringBuilder();
        sb.append(Data.CONTACT_ID).append(" =? AND ").append(Data.MIMETYPE).append(" =? ");
        String selection = sb.toString();
        String[] whereParams = new String[] { String.valueOf(contactId), Im.CONTENT_ITEM_TYPE };
        Cursor cursor = NdCursorWrapper.createCursor(mContext.getContentResolver().query(uri,
                projection, selection, whereParams, null));
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    mDataList = new ArrayList<AttributeEntity>();
                    while (cursor.moveToNext()) {
                        // PROTOCOL is read as a string and parsed below; a null protocol makes
                        // Integer.valueOf throw, the catch prints it, and the rows read before it
                        // are returned.
                        String type = cursor.getString(0);
                        String imString = cursor.getString(1);
                        String dataId = cursor.getString(2);
                        String label = cursor.getString(3);
                        // The stored protocol is shifted up by one (0 becomes 1), mirroring the
                        // minus one in insertAttributes and updateAttributes.
                        AttributeEntity imEntity = new AttributeEntity(mContext,
                                AttributeEntity.TYPE_INT[2],
                                Integer.valueOf(type) + 1, imString, dataId, label);
                        mDataList.add(imEntity);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return mDataList;
    }

    public static void updateIM(Context context, int type, String labelString, String imString,
            String imDataId) {
        ContentValues values = new ContentValues();
        values.put(Im.DATA, imString);
        // The type is written as given, with no minus-one shift, so here it is the raw PROTOCOL
        // value; the custom protocol is set only when the label is non-empty.
        values.put(Im.PROTOCOL, String.valueOf(type));
        if (labelString != null && labelString.length() > 0) {
            values.put(Im.CUSTOM_PROTOCOL, labelString);
        }

        StringBuilder sb = new StringBuilder();
        sb.append(Im._ID).append(" =? ");
        String where = sb.toString();
        String[] whereParams = new String[] { imDataId };
        context.getContentResolver().update(Data.CONTENT_URI, values, where, whereParams);
    }

    // 插入通信软件
    public static void insertIM(Context context, long rawContactId, int imType, String mLable,
            String imString) {
        ContentValues imValues = new ContentValues();
        imValues.put(Im.RAW_CONTACT_ID, rawContactId);
        imValues.put(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE);
        // imType is likewise stored as the raw PROTOCOL value, unshifted.
        imValues.put(Im.PROTOCOL, imType);
        imValues.put(Im.DATA, imString);

        if (mLable != null && mLable.length() > 0) {
            imValues.put(Im.CUSTOM_PROTOCOL, mLable);
        }

        context.getContentResolver().insert(Data.CONTENT_URI, imValues);
    }

    /**
     * 查询公司
     * @param contactId
     * @return List<AttributeEntity>
     */
    public static List<AttributeEntity> getCompany(Context mContext, long contactId) {
        List<AttributeEntity> mDataList = null;
        Uri uri = Data.CONTENT_URI;
        // Reads TYPE, COMPANY, data _ID and LABEL; the job title column is not read.
        String[] projection = new String[] { Organization.TYPE, Organization.COMPANY, Data._ID,
                Organization.LABEL, };
        StringBuilder sb = new StringBuilder();
        sb.append(Data.CONTACT_ID).append(" =? AND ").append(Data.MIMETYPE).append(" =? ");
        String selection = sb.toString();
        String[] whereParams = new String[] {
                String.valueOf(contactId),
                Organization.CONTENT_ITEM_TYPE };
        Cursor cursor = NdCursorWrapper.createCursor(mContext.getContentResolver().query(uri,
                projection, selection, whereParams, null));
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    mDataList = new ArrayList<AttributeEntity>();
                    while (cursor.moveToNext()) {
                        int type = cursor.getInt(0);
                        String companyString = cursor.getString(1);
                        String dataId = cursor.getString(2);
                        String label = cursor.getString(3);
                        // Index 4 is the organization slot, matching attribute code 4 in the batch
                        // helpers.
                        AttributeEntity companyEntity = new AttributeEntity(mContext,
                                AttributeEntity.TYPE_INT[4], type,
                                companyString, dataId, label);
                        mDataList.add(companyEntity);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return mDataList;
    }

    public static void updateCompany(Context context, int type, String labelString,
            String companyString, int rawContaceId, String companyDataId) {
        ContentValues values = new ContentValues();
        values.put(Organization.COMPANY, companyString);
        values.put(Organization.TYPE, type);
        if (labelString != null && labelString.length() > 0) {
            values.put(Organization.LABEL, labelString);
        }

        StringBuilder sb = new StringBuilder();
        // Matches both the raw contact id and the data _id, so a data id belonging to a different
        // raw contact updates nothing.
        sb.append(Organization.RAW_CONTACT_ID).append(" =? AND ").append(Organization._ID).append(" =? ");
        String where = sb.toString();
        String[] whereParams = new String[] { String.valueOf(rawContaceId), companyDataId };
        context.getContentResolver().update(Data.CONTENT_URI, values, where, whereParams);
    }

    // 插入公司
    public static void insertCompany(Context context, long rawContactId, int companyType,
            String mLable, String companyString) {
        // Adds one organization row with TYPE, COMPANY and an optional LABEL; the job title is not
        // set.
        ContentValues companyValues = new ContentValues();
        companyValues.put(Organization.RAW_CONTACT_ID, rawContactId);
        companyValues.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
        companyValues.put(Organization.TYPE, companyType);
        companyValues.put(Organization.COMPANY, companyString);

        if (mLable != null && mLable.length() > 0) {
            companyValues.put(Organization.LABEL, mLable);
        }

        context.getContentResolver().insert(Data.CONTENT_URI, companyValues);
    }

    /**
     * 根据联系人ID列表查询，需要的 电话号码
     * @param [context, contactIdAry]
     * @return List<KeyValueEntity>
     */
    public static List<KeyValueEntity> findContactNumber(Context mContext, long[] contactIdAry) {
        List<KeyValueEntity> mDataList = null;
        Uri uri = Phone.CONTENT_URI;
        String[] projection = new String[] { Phone.CONTACT_ID, Phone.NUMBER, };
        // Tools.getInSqlString turns the id array into the IN-list text that follows the keyword.
        String selection = Phone.CONTACT_ID + " in " + Tools.getInSqlString(contactIdAry);
        Cursor cursor = NdCursorWrapper.createCursor(mContext.getContentResolver().query(uri,
                projection, selection, null, null));
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    mDataList = new ArrayList<KeyValueEntity>();
                    while (cursor.moveToNext()) {
                        long _id = cursor.getLong(0);
                        String title = cursor.getString(1);
                        // One entity per phone row, keyed by contact id, so a contact with two
                        // numbers yields two entries with the same key.
                        KeyValueEntity mDat = new KeyValueEntity(_id, title);
                        mDataList.add(mDat);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return mDataList;
    }

    /**
     * 根据 contactIdAry 查电话
     * @param mContext
     * @param contactIdAry
     * @return ArrayList<String>
     */
    public static ArrayList<String> getContactNumberByContactIds(Context mContext,
            long[] contactIdAry) {
        ArrayList<String> mDataList = null;
        Uri uri = Phone.CONTENT_URI;
        String[] projection = new String[] { Phone.NUMBER, };
        // Same filter as findContactNumber but returns only the numbers, one per phone row,
        // duplicates kept; null when nothing matches.
        String selection = Phone.CONTACT_ID + " in " + Tools.getInSqlString(contactIdAry);
        Cursor cursor = NdCursorWrapper.createCursor(mContext.getContentResolver().query(uri,
                projection, selection, null, null));
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    mDataList = new ArrayList<String>();
                    while (cursor.moveToNext()) {
                        String title = cursor.getString(0);
                        mDataList.add(title);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return mDataList;
    }

    /**
     * 查询电话
     * @param contactId
     * @return List<AttributeEntity>
     */
    public static List<AttributeEntity> getPhoneNumbers(Context mContext, long contactId) {
        List<AttributeEntity> mDataList = null;
        Uri uri = Phone.CONTENT_URI;
        String[] PROJECTION = new String[] { Phone.TYPE, Phone.NUMBER, Data._ID, Phone.LABEL, };
        StringBuilder sb = new StringBuilder();
        // contactId is a long, so the concatenated selection holds only digits.
        sb.append(Data.CONTACT_ID).append(" = ").append(contactId);
        String selection = sb.toString();
        Cursor cursor = NdCursorWrapper.createCursor(mContext.getContentResolver().query(uri,
                PROJECTION, selection, null, null));
        try {
            // The list is created before reading, so this returns an empty list, not null, when
            // the contact has no phones; if reading fails the rows read so far are returned.
            mDataList = new ArrayList<AttributeEntity>();
            while (cursor.moveToNext()) {
                int type = cursor.getInt(0);// type
                String NumberStr = cursor.getString(1);// 号码
                String dataId = cursor.getString(2);
                String label = cursor.getString(3);// 标签
                AttributeEntity phoneEntity = new AttributeEntity(mContext,
                        AttributeEntity.TYPE_INT[0], type, NumberStr,
                        dataId, label);
                mDataList.add(phoneEntity);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return mDataList;
    }

    public static void updatePhone(Context context, int phoneType, String mLable, String phoneString,
            int rawId, String dataId) {
        ContentValues values = new ContentValues();
        // Also rewrites MIMETYPE to the phone item type; the row must match both dataId and rawId
        // to change.
        values.put(Phone.TYPE, String.valueOf(phoneType));
        values.put(Phone.NUMBER, phoneString);
        if (mLable != null && mLable.length() > 0) {
            values.put(Phone.LABEL, mLable);
        }
        values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);

        StringBuilder sb = new StringBuilder();
        sb.append(Phone._ID).append(" =? AND ").append(Phone.RAW_CONTACT_ID).append(" =? ");
        String where = sb.toString();
        String[] whereParams = new String[] { dataId, String.valueOf(rawId) };
        // Provider errors are printed and swallowed, so the caller cannot tell whether the row
        // changed.
        try {
            context.getContentResolver().update(Data.CONTENT_URI, values, where, whereParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 插入电话
    public static void insertPhone(Context context, long rawContactId, int phoneType,
            String mLable, String phone) {
        ContentValues phoneValues = new ContentValues();
        phoneValues.put(Phone.RAW_CONTACT_ID, rawContactId);
        phoneValues.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        // TYPE is stored as the decimal string of phoneType; the label is written only when
        // non-empty.
        phoneValues.put(Phone.TYPE, String.valueOf(phoneType));
        phoneValues.put(Phone.NUMBER, phone);
        if (mLable != null && mLable.length() > 0) {
            phoneValues.put(Phone.LABEL, mLable);
        }
        context.getContentResolver().insert(Data.CONTENT_URI, phoneValues);
    }

    public static void insertPhone(Context context, long rawContactId, List<String> mType,
            List<String> mLable, List<String> phone) {
        Uri uri = Data.CONTENT_URI;
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // Parallel lists as in insertEmail: entry i gives type, label and number of one row, and
        // all rows go in one batch.
        for (int i = 0; i < mType.size(); i++) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
            builder.withValue(Phone.RAW_CONTACT_ID, rawContactId).withValue(Data.MIMETYPE,
                    Phone.CONTENT_ITEM_TYPE).withValue(Phone.TYPE, mType.get(i)).withValue(
                    Phone.NUMBER, phone.get(i));
            if (mLable.get(i) != null && mLable.get(i).length() > 0) {
                builder.withValue(Phone.LABEL, mLable.get(i));
            }
            ops.add(builder.build());
        }
        try {
            context.getContentResolver().applyBatch("com.android.contacts", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询昵称
     * @param contactId
     * @return List<AttributeEntity>
     */
    public static List<AttributeEntity> getNick(Context mContext, long contactId) {
        List<AttributeEntity> mDataList = null;
        Uri uri = Data.CONTENT_URI;
        String[] projection = new String[] { Nickname.NAME, Data._ID, };
        StringBuilder sb = new StringBuilder();
        sb.append(Data.CONTACT_ID).append(" =? AND ").append(Data.MIMETYPE).append(" =? ");
        String selection = sb.toString();
        String[] whereParams = new String[] { String.valueOf(contactId), Nickname.CONTENT_ITEM_TYPE };
        Cursor cursor = NdCursorWrapper.createCursor(mContext.getContentResolver().query(uri,
                projection, selection, whereParams, null));
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    mDataList = new ArrayList<AttributeEntity>();
                    while (cursor.moveToNext()) {
                        String nickNameString = cursor.getString(0);
                        String dataId = cursor.getString(1);
                        // Nicknames have no type column here, so a fixed type of 1 is passed;
                        // index 5 is the nickname slot.
                        AttributeEntity nickEntity = new AttributeEntity(mContext,
                                AttributeEntity.TYPE_INT[5], 1,
                                nickNameString, dataId);
                        mDataList.add(nickEntity);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return mDataList;
    }

    public static void updateNick(Context context, String nickName, String nickDataId) {
        ContentValues values = new ContentValues();
        // Only NAME changes; the row is found by its data _id.
        values.put(Nickname.NAME, nickName);

        StringBuilder sb = new StringBuilder();
        sb.append(Nickname._ID).append(" =? ");
        String where = sb.toString();
        String[] whereParams = new String[] { nickDataId };
        context.getContentResolver().update(Data.CONTENT_URI, values, where, whereParams);
    }

    // 插入昵称
    public static void insertNick(Context context, long rawContactId, String nickName) {
        // Adds one nickname row under the raw contact with just the name.
        ContentValues nickValues = new ContentValues();
        nickValues.put(Nickname.RAW_CONTACT_ID, rawContactId);
        nickValues.put(Nickname.NAME, nickName);
        nickValues.put(Data.MIMETYPE, Nickname.CONTENT_ITEM_TYPE);
        context.getContentResolver().insert(Data.CONTENT_URI, nickValues);
    }

    /**
     * 查询备注
     * @param contactId
     * @return List<AttributeEntity>
     */
    public static List<AttributeEntity> getRemarks(Context mContext, long contactId) {
        List<AttributeEntity> mDataList = null;
        Uri uri = Data.CONTENT_URI;
        String[] projection = new String[] { Note.NOTE, Data._ID, };
        StringBuilder sb = new StringBuilder();
        sb.append(Data.CONTACT_ID).append(" =? AND ").append(Data.MIMETYPE).append(" =? ");
        String selection = sb.toString();
        String[] whereParams = new String[] { String.valueOf(contactId), Note.CONTENT_ITEM_TYPE };
        Cursor cursor = NdCursorWrapper.createCursor(mContext.getContentResolver().query(uri,
                projection, selection, whereParams, null));
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    mDataList = new ArrayList<AttributeEntity>();
                    while (cursor.moveToNext()) {
                        String noteString = cursor.getString(0);
                        String dataId = cursor.getString(1);
                        // As with nicknames, notes get the fixed type 1; index 6 is the note slot.
                        AttributeEntity noteEntity = new AttributeEntity(mContext,
                                AttributeEntity.TYPE_INT[6], 1, noteString,
                                dataId);
                        mDataList.add(noteEntity);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return mDataList;
    }

    public static void updateRemark(Context context, String remark, String remarkDataId) {
        ContentValues values = new ContentValues();
        // Only the NOTE text changes, on the row with this data _id.
        values.put(Note.NOTE, remark);

        StringBuilder sb = new StringBuilder();
        sb.append(Note._ID).append(" =? ");
        String where = sb.toString();
        String[] whereParams = new String[] { remarkDataId };
        context.getContentResolver().update(Data.CONTENT_URI, values, where, whereParams);
    }

    // 插入备注
    public static void insertRemark(Context context, long rawContactId, String remark) {
        // Adds one note row under the raw contact.
        ContentValues noteValues = new ContentValues();
        noteValues.put(Note.RAW_CONTACT_ID, rawContactId);
        noteValues.put(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE);
        noteValues.put(Note.NOTE, remark);
        context.getContentResolver().insert(Data.CONTENT_URI, noteValues);
    }

    /**
     * 修改头像
     * @param context
     * @param dataId
     * @param avatar
     * @return void
     */
    public static void updateAvatar(Context context, int dataId, byte[] avatar) {
        // dataId is the photo row's data id (as getAvatarDataId returns); MIMETYPE is rewritten to
        // photo and PHOTO replaced with the new bytes.
        ContentValues values = new ContentValues();
        values.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
        values.put(Photo.PHOTO, avatar);

        StringBuilder sb = new StringBuilder();
        sb.append(Photo._ID).append(" =? ");
        String where = sb.toString();
        String[] whereParams = new String[] { String.valueOf(dataId) };
        context.getContentResolver().update(Data.CONTENT_URI, values, where, whereParams);
    }

    /**
     * 插入头像
     * @param context
     * @param rawContactId
     * @param avatar
     * @return void
     */
    public static void insertAvatar(Context context, long rawContactId, byte[] avatar) {
        ContentValues values = new ContentValues();
        values.put(Photo.RAW_CONTACT_ID, rawContactId);
        // IS_SUPER_PRIMARY 1 marks this photo row as the contact's default among all its raw
        // contacts.
        values.put(Photo.IS_SUPER_PRIMARY, 1);
        values.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
        values.put(Photo.PHOTO, avatar);

        context.getContentResolver().insert(Data.CONTENT_URI, values);
    }

    /**
     * 查询头像
     * @param contactId
     * @return byte[]
     */
    public static byte[] getAvatar(Context context, long contactId) {
        byte[] avatarByte = null;

        // Three steps: contact id to a raw id (the last data row's raw id), raw id to that raw
        // contact's photo data id, then the PHOTO blob of that row.
        int rawContactId = getRawContactId(context, contactId);

        // With no photo row the id is -1, the query below matches nothing and null is returned.
        int photoId = getAvatarDataId(context, String.valueOf(rawContactId));
        Uri uri = Data.CONTENT_URI;
        String[] projection = new String[] { Photo.PHOTO, };
        StringBuilder sb = new StringBuilder();
        sb.append(Data._ID).append(" =? ");
        String selection = sb.toString();
        String[] whereParams = new String[] { String.valueOf(photoId) };
        Cursor cursor = NdCursorWrapper.createCursor(context.getContentResolver().query(uri,
                projection, selection, whereParams, null));
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {

                        // The selection matches one _id, so the loop runs at most once; the blob
                        // itself may be null.
                        avatarByte = cursor.getBlob(0);
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return avatarByte;
    }

    public static int getAvatarDataId(Context context, String rawId) {
        // -1 when the raw contact has no photo row; with several, the last one read wins. rawId
        // arrives as a string so it can be bound directly.
        int avatarDataId = -1;
        Uri uri = Data.CONTENT_URI;
        String[] projection = new String[] { Data._ID, };
        StringBuilder sb = new StringBuilder();
        sb.append(Data.RAW_CONTACT_ID).append(" =? AND ").append(Data.MIMETYPE).append(" =? ");
        String selection = sb.toString();
        String[] whereParams = new String[] { rawId, Photo.CONTENT_ITEM_TYPE };
        Cursor cursor = NdCursorWrapper.createCursor(context.getContentResolver().query(uri,
                projection, selection, whereParams, null));
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        // getInt narrows the data id to int, the type setSuperPrimaryByDataID and
                        // updateAvatar callers then pass on.
                        avatarDataId = cursor.getInt(0);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return avatarDataId;
    }

    // 删除头像
    public static void deleteAvatar(Context context, String dataId) {
        ContentValues values = new ContentValues();
        values.put(Data._ID, dataId);

        StringBuilder sb = new StringBuilder();
        sb.append(Data._ID).append(" =? ");

        String selection = sb.toString();
        String[] whereParams = new String[] { dataId };

        // Removes the photo data row by its _id, bound as an argument.
        context.getContentResolver().delete(Data.CONTENT_URI, selection, whereParams);
    }

    /**
     * @Description： 插入自定义名称
     * @param context
     * @param rawContactId
     * @param type
     * @param labelName
     * @return void
     **/
    public static void insertCustomLabel(Context context, int rawContactId, int type,
            String labelName) {
        ContentValues values = new ContentValues();
        // Inserts a new data row that carries only a label (or, for IM, a custom protocol) and no
        // value column; the code picks the mimetype, e.g. 2 gives an IM row whose CUSTOM_PROTOCOL
        // is labelName.
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        switch (type) {
        case 0:
            values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            values.put(Phone.LABEL, labelName);
            break;
        case 1:
            values.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
            values.put(Email.LABEL, labelName);
            break;
        case 2:
            values.put(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE);
            values.put(Im.CUSTOM_PROTOCOL, labelName);
            break;
        case 3:
            values.put(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
            values.put(StructuredPostal.LABEL, labelName);
            break;
        case 4:
            values.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
            values.put(Organization.LABEL, labelName);
            break;
        default:
            break;
        }
        context.getContentResolver().insert(Data.CONTENT_URI, values);
    }

    /**
     * @Description： 判断是否为系统分组并转换为本地化名称
     **/
    public static String getGroupDisplayName(Context mContext, String name) {
        // Titles that match no constant come back unchanged, user-made group names included; a
        // null name is returned as null.
        String returnStr = name;

        if (name != null) {

            // The starred-group constant maps to null, which findGroup, findGroupName and
            // isExistGroup treat as "hide this group".
            if (name.equals(ConstsKey.CONTACT_GMAIL_STARRED)) {
                returnStr = null;
            } else if (ConstsKey.CONTACT_SYSTEM_GROUP_FAMILY.contains(name)) {
                // System groups are recognized when the ConstsKey constant contains the title, and
                // are replaced by the matching localized string resource; the checks run in order
                // family, friends, coworkers and stop at the first match.
                returnStr = mContext.getResources().getString(
                        R.string.contact_system_group_family);
            } else if (ConstsKey.CONTACT_SYSTEM_GROUP_FRIENDS.contains(name)) {
                returnStr = mContext.getResources().getString(
                        R.string.contact_system_group_friends);
            } else if (ConstsKey.CONTACT_SYSTEM_GROUP_COWORKERS.contains(name)) {
                returnStr = mContext.getResources().getString(
                        R.string.contact_system_group_coworkers);
            }
        }
        return returnStr;

    }

    /**
     * 通过lookupKey查询电话号码及其类型
     * @return key:电话号码, value:号码类型
     */
    public static HashMap<String, CharSequence> lookupPhoneNumbers(Context mContext, String lookupKey) {
        // Keyed by number, so a number stored twice keeps only the last type label read.
        HashMap<String, CharSequence> numbers = new HashMap<String, CharSequence>();

        // A null projection fetches all phone columns; the needed ones are found by name with
        // getColumnIndex.
        Cursor phonesCursor = NdCursorWrapper.createCursor(mContext.getContentResolver().query(
                Phone.CONTENT_URI, null, Phone.LOOKUP_KEY + " = ?", new String[] { lookupKey }, null));

        try {
            while (phonesCursor.moveToNext()) {
                String phoneNumber = phonesCursor.getString(phonesCursor
                        .getColumnIndex(Phone.NUMBER));
                int phoneType = phonesCursor.getInt(phonesCursor
                        .getColumnIndex(Phone.TYPE));
                // Phone.getTypeLabel gives the localized label for standard types; "Undefined" is
                // the label passed for custom-typed numbers.
                CharSequence displayLabel = Phone.getTypeLabel(mContext.getResources(),
                        phoneType, "Undefined");
                numbers.put(phoneNumber, displayLabel);
            }
        } finally {
            // The cursor is closed even when reading throws, but there is no catch, so a provider
            // or column error reaches the caller after the close.
            phonesCursor.close();
        }

        return numbers;
    }

    /**
     * @Description： 查询联系人铃声
     * @param mContext
     * @param contactId
     * @return
     *         String
     **/
    public static String getRingtone(Context mContext, long contactId) {
        String ringtonString = null;
        Uri uri = Contacts.CONTENT_URI;
        String[] PROJECTION = new String[] { Contacts.CUSTOM_RINGTONE };
        StringBuilder sb = new StringBuilder();
        sb.append(Contacts._ID).append("=").append(contactId);
        String selection = sb.toString();
        Cursor cursor = NdCursorWrapper.createCursor(mContext.getContentResolver().query(uri,
                PROJECTION, selection, null, null));
        try {
            // At most one contact matches; the result stays null when no custom ringtone is set or
            // the query fails.
            while ((cursor.moveToNext())) {
                ringtonString = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return ringtonString;
    }

    /**
     * 单个联系人加入单个分组
     * @param context
     * @param rawContactId
     * @param groupId
     * @return void
     */
    public static void addContactToGroup(Context context, long rawContactId, long groupId) {
        // Checks first so repeated calls do not add a second membership row for the same raw
        // contact and group.
        boolean exist = isExsistContactInGroup(context, rawContactId, groupId);
        if (!exist) {
            ContentValues values = new ContentValues();
            values.put(GroupMembership.RAW_CONTACT_ID, rawContactId);
            values.put(GroupMembership.GROUP_ROW_ID, groupId);

            values.put(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
            context.getContentResolver().insert(Data.CONTENT_URI, values);
        }
    }

    /**
     * 单个联系人加入多个分组
     * @param context
     * @param rawContactId
     * @param groupId
     * @return void
     */
    public static void addContactToGroup(Context context, long rawContactId, List<Long> groupId) {
        Uri uri = Data.CONTENT_URI;
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // No existence check here, unlike the single-group overload: every id in groupId gets an
        // insert, and all go in one batch.
        for (int i = 0; i < groupId.size(); i++) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
            ops.add(builder.withValue(GroupMembership.RAW_CONTACT_ID, rawContactId).withValue(
                    Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE).withValue(
                    GroupMembership.GROUP_ROW_ID, groupId.get(i)).build());
        }
        try {
            context.getContentResolver().applyBatch("com.android.contacts", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分组中，该联系人不存在，返回false;否则返回true
     * @param context
     * @param rawContactId
     * @param groupId
     * @return boolean
     */
    public static boolean isExsistContactInGroup(Context context, long rawContactId, long groupId) {
        // Values are placed into the SQL text in quotes: group 4 and raw contact 12 give group row
        // id = '4' AND raw contact id = '12'. Both are longs, so only digits appear inside the
        // quotes.
        String where = Data.MIMETYPE + " = 'vnd.android.cursor.item/group_membership' AND "
                + GroupMembership.GROUP_ROW_ID + " = '" + groupId + "' AND "
                + Data.RAW_CONTACT_ID + " = '" + rawContactId + "'";
        Cursor c = null;
        try {
            // DISPLAY_NAME is fetched only so the cursor has a column; the answer is just whether
            // any row exists.
            c = NdCursorWrapper.createCursor(context.getContentResolver().query(Data.CONTENT_URI,
                    new String[] { Contacts.DISPLAY_NAME }, where, null, null));
            if (c.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            // Errors end in false, the same answer as "not a member", so addContactToGroup would
            // then insert.
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return false;
    }

    /**
     * @Description:设置是否首选电话号码
     * @param context
     * @param contactId
     * @param number
     * @param primaryTo 设置号码是否首选/默认; 1设置，0取消
     * @return void
     **/
    public static void setPhonePrimary(Context context, String contactId, String number,
            int primaryTo) {
        // Matches phone rows of the contact whose NUMBER equals number exactly as stored, so a
        // differently formatted copy of the same number is not touched; every exact match gets the
        // flags.
        String where = Phone.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ? AND " + Phone.NUMBER
                + " = ?";
        String[] params = new String[] { contactId, Phone.CONTENT_ITEM_TYPE, number };

        ContentValues values = new ContentValues();
        // primaryTo goes into both IS_PRIMARY and IS_SUPER_PRIMARY: 1 sets both, 0 clears both.
        values.put(Data.IS_PRIMARY, primaryTo);
        values.put(Data.IS_SUPER_PRIMARY, primaryTo);

        context.getContentResolver().update(Data.CONTENT_URI, values, where, params);
    }

    /**
     * @Description:设置超级首选号码,此号码为联系人的超级默认号码
     * @param context
     * @param dataId
     * @return void
     **/
    public static void setSuperPrimaryByDataID(Context context, long dataId) {
        // -1 is the not-found id produced by lookups such as getAvatarDataId; it is logged and
        // nothing is written.
        if (dataId == -1) {
            Log.e(TAG,
                    "Invalid arguments for setSuperPrimary request");
        } else {
            ContentValues values = new ContentValues(1);
            values.put(Data.IS_SUPER_PRIMARY, 1);
            // Setting super annotation implies this is also the primary
            values.put(Data.IS_PRIMARY, 1);
            // The id is appended to Data.CONTENT_URI, so the update targets that one row without a
            // selection; both flags are set to 1.
            context.getContentResolver().update(
                    ContentUris.withAppendedId(Data.CONTENT_URI, dataId), values, null,
                    null);
        }
    }

    /**
     * @Description:取消超级首选号码
     * @param context
     * @param dataId
     * @return void
     **/
    public static void cancelSuperPrimaryByDataID(Context context, long dataId) {
        // Same -1 guard and log text as setSuperPrimaryByDataID; otherwise both flags on the row
        // are set to 0.
        if (dataId == -1) {
            Log.e(TAG,
                    "Invalid arguments for setSuperPrimary request");
        } else {
            ContentValues values = new ContentValues(1);
            values.put(Data.IS_SUPER_PRIMARY, 0);
            values.put(Data.IS_PRIMARY, 0);
            context.getContentResolver().update(
                    ContentUris.withAppendedId(Data.CONTENT_URI, dataId), values, null,
                    null);
        }
    }

    /**
     * 从某个分组中去除指定的联系人
     */
    public static void deleteContactInGroup(Context context, long groupId, long rawContactId) {
        // 只是删掉关系表中的数据，而不是删除Contact表中的数据
        Uri uri = Data.CONTENT_URI;
        // DATA1 is the group row id column for membership rows, so this removes one raw contact's
        // membership in one group; all three values are bound as string arguments.
        String where = Data.RAW_CONTACT_ID + "=? and " + Data.DATA1 + "=? and " + Data.MIMETYPE
                + "=?";
        String[] selectionArgs = new String[] { "" + rawContactId, "" + groupId,
                GroupMembership.CONTENT_ITEM_TYPE };
        context.getContentResolver().delete(uri, where, selectionArgs);
    }

    public static void deleteContactInGroup(Context context, List<Long> groupIds, long rawContactId) {
        Uri uri = Data.CONTENT_URI;
        StringBuilder sb = new StringBuilder();
        // Quotes and joins the group ids: [2, 6] gives "'2','6',". An empty list makes the
        // substring below throw StringIndexOutOfBoundsException before any delete.
        for (int i = 0; i < groupIds.size(); i++) {
            sb.append("'");
            sb.append(groupIds.get(i));
            sb.append("'");
            sb.append(",");
        }
        String dataIddsStrings = sb.substring(0, sb.length() - 1);

        // For raw contact 12 this gives raw contact id = '12' AND the membership mimetype AND
        // group row id in ( '2','6'); only membership rows go, the contact remains.
        StringBuilder where = new StringBuilder();
        where.append(Data.RAW_CONTACT_ID).append(" = '").append(rawContactId + "' AND ")
                .append(Data.MIMETYPE).append(" = '")
                .append(GroupMembership.CONTENT_ITEM_TYPE).append("' AND ").append(GroupMembership.GROUP_ROW_ID)
                .append(" in ( ").append(dataIddsStrings).append(")");
        context.getContentResolver().delete(uri, where.toString(), null);
    }

    /**
     * 添加分组
     * @param context
     * @param groupName
     * @return Uri
     */
    public static Uri addGroup(Context context, String groupName) {
        Uri uri = Groups.CONTENT_URI;
        ContentValues values = new ContentValues();
        // Only TITLE is set, so the group gets no account; the Uri returned by insert is handed
        // back as is.
        values.put(Groups.TITLE, groupName);
        return context.getContentResolver().insert(uri, values);
    }

    /**
     * 该分组名字是否存在,已存在true;否则false
     * @param context
     * @param groupName
     * @return boolean
     */
    public static boolean isExistGroup(Context context, String groupName) {
        // Compares against the names from findGroup, which are already localized for system groups
        // and exclude the starred group, so the comparison uses the names a user sees.
        List<KeyValueEntity> mDataList = findGroup(context);
        if (mDataList != null) {
            for (KeyValueEntity entity : mDataList) {
                // Group titles may be null only when getGroupDisplayName passes them through; findGroup
                // drops null titles, so getValue here is non-null.
                if (entity.getValue().equals(groupName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 更改组名
     * @param context
     * @param groupId
     * @param newGroupName
     * @return void
     */
    public static void updateGroupName(Context context, long groupId, String newGroupName) {
        Uri uri = Groups.CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(Groups.TITLE, newGroupName);
        StringBuilder sb = new StringBuilder();

        // groupId is a long joined as digits into the selection; whatever group has that _id is
        // renamed, system groups included.
        sb.append(Groups._ID).append("=").append(groupId);
        context.getContentResolver().update(uri, values, sb.toString(), null);
    }

    /**
     * 通过contactid查找到所有的 raw_contact_id
     * @param context
     * @param contactId
     * @return List<Long>
     */
    public static List<Long> getAllRawContactIdsByContactId(Context context, long contactId) {
        List<Long> mDataList = null;
        Uri uri = Data.CONTENT_URI;
        String[] projection = new String[] { Data.RAW_CONTACT_ID, };

        String where = Data.CONTACT_ID + "=?";
        Cursor c = null;
        try {
            // The list is created before the query, so errors or no rows give an empty list, never
            // null.
            mDataList = new ArrayList<Long>();
            c = NdCursorWrapper.createCursor(context.getContentResolver().query(uri, projection,
                    where, new String[] { String.valueOf(contactId) }, null));
            while (c.moveToNext()) {
                long id = c.getLong(0);
                // Every data row repeats its raw contact id, so contains keeps each raw id once;
                // the check is a linear scan, so cost grows with rows times distinct ids.
                if (!mDataList.contains(id)) {
                    mDataList.add(id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return mDataList;
    }

    /**
     * 得到contact id
     * @param number
     * @return String
     */
    public static String getContactId(Context context, String number) {
        Cursor c = null;
        try {
            // No selection: every phone row on the device is read and compared in Java, because
            // PhoneNumberUtils.compare matches numbers loosely across formatting differences
            // rather than by exact text.
            c = NdCursorWrapper.createCursor(context.getContentResolver().query(Phone.CONTENT_URI,
                    new String[] { Phone.CONTACT_ID, Phone.NUMBER }, null, null, null));
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    // The first matching row's contact id is returned at once, and the finally
                    // still closes the cursor; null when nothing matches or on error.
                    if (PhoneNumberUtils.compare(number, c.getString(1))) {
                        return c.getString(0);
                    }
                    c.moveToNext();
                }
            }
        } catch (Exception ex) {
            Log.e(TAG,
                    "getContactId error:", ex);
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return null;
    }

    /**
     * 获取系统和自定义分组信息
     * @return List<KeyValueEntity>
     */
    public static List<KeyValueEntity> findGroupName(Context mContext) {
        // Same query as findGroup(Context), but titles are kept as stored instead of being
        // localized; only the starred group is dropped.
        List<KeyValueEntity> mDataList = null;
        Uri uri = Groups.CONTENT_URI;// 访问groups表
        String[] projection = new String[] { Groups._ID, Groups.TITLE };
        String selection = Groups.DELETED + "!=1";
        Cursor cursor = NdCursorWrapper.createCursor(mContext.getContentResolver().query(uri,
                projection, selection, null, null));
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    mDataList = new ArrayList<KeyValueEntity>();
                    while (cursor.moveToNext()) {
                        long _id = cursor.getLong(0);
                        String title = cursor.getString(1);
                        // 过滤星标分组，保留原始组名
                        if (getGroupDisplayName(mContext, title) != null) {
                            KeyValueEntity mDat = new KeyValueEntity(_id, title);
                            mDataList.add(mDat);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return mDataList;
    }

    /**
     * 根据联系人id列表，要获得 RawContactId信息
     * @param context
     * @param contactIdList
     * @return List<Long>
     */
    public static List<Long> getAllRawContactIdsByContactId(Context context,
            List<Long> contactIdList) {
        List<Long> mDataList = null;
        Uri uri = Data.CONTENT_URI;
        String[] projection = new String[] { Data.RAW_CONTACT_ID, };

        StringBuilder sb = new StringBuilder();
        // List.toString gives "[1, 2]"; the two deletes strip the brackets, leaving "1, 2", and
        // the selection becomes contact id IN (1, 2). An empty list yields IN (), and the returned
        // list is empty in that case.
        sb.append(contactIdList.toString());
        sb.delete(0, 1);
        sb.delete(sb.length() - 1, sb.length());
        sb.insert(0, Data.CONTACT_ID + " IN (");
        sb.append(")");
        String selection = sb.toString();

        Cursor c = null;
        try {
            // Created before the query, so a failure returns an empty list rather than null.
            mDataList = new ArrayList<Long>();
            c = NdCursorWrapper.createCursor(context.getContentResolver().query(uri, projection,
                    selection, null, null));
            if (c != null) {
                while (c.moveToNext()) {
                    long rawContactId = c.getLong(0);
                    if (!mDataList.contains(rawContactId)) {
                        mDataList.add(rawContactId);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return mDataList;
    }

    /**
     * 过滤掉已经存在于组中的联系人
     * @param context
     * @param groupId
     * @param rawContactIdList 过滤前的联系人id，已在组中的id会直接从中移除
     * @return void
     */
    public static void filterExsistContactInGroup(Context context, long groupId,
            List<Long> rawContactIdList) {

        Cursor c = null;
        try {
            StringBuilder rcSb = new StringBuilder();
            // Same bracket stripping as above: [12, 15] becomes "12, 15".
            rcSb.append(rawContactIdList.toString());
            rcSb.delete(0, 1);
            rcSb.delete(rcSb.length() - 1, rcSb.length());

            StringBuilder sb = new StringBuilder();
            // Selects the membership rows of groupId whose raw id is in the list, that is, the raw
            // contacts already in the group.
            sb.append(Data.MIMETYPE).append(
                    " = '").append(GroupMembership.CONTENT_ITEM_TYPE).append("' AND ").append(GroupMembership.GROUP_ROW_ID)
                    .append("='").append(groupId).append("' AND ").append(Data.RAW_CONTACT_ID)
                    .append(" IN (").append(rcSb.toString()).append(")");

            String selection = sb.toString();
            c = NdCursorWrapper.createCursor(context.getContentResolver().query(Data.CONTENT_URI,
                    new String[] { Data.RAW_CONTACT_ID }, selection, null, null));
            if (c != null) {
                while (c.moveToNext()) {
                    long rawContactId = c.getLong(0);
                    if (rawContactIdList.contains(rawContactId)) {
                        // Long.valueOf makes this call the remove(Object) overload, so the value
                        // 12 is removed, not the element at some index. The caller's list is
                        // changed in place; on error it stays as filtered so far.
                        rawContactIdList.remove(Long.valueOf(rawContactId));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }

    }

    /**
     * 多个联系人批量加入单个分组
     * @param context
     * @param groupId
     * @param rawContactIdList
     * @return void
     */
    public static void batchAddContactToGroup(Context context, long groupId,
            List<Long> rawContactIdList) {

        Uri uri = Data.CONTENT_URI;
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        int size = rawContactIdList.size();
        // One ContentValues holds the group id and mimetype shared by every row.
        ContentValues values = new ContentValues();
        values.put(GroupMembership.GROUP_ROW_ID, groupId);
        values.put(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);

        for (int i = 0; i < size; i++) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
            // Each pass overwrites RAW_CONTACT_ID with the next id before withValues takes the
            // values for that operation.
            values.put(GroupMembership.RAW_CONTACT_ID, rawContactIdList.get(i));
            builder.withValues(values);
            ops.add(builder.build());
        }

        try {
            // All inserts go in one batch; no membership check is done here, and failures are only
            // printed.
            context.getContentResolver().applyBatch("com.android.contacts", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /*
     * 设置星标联系人
     */
    public static void setStarred(Context context, Uri contactUri, int starred) {
        // A null Uri does nothing; update errors are silently ignored, and starred is written as
        // given.
        if (contactUri != null) {
            ContentValues values = new ContentValues();
            values.put(Contacts.STARRED, starred);
            try {
                context.getContentResolver().update(contactUri, values, null, null);
            } catch (Exception e) {
            }
        }
    }

    /*
     * 判断是否是星标联系人
     */
    public static boolean isStarred(Context context, int contactId) {
        boolean starred = false;
        String[] projection = new String[] { Contacts.STARRED, };
        StringBuilder sb = new StringBuilder();
        // Both conditions are bound, so a row comes back only for a starred contact with this id.
        sb.append(Contacts.STARRED).append(" =? AND ").append(Contacts._ID).append(" =? ");
        String selection = sb.toString();
        String[] whereParams = new String[] { "1", String.valueOf(contactId), };
        // This query uses the plain ContentResolver cursor, not NdCursorWrapper.
        Cursor cursor = context.getContentResolver().query(Contacts.CONTENT_URI, projection,
                selection, whereParams, null);

        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    starred = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return starred;
    }

    /*
     * 获取所有星标联系人
     */
    public static synchronized ArrayList<Integer> getAllStarreds(Context context) {
        Cursor cursor = null;
        // The method is synchronized on the class, so concurrent callers run one at a time; it
        // returns an empty list, never null, and contact ids are read with getInt.
        ArrayList<Integer> contactStarreds = new ArrayList<Integer>();
        String[] projection = new String[] { Contacts._ID, };
        StringBuilder sb = new StringBuilder();
        sb.append(Contacts.STARRED).append(" =? ");
        String selection = sb.toString();
        try {
            String[] whereParams = new String[] { "1" };
            cursor = NdCursorWrapper.createCursor(context.getContentResolver().query(
                    Contacts.CONTENT_URI, projection, selection, whereParams, null));
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    contactStarreds.add(cursor.getInt(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // NdCursorWrapper.closeCursor receives the cursor even when the query never assigned
            // it.
            NdCursorWrapper.closeCursor(cursor);
        }
        return contactStarreds;
    }

    /**
     * @Description： 清除联系人的联系次数，使其不再出现在常用中
     * @param
     * @return
     *         void
     **/
    public static void removeFrequent(Context context, Uri contactUri) {
        ContentValues values = new ContentValues();
        // Setting TIMES_CONTACTED to 0 on the given contact Uri; errors are not caught here.
        values.put(Contacts.TIMES_CONTACTED, 0);
        context.getContentResolver().update(contactUri, values, null, null);
    }

    /**
     * 批量删除组中的联系人
     * @param context
     * @param groupId
     * @param rawContactIdList
     * @return void
     */
    public static void deleteContactInGroup(Context context, long groupId,
            List<Long> rawContactIdList) {
        Uri uri = Data.CONTENT_URI;
        StringBuilder rcSb = new StringBuilder();
        // Bracket stripping as in filterExsistContactInGroup: group 4 with [12, 15] gives group
        // row id='4' AND the membership mimetype AND raw contact id IN (12, 15).
        rcSb.append(rawContactIdList.toString());
        rcSb.delete(0, 1);
        rcSb.delete(rcSb.length() - 1, rcSb.length());

        StringBuilder sb = new StringBuilder();
        // Only membership rows match, so the contacts themselves stay; an empty list yields an IN
        // () clause.
        sb.append(GroupMembership.GROUP_ROW_ID).append("='").append(groupId).append("' AND ")
                .append(Data.MIMETYPE).append("='").append(GroupMembership.CONTENT_ITEM_TYPE)
                .append("' AND ").append(Data.RAW_CONTACT_ID).append(" IN (")
                .append(rcSb.toString()).append(")");
        String where = sb.toString();
        context.getContentResolver().delete(uri, where, null);
    }

    /**
     * 将电话号码设为常用联系人
     * @param context
     * @param number
     * @return void
     */
    public static void setTopContact(Context context, String number) {
        SharedPreferences mPreferences = context.getSharedPreferences("SP_Top_Calllog",
                Context.MODE_PRIVATE);
        // The new number goes first, then every stored entry is appended: stored "111,222" plus
        // "333" gives "333,111,222". No existing copy is removed, so setting a number twice lists
        // it twice.
        StringBuilder topBuilder = new StringBuilder();
        topBuilder.append(number);
        String topStr = mPreferences.getString("topcontacts", null);
        if (!TextUtils.isEmpty(topStr)) {
            String[] topStrs = topStr.split(",");

            for (int i = 0; i < topStrs.length; i++) {
                topBuilder.append(",");
                topBuilder.append(topStrs[i].trim());
            }
        }

        // Two separate commits: the ordered list under "topcontacts", then a per-number boolean
        // that isSetToTopContacts reads.
        mPreferences.edit().putString("topcontacts", topBuilder.toString()).commit();

        // put individual phone number true
        mPreferences.edit().putBoolean(number, true).commit();
    }

    /**
     * 取消设为常用联系人
     * @param context
     * @param number
     * @return void
     */
    public static void cancelTopContact(Context context, String number) {
        SharedPreferences mPreferences = context.getSharedPreferences("SP_Top_Calllog",
                Context.MODE_PRIVATE);
        // remove individual phone number
        if (mPreferences.edit().remove(number).commit()) {
            // Runs only if removing the per-number flag committed. ArrayList.remove drops just the
            // first copy of the number from the list.
            ArrayList<String> topArrayList = new ArrayList<String>();
            topArrayList = ContactsGroupUtils.getTopContacts(context);
            if (topArrayList.contains(number)) {
                topArrayList.remove(number);
            }

            // toString gives "[333, 111]"; cutting the brackets stores "333, 111", whose spaces
            // getTopContacts trims. An empty list stores "", which reads back as no top contacts.
            String cancelTopStr = new String(topArrayList.toString());

            mPreferences.edit().putString("topcontacts",
                    cancelTopStr.substring(1, cancelTopStr.length() - 1)).commit();
        }
    }

    public static ArrayList<String> getTopContacts(Context context) {
        SharedPreferences mPreferences = context.getSharedPreferences("SP_Top_Calllog",
                Context.MODE_PRIVATE);
        ArrayList<String> topArrayList = new ArrayList<String>();
        // Splits the stored text on commas and trims each piece; an absent or empty value gives an
        // empty list.
        String TopStr = mPreferences.getString("topcontacts", null);
        if (!TextUtils.isEmpty(TopStr)) {
            String[] topStrs = TopStr.split(",");
            for (int i = 0; i < topStrs.length; i++) {
                topArrayList.add(topStrs[i].trim());
            }
            return topArrayList;
        } else {
            return topArrayList;
        }
    }

    public static int getTopContactsCount(Context context) {
        SharedPreferences mPreferences = context.getSharedPreferences("SP_Top_Calllog",
                Context.MODE_PRIVATE);
        int topCount = 0;
        String TopStr = mPreferences.getString("topcontacts", null);
        if (!TextUtils.isEmpty(TopStr)) {
            // Counts the comma-separated pieces: "333, 111" gives 2, the same as the size of
            // getTopContacts.
            String[] topStrs = TopStr.split(",");
            for (int i = 0; i < topStrs.length; i++) {
                topCount += 1;
            }
            return topCount;
        } else {
            return topCount;
        }
    }

    // 是否已经设为常用联系人
    public static boolean isSetToTopContacts(Context context, String number) {
        SharedPreferences mPreferences = context.getSharedPreferences("SP_Top_Calllog",
                Context.MODE_PRIVATE);
        // Reads the per-number flag, not the list: true after setTopContact(number) until
        // cancelTopContact(number) removes it.
        return mPreferences.getBoolean(number, false);
    }

    /**
     * 通过分组id 获得分组相关的联系人数目
     * @Description： 未实现，始终返回0
     * @return int
     **/
    public static int findGroupMemberCount(Context mContext, long groupId, boolean isFindPhone) {
        return 0;
    }

    // 获取系统通讯录所有的联系人总数（未实现，始终返回0）
    public static synchronized int findContactsCount(Context mContext) {
        return 0;
    }

    // 获取电话通讯录可见分组中所有联系人电话的总个数(手机端)
    public static int findPhonesCount(Context mContext) {
        int count = 0;
        Uri uri = Phone.CONTENT_URI;
        String[] projection = new String[] { Phone._ID };
        // IN_VISIBLE_GROUP=1 counts only phone rows of contacts shown in visible groups; a contact
        // with two numbers adds 2.
        String selection = Data.IN_VISIBLE_GROUP + "=1";
        Cursor cursor = NdCursorWrapper.createCursor(mContext.getContentResolver().query(uri,
                projection, selection, null, null));
        try {
            if (cursor != null) {
                // The count is the cursor's row count; 0 when the cursor is null or the query
                // fails.
                count = cursor.getCount();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return count;
    }

    /**
     * 分组中选中的电话或者联系人的总数
     * @param [mContext，isFindPhone：是否查询电话]
     * @return 未实现，始终返回0
     */
    public static int findAllGroupedContactCount(Context mContext, boolean isFindPhone) {
        return 0;
    }

    /**
     * 设置联系人的铃声
     * @param [mContext，contactId：联系人id， ring：铃声uri]
     * @return void
     */
    public static void setContactRing(Context mContext, long contactId, String ring) {
        // A null or empty ring leaves the contact unchanged, so this method never clears a
        // ringtone.
        if (!TextUtils.isEmpty(ring)) {
            ContentValues values = new ContentValues();
            values.put(Contacts.CUSTOM_RINGTONE, ring);
            // selection 查询选择
            StringBuilder sb = new StringBuilder();
            // contactId is a long joined as digits; update errors are printed and swallowed.
            sb.append(Contacts._ID).append("=").append(contactId);
            try {
                mContext.getContentResolver().update(Contacts.CONTENT_URI, values, sb.toString(),
                        null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @Description： 批量设置联系人铃声
     * @param [mContext，contactIdAry：联系人ids，ring：铃声ring]
     * @return void
     **/
    public static void batchSetContactRing(Context mContext, long[] contactIdAry, String ring) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        Builder builder;
        // One update per contact id, all sent in one batch; ring is written as given with no
        // emptiness check, so a null ring sets the column to null.
        for (int i = 0, size = contactIdAry.length; i < size; i++) {
            builder = ContentProviderOperation.newUpdate(Contacts.CONTENT_URI);
            builder.withSelection(Contacts._ID + " =? ", new String[] { String
                    .valueOf(contactIdAry[i]) }).withValue(
                    Contacts.CUSTOM_RINGTONE, ring);
            ops.add(builder.build());
        }
        try {
            // Only RemoteException and OperationApplicationException are caught and printed.
            mContext.getContentResolver().applyBatch("com.android.contacts", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据联系人id查找所在分组
     * @param mContext
     * @param contactId
     * @return List<Long>
     */
    public static List<Long> findGroupByContactId(Context mContext, long contactId) {
        // Same membership query as findGroup(Context, long) but returns a List of group ids; null
        // when the contact is in no group.
        List<Long> mDataList = null;
        Uri uri = Data.CONTENT_URI;
        String[] projection = new String[] { GroupMembership.GROUP_ROW_ID, };
        StringBuilder sb = new StringBuilder();
        sb.append(Data.MIMETYPE).append("='").append(GroupMembership.CONTENT_ITEM_TYPE).append("' AND ");
        sb.append(Data.CONTACT_ID).append("=").append(contactId);
        String selection = sb.toString();
        Cursor cursor = NdCursorWrapper.createCursor(mContext.getContentResolver().query(uri,
                projection, selection, null, null));
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    mDataList = new ArrayList<Long>();
                    while (cursor.moveToNext()) {
                        long mData = cursor.getLong(0);
                        mDataList.add(mData);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return mDataList;
    }

    /**
     * 通用的Dialog
     * @param context
     * @param title_id
     * @param content
     * @return CustomDialog
     */
    public static CustomDialog showCustomDialog(Context context, int title_id, int positive,
            int negative, String content,
            OnClickListener positiveListener, int messageLeftImgId) {
        CustomDialog.Builder cb = new CustomDialog.Builder(context);
        // The positive button runs the caller's listener; the negative button always just
        // dismisses the dialog.
        cb.setMessage(content)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        });
        // 0 means no image beside the message.
        if (messageLeftImgId != 0) {
            cb.setMessageLeftImgId(messageLeftImgId);
        }

        return cb.create();
    }

    /**
     * delete expand dialog
     * @param content
     * @return CustomDialog
     */
    public static CustomDialog getDeleteCustomDialog(Context context, String content,
            OnClickListener positiveListener) {
        // Presets the warm-tips title id, a delete button and a no button, with no message image
        // (0).
        return showCustomDialog(context, R.string.toast_warm_tips, R.string.delete,
                R.string.no, content,
                positiveListener, 0);
    }
}
