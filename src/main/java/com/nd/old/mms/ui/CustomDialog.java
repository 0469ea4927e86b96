package com.nd.old.mms.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.old.desktopcontacts.R;

/**
 * The app's own dialog: an optional title bar, a message (with an optional image on its left) or
 * any content view, and up to two buttons. Built with {@link Builder}.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private final Context context;
		private CharSequence title;
		private boolean needTop;
		private String message;
		private int messageLeftImgId;
		private View contentView;
		private CharSequence positiveText;
		private CharSequence negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int titleId) {
			this.title = context.getText(titleId);
			return this;
		}

		/** Shows the title bar at the top of the dialog. */
		public Builder setNeedTop() {
			this.needTop = true;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/** An image shown on the left of the message. */
		public Builder setMessageLeftImgId(int messageLeftImgId) {
			this.messageLeftImgId = messageLeftImgId;
			return this;
		}

		/** A view shown in place of the message. */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getString(textId), listener);
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getString(textId), listener);
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.SmsDialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog, null);

			layout.findViewById(R.id.title_bar).setVisibility(needTop ? View.VISIBLE : View.GONE);
			if (title != null) {
				((TextView) layout.findViewById(R.id.title)).setText(title);
			}

			TextView messageView = (TextView) layout.findViewById(R.id.message);
			if (contentView != null) {
				messageView.setVisibility(View.GONE);
				FrameLayout content = (FrameLayout) layout.findViewById(R.id.content);
				content.addView(contentView, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				messageView.setText(message);
				if (messageLeftImgId != 0) {
					messageView.setCompoundDrawablesWithIntrinsicBounds(messageLeftImgId, 0, 0, 0);
				}
			}

			Button positive = (Button) layout.findViewById(R.id.positiveButton);
			setButton(dialog, positive, positiveText,
					positiveListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeText,
					negativeListener, DialogInterface.BUTTON_NEGATIVE);
			if (positiveText == null && negativeText == null) {
				((View) positive.getParent()).setVisibility(View.GONE);
			}

			dialog.setContentView(layout);
			return dialog;
		}

		/** A button without text is hidden; one without a listener just closes the dialog. */
		private static void setButton(final CustomDialog dialog, Button button, CharSequence text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
