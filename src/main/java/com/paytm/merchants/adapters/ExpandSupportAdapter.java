/*
 * Feeds a two-level expandable list in which each Group from a SparseArray is a header row and its
 * children are GroupItem rows showing a name. Header text is black or gray according to the
 * group's isSelected flag. Both view builders inflate a layout only when no recycled view is
 * passed in. Counts and lookups all go through the group's position used as the SparseArray key.
 */
package com.paytm.merchants.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.paytm.merchants.R;
import com.paytm.merchants.activities.helpdesk.HelpDeskSupportActivity;
import com.paytm.merchants.models.helpdesk.Group;
import com.paytm.merchants.models.helpdesk.GroupItem;

public class ExpandSupportAdapter extends BaseExpandableListAdapter {

    public Activity mActivity;
    public LayoutInflater mInflater;
    /**
     * Groups are looked up with SparseArray.get using the list position as the key, so they need
     * keys 0 to size minus one; a missing key gives null and the following children access throws.
     */
    public final SparseArray<Group> mGroups;


    public ExpandSupportAdapter(HelpDeskSupportActivity activity,
                                SparseArray<Group> groups) {
        mActivity = activity;
        mGroups = groups;
        mInflater = activity.getLayoutInflater();

    }

    /**
     * Expand and collapse add nothing beyond the base class behaviour.
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mGroups.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mGroups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0 while hasStableIds is false, so the list cannot tell
        // rows apart by id.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.list_item_helpdesk_category, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.txtCateName);
        Group group = (Group) getGroup(groupPosition);
        tv.setText(group.string);
        // Both branches set a colour because a recycled header may come from a group in the other
        // state.
        if (group.isSelected)
            tv.setTextColor(Color.BLACK);
        else
            tv.setTextColor(Color.GRAY);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final GroupItem item = (GroupItem) getChild(groupPosition, childPosition);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_support_category,
                    null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.txt_cat);
        tv.setText(item.getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets every child row take clicks.
        return true;
    }


}
