/*
 * Connects InterestTagListActivity's select_tags and skip_button views to saveSelection and skip,
 * each through a debouncing click listener. The constructor keeps each view so that unbind can
 * remove its listener later. unbind works only once; a second call throws IllegalStateException.
 */
package com.galvotor.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvotor.R;

public class InterestTagListActivity_ViewBinding implements Unbinder {
  private InterestTagListActivity target;

  private View view2131297105;

  private View view2131297118;

  @UiThread
  public InterestTagListActivity_ViewBinding(InterestTagListActivity target) {
    // The one-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterestTagListActivity_ViewBinding(final InterestTagListActivity target, View source) {
    this.target = target;

    View view;
    // Both ids are required; a missing one fails with the given description.
    view = Utils.findRequiredView(source, R.id.select_tags, "method 'saveSelection'");
    view2131297105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_button, "method 'skip'");
    view2131297118 = view;
    // The skip button gets a listener even when the activity has hidden it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InterestTagListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated call hits the check above.
    this.target = null;

    view2131297105.setOnClickListener(null);
    view2131297105 = null;
    view2131297118.setOnClickListener(null);
    view2131297118 = null;
  }
}
