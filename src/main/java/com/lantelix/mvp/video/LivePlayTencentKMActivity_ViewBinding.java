/*
 * Connects the activity's views to its fields and its clicks to its handler. The constructor looks
 * up each view by id under the given root and stores it in the activity's field. For the
 * full-screen and back views it also sets a click listener that passes the clicked view to
 * onViewClicked. unbind undoes all of this and may be called only once.
 */
package com.lantelix.mvp.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantelix.R;

public class LivePlayTencentKMActivity_ViewBinding implements Unbinder {
  private LivePlayTencentKMActivity target;

  private View tvBigView;
  private View backView;

  public LivePlayTencentKMActivity_ViewBinding(LivePlayTencentKMActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public LivePlayTencentKMActivity_ViewBinding(final LivePlayTencentKMActivity target,
      View source) {
    this.target = target;

    View view;
    // The text names the field and method in the exception thrown if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_big, "field 'tvBig' and method 'onViewClicked'");
    target.tvBig = Utils.castView(view, R.id.tv_big, "field 'tvBig'", ImageView.class);
    tvBigView = view;
    // Repeat clicks arriving in quick succession are dropped before they reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", LinearLayout.class);
    target.llTv = Utils.findRequiredViewAsType(source, R.id.scroll_tv, "field 'llTv'", ScrollView.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitle'", TextView.class);
    // The back view has no field; it is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    LivePlayTencentKMActivity target = this.target;
    // A second call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBig = null;
    target.layoutTitle = null;
    target.llTv = null;
    target.topTitle = null;

    tvBigView.setOnClickListener(null);
    tvBigView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
