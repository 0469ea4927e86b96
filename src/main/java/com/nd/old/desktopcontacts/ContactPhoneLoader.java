package com.nd.old.desktopcontacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.google.android.collect.Lists;
import com.nd.old.numcheck.PlaceWrapper91;
import com.nd.old.util.NdCursorWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * {@link ContactPhoneLoader} class performs asynchronous loading.
 */
public class ContactPhoneLoader implements Handler.Callback {
    /**
     * Each contact row asks for its phone number; the UI thread keeps the requests and the cache,
     * and one background thread runs the batched query.
     */
    private static final String LOADER_THREAD_NAME = "ContactPhoneLoader";

    /**
     * Type of message sent by the UI thread to itself to indicate that some
     * phones need to be loaded.
     */
    private static final int MESSAGE_REQUEST_LOADING = 1;

    /**
     * Type of message sent by the loader thread to indicate that some phones
     * have been loaded.
     */
    private static final int MESSAGE_PHONES_LOADED = 2;

    private static final String[] EMPTY_STRING_ARRAY = new String[0];

    private final Context mContext;

    /**
     * A map from ContactListItemView to the corresponding contact id.
     */
    private final ConcurrentHashMap<ContactListItemView, Long>
            mPendingRequests = new ConcurrentHashMap<ContactListItemView, Long>();

    /**
     * Determines if the thread should pause loading. This is done for example
     * when the UI is being flinged, and we temporarily don't want to load
     * phones.
     */
    private boolean mPaused;

    /**
     * Handler for messages sent to the UI thread.
     */
    private final Handler mMainThreadHandler = new Handler(this);

    /**
     * Thread responsible for loading phones from the database. Created upon
     * the first request.
     */
    private LoaderThread mLoaderThread;

    /**
     * A flag indicating that a request to load is already in progress. Used to avoid sending
     * multiple requests to the loader thread.
     */
    private boolean mLoadingRequested;

    private final ConcurrentHashMap<Long, PhoneHolder> mPhoneCache =
            new ConcurrentHashMap<Long, PhoneHolder>();
    private final String[] COLUMNS = new String[]{
            Phone.CONTACT_ID, Phone.NUMBER,
            Phone.IS_SUPER_PRIMARY
    };
    /**
     * Constructor.
     *
     * @param context content context
     */
    public ContactPhoneLoader(Context context) {
        mContext = context;
    }

    /**
     * Load phone for the view.
     * @param view the contact item view
     * @param id the id of contact
     */
    public void loadPhone (ContactListItemView view, long id) {
        // Id 0 means there is no contact, so the row is blanked and any older request for this
        // recycled view is dropped.
        if (id == 0) {
            view.setData("");
            view.setLabel("");
            mPendingRequests.remove(view);
        } else {
            boolean loaded = loadCachedPhone(view, id);
            if (loaded) {
                mPendingRequests.remove(view);
            } else {
                // Keyed by view, so a recycled row replaces its earlier request and only the
                // newest contact id is loaded for it.
                mPendingRequests.put(view, id);
                if (!mPaused) {
                    // Send a request to start loading phones
                    requestLoading();
                }
            }
        }
    }

    /**
     * Checks if the phone is stored in the cache and if so, sets the
     * phone on the view.
     *
     * @param view the ContactListItemView
     * @param id the id of contact
     * @return true if the phones was found in the cache
     */
    private boolean loadCachedPhone(ContactListItemView view, long id) {
        PhoneHolder holder = mPhoneCache.get(id);
        if (holder == null) {
            // A new holder starts in NEEDED (0), so obtainIdsToLoad will pick it up on the next
            // pass.
            holder = new PhoneHolder();
            mPhoneCache.put(id, holder);
        } else if (holder.state == PhoneHolder.LOADED) {
            view.setData(holder.number);
            view.setLabel(holder.location);
            return true;
        }

        // Reached for a cache miss and for NEEDED or LOADING entries; resetting to NEEDED also
        // lets a LOADING entry be fetched again, at worst as a duplicate query.
        view.setData("");
        view.setLabel("");
        holder.state = PhoneHolder.NEEDED;
        return false;
    }

