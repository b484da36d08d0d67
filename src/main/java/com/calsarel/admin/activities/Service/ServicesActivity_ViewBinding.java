/*
 * Binds the services screen's grid and add button to the fields of a ServicesActivity by looking
 * them up by id under a root view, and nulls both fields in unbind. The one-argument constructor
 * uses the window's decor view as the root, so the content view must already be set. unbind works
 * once; a second call throws IllegalStateException.
 */
package com.calsarel.admin.activities.Service;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.calsarel.admin.R;

public class ServicesActivity_ViewBinding implements Unbinder {
  private ServicesActivity target;

  public ServicesActivity_ViewBinding(ServicesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ServicesActivity_ViewBinding(ServicesActivity target, View source) {
    this.target = target;

    target.servicesRecycler = Utils.findRequiredViewAsType(source, R.id.services_recycler, "field 'servicesRecycler'", RecyclerView.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'addBtn'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ServicesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.servicesRecycler = null;
    target.addBtn = null;
  }
}
