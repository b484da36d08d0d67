/*
 * Binds ShopGalleryFragment's gallery_recycler to its galleryRecycler field when the view is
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

public class ShopGalleryFragment_ViewBinding implements Unbinder {
    private ShopGalleryFragment target;

    @UiThread
    public ShopGalleryFragment_ViewBinding(ShopGalleryFragment target, View source) {
        this.target = target;

        target.galleryRecycler = Utils.findRequiredViewAsType(source, R.id.gallery_recycler, "field 'galleryRecycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopGalleryFragment target = this.target;
        // A second unbind throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.galleryRecycler = null;
    }
}
