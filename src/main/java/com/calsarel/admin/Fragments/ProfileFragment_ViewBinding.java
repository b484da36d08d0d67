/*
 * Connects ProfileFragment's three row fields to views in the inflated layout, and clears them
 * again on unbind.
 */
package com.calsarel.admin.Fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up each id in source and casts the view to RelativeLayout. The
    // quoted field name appears in the error if the view is missing or has the wrong type.
    target.accountLayout = Utils.findRequiredViewAsType(source, R.id.account_layout, "field 'accountLayout'", RelativeLayout.class);
    target.changePassLayout = Utils.findRequiredViewAsType(source, R.id.change_pass_layout, "field 'changePassLayout'", RelativeLayout.class);
    target.logoutLayout = Utils.findRequiredViewAsType(source, R.id.logout_layout, "field 'logoutLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // unbind may run only once. A second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old views.
    target.accountLayout = null;
    target.changePassLayout = null;
    target.logoutLayout = null;
  }
}
