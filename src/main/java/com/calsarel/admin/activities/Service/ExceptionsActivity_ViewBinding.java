/*
 * Binds the exceptions screen's list and add button to the fields of an ExceptionsActivity by
 * looking them up by id under a root view, and nulls both fields in unbind. With the one-argument
 * constructor the root is the window's decor view, so the content view must be set first. unbind
 * works once; a second call throws IllegalStateException.
 */
package com.calsarel.admin.activities.Service;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.calsarel.admin.R;

public class ExceptionsActivity_ViewBinding implements Unbinder {
  private ExceptionsActivity target;

  public ExceptionsActivity_ViewBinding(ExceptionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExceptionsActivity_ViewBinding(ExceptionsActivity target, View source) {
    this.target = target;

    target.exceptionsRecycler = Utils.findRequiredViewAsType(source, R.id.exceptions_recycler, "field 'exceptionsRecycler'", RecyclerView.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'addBtn'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ExceptionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exceptionsRecycler = null;
    target.addBtn = null;
  }
}
