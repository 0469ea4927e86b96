/*
 * A message list row that shows one MessageItem: unread, draft and error markers, an attachment
 * icon, date, sender, location, subject or body, and a contact avatar. onFinishInflate looks up
 * the child views, so bind works only on an inflated row. bind registers the row as a Contact
 * listener and unbind removes it and releases the avatar, so the two calls pair up for each use of
 * the row; onUpdate is empty, so updates are received but change nothing.
 */
package com.nd.old.mms.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.data.Contact;
import com.nd.old.util.TextAvatarUtils;

public class TradMessageListItem extends RelativeLayout implements Contact.UpdateListener{
	
	private Contact contact;
	/**
	 * Field initialisers run after the super constructor, so this holds the context passed to the
	 * constructor.
	 */
	private Context mContext = getContext();
	
	private TextView mSubjectView;
    private TextView mDateView;
    private TextView mFromView;
	private ImageView mAttachmentView;
    private TextView mLocationView;
    private ContactAvatarView mAvatarView;
    private ImageView mUnreadView;
    private View mErrorIndicator;
    private View mHasDraftView;
    
    /**
     * Shared by every row and loaded once; only the AttributeSet constructor fills them.
     */
    private  static Drawable sDefaultContactImage;
    private  static Drawable sMultipleContactImage;
    private static Drawable sUnknowContactImage;
    
    public TradMessageListItem(Context context) {
        super(context);
    }

    public TradMessageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (sDefaultContactImage == null) {
        	sDefaultContactImage = context.getResources().getDrawable(R.drawable.ic_contact_picture);
        }
        if (sMultipleContactImage == null) {
        	sMultipleContactImage = context.getResources().getDrawable(R.drawable.ic_groupchat);
        }
        if (sUnknowContactImage == null) {
        	// mContext is already set here because field initialisers run before the constructor
        	// body.
        	sUnknowContactImage = context.getResources().getDrawable(TextAvatarUtils.getDefaultImageId(mContext));
        }
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSubjectView = (TextView)findViewById(R.id.tv_subject);
        mDateView = (TextView)findViewById(R.id.tv_date);
        mFromView = (TextView)findViewById(R.id.tv_from);
        mAttachmentView = (ImageView)findViewById(R.id.iv_attachment);
        mLocationView = (TextView)findViewById(R.id.tv_location);
        mAvatarView = (ContactAvatarView)findViewById(R.id.iv_avatar);
        mUnreadView = (ImageView)findViewById(R.id.iv_unread);
        mHasDraftView = findViewById(R.id.tv_hasdraft);
        mErrorIndicator = findViewById(R.id.iv_error);
    }

    public void setPresenceIcon(int iconId) {
    }

    public final void bind(Context context, MessageItem msgItem) {
        // A read value of 0 means unread.
        boolean isUnread = msgItem.getRead() == 0;
        mUnreadView.setVisibility(isUnread ? View.VISIBLE : View.GONE);
        mHasDraftView.setVisibility(msgItem.isDraft() ? View.VISIBLE : View.GONE);
        // Drafts never show the error marker, even when the message also counts as failed.
        boolean hasError = (msgItem.isDraft() ? false : msgItem.isFailedMessage());
        // Types 1–3 choose the icon; any other type of 1 or more shows the view with whatever
        // image it already holds.
        boolean hasAttachment = (msgItem.mAttachmentType >= 1);
        
        // 1: 图片, 2: 视频, 3: 音频
        if (msgItem.mAttachmentType == 1) {
        	mAttachmentView.setImageResource(R.drawable.img_atta);
        }
        if (msgItem.mAttachmentType == 2) {
        	mAttachmentView.setImageResource(R.drawable.vidio_atta);
        }
        if (msgItem.mAttachmentType == 3) {
        	mAttachmentView.setImageResource(R.drawable.voice_atta);
        }

        mAttachmentView.setVisibility(hasAttachment ? VISIBLE : GONE);

        mDateView.setText(msgItem.getDate());
        // SMS shows the contact string. MMS shows the name only when the number is non-empty,
        // otherwise the anonymous label; any other kind leaves the sender text as it was.
        if (msgItem.isSms()) {
        	mFromView.setText(msgItem.getContact());
        } else if (msgItem.isMms()) {
        	Contact mmsContact = msgItem.getContactObject(); 
            if(mmsContact.getNumber() != null && mmsContact.getNumber().length() > 0) {
                mFromView.setText(mmsContact.getName());
            } else {
            	mFromView.setText(R.string.anonymous_recipient);
            }
        }

        contact = msgItem.getContactObject(); 
        if (contact != null) {
        	// Registers in the static Contact listener set; unbind removes it.
        	Contact.addListener(this);
            if (contact.getNumber().length() > 0) {
            	mLocationView.setText(contact.getLocation());
            } else {
            	mLocationView.setText("");
            }
        }

        if (msgItem.isMms()) {
        	mSubjectView.setText(msgItem.getSubject());
        } else {
        	mSubjectView.setText(msgItem.getBody());
        }
        mErrorIndicator.setVisibility(hasError ? VISIBLE : GONE);
        // contact may be null here when the message has no contact object.
        mAvatarView.bind(context, contact);
        mAvatarView.setVisibility (View.VISIBLE);

    }

    @Override
	public void onUpdate(Contact updated) {
	}

    public final void unbind() {
        // Unbind the avatar to avoid memory leaks.
    	Contact.removeListener(this);
    	mAvatarView.unbind();
    }
}
