/*
 * Connects SelectExhiActivity's fields and click handler to views under a root, which defaults to
 * the window's decor view. Clicks on join and on the scan row both reach onViewClicked through
 * debouncing listeners. Both clickable views are kept, so unbind can detach their listeners as
 * well as clear the activity's fields.
 */
package com.lantelix.mvp.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantelix.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SelectExhiActivity_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, and a second unbind then throws.
   */
  private SelectExhiActivity target;

  /**
   * Kept only so unbind can remove the listeners.
   */
  private View tvJoinView;
  private View llScanView;

  public SelectExhiActivity_ViewBinding(SelectExhiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectExhiActivity_ViewBinding(final SelectExhiActivity target, View source) {
    this.target = target;

    View view;
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // Fetched untyped first because this view is both the tvJoin field and a click source;
    // castView then checks its type.
    view = Utils.findRequiredView(source, R.id.tv_join, "field 'tvJoin' and method 'onViewClicked'");
    target.tvJoin = Utils.castView(view, R.id.tv_join, "field 'tvJoin'", TextView.class);
    tvJoinView = view;
    // Clicks that come in quick succession are dropped, so a double tap does not send two requests
    // or open two scanners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'tvScan'", TextView.class);
    // ll_scan has no field in the activity, only a click handler.
    view = Utils.findRequiredView(source, R.id.ll_scan, "method 'onViewClicked'");
    llScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectExhiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.tvName = null;
    target.tvJoin = null;
    target.etCode = null;
    target.tvScan = null;

    // Listeners are removed before the references are dropped, so a click after unbind cannot
    // reach the released activity.
    tvJoinView.setOnClickListener(null);
    tvJoinView = null;
    llScanView.setOnClickListener(null);
    llScanView = null;
  }
}