    /**
     * Temporarily stops loading phones.
     */
    public void pause() {
        mPaused = true;
    }

    /**
     * Resumes loading phones.
     */
    public void resume() {
        mPaused = false;
        if (!mPendingRequests.isEmpty()) {
            requestLoading();
        }
    }

    /**
     * Requests the loading of phones.
     */
    private void requestLoading() {
        // Merges bursts of requests into one queued message until handleMessage clears the flag.
        if (!mLoadingRequested) {
            mLoadingRequested = true;
            mMainThreadHandler.sendEmptyMessage(MESSAGE_REQUEST_LOADING);
        }
    }

    /**
     * Processes requests on the main thread.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_REQUEST_LOADING: {
                // Cleared before dispatch so that any request arriving during loading queues a
                // fresh message.
                mLoadingRequested = false;
                if (!mPaused) {
                    // The loader thread is created lazily on the first unpaused request and reused
                    // after that, until stop.
                    if (mLoaderThread == null) {
                        mLoaderThread = new LoaderThread(mContext.getContentResolver());
                        mLoaderThread.start();
                    }

                    mLoaderThread.requestLoading();
                }
                return true;
            }

            case MESSAGE_PHONES_LOADED: {
                if (!mPaused) {
                    processLoadedPhones();
                }
                return true;
            }
        }
        return false;
    }

    private void processLoadedPhones() {
        Iterator<ContactListItemView> iterator = mPendingRequests.keySet().iterator();
        while (iterator.hasNext()) {
            ContactListItemView view = iterator.next();
            Long id = mPendingRequests.get(view);
            // Ids that are still missing stay pending; they may have been added after the loader's
            // snapshot or be in-flight duplicates.
            boolean loaded = loadCachedPhone(view, id);
            if (loaded) {
                iterator.remove();
            }
        }

        if (!mPendingRequests.isEmpty()) {
            // Loops another load round while anything is pending; the loop only ends once every
            // pending id is cached or the map is cleared.
            requestLoading();
        }
    }

    /** Stops the background thread */
    public void stop() {
        // Pausing first also makes cachePhone drop results from a query that is still running on
        // the loader thread.
        pause();

        if (mLoaderThread != null) {
            mLoaderThread.quit();
            mLoaderThread = null;
        }

        mPendingRequests.clear();
        mPhoneCache.clear();
    }

    /**
     * Clear the map
     */
    public void clear() {
        mPendingRequests.clear();
        mPhoneCache.clear();		
    }
    

    /** 
     * Add a phone to the cache
     */
    private void cachePhone(long id, String phone, String location) {
        // While paused, results are thrown away; their holders stay LOADING, and loadCachedPhone
        // sets them back to NEEDED when the view asks again.
        if (!mPaused) {
            PhoneHolder holder = new PhoneHolder();
            holder.state = PhoneHolder.LOADED;
            holder.number = phone;
            holder.location = location;
            mPhoneCache.put(id, holder);
        }
    }

    /**
     * The thread that performs loading of phones.
     */
    private class LoaderThread extends HandlerThread implements Handler.Callback {
        private final StringBuilder mStringBuilder = new StringBuilder();
        private final ArrayList<Long> mContactIds = Lists.newArrayList();
        private final ArrayList<String> mContactIdsAsStrings = Lists.newArrayList();
        private final ContentResolver mResolver;

        private Handler mLoaderThreadHandler;

        public LoaderThread(ContentResolver resolver) {
            super(LOADER_THREAD_NAME);
            mResolver = resolver;
        }

        /**
         * Sends a message to this thread to load requested phones.
         */
        public void requestLoading() {
            if (mLoaderThreadHandler == null) {
                // getLooper blocks until the started thread has prepared its looper, so the
                // handler is built on first use instead of in the constructor.
                mLoaderThreadHandler = new Handler(getLooper(), this);
            }
            mLoaderThreadHandler.sendEmptyMessage(0);
        }

