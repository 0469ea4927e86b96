/*
 * Shows one contact's avatar as the background of a centered RelativeLayout, with a TextView on
 * top for a text avatar. A bind method stores the contact, registers this view as a Contact
 * listener and calls updateAvatar. updateAvatar chooses between the group icon, the contact's own
 * picture, a text avatar and a default image. onUpdate posts a refresh to the Handler, and unbind
 * removes the listener again. The default drawables are static, so every instance shares them.
 */
package com.nd.old.mms.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.MmsConfig;
import com.nd.old.mms.data.Contact;
import com.nd.old.mms.data.ContactList;
import com.nd.old.util.TextAvatarUtils;

public class ContactAvatarView extends LinearLayout implements Contact.UpdateListener {

    private boolean mIsGroupChat;
    private Contact mContact;
    /**
     * These static drawables are loaded in the constructor only while they are still null, so the
     * first view built decides which resources fill them for every later instance.
     */
    public static Drawable sDefaultContactImage;
    public static Drawable sUnknowContactImage;
    public static Drawable sMultipleContactImage;
    public static Drawable sChatOtherDefaultContactImage;
    public static Drawable sChatSelfDefaultContactImage;
    public static Bitmap sChatSelfContactImageBitmap;
    /**
     * The Handler is created at construction, so it is bound to the constructing thread's Looper,
     * and onUpdate's refresh runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Read from the needPopupContextMenu XML attribute and false when the attribute is absent.
     */
    private boolean mNeedPopupContextMenu;

    // 虚拟头像的背景和文字颜色
    private static Drawable mAvatarTextViewBgDrawable;
    private static int mAvatarTextViewColor;
    
    private RelativeLayout rl;
    private TextView avatarText;

    public ContactAvatarView(Context context) {
        this(context, null);
    }

    public ContactAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is read once and recycled right away, because only the single boolean is
        // needed.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ContactAvatarView, 0, 0);
        mNeedPopupContextMenu = a.getBoolean(R.styleable.ContactAvatarView_needPopupContextMenu, false);
        a.recycle();
        
        rl = new RelativeLayout(context);
        LinearLayout.LayoutParams rlLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        rl.setLayoutParams(rlLp);

        rl.setGravity(Gravity.CENTER);
        
        // The shared text-avatar background is loaded once and reused by every instance.
        if (mAvatarTextViewBgDrawable == null) {
            mAvatarTextViewBgDrawable = context.getResources().getDrawable(R.drawable.ic_contact_txt_picture);
        }
        
        // 虚拟头像
        avatarText = new TextView(context);
        
        avatarText.setTextSize(30);
        mAvatarTextViewColor = context.getResources().getColor(R.color.common_title);
        avatarText.setTextColor(mAvatarTextViewColor);

        rl.addView(avatarText);
        addView(rl);

        // A failure while loading any default is printed and swallowed, so construction still
        // completes, but the drawables not yet loaded stay null.
        try {
            if (sDefaultContactImage == null) {
                sDefaultContactImage = context.getResources().getDrawable(R.drawable.ic_contact_picture);
            }
            if (sMultipleContactImage == null) {
                sMultipleContactImage = context.getResources().getDrawable(R.drawable.ic_groupchat);
            }
            if (sUnknowContactImage == null) {
                sUnknowContactImage = context.getResources().getDrawable(TextAvatarUtils.getDefaultImageId(context));
            }
            if (sChatOtherDefaultContactImage == null) {
                sChatOtherDefaultContactImage = context.getResources().getDrawable(R.drawable.ic_chat_other);
            }
            if (sChatSelfDefaultContactImage == null) {
                sChatSelfDefaultContactImage = context.getResources().getDrawable(R.drawable.ic_chat_self);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static interface ChangeConvListener {
        public void changeConv(String number);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void bind(Context context, ContactList contacts) {
        // More than one contact means a group chat. The first contact is still kept for number
        // matching in onUpdate. For example, three contacts give the group icon, and an empty list
        // leaves mContact null and shows the default image.
        mIsGroupChat = contacts.size() > 1;
        mContact = contacts.size() > 0 ? contacts.get(0) : null;
        if (mContact != null) {
            // This registration stays active until unbind is called, so every bind should be
            // paired with unbind.
            Contact.addListener(this);
            updateAvatar(context);
        } else {
            avatarText.setVisibility(View.GONE);
            rl.setBackgroundDrawable(sDefaultContactImage);
        }
    }

    public void bind(Context context, Contact contact) {
        mContact = contact;
        mIsGroupChat = false;
        if (contact != null) {
            Contact.addListener(this);
            updateAvatar(context);
        } else {
            avatarText.setVisibility(View.GONE);
            rl.setBackgroundDrawable(sDefaultContactImage);
        }
    }

    /**
     * Does nothing while no contact is bound. In a group chat the group icon wins. Otherwise the
     * contact's own avatar is used, and only when that is null and the contact exists in the
     * database is text fetched for a text avatar.
     */
    public void updateAvatar(Context context) {
        if (mContact != null) {
            Drawable avatar = null;
            String vAvatarString = null;
            if (!mIsGroupChat) {
                avatar = mContact.getAvatar(getContext());
                if (avatar == null) {
                    if (mContact.existsInDatabase()) {
                        // 取得虚拟头像名字
                        vAvatarString = mContact.getAvatarText(getContext());
                    }
                }
            } else {
                avatar = sMultipleContactImage;
            }

            // The old background is cleared first so that no branch below keeps a stale image from
            // a previous contact.
            rl.setBackgroundDrawable(null);
            if (avatar != null) {
                avatarText.setVisibility(View.GONE);
                rl.setBackgroundDrawable(avatar);
                
            } else {
                // A text avatar needs both the global flag and non-null text. In every other case
                // the text is hidden and TextAvatarUtils' default image id is used as the
                // background.
                if (MmsConfig.mMessageIntelligenceAvatarEnable) {
                    if (vAvatarString != null) {
                        // 可以显示虚拟头像
                        avatarText.setVisibility(View.VISIBLE);
                        avatarText.setText(vAvatarString);
                        rl.setBackgroundDrawable(mAvatarTextViewBgDrawable);
                    } else {
                        // 隐藏虚拟头像，显示默认头像
                        avatarText.setVisibility(View.GONE);
                        rl.setBackgroundResource(TextAvatarUtils.getDefaultImageId(context));
                    }
                } else {
                    // 隐藏虚拟头像，显示默认头像
                    avatarText.setVisibility(View.GONE);
                    rl.setBackgroundResource(TextAvatarUtils.getDefaultImageId(context));
                }
            }
        }
    }

    public void unbind() {
        Contact.removeListener(this);
    }

    @Override
    public void onUpdate(final Contact updated) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The check runs inside the posted Runnable, so it compares against the contact
                // bound when the Runnable runs, not when it was posted. Contacts are matched by
                // number, not by object identity.
                if (mContact != null && updated.getNumber().equals(mContact.getNumber())) {
                    updateAvatar(getContext());
                }

            }
        });
    }
}
