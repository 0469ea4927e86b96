/*
 * Models a message recipient (a phone number or an email address) with its name, contact id,
 * avatar and location, and keeps one shared instance per number in two static caches. init must
 * run first: it builds the phone-contacts cache and the SIM cache, starts a background bulk load
 * for each, and registers an observer that marks the phone cache stale and reloads it whenever the
 * contacts provider changes. get and getContact look in the phone cache and fall back to a SIM
 * entry when the phone entry has no contact id. A refresh is guarded by each contact's mIsStale
 * and mQueryPending flags and its monitor, runs on the caller's thread or on a single worker
 * thread, and ends by notifying every registered UpdateListener.
 */
package com.nd.old.mms.data;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.nd.old.desktopcontacts.R;
import com.nd.old.desktopcontacts.model.BaseContact;
import com.nd.old.mms.android.provider.Telephony;
import com.nd.old.mms.database.SqliteWrapper;
import com.nd.old.mms.phone.util.ConverChineseCharToEn;
import com.nd.old.mms.ui.MessageUtils;
import com.nd.old.numcheck.PlaceWrapper91;
import com.nd.old.util.Log;
import com.nd.old.util.NdCursorWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Instances are shared: equivalent numbers resolve to the same object through the caches, and most
 * fields are read and written under that object's monitor.
 */
@SuppressLint("DefaultLocale")
public class Contact {
    /**
     * When cacheAllContacts runs, the contact for SECRETARY_NUMBER gets this name and the
     * secretary flag. After that, updateContactFromEntry keeps this name whatever the database
     * returns.
     */
    public static final String SECRETARY_NAME = "91通讯录小秘书";
    public static final String SECRETARY_NUMBER = "1069191";
    private static final String TAG = "Contact";
    private static final boolean V = false;
    /**
     * Indexes into ContactsCache.CALLER_ID_PROJECTION. Index 0 is the number column, 1 the display
     * name and 2 the contact id.
     */
    private static final int CONTACT_NAME_COLUMN = 1;
    private static final int CONTACT_ID_COLUMN = 2;
    private static ContactsCache sContactCache;
    private static SimContactsCache mSimContactCache;
    /**
     * Indexes into EMAIL_PROJECTION below. Column 1, the presence column, is not read by the code
     * here.
     */
    private static final int EMAIL_NAME_COLUMN = 0;
    private static final int EMAIL_ID_COLUMN = 2;
    private static final int EMAIL_CONTACT_NAME_COLUMN = 3;
    private static final int PHONE_NUMBER_COLUMN = 0;
    private static final String[] EMAIL_PROJECTION = {"data4", "contact_presence", "contact_id", "display_name"};
    private static final String EMAIL_SELECTION = "UPPER(data1)=UPPER(?) AND mimetype='vnd.android.cursor.item/email_v2'";


    private String mNumber;
    /**
     * Starts empty instead of null. setNumber may replace it with a service name, and a refresh or
     * the SIM loader may replace it with a real one.
     */
    private String mName = "";
    /**
     * Set by setNumber and cleared again by the constructor, so a newly built contact does not
     * count as modified.
     */
    private boolean mNumberIsModified;
    private long mRecipientId;
    /**
     * Zero until a contacts lookup finds a match. A positive value means the contact exists in the
     * phone database, and pruning in cacheAllContacts uses that.
     */
    private long mPersonId;
    public int index = -1;
    public int matchLength = 0;

    /**
     * Recomputed from mName and mNumber in setNumber and after each changed refresh.
     */
    private String mNameAndNumber;
    private boolean mIsSecretary;

    /**
     * True means the data should be fetched again. The constructor, reload and invalidate set it,
     * and it is cleared at the moment a refresh is claimed. For SIM entries it means the name has
     * not been filled in yet.
     */
    private boolean mIsStale;

    /**
     * Held softly so the garbage collector can drop the drawable under memory pressure. getAvatar
     * then rebuilds it from mAvatarData or from resources.
     */
    private SoftReference<BitmapDrawable> mAvatar;
    private byte[] mAvatarData;

    /**
     * Filled lazily by getLocation. A null result is not remembered, so the lookup runs again on
     * the next call.
     */
    private String mLocation;
    /**
     * One of the ContactType values. Only SimContactsCache.getFromCache sets TYPE_SIM.
     */
    private int mType;

    /**
     * True while a refresh is in flight. Threads that need fresh data wait on the contact's
     * monitor until updateContactFromEntry clears it and calls notifyAll.
     */
    private boolean mQueryPending;

    public String namePy;
    public int[] namePyPos;


    public String lastNameToNumber;
    public String nameToNumber;
    public Object isRule;


	/**
	 * Fixed map from exact service-number strings to display names. setNumber uses it to prefill
	 * mName, isCommonContact to classify a number, and generateAvatarPhoto to choose a bundled
	 * drawable. Matching is on the whole raw string, so a number with a prefix or separators does
	 * not hit a key.
	 */
	private static HashMap<String, String> sCommonContacts = new HashMap<String, String>();

