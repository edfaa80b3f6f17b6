/*
 * Hosts RenewFrament as the single fragment, copying the launching intent's "uniqueSign" and
 * "productUid" string extras into its arguments; an absent extra is stored as null.
 */
package com.ixtalin.t1ool.common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixtalin.t1ool.common.ui.fragment.RenewFrament;

public class RenewActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        Fragment fragment = new RenewFrament();
        Bundle bundle = new Bundle();
        bundle.putString("uniqueSign", getIntent().getStringExtra("uniqueSign"));
        bundle.putString("productUid", getIntent().getStringExtra("productUid"));
        fragment.setArguments(bundle);
        return fragment;
    }

}
