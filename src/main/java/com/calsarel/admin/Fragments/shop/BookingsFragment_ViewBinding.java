/*
 * Connects BookingsFragment's two recyclers and two titles to the views with matching ids in the
 * given root, and sets them back to null on unbind. Each lookup fails if its view is absent or of
 * the wrong type.
 */
package com.calsarel.admin.Fragments.shop;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class BookingsFragment_ViewBinding implements Unbinder {
  private BookingsFragment target;

  public BookingsFragment_ViewBinding(BookingsFragment target, View source) {
    this.target = target;

    target.slotsRecycler = Utils.findRequiredViewAsType(source, R.id.bookings_recycler, "field 'slotsRecycler'", RecyclerView.class);
    target.turnsRecycler = Utils.findRequiredViewAsType(source, R.id.turns_recycler, "field 'turnsRecycler'", RecyclerView.class);
    target.turnsTxt = Utils.findRequiredViewAsType(source, R.id.turns_txt, "field 'turnsTxt'", TextView.class);
    target.bookingTxt = Utils.findRequiredViewAsType(source, R.id.booking_txt, "field 'bookingTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    BookingsFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a later unbind takes the throwing path.
    this.target = null;

    target.slotsRecycler = null;
    target.turnsRecycler = null;
    target.turnsTxt = null;
    target.bookingTxt = null;
  }
}