	static {
			
		// 安卓通
		sCommonContacts.put("106919191", "安卓通讯小秘书");
		sCommonContacts.put("10691", "安卓短信小秘书");
		
		// 运营商
		sCommonContacts.put("10000", "中国电信");
		sCommonContacts.put("10001", "中国电信");
		sCommonContacts.put("10010", "中国联通");
		sCommonContacts.put("10086", "中国移动通信");

		sCommonContacts.put("10050", "中国铁通");
		sCommonContacts.put("12306", "铁路客服中心");
		sCommonContacts.put("95105105", "火车票订票电话");
		sCommonContacts.put("12580", "12580");
		sCommonContacts.put("118114", "号码百事通114");
		sCommonContacts.put("11183", "EMS");

		// 银行
		sCommonContacts.put("95526", "北京银行");
		sCommonContacts.put("4006640099", "大连银行");
		sCommonContacts.put("95508", "广东发展银行");
		sCommonContacts.put("4008396699", "广州市商业银行");
		sCommonContacts.put("95577", "华夏银行");
		sCommonContacts.put("95559", "交通银行");
		sCommonContacts.put("96528", "宁波银行");
		sCommonContacts.put("95528", "上海浦东发展银行");
		sCommonContacts.put("95501", "深圳发展银行");
		sCommonContacts.put("95561", "兴业银行");
		sCommonContacts.put("95555", "招商银行");
		sCommonContacts.put("95527", "浙商银行");
		sCommonContacts.put("95588", "中国工商银行");
		sCommonContacts.put("95595", "中国光大银行");
		sCommonContacts.put("95533", "中国建设银行");
		sCommonContacts.put("95568", "中国民生银行");
		sCommonContacts.put("95599", "中国农业银行");
		sCommonContacts.put("95566", "中国银行");
		sCommonContacts.put("95516", "中国银联");
		sCommonContacts.put("95528", "浦发银行");
		sCommonContacts.put("95580", "中国邮政");
		sCommonContacts.put("95558", "中信银行");

		// 保险
		sCommonContacts.put("95500", "太平洋保险");
		sCommonContacts.put("95511", "平安保险");
		sCommonContacts.put("95518", "中国人保财险");
		sCommonContacts.put("95519", "中国人寿");
		sCommonContacts.put("95510", "阳光保险");
		sCommonContacts.put("95589", "太平人寿");
		
		sCommonContacts.put("4008517517", "麦当劳麦乐送");
		sCommonContacts.put("4008823823", "肯德基宅急送");
		sCommonContacts.put("4008123123", "必胜客宅急送");
		sCommonContacts.put("10101111", "一号店");
		sCommonContacts.put("95105225", "麦考林");
		
		// 网购
		sCommonContacts.put("4000517317", "拉手网");
		sCommonContacts.put("4006178888", "凡客");
		sCommonContacts.put("4006500117", "糯米网");
		sCommonContacts.put("4006528528", "麦包包");
		sCommonContacts.put("4006789888", "唯品会");
		sCommonContacts.put("4007162828", "梦芭莎");
		sCommonContacts.put("4008105666", "卓越亚马孙");
		sCommonContacts.put("4001066666", "当当网");
		sCommonContacts.put("4008113333", "国美电器");
		sCommonContacts.put("4008198198", "苏宁易购");
		sCommonContacts.put("4008002345", "宜家家居");
		sCommonContacts.put("4006065500", "京东商城");
		sCommonContacts.put("57188156688", "支付宝");
		sCommonContacts.put("4008608608", "天猫");
		sCommonContacts.put("057188158198", "淘宝");
		sCommonContacts.put("057188157858", "淘宝");
		
		// 票务
		sCommonContacts.put("4007777777", "同程网");
		sCommonContacts.put("4008206666", "携程网");
		sCommonContacts.put("4009333333", "艺龙旅游网");
		sCommonContacts.put("4006640066", "芒果网");
		sCommonContacts.put("10106060", "驴妈妈");
		sCommonContacts.put("4006670088", "易游天下");
		sCommonContacts.put("4006669977", "阳光旅行网");
		sCommonContacts.put("4007999999", "途牛旅游网");
		sCommonContacts.put("1057603866", "去哪儿网");
		sCommonContacts.put("4008203333", "如家酒店");
		sCommonContacts.put("4008209999", "锦江之星");
		sCommonContacts.put("4008740087", "7天酒店");
		sCommonContacts.put("4006309996", "城市客栈");
		sCommonContacts.put("4008121121", "汉庭酒店");
		
		// 邮政
		sCommonContacts.put("11185", "邮政");
		sCommonContacts.put("4006095554", "圆通");
		sCommonContacts.put("02139207888", "韵达");
		sCommonContacts.put("02162963636", "汇通");
		sCommonContacts.put("02139777777", "中通");
		sCommonContacts.put("4008895543", "申通");
		sCommonContacts.put("4008111111", "顺丰");
		sCommonContacts.put("4008108000", "DHL");
		sCommonContacts.put("4006789000", "宅急送");
		sCommonContacts.put("4008208388", "UPS");
		sCommonContacts.put("4008305555", "德邦物流");
	}

   /**
    * setNumber runs first, so a service number picks up its name and mNameAndNumber. The modified
    * flag is then reset, and the stale flag ensures the first cache get schedules a lookup.
    */
   private Contact(String number)
   {
     setNumber(number);
     this.mNumberIsModified = false;
     this.mPersonId = 0L;
     this.mIsStale = true;

     this.mIsSecretary = false;

     this.mType = ContactType.TYPE_PHONE;
   }

   /**
    * Must run before any static lookup, because both caches are null until here. The phone and SIM
    * bulk loads start on two separate threads and may run at the same time. The observer also
    * watches descendant URIs of the contacts table.
    */
   public static void init(Context context) {
     RecipientIdCache.init(context);
     sContactCache = new ContactsCache(context);
     mSimContactCache = new SimContactsCache(context);
     new Thread(new Runnable() {
       public void run() {
         cacheAllContacts();
       }
     }).start();
     new Thread(new Runnable() {
       public void run() {
         cacheAllSimContacts();
       }
     }).start();

     context.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, sContactsObserver);
   }

   public String toString()
   {
     return String.format("{ number=%s, name=%s, nameAndNumber=%s, person_id=%d, hash=%d }", new Object[] { this.mNumber != null ? this.mNumber : "null", this.mName != null ? this.mName : "null", this.mNameAndNumber != null ? this.mNameAndNumber : "null", Long.valueOf(this.mPersonId), Integer.valueOf(hashCode()) });
   }
   
	/**
	 * Lookup only. ContactsCache.internalGet finds or creates the entry but never starts a
	 * refresh. If that entry has no contact id yet, a SIM entry with an equivalent number is
	 * returned in its place.
	 */
	public static Contact getContact(String number) {
		Contact contact = null;
		contact = sContactCache.internalGet(number);
		if (contact.mPersonId <= 0) {
			Contact simContact = mSimContactCache.internalGet(number);
			if (simContact != null) {
				return simContact;
			}
		}
		return contact;
	}

   /**
    * Unlike getContact, this goes through ContactsCache.get, which may start a refresh. With
    * canBlock false the refresh is only queued, so the contact id is usually still zero here and a
    * matching SIM entry can be returned even for a number that is in the phone database.
    */
   @SuppressLint("DefaultLocale")
