/*
 * Shows toast messages drawn with the app's own R.layout.toast layout instead of the platform
 * default. Each call inflates a fresh view and puts the message in its R.id.content TextView. It
 * then builds a new Toast around that view with the given duration. The _default overloads
 * currently run exactly the same steps as the plain showToast overloads.
 */
package com.nd.old.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.old.desktopcontacts.R;

public class PromptUtils {

    /**
     * duration is passed straight to Toast.setDuration, so it should be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void showToast(Context context, int duration, String text) {
        View view = inflateView(context, R.layout.toast);
        TextView tv = (TextView) view.findViewById(R.id.content);
        tv.setText(text);

        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        toast.show();
    }
    
    /**
     * The int overload calls TextView.setText(int), which looks the value up as a string resource
     * rather than printing the number.
     */
    public static void showToast(Context context, int duration, int resource) {
        View view = inflateView(context, R.layout.toast);
        TextView tv = (TextView) view.findViewById(R.id.content);
        tv.setText(resource);

        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        toast.show();
    }
    
    public static void showToast_default(Context context, int duration, String text) {
        View view = inflateView(context, R.layout.toast);
        TextView tv = (TextView) view.findViewById(R.id.content);
        tv.setText(text);

        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        toast.show();
    }
    
    public static void showToast_default(Context context, int duration, int resource) {
        View view = inflateView(context, R.layout.toast);
        TextView tv = (TextView) view.findViewById(R.id.content);
        tv.setText(resource);

        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        toast.show();
    }
    
    /**
     * Inflates with a null parent, so the root element's layout parameters in the XML are not
     * applied.
     */
    private static View inflateView(Context context, int resouce) {
        return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resouce, null);
    }
    
}
