/*
 * Binds MainActivity's web view, radio group, five radio buttons and progress bar to the views
 * with matching ids, and clears those fields again on unbind. The one-argument constructor
 * searches the activity's decor view, and the two-argument one searches any root view the caller
 * gives.
 */
package com.lantelix;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity; it is set to null in unbind, which marks the
   * binding as spent.
   */
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent from source or its view is of
    // another class, so a layout change fails here at construction.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.calssHome = Utils.findRequiredViewAsType(source, R.id.calss_home, "field 'calssHome'", RadioButton.class);
    target.calssSort = Utils.findRequiredViewAsType(source, R.id.calss_sort, "field 'calssSort'", RadioButton.class);
    target.calssSearch = Utils.findRequiredViewAsType(source, R.id.calss_search, "field 'calssSearch'", RadioButton.class);
    target.calssMsg = Utils.findRequiredViewAsType(source, R.id.calss_msg, "field 'calssMsg'", RadioButton.class);
    target.calssMine = Utils.findRequiredViewAsType(source, R.id.calss_mine, "field 'calssMine'", RadioButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first one already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.radioGroup = null;
    target.calssHome = null;
    target.calssSort = null;
    target.calssSearch = null;
    target.calssMsg = null;
    target.calssMine = null;
    target.progressBar = null;
  }
}
