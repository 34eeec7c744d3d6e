/*
 * Wires three buttons of LeadEditorActivity to its submit, lookup and cancel methods through
 * debouncing click listeners, holding each view so unbind can detach its listener.
 */
package com.galvotor.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvotor.R;

/**
 * Connects the submit, lookup and cancel buttons; all three must be in the layout.
 */
public class LeadEditorActivity_ViewBinding implements Unbinder {
  private LeadEditorActivity target;

  private View viewSubmit;

  private View viewLookup;

  private View viewCancel;

  @UiThread
  public LeadEditorActivity_ViewBinding(LeadEditorActivity target) {
    // With only an activity, views are looked up under its window's decor view, so setContentView
    // must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeadEditorActivity_ViewBinding(final LeadEditorActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'submit'");
    viewSubmit = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has handled the
    // previous one, so a double tap calls submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lookup_button, "method 'lookup'");
    viewLookup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookup(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'cancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the views, so a second unbind throws instead of calling
    // setOnClickListener on null views; dropping the listeners also drops their references to the
    // activity.
    LeadEditorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewLookup.setOnClickListener(null);
    viewLookup = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
