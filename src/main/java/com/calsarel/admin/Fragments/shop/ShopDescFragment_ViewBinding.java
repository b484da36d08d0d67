/*
 * Binds ShopDescFragment's five views (the description, address, mobile and Facebook text views
 * and the Facebook row) by id when the view is created. findRequiredViewAsType fails if an id is
 * missing or has the wrong type.
 */
package com.calsarel.admin.Fragments.shop;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class ShopDescFragment_ViewBinding implements Unbinder {
    private ShopDescFragment target;

    @UiThread
    public ShopDescFragment_ViewBinding(ShopDescFragment target, View source) {
        this.target = target;

        target.descTxv = Utils.findRequiredViewAsType(source, R.id.desc_txv, "field 'descTxv'", TextView.class);
        target.addressTxv = Utils.findRequiredViewAsType(source, R.id.address_txv, "field 'addressTxv'", TextView.class);
        target.mobileTxv = Utils.findRequiredViewAsType(source, R.id.mobile_txv, "field 'mobileTxv'", TextView.class);
        target.facebookTxv = Utils.findRequiredViewAsType(source, R.id.facebook_txv, "field 'facebookTxv'", TextView.class);
        target.facebookLayout = Utils.findRequiredViewAsType(source, R.id.facebook_layout, "field 'facebookLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clears the target first, so a second unbind throws instead of running twice.
        ShopDescFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each bound view so the fragment does not keep the old view tree after unbinding.
        target.descTxv = null;
        target.addressTxv = null;
        target.mobileTxv = null;
        target.facebookTxv = null;
        target.facebookLayout = null;
    }
}
