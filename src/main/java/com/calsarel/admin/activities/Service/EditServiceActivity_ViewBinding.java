/*
 * Binds the edit-service screen's views to fields of an EditServiceActivity, wires its edit
 * button, and undoes both in unbind. The constructor looks up each view by id under the given root
 * and stores it in the activity's fields. The click listener on the button kept in view7f0900eb is
 * the only listener it sets, so unbind detaches that one listener and nulls each field. unbind
 * works once per instance; a second call throws.
 */
package com.calsarel.admin.activities.Service;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditServiceActivity_ViewBinding implements Unbinder {
  private EditServiceActivity target;

  private View view7f0900eb;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * for the ids below to be found.
   */
  public EditServiceActivity_ViewBinding(EditServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditServiceActivity_ViewBinding(final EditServiceActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup finds the view by id under source and casts it to the given class; the quoted
    // text names the field or method in the library's error if the view is absent.
    target.avgErrorTxv = Utils.findRequiredViewAsType(source, R.id.avg_error_txv, "field 'avgErrorTxv'", TextView.class);
    target.nameErrorTxv = Utils.findRequiredViewAsType(source, R.id.name_error_txv, "field 'nameErrorTxv'", TextView.class);
    target.imageImv = Utils.findRequiredViewAsType(source, R.id.image_imv, "field 'imageImv'", CircleImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", LinearLayout.class);
    target.otherRadio = Utils.findRequiredViewAsType(source, R.id.other_radio, "field 'otherRadio'", RadioButton.class);
    target.egyptianRadio = Utils.findRequiredViewAsType(source, R.id.egyptian_radio, "field 'egyptianRadio'", RadioButton.class);
    target.allRadio = Utils.findRequiredViewAsType(source, R.id.all_radio, "field 'allRadio'", RadioButton.class);
    target.descLayout = Utils.findRequiredViewAsType(source, R.id.desc_layout, "field 'descLayout'", LinearLayout.class);
    target.avgLayout = Utils.findRequiredViewAsType(source, R.id.avg_layout, "field 'avgLayout'", LinearLayout.class);
    // The button is kept in view7f0900eb only so unbind can remove its listener later; a click
    // runs target.validateInput().
    view = Utils.findRequiredView(source, R.id.edit_btn, "method 'validateInput'");
    view7f0900eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.validateInput();
      }
    });
  }

  @Override
  public void unbind() {
    EditServiceActivity target = this.target;
    // Clearing target before nulling the fields makes a repeated unbind fail here, instead of
    // running again on an activity already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avgErrorTxv = null;
    target.nameErrorTxv = null;
    target.imageImv = null;
    target.progressBar = null;
    target.nameLayout = null;
    target.otherRadio = null;
    target.egyptianRadio = null;
    target.allRadio = null;
    target.descLayout = null;
    target.avgLayout = null;

    view7f0900eb.setOnClickListener(null);
    view7f0900eb = null;
  }
}
