/*
 * Base activity offering a helper to swap the fragment shown in a container.
 */
package com.paytm.merchants.activities;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class SABaseActivity extends AppCompatActivity {

    /**
     * Replaces the fragment in frameId; commitAllowingStateLoss commits even after state is saved,
     * but the change may then be lost on restore.
     */
    public void replaceFragment(int frameId, Fragment frag, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(frameId,frag);
        transaction.commitAllowingStateLoss();
    }
}
