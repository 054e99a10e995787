/*
 * Binds the forget_page_3 layout, whose single bound view is its LinearLayout root, so forgetPage3
 * and getRoot return the same object.
 */
package dorvovia.app1111.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import dorvovia.app1111.R;

public final class ForgetPage3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout forgetPage3;

  private ForgetPage3Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout forgetPage3) {
    this.rootView = rootView;
    this.forgetPage3 = forgetPage3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgetPage3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgetPage3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params only; a true attachToParent with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.forget_page_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgetPage3Binding bind(@NonNull View rootView) {
    // There is no ID lookup, so bind cannot report a missing view; a root that is not a
    // LinearLayout throws ClassCastException here.
    LinearLayout forgetPage3 = (LinearLayout) rootView;

    return new ForgetPage3Binding((LinearLayout) rootView, forgetPage3);
  }
}