        /**
         * Receives the above message, loads phones and then sends a message
         * to the main thread to process them.
         */
        @Override
        public boolean handleMessage(Message msg) {
            loadPhonesFromDatabase();
            // Sent even when nothing was loaded, so the UI thread always re-checks its pending
            // map.
            mMainThreadHandler.sendEmptyMessage(MESSAGE_PHONES_LOADED);
            return true;
        }

        /**
         * Loads phones referenced by mContactIds.  Loads location info
         */
        private void loadPhonesFromDatabase() {
        	
            obtainIdsToLoad(mContactIds, mContactIdsAsStrings);
            int count = mContactIds.size();
            if (count == 0) {
                return;
            }

            mStringBuilder.setLength(0);
            // One "?" per id keeps the ids as bound arguments; for example three ids give
            // "contact_id IN(?,?,?)".
            mStringBuilder.append(Phone.CONTACT_ID + " IN(");
            for (int i = 0; i < count; i++) {
                if (i != 0) {
                    mStringBuilder.append(',');
                }
                mStringBuilder.append('?');
            }
            mStringBuilder.append(')');

            Cursor cursor = null;
            try {
                cursor = NdCursorWrapper.createCursor(mResolver.query(Phone.CONTENT_URI, COLUMNS,
                        mStringBuilder.toString(),
                        mContactIdsAsStrings.toArray(EMPTY_STRING_ARRAY),
                        Phone.CONTACT_ID));
                
                if (cursor != null) {
                	// Rows are sorted by contact id, and lastContactId remembers the last contact
                	// written. The first row of each contact is cached, and a later row replaces
                	// it only when its IS_SUPER_PRIMARY column is non-zero.
                	long lastContactId = 0, contactId = 0;
                    while (cursor.moveToNext()) {
                    	contactId = cursor.getLong(0);
                    	// For a contact already handled, only a super-primary number replaces the cached one
                    	if (lastContactId != contactId || cursor.getInt(2) != 0) {
                            // Set the phone
                            String phone = cursor.getString(1);
                            
                            String location = PlaceWrapper91.getInstance().findPlace(phone);

                            cachePhone(contactId, phone, location);
                            lastContactId = contactId;
                    	}
                    }
                    // An id with no phone row is cached empty, so it is not asked for again.
                    for (Long id : mContactIds) {
                        PhoneHolder holder = mPhoneCache.get(id);
                        if (holder != null && holder.state != PhoneHolder.LOADED) {
                            cachePhone(id, "", "");
                        }
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        
        
        
        
    }

    /**
     * Populates an array of IDs that have not yet been loaded.
     */
    private void obtainIdsToLoad(ArrayList<Long> contactIds, ArrayList<String> contactIdsAsStrings) {
        contactIds.clear();
        contactIdsAsStrings.clear();

        /*
         * Since the call is made from the loader thread, the map could be
         * changing during the iteration. That's not really a problem:
         * ConcurrentHashMap will allow those changes to happen without throwing
         * exceptions. Since we may miss some requests in the situation of
         * concurrent change, we will need to check the map again once loading
         * is complete.
         */
        Iterator<Long> iterator =
                mPendingRequests.values().iterator();
        while (iterator.hasNext()) {
        	Long id = iterator.next();
        	PhoneHolder holder = mPhoneCache.get(id);
            // Only NEEDED ids are taken, so an id in LOADING is not queued again by a later pass.
            if (holder != null && holder.state == PhoneHolder.NEEDED) {
                // Assuming the request will succeed, mark the phone as loading.
                // At worst, we'll do the request twice.
                holder.state = PhoneHolder.LOADING;
                contactIds.add(id);
                contactIdsAsStrings.add(id.toString());
            }
        }
    }

    private static class PhoneHolder {
        private static final int NEEDED = 0;
        private static final int LOADING = 1;
        private static final int LOADED = 2;
        int state;
        String number = "";
        String location = "";
    }
    
}
