/*
 * Connects BaseLoginActivity's views to its click methods. The constructor finds three required
 * views in the given source, stores needHelpLabel into the activity, and attaches listeners that
 * call launchLoginHelpActivity, login and skipLogin. unbind undoes all of this and works only
 * once; a second call throws IllegalStateException.
 */
package com.galvotor.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvotor.R;

public class BaseLoginActivity_ViewBinding implements Unbinder {
  private BaseLoginActivity target;

  private View view2131296870;

  private View view2131296713;

  private View view2131297118;

  @UiThread
  public BaseLoginActivity_ViewBinding(BaseLoginActivity target) {
    // The one-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseLoginActivity_ViewBinding(final BaseLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is absent from the layout, so the
    // layout must contain all three ids.
    view = Utils.findRequiredView(source, R.id.need_help_label, "field 'needHelpLabel' and method 'launchLoginHelpActivity'");
    target.needHelpLabel = view;
    view2131296870 = view;
    // DebouncingOnClickListener ignores clicks that follow another click too quickly, so a double
    // tap cannot, for example, start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchLoginHelpActivity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button, "method 'login'");
    view2131296713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_button, "method 'skipLogin'");
    view2131297118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipLogin(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated call hits the check above.
    this.target = null;

    target.needHelpLabel = null;

    view2131296870.setOnClickListener(null);
    view2131296870 = null;
    view2131296713.setOnClickListener(null);
    view2131296713 = null;
    view2131297118.setOnClickListener(null);
    view2131297118 = null;
  }
}
