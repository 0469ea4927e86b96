/*
 * Renders one draft-box row. bind fills the child views cached in onFinishInflate from a
 * MessageItem and toggles the unread, draft, attachment and error markers. It also resets
 * RelativeLayout LEFT_OF rules so the sender, attachment and subject views sit against whichever
 * neighbours are visible. On each bind the row records the Contact it shows and registers itself
 * as a Contact update listener; unbind removes that registration and releases the avatar view.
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

public class DraftBoxListItem extends RelativeLayout implements Contact.UpdateListener {
    /**
     * Placeholder drawables are static, so they are loaded once and shared by every row; only the
     * two-argument constructor fills them.
     */
    private static Drawable sDefaultContactImage;
    private static Drawable sMultipleContactImage;
    private static Drawable sUnknowContactImage;
    /**
     * Field initializers run after the super constructor, so mContext is already set when the
     * constructor body reads it for the unknown-contact image.
     */
    private Context mContext = getContext();

    private TextView mSubjectView;
    private TextView mFromView;
    private TextView mLocationView;
    private TextView mDateView;
    private View mHasDraftView;
    private ContactAvatarView mAvatarView;
    private View mErrorIndicator;
    private ImageView mAttachmentView;

    private ImageView mUnreadView;
    private Contact contact;

    public DraftBoxListItem(Context context) {
        super(context);
    }
    
    public DraftBoxListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (sDefaultContactImage == null) {
            sDefaultContactImage = context.getResources().getDrawable(
                    R.drawable.ic_contact_picture);
        }
        if (sMultipleContactImage == null) {
            sMultipleContactImage = context.getResources().getDrawable(
                    R.drawable.ic_groupchat);
        }
        if(sUnknowContactImage == null){
            sUnknowContactImage =  context.getResources().getDrawable(
			        TextAvatarUtils.getDefaultImageId(mContext));
        }
    }

    /**
     * Caches the child views once the layout XML is inflated; bind dereferences every one of them,
     * so it must not run on a row built without this layout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mSubjectView = (TextView)findViewById(R.id.tv_subject);
        mDateView = (TextView)findViewById(R.id.tv_date);
        mFromView = (TextView)findViewById(R.id.tv_from);
        mAttachmentView = (ImageView)findViewById(R.id.iv_attachment);
        mLocationView = (TextView)findViewById(R.id.tv_location);
        mAvatarView = (ContactAvatarView) findViewById(R.id.iv_avatar);
        mUnreadView = (ImageView)findViewById(R.id.iv_unread);
        mHasDraftView = findViewById(R.id.tv_hasdraft);
        mErrorIndicator = findViewById(R.id.iv_error);
    }

    /**
     * Empty hook: bind passes the contact's presence resource here, but no icon is set.
     */
    public void setPresenceIcon(int iconId) {
    }

    public final void bind(Context context, MessageItem msgItem) {
        // A read flag of 0 marks the message unread and shows the unread marker.
        mUnreadView.setVisibility(msgItem.getRead() == 0
                ? View.VISIBLE : View.GONE);
        mHasDraftView.setVisibility(msgItem.isDraft()
            ? View.VISIBLE : View.GONE);
        
        // addRule overwrites the earlier LEFT_OF anchor on the same params, so a recycled row that
        // switches between draft and non-draft does not keep the old anchor.
        RelativeLayout.LayoutParams fromLayout =
            (RelativeLayout.LayoutParams)mFromView.getLayoutParams();
        if (msgItem.isDraft()) {
            fromLayout.addRule(RelativeLayout.LEFT_OF, R.id.tv_hasdraft);
        } else {
            fromLayout.addRule(RelativeLayout.LEFT_OF, R.id.tv_location);
        }
        RelativeLayout.LayoutParams attachmentLayout =
            (RelativeLayout.LayoutParams)mAttachmentView.getLayoutParams();
        // Drafts never show the error indicator
        boolean hasError = false;
        if (hasError) {
            attachmentLayout.addRule(RelativeLayout.LEFT_OF, R.id.iv_error);
        } else {
            attachmentLayout.addRule(RelativeLayout.LEFT_OF, R.id.tv_date);
        }

        // Attachment types: 1 = image, 2 = video, 3 = audio
        boolean hasAttachment = (msgItem.mAttachmentType >= 1);
		// Only types 1 to 3 set an image; a higher value such as 4 still shows the icon with
		// whatever image it last had, and values below 1 hide it.
		if( msgItem.mAttachmentType == 1 )
		{
			mAttachmentView.setImageResource( R.drawable.img_atta );
		}
		if( msgItem.mAttachmentType == 2 )
		{
			mAttachmentView.setImageResource( R.drawable.vidio_atta );
		}
		if( msgItem.mAttachmentType == 3 )
		{
			mAttachmentView.setImageResource( R.drawable.voice_atta );
		}

        
        mAttachmentView.setVisibility(hasAttachment
            ? View.VISIBLE : View.GONE);

        mDateView.setText(msgItem.getDate());
        
        // Without a Contact object the raw contact string is shown and a Contact is looked up from
        // it, passing false. With an object, a null or empty number shows the anonymous label
        // instead of the name.
        if (msgItem.getContactObject() == null) {
            mFromView.setText(msgItem.getContact());
            contact = Contact.get(msgItem.getContact(), false);
        } else {
            Contact msgContact = msgItem.getContactObject();
            if (msgContact.getNumber() == null || msgContact.getNumber().length() <= 0) {
                mFromView.setText(R.string.anonymous_recipient);
            } else {
            	mFromView.setText(msgContact.getName());
            }
            contact = msgItem.getContactObject();
        }
        // Registers this row on every bind; unbind is the counterpart that removes it. contact
        // must be non-null here because its presence id is read next.
        Contact.addListener(this);
        setPresenceIcon(contact.getPresenceResId());
        
        // The location shows only for a Contact object with a non-empty number; every other case
        // clears it, so a recycled row keeps no stale text.
        if (msgItem.getContactObject() != null) {
            if (msgItem.getContactObject().getNumber() != null && msgItem.getContactObject().getNumber().length() > 0) {
            	mLocationView.setText(contact.getLocation());
            } else {
                mLocationView.setText("");
            }
        } else {
            mLocationView.setText("");
        }

        // MMS rows show the subject, other messages the body.
        if (msgItem.isMms()) {
            mSubjectView.setText(msgItem.getSubject());
        } else {
            mSubjectView.setText(msgItem.getBody());
        }
        RelativeLayout.LayoutParams subjectLayout =
            (RelativeLayout.LayoutParams)mSubjectView.getLayoutParams();
        // The subject anchors to the nearest visible view on its right: with an attachment it
        // stops at the icon, otherwise at the error marker if shown, otherwise at the date.
        subjectLayout.addRule(RelativeLayout.LEFT_OF,
                hasAttachment ? R.id.iv_attachment
                        : hasError ? R.id.iv_error
                                : R.id.tv_date);
        mErrorIndicator.setVisibility(hasError ? View.VISIBLE : View.GONE);

        // Both the no-object branch and the empty-number branch hand the avatar a null contact;
        // only a contact with a number gets a real avatar.
        if (msgItem.getContactObject() == null) {
            mAvatarView.bind(context, msgItem.getContactObject());
        } else if (contact.getNumber() != null && contact.getNumber().length() > 0) {
            mAvatarView.bind(context, contact);
        } else {
            mAvatarView.bind(context, (Contact) null);
        }
        mAvatarView.setVisibility(View.VISIBLE);
    }

    /**
     * Contact updates are received but ignored, so a row changes only on the next bind.
     */
    @Override
    public void onUpdate(Contact updated) {
    }

    /**
     * Must pair with bind to drop the static listener registration.
     */
    public final void unbind() {
        Contact.removeListener(this);
        mAvatarView.unbind();
    }

    }
