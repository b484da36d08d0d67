/*
 * Connects AddMemberActivity's user list, search field and search icon to views found by id, and
 * nulls them in unbind. The one-argument constructor searches the window's decor view, so the
 * content view must be set first. Each lookup throws if the id is missing or has another type. No
 * click handlers are bound here; the activity sets its own listeners.
 */
package com.calsarel.admin.activities.member;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class AddMemberActivity_ViewBinding implements Unbinder {
  private AddMemberActivity target;

  @UiThread
  public AddMemberActivity_ViewBinding(AddMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMemberActivity_ViewBinding(AddMemberActivity target, View source) {
    this.target = target;

    target.usersRecycler = Utils.findRequiredViewAsType(source, R.id.users_recycler, "field 'usersRecycler'", RecyclerView.class);
    target.searchEdt = Utils.findRequiredViewAsType(source, R.id.search_edt, "field 'searchEdt'", EditText.class);
    target.searchImv = Utils.findRequiredViewAsType(source, R.id.search_imv, "field 'searchImv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMemberActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usersRecycler = null;
    target.searchEdt = null;
    target.searchImv = null;
  }
}
