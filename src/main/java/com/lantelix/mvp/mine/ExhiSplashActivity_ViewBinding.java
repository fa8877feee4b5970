/*
 * Sets ExhiSplashActivity's image field from views under a root, which defaults to the window's
 * decor view, and clears it again on unbind.
 */
package com.lantelix.mvp.mine;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantelix.R;

public class ExhiSplashActivity_ViewBinding implements Unbinder {
  private ExhiSplashActivity target;

  public ExhiSplashActivity_ViewBinding(ExhiSplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExhiSplashActivity_ViewBinding(ExhiSplashActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or that view is not an ImageView.
    target.imgExhiSplash = Utils.findRequiredViewAsType(source, R.id.img_exhi_splash, "field 'imgExhiSplash'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExhiSplashActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgExhiSplash = null;
  }
}
