/*
 * Binds ShopClientsFragment's members_recycler to its membersRecycler field when the view is
 * created, and nulls it again in unbind.
 */
package com.calsarel.admin.Fragments.shop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class ShopClientsFragment_ViewBinding implements Unbinder {
    private ShopClientsFragment target;

    @UiThread
    public ShopClientsFragment_ViewBinding(ShopClientsFragment target, View source) {
        this.target = target;

        target.membersRecycler = Utils.findRequiredViewAsType(source, R.id.members_recycler, "field 'membersRecycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopClientsFragment target = this.target;
        // A second unbind throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.membersRecycler = null;
    }
}
