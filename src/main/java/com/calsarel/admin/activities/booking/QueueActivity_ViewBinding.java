/*
 * Connects QueueActivity's layout, list, status and tab fields and its retry button to views found
 * by id, and clears them in unbind. The one-argument constructor uses the window's decor view as
 * the search root, so the content view must already be set. Each required view must exist with the
 * stated type or construction throws. The retry button is stored in view7f0901db so unbind can
 * detach its click listener. A second unbind call throws because target is null after the first.
 */
package com.calsarel.admin.activities.booking;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calsarel.admin.R;

public class QueueActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses the null as its already-cleared check.
   */
  private QueueActivity target;

  /**
   * The retry button, kept only so unbind can remove the listener attached to it.
   */
  private View view7f0901db;

  @UiThread
  public QueueActivity_ViewBinding(QueueActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueueActivity_ViewBinding(final QueueActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the field name in its message if the id is missing or the view is
    // not of the given class.
    target.slotsRecycler = Utils.findRequiredViewAsType(source, R.id.slots_recycler, "field 'slotsRecycler'", RecyclerView.class);
    target.emptyQueueLayout = Utils.findRequiredViewAsType(source, R.id.empty_queue_layout, "field 'emptyQueueLayout'", RelativeLayout.class);
    target.resumeQueueLayout = Utils.findRequiredViewAsType(source, R.id.resume_queue_layout, "field 'resumeQueueLayout'", LinearLayout.class);
    target.noInternetLayout = Utils.findRequiredViewAsType(source, R.id.no_internet_layout, "field 'noInternetLayout'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", LinearLayout.class);
    target.reportsTxv = Utils.findRequiredViewAsType(source, R.id.reports_txv, "field 'reportsTxv'", TextView.class);
    target.queuePausedTxv = Utils.findRequiredViewAsType(source, R.id.queue_paused_txv, "field 'queuePausedTxv'", TextView.class);
    target.actionTabs = Utils.findRequiredViewAsType(source, R.id.action_tabs, "field 'actionTabs'", TabLayout.class);
    target.actionsCard = Utils.findRequiredViewAsType(source, R.id.actions_card, "field 'actionsCard'", CardView.class);
    view = Utils.findRequiredView(source, R.id.retry_btn, "method 'retryBtn'");
    view7f0901db = view;
    // Debounced listener, so rapid repeated taps on retry reach retryBtn once per handled click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike a no-argument handler, retryBtn receives the clicked view.
        target.retryBtn(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QueueActivity target = this.target;
    // Throws instead of silently succeeding when bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slotsRecycler = null;
    target.emptyQueueLayout = null;
    target.resumeQueueLayout = null;
    target.noInternetLayout = null;
    target.refreshLayout = null;
    target.viewLayout = null;
    target.reportsTxv = null;
    target.queuePausedTxv = null;
    target.actionTabs = null;
    target.actionsCard = null;

    // Detaching the listener stops the button from keeping the activity reachable through the
    // anonymous class.
    view7f0901db.setOnClickListener(null);
    view7f0901db = null;
  }
}
