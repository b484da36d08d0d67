/*
 * Binds MembersActivity's tab layout, recycler and more-icon fields by view id and clears them
 * again on unbind. The one-argument constructor looks the views up under the activity's window
 * decor view, and unbind throws if it is called a second time.
 */
package com.calsarel.admin.activities.member;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;
import com.calsarel.admin.Views.CustomTabLayout;

public class MembersActivity_ViewBinding implements Unbinder {
    private MembersActivity target;

    @UiThread
    public MembersActivity_ViewBinding(MembersActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MembersActivity_ViewBinding(MembersActivity target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name in its message when the view is missing or
        // has another type.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", CustomTabLayout.class);
        target.membersRecycler = Utils.findRequiredViewAsType(source, R.id.members_recycler, "field 'membersRecycler'", RecyclerView.class);
        target.moreImv = Utils.findRequiredViewAsType(source, R.id.more_imv, "field 'moreImv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MembersActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields so that a repeated unbind hits the check above.
        this.target = null;

        target.tabLayout = null;
        target.membersRecycler = null;
        target.moreImv = null;
    }
}
