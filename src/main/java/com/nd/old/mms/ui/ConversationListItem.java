/*
 * Renders one conversation row. onFinishInflate looks up the child views. bind then fills the
 * unread badge, the error and draft indicators, the sender, the date, the subject and the checkbox
 * from a ConversationListItemData, and registers the row as a Contact listener. Contact updates
 * are posted to a Handler that re-runs updateFromView, and unbind removes the listener. A stranger
 * conversation shown outside stranger-SMS mode gets a fixed stranger label, and the sender name
 * moves into the subject line.
 */
package com.nd.old.mms.ui;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.old.desktopcontacts.MainActivity;
import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.activity.ConversationList;
import com.nd.old.mms.data.Contact;
import com.nd.old.mms.data.ContactList;
import com.nd.old.mms.util.SharedPreferencesUtil;

public class ConversationListItem extends RelativeLayout  implements Contact.UpdateListener {
    private Context mContext;
    private Handler mHandler = new Handler();

    private TextView mSubjectView;
    private TextView mFromView;
    private TextView mDateView;
    private TextView mMark;
    private TextView mUnreadCount;

    private CheckBox mCheckBox;
    /**
     * updateFromView reads this field, so bind must run before any Contact update can reach the
     * row.
     */
    private ConversationListItemData mConversationHeader;
    
    private View mErrorIndicator;
    private View mHasDraftView;

    public ConversationListItem(Context context) {
        super(context);
        mContext = context; 
    }

    public ConversationListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFromView = (TextView) findViewById(R.id.tv_from);
        mSubjectView = (TextView) findViewById(R.id.tv_subject);
        mCheckBox = (CheckBox) findViewById(R.id.cb_selected);
        mDateView = (TextView) findViewById(R.id.tv_date);
        mErrorIndicator = findViewById(R.id.iv_error);
        mHasDraftView = findViewById(R.id.tv_hasdraft);
        mUnreadCount = (TextView) findViewById(R.id.tv_unreadcount);
        mMark = (TextView) findViewById(R.id.tv_mark);
    }

    public void setPresenceIcon(int iconId) {
        
    }

    public ConversationListItemData getConversationHeader() {
        return mConversationHeader;
    }

    private void setConversationHeader(ConversationListItemData header) {
        mConversationHeader = header;
    }


    private CharSequence formatMessage(ConversationListItemData ch) {
        // The sender text is wrapped as a builder from getFrom, with no styling added.
        return new SpannableStringBuilder(ch.getFrom());
    }
    
    private void updateFromView() {
        ConversationListItemData ch = mConversationHeader;
        // Called before formatMessage, so getFrom is read after the recipients are refreshed.
        ch.updateRecipients();
        CharSequence cs = formatMessage(ch);
        // An empty sender falls back to the anonymous label. A stranger conversation outside
        // stranger mode still shows the stranger label.
        if (cs != null && cs.toString() != null && cs.toString().length() > 0) {
            if (!ConversationList.isStrangerSmsMode() && ch.isStrager()) {
                mFromView.setText(R.string.stranger_sms);
            } else {
                mFromView.setText(cs);
            }
        } else {
            if (!ConversationList.isStrangerSmsMode() && ch.isStrager()) {
                mFromView.setText(R.string.stranger_sms);
            } else {
                mFromView.setText(R.string.anonymous_recipient);
            }
        }
        setPresenceIcon(ch.getContacts().getPresenceResId());
    }

    public void onUpdate(final Contact updated) {
        // Unlike ContactAvatarView, there is no number check here. Any contact update refreshes
        // the sender line, and the refresh runs on the Handler's thread.
        mHandler.post(new Runnable() {
            public void run() {
                updateFromView();
            }
        });
    }

    public final void bind(Context context, final ConversationListItemData ch) {
        
        setConversationHeader(ch);
        // A badge needs an unread conversation with at least one unread message. For a stranger
        // conversation outside stranger mode, a fixed marker is shown only while the
        // has_new_stranger_message preference is true. For example, five unread messages in a
        // normal conversation show "5".
        if (!ch.isRead() && ch.getUnreadMessageCount() >= 1) {
            if (!ConversationList.isStrangerSmsMode() && ch.isStrager()) {
                // The shared preferences helper on MainActivity is created here on first use if
                // nothing else has created it.
                if (MainActivity.mPrefUtil == null) {
                    MainActivity.mPrefUtil = new SharedPreferencesUtil(context);
                }
                if (MainActivity.mPrefUtil.getBoolean("has_new_stranger_message")) {
                    mUnreadCount.setVisibility(View.VISIBLE);
                    mUnreadCount.setText("新");
                } else {
                    mUnreadCount.setVisibility(View.GONE);
                }
            } else {
                mUnreadCount.setVisibility(View.VISIBLE);
                mUnreadCount.setText(String.valueOf(ch.getUnreadMessageCount()));
            }
        } else {
            mUnreadCount.setVisibility(View.GONE);
        }
        
        ContactList contacts = ch.getContacts();

        mErrorIndicator.setVisibility(ch.hasError() ? View.VISIBLE : View.GONE);
        mHasDraftView.setVisibility(ch.hasDraft() ? View.VISIBLE : View.GONE);
        String fromString;
        CharSequence cs = formatMessage(ch);
        if (cs != null && cs.toString() != null && cs.toString().length() > 0) {
            fromString = cs.toString();
        } else {
            fromString = getResources().getString(R.string.anonymous_recipient);
        }
        // The sender name is kept in fromString so the stranger subject line below can still show
        // who sent it.
        if (!ConversationList.isStrangerSmsMode() && ch.isStrager()) {
            mFromView.setText(R.string.stranger_sms);
        } else {
            mFromView.setText(fromString);
        }
        mDateView.setText(ch.getDate());
        // This runs on every bind, and only unbind removes the listener.
        Contact.addListener(this);

        setPresenceIcon(contacts.getPresenceResId());
        mSubjectView.setText(ch.getSubject());
        // This replaces the subject set just above. For example, sender "A" and subject "Hi" show
        // "A：Hi".
        if (!ConversationList.isStrangerSmsMode() && ch.isStrager()) {
            mSubjectView.setText(fromString + "：" + ch.getSubject());
        }

        // Delete mode is read only at bind time, so the checkbox changes only when the row is
        // bound again.
        if (ConversationList.isDeleteMode()) {
            mCheckBox.setVisibility(View.VISIBLE);
        } else {
            mCheckBox.setVisibility(View.GONE);
        }
    }

    public final void unbind() {
        Contact.removeListener(this);
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    public void setChecked(boolean isCheck) {
        mCheckBox.setChecked(isCheck);
    }
}
