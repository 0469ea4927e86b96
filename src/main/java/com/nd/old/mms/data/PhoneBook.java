/*
 * Loads a bundled XML resource of categorized phone entries into a static map keyed by number and
 * a static category list, and gives each entry a search key used for matching typed text. init
 * parses the resource while a loading flag, guarded by the sCache lock, makes concurrent init
 * calls return at once. getPhoneBooks and getPhoneCategory block on sCache until loading ends,
 * then return the shared collections themselves. Each "item" tag takes the name of the most recent
 * "category" tag as its type.
 */
package com.nd.old.mms.data;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.nd.old.desktopcontacts.R;
import com.nd.old.util.HanziToPinyin;
import com.nd.old.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhoneBook {
    
    /**
     * Keyed by number, so a later item with the same number replaces the earlier one; also the
     * lock and wait/notify monitor for all static state here.
     */
    static private HashMap<String, PhoneBook> sCache = new HashMap<String, PhoneBook>();
    /**
     * True only while init is parsing; read and written under the sCache lock.
     */
    static private boolean sPhoneBookLoading = false;
    
    static private List<Category> sPhoneCategory= new ArrayList<Category>();
    
    private String mType;
    private String mName;
    private String mNumber;
    private String mSearchKey;
    
    public static class Category {
    	public String categoryName;
    	public String iconRes;
    }
    
    private static final String TAG = "PhoneBook";
    public static void init(Context context) {
        XmlResourceParser parser = null;
        synchronized(sCache) {
            // Only a concurrent call is turned away; once a parse has finished, calling init again
            // parses again, replacing map entries by number and appending the categories a second
            // time.
            if (sPhoneBookLoading) {
                return;
            }
            sPhoneBookLoading = true;
        }
        try {
            parser = context.getResources().getXml(R.xml.common_phonebook);
            // Stays empty until the first category tag, so items that come before any category get
            // an empty type.
            String category = "";
            int eventType = parser.next();
            // Holding the lock for the whole parse keeps readers out until every entry and
            // category is in place.
            synchronized(sCache) {
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String tag = parser.getName();
                        if (tag.equals("category")) {
                        	category = parser.getAttributeValue(null, "name");
                        	String iconRes = parser.getAttributeValue(null, "iconRes");
                        	Category c = new Category();
                        	c.categoryName = category;
                        	c.iconRes = iconRes;
                        	sPhoneCategory.add(c);
                        } else if (tag.equals("item")) {
                            String name = parser.getAttributeValue(null, "name");
                            String number = parser.getAttributeValue(null, "number");
                            PhoneBook phone = new PhoneBook(category, name, number);
                            sCache.put(number, phone);
                        }
                    }
                    eventType = parser.next();
                }
            }
        } catch (Exception e) {
            // A parse error is only logged; entries read before it stay in the collections.
            Log.e(TAG, "init error", e);
        } finally {
            // Runs on success and failure alike, so threads waiting in getPhoneBooks or
            // getPhoneCategory are woken and see the flag cleared.
            synchronized(sCache) {
                sPhoneBookLoading = false;
                sCache.notifyAll();
            }
            if (parser != null) {
                parser.close();
            }
        }
    }
    
    public PhoneBook(String type, String name, String number) {
        mType = type;
        mName = name;
        mNumber = number;
        // The key joins full pinyin, pinyin initials, the name and the number with single spaces,
        // e.g. pinyin P, initials I, name N and number 123 give "P I N 123"; the setters below do
        // not rebuild it.
        mSearchKey = HanziToPinyin.getPinYin(name).concat(" ")
                .concat(HanziToPinyin.getPinYinFirstChar(name)).concat(" ")
                .concat(name).concat(" ")
                .concat(number);
    }
    
    public String getType() {
        return mType;
    }
    public void setType(String type) {
        this.mType = type;
    }
    public String  getName() {
        return mName;
    }
    public void setName(String name) {
        this.mName = name;
    }
    public String getNumber() {
        return mNumber;
    }
    public void setNumber(String number) {
        this.mNumber = number;
    }
    
    public String getSearchKey() {
        return mSearchKey;
    }
    
    /**
     * First tests the whole key as a prefix, then each space-separated part as a substring; e.g.
     * with key "P I N 123", "23" matches through the last part; the test is case-sensitive and an
     * empty key always matches.
     */
    public boolean isMatch(String key) {
        if (mSearchKey.startsWith(key)) {
            return true;
        }
        String[] keys = mSearchKey.split(" ");
        for (String k:keys) {
            if (k.contains(key)) {
                return true;
            }
        }
        return false;
    }
    
    public static HashMap<String, PhoneBook> getPhoneBooks() {
        synchronized(sCache) {
            // Interrupts are swallowed and the loop waits again until loading has finished.
            while (sPhoneBookLoading) {
                try {
                    sCache.wait(); 
                } catch (InterruptedException e) {
                    
                } 
            }
            return sCache;
        }
    }
    
    /**
     * Waits the same way as getPhoneBooks before returning the shared category list.
     */
    public static List<Category> getPhoneCategory() {
    	synchronized(sCache) {
            while (sPhoneBookLoading) {
                try {
                    sCache.wait(); 
                } catch (InterruptedException e) {
                    
                } 
            }
            return sPhoneCategory;
        }
    }
}
