/*
 * Connects CalendarActivity's view fields and its filter-button click handler to views found by id
 * in a layout tree, and detaches them again in unbind. The one-argument constructor searches the
 * activity window's decor view, so it needs the content view to be set first. The two-argument
 * constructor fills each field from source and keeps the filter button in view7f090110 so unbind
 * can remove its listener. unbind works once; a second call throws because target is already null.
 */
package com.calsarel.admin.activities.booking;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.tabs.TabLayout;
import com.calsarel.admin.R;

public class CalendarActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private CalendarActivity target;

  /**
   * The filter button, kept so unbind can remove the click listener set on it.
   */
  private View view7f090110;

  @UiThread
  public CalendarActivity_ViewBinding(CalendarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarActivity_ViewBinding(final CalendarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is absent from source or the view
    // has another type, so the layout must keep these ids and types.
    target.viewAvailabilityBtn = Utils.findRequiredViewAsType(source, R.id.view_availability_btn, "field 'viewAvailabilityBtn'", FloatingActionButton.class);
    target.viewExceptionBtn = Utils.findRequiredViewAsType(source, R.id.view_exception_btn, "field 'viewExceptionBtn'", FloatingActionButton.class);
    target.daysRecycler = Utils.findRequiredViewAsType(source, R.id.days_recycler, "field 'daysRecycler'", RecyclerView.class);
    target.floatingActionMenu = Utils.findRequiredViewAsType(source, R.id.floatingActionMenu, "field 'floatingActionMenu'", FloatingActionMenu.class);
    target.slotsRecycler = Utils.findRequiredViewAsType(source, R.id.slots_recycler, "field 'slotsRecycler'", RecyclerView.class);
    target.reportsTxv = Utils.findRequiredViewAsType(source, R.id.reports_txv, "field 'reportsTxv'", TextView.class);
    target.noDataTxv = Utils.findRequiredViewAsType(source, R.id.no_data_txv, "field 'noDataTxv'", TextView.class);
    target.actionTabs = Utils.findRequiredViewAsType(source, R.id.action_tabs, "field 'actionTabs'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.filter_btn, "method 'filter'");
    view7f090110 = view;
    // DebouncingOnClickListener ignores further clicks until the current one is handled, so a
    // quick double tap calls filter once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarActivity target = this.target;
    // Guards against a second unbind, which would otherwise run on already-cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAvailabilityBtn = null;
    target.viewExceptionBtn = null;
    target.daysRecycler = null;
    target.floatingActionMenu = null;
    target.slotsRecycler = null;
    target.reportsTxv = null;
    target.noDataTxv = null;
    target.actionTabs = null;

    // Clearing the listener drops the anonymous class's reference to the activity held by the
    // view.
    view7f090110.setOnClickListener(null);
    view7f090110 = null;
  }
}