public static Contact get(String number, boolean canBlock)
   {
     Contact contact = null;

     contact = sContactCache.get(number, canBlock);
     if (contact.mPersonId <= 0L) {
       Contact simContact = mSimContactCache.internalGet(number);
       if (simContact != null) {
         return simContact;
       }
     }
     return contact;
   }

   /**
    * True only when a cached phone contact has exactly the same number string and name. See
    * ContactsCache.isContactExist, which can also trigger a full load.
    */
   public static boolean isContactExist(String number, String contactName) {
     return sContactCache.isContactExist(number, contactName);
   }

   /**
    * Only marks phone-cache entries stale. SIM entries are untouched, and fresh data arrives on
    * the next get of each number.
    */
   static void invalidateCache()
   {
     Log.v("Mms:app", "invalidateCache");
     sContactCache.invalidate();
   }

   public static String formatNameAndNumber(String name, String number)
   {
     String formattedNumber = number;

     if (!Telephony.Mms.isEmailAddress(number))
       formattedNumber = PhoneNumberUtils.formatNumber(number);
     if ((!TextUtils.isEmpty(name)) && (!name.equals(number)))
     {
       formattedNumber = new StringBuilder(String.valueOf(name)).append(" <").append(formattedNumber).append(">").toString();
     }

     return formattedNumber;
   }

   public static String formatNameOrNumberByND(String name, String number) {
     return !TextUtils.isEmpty(name) ? name : number;
   }

   /**
    * Marks this contact stale, then asks the cache without blocking, which queues the refresh on
    * the worker thread. The cache resolves the number to the shared instance for it, normally this
    * object.
    */
   public void reload()
   {
     String number;
     synchronized (this) { // released before the cache is asked: invalidate locks the cache, then each contact
       this.mIsStale = true;
       number = this.mNumber;
     }
     sContactCache.get(number, false);
   }

   public synchronized String getNumber() {
     return this.mNumber;
   }

   /**
    * The name is replaced only when the new number is a service key. Otherwise the previous name
    * stays, and it is combined with the new number in mNameAndNumber.
    */
   public synchronized void setNumber(String number) {
     this.mNumber = number;
		if (sCommonContacts.containsKey(mNumber)) {
			mName = sCommonContacts.get(mNumber);
		}
     this.mNameAndNumber = formatNameAndNumber(this.mName, this.mNumber);
     this.mNumberIsModified = true;
   }

   public boolean isNumberModified()
   {
     return this.mNumberIsModified;
   }

   public void setIsNumberModified(boolean flag) {
     this.mNumberIsModified = flag;
   }

   /**
    * Falls back to the number when there is no name. getContactName returns the raw field, and
    * hasName tests it without any fallback.
    */
   public synchronized String getName() {
     return TextUtils.isEmpty(this.mName) ? this.mNumber : this.mName;
   }

   public synchronized String getContactName()
   {
     return this.mName;
   }

   public synchronized String getNameAndNumber() {
     return this.mNameAndNumber;
   }

   /**
    * Gives "name:number", for example "Ann:10086", or just the number when the name is empty or
    * equals the number.
    */
   public synchronized String getCallingCard()
   {
     return (TextUtils.isEmpty(this.mName)) || (this.mName.equals(this.mNumber)) ? this.mNumber : new StringBuilder(String.valueOf(this.mName)).append(":").append(this.mNumber).toString();
   }

   public synchronized long getRecipientId()
   {
     return this.mRecipientId;
   }

   public synchronized void setRecipientId(long id) {
     this.mRecipientId = id;
   }

   /**
    * With no contact id this still builds a URI, with id 0 appended.
    */
   public synchronized Uri getUri() {
     return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, this.mPersonId);
   }

   public synchronized long getPersonId() {
     return this.mPersonId;
   }

   public synchronized int getPresenceResId() {
     return 0;
   }

   public synchronized boolean existsInDatabase() {
     return this.mPersonId > 0L;
   }

   /**
    * Exact key match on the current number string, the same test setNumber uses.
    */
   public synchronized boolean isCommonContact() {
     return sCommonContacts.containsKey(mNumber);
  }

   public static boolean isCommonContact(String number) {
	 return sCommonContacts.containsKey(number);
  }

   public synchronized boolean isSecretary() {
     return this.mIsSecretary;
   }

   /**
    * Guarded by its own monitor. Notifiers clone it under that lock and call listeners outside it,
    * so a listener may add or remove listeners during onUpdate.
    */
   private static final HashSet<UpdateListener> mListeners = new HashSet();

   public static void addListener(UpdateListener l)
   {
     synchronized (mListeners) {
       mListeners.add(l);
     }
   }

   public static void removeListener(UpdateListener l)
   {
     synchronized (mListeners) {
       mListeners.remove(l);
     }
   }

   /**
    * Logs each listener with a running index.
    */
   public static synchronized void dumpListeners()
   {
     int i = 0;
     Log.i("Contact", "[Contact] dumpListeners; size=" + mListeners.size());
     for (UpdateListener listener : mListeners) {
       Log.i("Contact", "[" + i++ + "]" + listener);
     }
   }

   /**
    * The Handler binds to the Looper of the thread that initializes this class, and onChange is
    * delivered there. The reload runs on a new thread, so that thread is not held up by the full
    * contacts query.
    */
   private static final ContentObserver sContactsObserver = new ContentObserver(new Handler())
   {
     public void onChange(boolean selfUpdate)
     {
       Log.v("Mms:app", "contact changed, invalidate cache");
       new Thread(new Runnable()
       {
         public void run() {
           Contact.invalidateCache();
           Contact.cacheAllContacts();
         }
       }).start();
     }
   };

   /**
    * Same snapshot pattern as updateContactFromEntry: listeners are copied under the lock and
    * called outside it, on the caller's thread.
    */
   public static void notifyListeners(Contact c)
   {
     HashSet<UpdateListener> listeners;
     synchronized (mListeners) {
       listeners = (HashSet<UpdateListener>)mListeners.clone();
     }

     for (UpdateListener l : listeners)
       l.onUpdate(c);
   }

   public synchronized boolean isEmail()
   {
     return Telephony.Mms.isEmailAddress(this.mNumber);
   }

   /**
    * Returns the cached drawable while the soft reference still holds it. Otherwise it regenerates
    * one, and a null result is not cached, so the next call tries again.
    */
   public synchronized Drawable getAvatar(Context context) {
     if (this.mAvatar != null) {
       BitmapDrawable drawable = this.mAvatar.get();
       if (drawable != null) {
         return drawable;
       }
     }

     BitmapDrawable drawable = generateAvatarPhoto(context);
     if (drawable != null) {
       this.mAvatar = new SoftReference(drawable);
     }

     return drawable;
   }

   /**
    * Chooses in order: the assistant drawable for the secretary, a bundled drawable for a service
    * number, then the avatar bytes from the database. A service number with no matching resource
    * returns null without falling back to the avatar bytes.
    */
   private BitmapDrawable generateAvatarPhoto(Context context)
   {
     BitmapDrawable drawable = null;

     if (this.mIsSecretary) {
       drawable = (BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_assistant_picture);
     } else {
		if (sCommonContacts.containsKey(mNumber)) {
			// The resource name is "ic_" followed by the raw number, looked up in the app package.
			// getIdentifier returns 0 when there is no such drawable.
			int resid = context.getResources().getIdentifier(
					"ic_" + mNumber, "drawable", "com.nd.old.desktopcontacts");
			// This number is shown with the same drawable as "10000".
			if (mNumber.equals("10001")) {
				resid = context.getResources().getIdentifier("ic_10000",
						"drawable", "com.nd.old.desktopcontacts");
			}
			if (resid != 0) {
				return (BitmapDrawable) context.getResources().getDrawable(resid);
			}
         return drawable;
       }

       if (this.mAvatarData != null)
       {
         Bitmap b = BitmapFactory.decodeByteArray(this.mAvatarData, 0, this.mAvatarData.length);
         return new BitmapDrawable(context.getResources(), b);
       }
     }

     return drawable;
   }

   /**
    * Returns a one-character text avatar only when no avatar reference has been set yet. Any
    * reference, even one whose drawable has been collected, suppresses the text.
    */
   public synchronized String getAvatarText(Context context)
   {
     if (this.mAvatar != null) {
       return null;
     }
     String text = null;
     // A single character class spanning a range of CJK ideographs. For example, the name "张三 Li",
     // scanned from the end, skips 'i', 'L' and the space, then returns "三". A name with no such
     // character gives null.
     String reg = "[一-鿥]";
     if ((this.mName != null) && (this.mName.trim().length() > 0)) {
       String trimName = this.mName.trim();
       // Last Chinese character of the name, searching from the end
       for (int i = trimName.length() - 1; i >= 0; i--) {
         char cr = trimName.charAt(i);
         if (String.valueOf(cr).matches(reg)) {
           return String.valueOf(cr);
         }
       }
     }
     return text;
   }

   public synchronized String getLocation()
   {
     if (this.mLocation == null) {
       this.mLocation = lookupLocation(this.mNumber);
     }
     return this.mLocation;
   }

   public synchronized boolean hasName() {
     return (this.mName != null) && (!this.mName.equals(""));
   }

   /**
    * The query uses the contact's own mNumber through PlaceWrapper91.
    */
   private String lookupLocation(String number)
   {
     return PlaceWrapper91.getInstance().findPlace(this.mNumber);
   }

   public synchronized void setLocation(String value)
   {
     this.mLocation = value;
   }

   public synchronized String getLastNameToNumber() {
     return this.lastNameToNumber;
   }

   public synchronized void setLastNameToNumber(String lastNameToNumber) {
     this.lastNameToNumber = lastNameToNumber;
   }

   public synchronized String getNamePy() {
     return this.namePy;
   }

   public synchronized void setNamePy(String namePy) {
     this.namePy = namePy;
   }

   public synchronized String getNameToNumber() {
     return this.nameToNumber;
   }

   public synchronized void setNameToNumber(String nameToNumber) {
     this.nameToNumber = nameToNumber;
   }

   /**
    * Bulk-load sort order: "sort_key" on SDK levels above 7, "display_name" on older ones.
    */
   private static final String SORT_KEY_COLUMN_NAME = Build.VERSION.SDK_INT > 7 ? "sort_key" : "display_name";

   public static boolean loadingContacts()
   {
     return sContactCache.loadingContacts();
   }

   /**
    * Blocks while a bulk load is in progress, then returns a snapshot list of the contacts that
    * have a contact id.
    */
   public static List<Contact> getContactsInDatabase()
   {
     return sContactCache.getContactsInDatabase();
   }

   private static String emptyIfNull(String s)
   {
     return s == null ? "" : s;
   }

   public static void dump() {
     sContactCache.dump();
   }

   /**
    * Adds the entry to the SIM cache and notifies listeners only if it is a new entry.
    */
   public static void putSimContact(String name, String number)
   {
     mSimContactCache.put(name, number);
   }

   public static void removeSimContact(String name, String number)
   {
     mSimContactCache.remove(name, number);
   }

   /**
    * Removes the old name and number pair, then adds the new one, so listeners can be told twice.
    */
   public static void updateSimContact(String oldName, String oldNumber, String newName, String newNumber)
   {
     Log.i("simcontact", "update sim contact " + oldName);
     mSimContactCache.update(oldName, oldNumber, newName, newNumber);
   }

   static void cacheAllContacts()
   {
     sContactCache.cacheAllContacts();
   }

   private static void cacheAllSimContacts()
   {
     mSimContactCache.cacheSimContacts();
   }

   /**
    * Buckets contacts by key(): the last five digits for phone numbers, or the whole string for
    * email addresses and aliases. Each bucket is then scanned with PhoneNumberUtils.compare or
    * exact equality, so differently formatted numbers share one instance. Where both locks are
    * taken, the cache's monitor is taken before a contact's.
    */
   static class ContactsCache
   {
     private static final String[] CALLER_ID_PROJECTION = { "data1", "display_name", "contact_id" };

     /**
      * The matching is done inside the contacts provider, so one query finds rows whose number is
      * equal to the argument under the provider's comparison.
      */
     private static final String CALLER_ID_SELECTION = "PHONE_NUMBERS_EQUAL(data1,?,0)";

     private static final Uri PHONES_CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
     private static final Uri EMAIL_WITH_PRESENCE_URI = ContactsContract.Data.CONTENT_URI;
     private static final int STATIC_KEY_BUFFER_MAXIMUM_LENGTH = 5;
     /**
      * One buffer shared by all calls. Every caller of key holds this cache's monitor, so its
      * contents are never written by two calls at once.
      */
     private static CharBuffer sStaticKeyBuffer = CharBuffer.allocate(STATIC_KEY_BUFFER_MAXIMUM_LENGTH);

     private boolean mFirstCacheSimContacts = true;


     /**
      * True while cacheAllContacts runs. A second bulk load that starts meanwhile returns at once,
      * and getContactsInDatabase waits on the cache's monitor until this drops.
      */
     private static boolean mLoadingContacts = false;
     private final HashMap<String, ArrayList<Contact>> mContactsHash = new HashMap();
     /**
      * A single worker thread runs queued refreshes one at a time in the order they were pushed.
      */
     private final TaskStack mTaskQueue = new TaskStack();
     private final Context mContext;

     private ContactsCache(Context context) {
       this.mContext = context;
     }

     void dump() {
       synchronized (this) {
         Log.d("Contact", "**** Contact cache dump ****");
         for (String key : this.mContactsHash.keySet()) {
           ArrayList<Contact> alc = this.mContactsHash.get(key);
           for (Contact c : alc)
             Log.d("Contact", key + " ==> " + c.toString());
         }
       }
     }

     public void pushTask(Runnable r)
     {
       this.mTaskQueue.push(r);
     }

     boolean loadingContacts()
     {
       return mLoadingContacts;
     }

     /**
      * Loads every phone row through get(Cursor), which refreshes each entry straight from its
      * row. It then drops cached contacts that have a contact id but whose number was not seen,
      * which removes contacts deleted from the database. Query errors are swallowed, and the prune
      * and the wake-up still run.
      */
     void cacheAllContacts() {
       Log.v("Contact", "cacheAllContacts: begin");
       synchronized (this) {
         if (mLoadingContacts) {
           return;
         }
         mLoadingContacts = true;
       }

       HashSet contactsOnDisk = new HashSet();
       // The secretary entry is marked before any rows are read, so its name survives every later
       // refresh.
       Contact assistant = get(SECRETARY_NUMBER);
       synchronized (assistant) {
         assistant.mName = SECRETARY_NAME;
         assistant.mIsSecretary = true;
       }
       Cursor cursor = null;
       try {
         cursor = NdCursorWrapper.createCursor(this.mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, CALLER_ID_PROJECTION, null, null, Contact.SORT_KEY_COLUMN_NAME));
         if (cursor != null) {
           while (cursor.moveToNext()) {
             Contact newContact = get(cursor);
             // The pruning below compares these exact strings against each contact's mNumber.
             contactsOnDisk.add(newContact.getNumber());
           }
         }
       }
       catch (Exception e)
       {
       }
       finally
       {
         if (cursor != null) {
           cursor.close();
         }
       }

       synchronized (this) {
         for (ArrayList alc : this.mContactsHash.values()) {
           Iterator iterator = alc.iterator();
           while (iterator.hasNext()) {
             Contact c = (Contact)iterator.next();
             synchronized (c) {
               // Only contacts matched in the database (id above zero) are pruned. Numbers that
               // never matched, such as strangers from message threads, stay cached.
               if ((c.mPersonId > 0L) && (!contactsOnDisk.contains(c.mNumber)))
               {
                 iterator.remove();
               }
             }
           }
         }
         mLoadingContacts = false;
         // Wakes threads blocked in getContactsInDatabase. isContactExist may also run this whole
         // load while it holds this monitor, since the monitor is reentrant.
         notifyAll();
       }
     }

     /**
      * A null or empty number maps to the "" entry. Only with canBlock does the caller wait for a
      * pending refresh. Clearing mIsStale and setting mQueryPending together under the contact's
      * lock means only one thread schedules a given refresh. The contact is returned at once and
      * may still hold old data; the new values come through listeners.
      */
     public Contact get(String number, boolean canBlock) {
       Contact c = internalGet(TextUtils.isEmpty(number) ? "" : number);

       Runnable r = null;
       synchronized (c) {
         while ((canBlock) && (c.mQueryPending))
           try {
             c.wait();
           } catch (InterruptedException e) {
           }
         if ((c.mIsStale) && (!c.mQueryPending))
         {
           c.mIsStale = false;
           Log.v("Mms:app", "async update for " + c.toString() + " canBlock: " + canBlock + " isStale: " + c.mIsStale);

           r = new Runnable() {
             public void run() {
               ContactsCache.this.updateContact(c);
             }
           };
           c.mQueryPending = true;
         }
       }

       if (r != null)

       {
         if (canBlock)
           r.run();
         else {
           pushTask(r);
         }
       }
       return c;
     }

     /**
      * Unlike the number-based refresh, this always waits for a pending refresh. A fresh entry is
      * returned without reading the row; otherwise the entry claims the refresh and takes its data
      * from the current cursor row, with no per-number query.
      */
     private Contact get(Cursor cursor)
     {
       if (cursor == null) {
         return null;
       }
       String number = cursor.getString(PHONE_NUMBER_COLUMN);
       if (TextUtils.isEmpty(number)) {
         number = "";
       }
       Contact c = get(number);
       synchronized (c) {
         while (c.mQueryPending) {
           try {
             c.wait();
           }
           catch (InterruptedException e) {
           }
         }
         if ((!c.mIsStale) && (!c.mQueryPending)) {
           return c;
         }
         c.mIsStale = false;
         c.mQueryPending = true;
       }

       Contact entry = getContactInfo(cursor);
       updateContactFromEntry(c, entry);
       return c;
     }

     /**
      * Find-or-create in the bucket, the same as internalGet. For example, "138-1234-5678" and
      * "13812345678" both give key "87654" and compare as equal, so they share one contact. Email
      * addresses and aliases need exact string equality.
      */
     public Contact get(String numberOrEmail)
     {
       synchronized (this) {
         boolean isNotRegularPhoneNumber = (Telephony.Mms.isEmailAddress(numberOrEmail)) || (MessageUtils.isAlias(numberOrEmail));

         String key = isNotRegularPhoneNumber ? numberOrEmail : key(numberOrEmail, sStaticKeyBuffer);

         ArrayList<Contact> candidates = this.mContactsHash.get(key);
         if (candidates != null) {
           for (Contact c : candidates) {
             if (isNotRegularPhoneNumber) {
               if (numberOrEmail.equals(c.mNumber))
                 return c;
             }
             else if (PhoneNumberUtils.compare(numberOrEmail, c.mNumber))
               return c;
           }
         }
         else
         {
           candidates = new ArrayList<Contact>();
           this.mContactsHash.put(key, candidates);
         }

         Contact c = new Contact(numberOrEmail);
         candidates.add(c);
         return c;
       }
     }

     /**
      * Runs on the worker thread or on a blocking caller. It returns early for a null contact or
      * number. Otherwise it queries by email or phone number, then applies the result.
      */
     final void updateContact(Contact c) {
       if ((c == null) || (c.mNumber == null)) {
         return;
       }
       Contact entry = getContactInfo(c.mNumber);
       updateContactFromEntry(c, entry);
     }

     /**
      * Nothing is copied when contactChanged finds no difference. The name is chosen in a fixed
      * order: the local number gets the "me" string, then the secretary keeps SECRETARY_NAME, and
      * only then is the database name used. Listeners run outside the contact's lock, and the
      * finally block always clears mQueryPending and wakes waiters, even on the no-change return
      * or when a listener throws.
      */
     private void updateContactFromEntry(Contact c, Contact entry)
     {
       try
       {
         synchronized (c) {
           if (!contactChanged(c, entry)) {
             return;
           }
           Log.v("Mms:app", "updateContact: contact changed for " + entry.mName);
           // The number itself is replaced too. On the cursor path this is the row's stored form
           // of the number.
           c.mNumber = entry.mNumber;
           c.mPersonId = entry.mPersonId;
           c.mAvatarData = entry.mAvatarData;
           // The email and phone-number queries never set a drawable, so the reference becomes
           // null and getAvatar rebuilds it from mAvatarData. The cursor path supplies a decoded
           // drawable.
           c.mAvatar = entry.mAvatar;
           if (MessageUtils.isLocalNumber(c.mNumber, this.mContext))
             c.mName = this.mContext.getString(R.string.me);
           else if (c.mIsSecretary) {
             c.mName = SECRETARY_NAME;
           }
           else {
             c.mName = entry.mName;
           }
           c.mNameAndNumber = Contact.formatNameAndNumber(c.mName, c.mNumber);
           ConverChineseCharToEn.converterToPingYing(c);
         }

         HashSet<Contact.UpdateListener> listeners;
         synchronized (Contact.mListeners) {
           listeners = (HashSet<Contact.UpdateListener>)Contact.mListeners.clone();
         }

         for (Contact.UpdateListener l : listeners)
           l.onUpdate(c);
       }
       finally
       {
         synchronized (c) {
           c.mQueryPending = false;
           c.notifyAll();
         }
       }
     }

     /**
      * Compares the name (null treated as ""), the contact id and the avatar bytes by content.
      * Number and location changes alone do not count, and an old null name against a new "" name
      * counts as unchanged.
      */
     private boolean contactChanged(Contact orig, Contact newContactData)
     {
       String oldName = Contact.emptyIfNull(orig.mName);
       String newName = Contact.emptyIfNull(newContactData.mName);
       return (!oldName.equals(newName)) || (orig.mPersonId != newContactData.mPersonId) || (!Arrays.equals(orig.mAvatarData, newContactData.mAvatarData));
     }


     /**
      * Builds a detached entry from the current row. Avatar bytes load because the new entry has
      * no drawable yet. A decode failure is ignored, and the bytes are kept without a drawable.
      */
     private Contact getContactInfo(Cursor cursor)
     {
       String number = cursor.getString(PHONE_NUMBER_COLUMN);
       if (TextUtils.isEmpty(number)) {
         number = "";
       }
       Contact entry = new Contact(number);
       entry.mName = cursor.getString(CONTACT_NAME_COLUMN);
       entry.mPersonId = cursor.getLong(CONTACT_ID_COLUMN);

       byte[] data = loadAvatarData(entry);
       entry.mAvatarData = data;
       try
       {
         if ((data != null) && (data.length > 0)) {
           Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
           entry.mAvatar = new SoftReference(new BitmapDrawable(this.mContext.getResources(), b));
         }
       }
       catch (Exception e)
       {
       }
       return entry;
     }

     private Contact getContactInfo(String numberOrEmail) {
       if (Telephony.Mms.isEmailAddress(numberOrEmail))
         return getContactInfoForEmailAddress(numberOrEmail);
       return getContactInfoForPhoneNumber(numberOrEmail);
     }

     /**
      * The first row with a non-empty name wins, taken from data4 or else the contact's display
      * name. The contact id is overwritten on each row scanned, so if no row has a name the id
      * comes from the last row and the name stays as the constructor set it. Avatar bytes load
      * only when a name was found.
      */
     private Contact getContactInfoForEmailAddress(String email)
     {
       Contact entry = new Contact(email);
       Cursor cursor = null;
       try {
         cursor = SqliteWrapper.query(this.mContext, this.mContext.getContentResolver(), EMAIL_WITH_PRESENCE_URI, Contact.EMAIL_PROJECTION, Contact.EMAIL_SELECTION, new String[] { email }, null);

         if (cursor != null) {
           boolean found = false;
           while (cursor.moveToNext()) {
             synchronized (entry) {
               entry.mPersonId = cursor.getLong(EMAIL_ID_COLUMN);
               String name = cursor.getString(EMAIL_NAME_COLUMN);
               if (TextUtils.isEmpty(name)) {
                 name = cursor.getString(EMAIL_CONTACT_NAME_COLUMN);
               }

               if (!TextUtils.isEmpty(name)) {
                 entry.mName = name;
                 found = true;
                 break;
               }
             }
           }
           if (found) {
             byte[] data = loadAvatarData(entry);
             synchronized (entry) {
               entry.mAvatarData = data;
             }
           }
         }
       }
       finally {
         if (cursor != null)
           cursor.close();
       }
       return entry;
     }

     /**
      * An empty number returns the bare entry without a query. Only the first matching row is
      * used, and any exception is swallowed, leaving whatever fields were already set.
      */
     private Contact getContactInfoForPhoneNumber(String number)
     {
       Contact entry = new Contact(number);
       if (TextUtils.isEmpty(number)) {
         return entry;
       }
       Cursor cursor = null;
       try {
         cursor = NdCursorWrapper.createCursor(this.mContext.getContentResolver().query(PHONES_CONTENT_URI, CALLER_ID_PROJECTION, CALLER_ID_SELECTION, new String[] { number }, null));

         if (cursor == null) {
           Log.w("Contact", "queryContactInfoByNumber(" + number + ") returned NULL cursor!" + " contact uri used " + PHONES_CONTENT_URI);
           return entry;
         }
         if (cursor.moveToFirst()) {
           synchronized (entry) {
             entry.mName = cursor.getString(CONTACT_NAME_COLUMN);
             entry.mPersonId = cursor.getLong(CONTACT_ID_COLUMN);
           }

           byte[] data = loadAvatarData(entry);

           synchronized (entry) {
             entry.mAvatarData = data;
           }
         }
       }
       catch (Exception e)
       {
       }
       finally {
         NdCursorWrapper.closeCursor(cursor);
       }
       return entry;
     }

     /**
      * Returns null when there is no contact id or a drawable is already set.
      * openContactPhotoInputStream gives null when the contact has no photo.
      */
     private byte[] loadAvatarData(Contact entry) {
       byte[] data = null;

       if ((entry.mPersonId == 0L) || (entry.mAvatar != null)) {
         return data;
       }
       Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, entry.mPersonId);
       InputStream avatarDataStream = ContactsContract.Contacts.openContactPhotoInputStream(this.mContext.getContentResolver(), contactUri);

       if (avatarDataStream != null)
       {
         try
         {
           // The buffer is sized by available() and filled by one read call.
           data = new byte[avatarDataStream.available()];
           avatarDataStream.read(data, 0, data.length);
         }
         catch (IOException e)
         {
         }
         finally
         {
           try
           {
             avatarDataStream.close();
           }
           catch (IOException e1)
           {
           }
         }
       }

       return data;
     }

     /**
      * Only flags entries. The next get of each number schedules its own refresh.
      */
     void invalidate() {
       synchronized (this) {
         for (ArrayList<Contact> alc : this.mContactsHash.values())
           for (Contact c : alc)
             synchronized (c) {
               c.mIsStale = true;
             }
       }
     }

     List<Contact> getContactsInDatabase()
     {
       List<Contact> contacts = new ArrayList<Contact>();
       synchronized (this) {
         while (mLoadingContacts) {
           try {
             wait();
           }
           catch (InterruptedException e) {
           }
         }

         for (ArrayList<Contact> alc : this.mContactsHash.values()) {
           for (Contact c : alc) {
             // existsInDatabase takes each contact's lock while the cache's lock is held, the same
             // order invalidate uses.
             if (c.existsInDatabase()) {
               contacts.add(c);
             }
           }
         }
       }
       return contacts;
     }

     /**
      * Find-or-create without any refresh. A new entry starts stale, so a later get of the same
      * number fetches its data.
      */
     private Contact internalGet(String numberOrEmail) {
       synchronized (this) {
         boolean isNotRegularPhoneNumber = (Telephony.Mms.isEmailAddress(numberOrEmail)) || (MessageUtils.isAlias(numberOrEmail));

         String key = isNotRegularPhoneNumber ? numberOrEmail : key(numberOrEmail, sStaticKeyBuffer);

         ArrayList candidates = this.mContactsHash.get(key);
         if (candidates != null) {
           int length = candidates.size();
           for (int i = 0; i < length; i++) {
             Contact c = (Contact)candidates.get(i);
             if (isNotRegularPhoneNumber) {
               if (numberOrEmail.equals(c.mNumber))
                 return c;
             }
             else if (PhoneNumberUtils.compare(numberOrEmail, c.mNumber)) {
               return c;
             }
           }
         }
         else {
           candidates = new ArrayList();
           this.mContactsHash.put(key, candidates);
         }

         Contact c = new Contact(numberOrEmail);
         candidates.add(c);
         return c;
       }
     }

     /**
      * Requires exact equality of both the number string and the name, unlike get, which compares
      * numbers loosely. An empty cache triggers a full bulk load on the caller's thread. On a
      * miss, a new placeholder contact is added to the bucket before false is returned.
      */
     private boolean isContactExist(String numberOrEmail, String contactName) {
       synchronized (this) {
         boolean isNotRegularPhoneNumber = (Telephony.Mms.isEmailAddress(numberOrEmail)) || (MessageUtils.isAlias(numberOrEmail));

         String key = isNotRegularPhoneNumber ? numberOrEmail : key(numberOrEmail, sStaticKeyBuffer);

         if (this.mContactsHash.size() == 0) {
           cacheAllContacts();
         }
         ArrayList candidates = this.mContactsHash.get(key);
         if (candidates != null)
         {
           int length = candidates.size();
           for (int i = 0; i < length; i++) {
             Contact c = (Contact)candidates.get(i);
             if ((numberOrEmail.equals(c.mNumber)) && (contactName.equals(c.getContactName())))
             {
               return true;
             }
           }
         } else {
           candidates = new ArrayList();
           this.mContactsHash.put(key, candidates);
         }
 
         Contact c = new Contact(numberOrEmail);
         candidates.add(c);
         return false;
       }
     }

     // Bucket key: the last five digits of the number, or the number itself if it has fewer
     private String key(String phoneNumber, CharBuffer keyBuffer)
     {
       // clear sets the position to 0 and the limit to 5, and mark records position 0. Digits are
       // then written from the end of the number backwards, so the key holds them in reverse:
       // "13812345678" gives "87654" and "10086" gives "68001".
       keyBuffer.clear();
       keyBuffer.mark();

       int position = phoneNumber.length();

       int resultCount = 0;
       while (--position >= 0) {
         char c = phoneNumber.charAt(position);
         if (!Character.isDigit(c))
         {
           continue; }
         keyBuffer.put(c);
         resultCount++;

         if (resultCount == Contact.ContactsCache.STATIC_KEY_BUFFER_MAXIMUM_LENGTH)
           break;
       }
       // reset moves the position back to the mark at 0, so toString returns the five characters
       // written.
       keyBuffer.reset();
       // With fewer than five digits the original string is returned unchanged, separators
       // included. For example, "1-23" gives "1-23".
       return resultCount == Contact.ContactsCache.STATIC_KEY_BUFFER_MAXIMUM_LENGTH ? keyBuffer.toString() : phoneNumber;
     }

     /**
      * Owns one worker thread, which starts in the constructor and loops forever taking tasks from
      * the front of the list.
      */
     static class TaskStack
     {
       final ArrayList<Runnable> mThingsToLoad = new ArrayList();

       Thread mWorkerThread = new Thread(new Runnable() {
         public void run() {
           while (true) { 
             Runnable r = null;
             synchronized (Contact.ContactsCache.TaskStack.this.mThingsToLoad) {
               // After a wake-up the size is checked again. An empty list leaves r null and the
               // loop goes round to wait again.
               if (Contact.ContactsCache.TaskStack.this.mThingsToLoad.size() == 0)
               {
                 try {
                   Contact.ContactsCache.TaskStack.this.mThingsToLoad.wait();
                 } catch (InterruptedException ex) {
                 }
               }
               if (Contact.ContactsCache.TaskStack.this.mThingsToLoad.size() > 0) {
                 r = Contact.ContactsCache.TaskStack.this.mThingsToLoad.remove(0);
               }
             }
             if (r == null)
               continue;
             // Runs outside the list lock, so push is not held up while a contacts query runs.
             r.run();
           }
         }
       });

       public TaskStack()
       {
         this.mWorkerThread.start();
       }

       public void push(Runnable r) {
         synchronized (this.mThingsToLoad) {
           this.mThingsToLoad.add(r);
           // Wakes the worker if it is waiting on an empty list.
           this.mThingsToLoad.notify();
         }
       }
     }

   }

   /**
    * Holds SIM entries keyed by number and name together, all of TYPE_SIM, filled only from the
    * SIM provider or by explicit put, remove and update calls, never by database refreshes.
    * Contact.get and getContact consult it only through internalGet, which matches on the number
    * alone.
    */
   private static class SimContactsCache
   {
     private static final int STATIC_KEY_BUFFER_MAXIMUM_LENGTH = 5;
     private static CharBuffer sStaticKeyBuffer = CharBuffer.allocate(STATIC_KEY_BUFFER_MAXIMUM_LENGTH);
     private final HashMap<String, ArrayList<Contact>> mContactsHash = new HashMap();
     private Context mContext;
     /**
      * Set while cacheSimContacts runs, so a second call returns at once.
      */
     private boolean mIsCaching;

     public SimContactsCache(Context context) {
       this.mContext = context;
     }

     /**
      * Tries the "icc" ADN URI first and falls back to the "sim" one. Both the name and number
      * columns must exist. Each row finds or creates an entry by number and name and fills in the
      * name. Errors are swallowed.
      */
     public void cacheSimContacts() {
       Cursor sim = null;
       Log.v("Contact", "cacheSimContacts: begin");
       synchronized (this) {
         if (this.mIsCaching) {
           return;
         }
         this.mIsCaching = true;
       }

       try
       {
         Cursor cursor = this.mContext.getContentResolver().query(Uri.parse("content://icc/adn"), null, null, null, null);

         if (cursor == null) {
           cursor = this.mContext.getContentResolver().query(Uri.parse("content://sim/adn"), null, null, null, null);
         }

         int nameColumn = cursor.getColumnIndex(BaseContact.CONTACT_NAME);
         int numberColumn = cursor.getColumnIndex(BaseContact.CONTACT_NUMBER);

         if ((nameColumn < 0) || (numberColumn < 0)) {
           cursor.close();
           return;
         }

         sim = NdCursorWrapper.createCursor(cursor);

         if (sim != null) {
           while (sim.moveToNext()) {
             String name = sim.getString(nameColumn);
             String number = sim.getString(numberColumn);
             if (TextUtils.isEmpty(number)) {
               number = "";
             }
             // A new entry still has the constructor's name, which does not equal the SIM name, so
             // the first load of a pair creates it. Once its name is set, later loads find it
             // again.
             Contact c = getFromCache(name, number);
             synchronized (c) {
               // Only entries that are still stale, which in practice means newly created ones,
               // take the name.
               if (c.mIsStale) {
                 c.mName = name;
                 c.mIsStale = false;
               }
             }
           }
         }
       }
       catch (Exception e) {
       }
       finally {
         if (sim != null)
           sim.close();
       }
       synchronized (this) {
         this.mIsCaching = false;
       }
     }

     /**
      * Listeners are notified only when a new entry was created. This happens while the contact's
      * lock is held.
      */
     private void put(String name, String number) {
       Contact c = getFromCache(name, number);
       synchronized (c) {
         if (c.mIsStale) {
           c.mName = name;
           c.mIsStale = false;
           Contact.notifyListeners(c);
         }
       }
     }

     /**
      * Needs both a matching number and an exactly equal name. If several entries match, the last
      * one in the bucket is removed. Returns whether anything was removed, and listeners receive
      * the removed contact.
      */
     private boolean remove(String name, String number) {
       synchronized (this) {
         boolean isNotRegularPhoneNumber = (Telephony.Mms.isEmailAddress(number)) || (MessageUtils.isAlias(number));

         String key = isNotRegularPhoneNumber ? number : key(number, sStaticKeyBuffer);

         ArrayList<Contact> candidates = this.mContactsHash.get(key);
         Contact contact = null;
         if (candidates != null) {
           for (Contact c : candidates) {
             if (isNotRegularPhoneNumber) {
               if ((number.equals(c.mNumber)) && (name.equals(c.mName))) {
                 contact = c;
               }
             }
             else if ((PhoneNumberUtils.compare(number, c.mNumber)) && (name.equals(c.mName)))
             {
               contact = c;
             }
           }
         }
         if (contact != null) {
           candidates.remove(contact);
           Contact.notifyListeners(contact);
           return true;
         }
         return false;
       }
     }

     void invalidate() {
       synchronized (this) {
         for (ArrayList<Contact> alc : this.mContactsHash.values())
           for (Contact c : alc)
             synchronized (c) {
               // A stale entry takes the name again the next time put or a SIM load finds it.
               c.mIsStale = true;
             }
       }
     }

     /**
      * Removing an absent pair does nothing, so update also works as a plain put.
      */
     private void update(String oldName, String oldNumber, String newName, String newNumber)
     {
       remove(oldName, oldNumber);
       put(newName, newNumber);
     }

     private Contact getFromCache(String name, String number)
     {
       synchronized (this) {
         boolean isNotRegularPhoneNumber = (Telephony.Mms.isEmailAddress(number)) || (MessageUtils.isAlias(number));

         String key = isNotRegularPhoneNumber ? number : key(number, sStaticKeyBuffer);

         ArrayList<Contact> candidates = this.mContactsHash.get(key);
         if (candidates != null) {
           for (Contact c : candidates) {
             if (isNotRegularPhoneNumber) {
               if ((number.equals(c.mNumber)) && (name.equals(c.mName)))
               {
                 return c;
               }
             } else if ((PhoneNumberUtils.compare(number, c.mNumber)) && (name.equals(c.mName)))
             {
               return c;
             }
           }
         }
         else {
           candidates = new ArrayList<Contact>();
           this.mContactsHash.put(key, candidates);
         }
         Contact c = new Contact(number);
         c.mType = ContactType.TYPE_SIM;
         candidates.add(c);
         return c;
       }
     }

     /**
      * Lookup only, by number alone: the first entry in the bucket whose number matches is
      * returned, or null. Unlike getFromCache, it never creates an entry.
      */
     private Contact internalGet(String number) {
       synchronized (this) {
         boolean isNotRegularPhoneNumber = (Telephony.Mms.isEmailAddress(number)) || (MessageUtils.isAlias(number));

         String key = isNotRegularPhoneNumber ? number : key(number, sStaticKeyBuffer);

         ArrayList<Contact> candidates = this.mContactsHash.get(key);
         if (candidates != null) {
           for (Contact c : candidates) {
             if (isNotRegularPhoneNumber) {
               if (number.equals(c.mNumber))
                 return c;
             }
             else if (PhoneNumberUtils.compare(number, c.mNumber)) {
               return c;
             }
           }
         }
         return null;
       }
     }

     // Bucket key: the last five digits of the number, or the number itself if it has fewer
     private String key(String phoneNumber, CharBuffer keyBuffer)
     {
       // Same reversed five-digit key as ContactsCache.key. For example, "10086" gives "68001", so
       // both caches bucket a number the same way.
       keyBuffer.clear();
       keyBuffer.mark();

       int position = phoneNumber.length();

       int resultCount = 0;
       while (--position >= 0) {
         char c = phoneNumber.charAt(position);
         if (!Character.isDigit(c))
         {
           continue; }
         keyBuffer.put(c);
         resultCount++;

         if (resultCount == STATIC_KEY_BUFFER_MAXIMUM_LENGTH)
           break;
       }
       keyBuffer.reset();
       return resultCount == STATIC_KEY_BUFFER_MAXIMUM_LENGTH ? keyBuffer.toString() : phoneNumber;
     }
   }

   /**
    * onUpdate runs on whichever thread made the change: the refresh worker, a blocking caller, a
    * bulk-load thread, or the caller of a SIM put or remove.
    */
   public static abstract interface UpdateListener
   {
     public abstract void onUpdate(Contact contact);
   }

   /**
    * The values stored in a contact's mType field.
    */
   public static abstract interface ContactType
   {
     public static final int TYPE_PHONE = 0;
     public static final int TYPE_SIM = 1;
   }
 }
