package com.nd.old.mms.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class SmsContentEditText extends EditText {
	/**
	 * Message.what codes sent to the handler. They are not Android key codes.
	 */
	public static final int KEYCODE_BACK = 1;
	public static final int KEYCODE_DEL = 2;
	private Handler mHandler;

	public SmsContentEditText(Context context) {
		super(context);
	}

	public SmsContentEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmsContentEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Notifies the handler when the back key is released before the IME handles it.
	 */
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			// send a message to UI.
			Message msg = Message.obtain(mHandler, KEYCODE_BACK);
			msg.sendToTarget();
		}else{
		    handled = super.onKeyPreIme(keyCode, event);
		}

		return handled;
	}

	
	/**
	 * Notifies the handler when delete is pressed while the text is empty.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Delete on empty text is reported to the handler and not passed to EditText, so the view
        // gets no key-down for it.
        if(keyCode == KeyEvent.KEYCODE_DEL && getText().toString().length()==0){
        	//send a message to UI .
        	Message msg = Message.obtain(mHandler, KEYCODE_DEL);
        	msg.sendToTarget();
        }else{
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

	/**
	 * Must be set before key events arrive; messages are sent to this handler.
	 */
	public void setHandler(Handler mHandler){
		this.mHandler = mHandler;
	}
	
}
