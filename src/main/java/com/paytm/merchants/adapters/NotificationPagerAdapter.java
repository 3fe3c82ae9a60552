/*
 * Supplies the notification tabs: position 0 is the notification list and every other position is
 * the messages list, with the tab count and titles taken from the notificationtab string array.
 */
package com.paytm.merchants.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.paytm.merchants.R;
import com.paytm.merchants.fragments.notification.MessagesListFragment;
import com.paytm.merchants.fragments.notification.NotificationListFragment;

public class NotificationPagerAdapter extends BasePagerAdapter {
    public final String[] titles;

    public NotificationPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        titles = context.getResources().getStringArray(R.array.notificationtab);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return NotificationListFragment.newInstance(0);
            // case 1 has no statement and falls through to default, so it returns the messages
            // fragment.
            case 1:

            default:
                return MessagesListFragment.newInstance(1);

        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat each existing fragment as gone on
        // notifyDataSetChanged, so the tabs are rebuilt.
        return POSITION_NONE;
    }
}
