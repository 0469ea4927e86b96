/*
 * Supplies checkbox rows for a list, one per KeyValueEntity. The value becomes the label, or is
 * passed through ContactsGroupUtils when contact-group mode is set. Selection is a single index,
 * and the row at that index is drawn checked. setGroupObjects replaces the data but does not call
 * notifyDataSetChanged, so the caller must do that afterwards.
 */
package com.nd.old.mms.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.util.ContactsGroupUtils;
import com.nd.old.mms.util.KeyValueEntity;

import java.util.ArrayList;
import java.util.List;

public class ContactsGroupListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<KeyValueEntity> mGroupObjects;
    /**
     * -2 means nothing has been chosen yet, and getView then checks row 0. Any other value that
     * matches no position, such as -1, leaves every row unchecked.
     */
    private int mSelectedIndex = -2;
    private boolean hasHeader = false;
    private boolean isContactGroup;
    private Context mContext;

    public ContactsGroupListAdapter(Context context) {
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mGroupObjects = new ArrayList<KeyValueEntity>();
    }

    public static class ViewHolder {
        public CheckBox groupItem;
        public TextView name;
        public long groupId;
    }

    public int getCount() {
        // The null guard keeps getCount at 0, although the list is always created in init.
        return mGroupObjects != null ? mGroupObjects.size() : 0;
    }

    public Object getItem(int position) {
        // Positions at or past the end return null instead of reaching List.get.
        if (position < mGroupObjects.size()) {
            return mGroupObjects.get(position);
        } else {
            return null;
        }
    }

    public long getItemId(int position) {
        // The id is simply the position, not the entity's key.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        KeyValueEntity entity = mGroupObjects.get(position);

        // New rows are inflated and get a fresh holder. Recycled rows reuse the holder stored as
        // the view's tag at the end of this method.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dialog_list_checkbox_item, null);
            holder = new ViewHolder();
            holder.groupItem = (CheckBox) convertView.findViewById(R.id.cb_selected);
            holder.name = (TextView) convertView.findViewById(R.id.text_item);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (isContactGroup) {
            // For contact groups the shown label is whatever getGroupDisplayName returns for the raw
            // value, and the raw value is kept in the name's tag.
            holder.name.setText(ContactsGroupUtils.getGroupDisplayName(mContext, entity.getValue()));
            holder.name.setTag(entity.getValue());
        } else {
            holder.name.setText(entity.getValue());
        }

        // For example, with mSelectedIndex 3 only row 3 is checked, and with -2 only row 0 is
        // checked.
        if (mSelectedIndex == position || (mSelectedIndex == -2 && position == 0)) {
            holder.groupItem.setChecked(true);
        } else {
            holder.groupItem.setChecked(false);
        }
        
        // The entity's key is kept in the holder, so a click handler can read the chosen id from
        // the row's tag.
        holder.groupId = entity.getKey();
        convertView.setTag(holder);
        return convertView;
    }

    public void setGroupObjects(List<KeyValueEntity> groupList) {
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not show up. A null argument just empties the list.
        mGroupObjects.clear();
        if (groupList != null) {
            mGroupObjects.addAll(groupList);
        }
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.mSelectedIndex = selectedIndex;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    /**
     * Takes effect for rows drawn after it is set.
     */
    public void setContactGroup(boolean isContactGroup) {
        this.isContactGroup = isContactGroup;
    }
}
