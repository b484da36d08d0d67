/*
 * Binds AvailabilitiesActivity's recycler and add button from the inflated layout into its
 * package-visible fields, and unlike the add-service binding it sets no click handler. unbind
 * nulls both fields, and a second call throws IllegalStateException.
 */
package com.calsarel.admin.activities.Service;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.calsarel.admin.R;

public class AvailabilitiesActivity_ViewBinding implements Unbinder {

    private AvailabilitiesActivity target;

    public AvailabilitiesActivity_ViewBinding(AvailabilitiesActivity target) {
        // Searches the window's decor view, so the activity's content view must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    public AvailabilitiesActivity_ViewBinding(AvailabilitiesActivity target, View source) {
        this.target = target;

        target.availabilitiesRecycler = Utils.findRequiredViewAsType(source, R.id.availabilities_recycler, "field 'availabilitiesRecycler'", RecyclerView.class);
        target.addBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'addBtn'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        AvailabilitiesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.availabilitiesRecycler = null;
        target.addBtn = null;
    }
}
