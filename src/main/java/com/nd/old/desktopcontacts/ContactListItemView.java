/*
 * Shows one contact row: after inflation it looks up its child views, and its setters fill each
 * child and hide it when given nothing. Whether a data line is shown decides the name's vertical
 * rule through setNameLayout. setQueryString must supply the PrefixHighlighter before setName gets
 * a non-empty name, or before setData gets text while a query is set on newer platforms, because
 * those paths call it directly.
 */
package com.nd.old.desktopcontacts;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.contacts.format.PrefixHighlighter;
import com.nd.old.desktopcontacts.ui.widget.DontPressWithParentImageView;

public class ContactListItemView extends LinearLayout{

  
    TextView  mNameView;
    TextView  mDataView;
    TextView  mLabelView;
    DontPressWithParentImageView mCallButton;
    View.OnClickListener mCallButtonClickListener;
    CheckBox mCheckBox;
    TextView mFirstLetterTitle;
    TextView mPhotoView;
    
    private String mQueryString;
    private PrefixHighlighter mPrefixHighlighter;
    /**
     * Only the inflation constructor below sets vertical orientation; this one keeps
     * LinearLayout's default horizontal layout.
     */
    public ContactListItemView(Context context) {
        super(context);
    }

    public ContactListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each id must exist in the inflated layout or its field stays null. setFirstLetter, the
        // check box methods and setNameLayout use their views without a null check. The avatar id
        // is read as a TextView, so the layout must declare it as one.
        mNameView = (TextView)findViewById(R.id.tv_name);
        mDataView = (TextView) findViewById(R.id.tv_data);
        mPhotoView = (TextView) findViewById(R.id.iv_avatar);        
        mLabelView = (TextView) findViewById(R.id.tv_label);
        mCheckBox = (CheckBox) findViewById(R.id.cb_selected);
        mFirstLetterTitle = (TextView) findViewById(R.id.tv_first_letter);        
    }

    public void setOnCallButtonClickListener(View.OnClickListener callButtonClickListener) {
        mCallButtonClickListener = callButtonClickListener;
    }

    /**
     * buttonPosition is kept as the button's tag for getCallButtonPosition; nothing happens while
     * mCallButton is null.
     */
    public void showCallButton(int buttonPosition) {
        if (mCallButton != null) {
            mCallButton.setOnClickListener(mCallButtonClickListener);
            mCallButton.setTag(Integer.valueOf(buttonPosition));
            mCallButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideCallButton() {
        if (mCallButton != null) {
            mCallButton.setVisibility(View.GONE);
        }
    }


    /**
     * Sets the data text from a character buffer, hiding the view when
     * there is nothing to show.
     */
    public void setData(char[] text, int size) {
        if (mDataView != null) {
            // Unlike the CharSequence overload, the empty case here leaves the name layout as it
            // was; only the first size chars of text are shown.
            if (text == null || size == 0) {
                mDataView.setVisibility(View.GONE);
            } else { 
                setNameLayout(true);
                mDataView.setText(text, 0, size);
                mDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setData(CharSequence text) {
        if (mDataView != null) {
            if (TextUtils.isEmpty(text)) {
                mDataView.setVisibility(View.GONE);
                setNameLayout(false);
            } else { 
                setNameLayout(true);
                 // Highlighting is skipped when there is no query or on API level 7 and below,
                 // where plain text is set.
                 if (TextUtils.isEmpty(mQueryString)||Build.VERSION.SDK_INT<=Build.VERSION_CODES.ECLAIR_MR1) {
                    mDataView.setText(text);
                }else{
                    mPrefixHighlighter.setTextNotTraversal(mDataView,text.toString(), mQueryString);
                }               
                mDataView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    public void setLabel(CharSequence text) {
        if (mLabelView != null) {
            // Only null hides the label; an empty string leaves it visible but blank.
            if (text == null) {
                mLabelView.setVisibility(View.GONE);
            } else { 
                mLabelView.setText(text);
                mLabelView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Sets the label text from a character buffer, hiding the view when
     * there is nothing to show.
     */
    public void setLabel(char[] text, int size) {
        if (mLabelView != null) {
            if (text == null || size == 0) {
                mLabelView.setVisibility(View.GONE);
            } else {
                mLabelView.setText(text, 0, size);
                mLabelView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setFirstLetter(CharSequence text) {
        // As with setLabel, only null hides the title; an empty string shows it blank.
        if (text == null) {
            mFirstLetterTitle.setVisibility(View.GONE);
        } else { 
            mFirstLetterTitle.setText(text);
            mFirstLetterTitle.setVisibility(View.VISIBLE);
        }        
    }
    
    public int getCallButtonPosition() {
        // Returns -1 when there is no call button; otherwise it unboxes the Integer tag stored by
        // showCallButton.
        return (mCallButton != null ? (Integer) mCallButton.getTag() : -1);
    }
    public String getContactName() {
        return mNameView.getText().toString().trim();
    }

    public void showCheckBox() {
        mCheckBox.setVisibility(View.VISIBLE);
    }
    
    public void hideCheckBox() {
        mCheckBox.setVisibility(View.GONE);
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }
    
    public void setNameLayout(boolean showNumber) {
        // The cast assumes mNameView's parent is a RelativeLayout. With a number, ALIGN_TOP
        // anchors the name to the avatar and passing 0 clears CENTER_VERTICAL. Without one,
        // ALIGN_TOP is cleared and the name is centred. Setting the params again applies the
        // changed rules.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNameView.getLayoutParams();        
        if(showNumber){
            params.addRule(RelativeLayout.ALIGN_TOP,R.id.iv_avatar );
            params.addRule(RelativeLayout.CENTER_VERTICAL,0);            
        }else{
            params.addRule(RelativeLayout.ALIGN_TOP, 0);
            params.addRule(RelativeLayout.CENTER_VERTICAL);            
        }
        mNameView.setLayoutParams(params);
    }
    
    public void setName(String nameStr,String sortKey) {
        // A non-empty name goes through the highlighter with sortKey and the current query; an
        // empty or null name is set directly, clearing the view.
        if(!TextUtils.isEmpty(nameStr)){
            mPrefixHighlighter.setText(mNameView, nameStr, sortKey, mQueryString);
        }else{
            mNameView.setText(nameStr);
        }        
    }
    
    public void setQueryString(String queryString,PrefixHighlighter prefixHighlighter) {
        mQueryString = queryString;
        mPrefixHighlighter = prefixHighlighter;
    }
    /**
     * Changes only the query and keeps the highlighter given earlier, so the two-argument form
     * must have run before a highlighted path is used.
     */
    public void setQueryString(String queryString) {
        mQueryString = queryString;
    }
}
