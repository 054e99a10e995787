/*
 * Binds the views of the forget_fragment layout to typed final fields, so callers skip repeated
 * lookups. Callers get an instance from inflate, which inflates the layout and passes its root to
 * bind, or they call bind directly on a root that is already inflated. bind looks up each child by
 * id in a fixed order and wraps the three included pages in their own binding classes. It throws
 * at the first required view it cannot find. An instance holds only these view references and
 * keeps no other state.
 */
package dorvovia.app1111.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dorvovia.app1111.R;
import dorvovia.app1111.view.CustomView.CustomStepLayout;

/**
 * Holds one final reference for each view that bind requires; the private constructor sets each
 * one once.
 */
public final class ForgetFragmentBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the passed view to ConstraintLayout, so a root of any other
   * type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomStepLayout customStepLayout;

  @NonNull
  public final RelativeLayout forgetActionBar;

  @NonNull
  public final ImageView forgetBack;

  /**
   * Nested binding for the first included page, built by ForgetPage1Binding.bind on the view found
   * under layoutPage1; its views are reached as layoutPage1.forgetEditId and so on.
   */
  @NonNull
  public final ForgetPage1Binding layoutPage1;

  @NonNull
  public final ForgetPage2Binding layoutPage2;

  @NonNull
  public final ForgetPage3Binding layoutPage3;

  @NonNull
  public final TextView step1;

  @NonNull
  public final TextView step2;

  @NonNull
  public final TextView step3;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already null-checked every view argument.
   */
  private ForgetFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomStepLayout customStepLayout, @NonNull RelativeLayout forgetActionBar,
      @NonNull ImageView forgetBack, @NonNull ForgetPage1Binding layoutPage1,
      @NonNull ForgetPage2Binding layoutPage2, @NonNull ForgetPage3Binding layoutPage3,
      @NonNull TextView step1, @NonNull TextView step2, @NonNull TextView step3,
      @NonNull RelativeLayout titleLayout, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.customStepLayout = customStepLayout;
    this.forgetActionBar = forgetActionBar;
    this.forgetBack = forgetBack;
    this.layoutPage1 = layoutPage1;
    this.layoutPage2 = layoutPage2;
    this.layoutPage3 = layoutPage3;
    this.step1 = step1;
    this.step2 = step2;
    this.step3 = step3;
    this.titleLayout = titleLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and is not attached.
   */
  @NonNull
  public static ForgetFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so inflate returns this layout's own root rather than the
    // parent; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.forget_fragment, parent, false);
    // With attachToParent true the parent must be non-null; a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgetFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, so after any break it names the view that was
    // missing.
    int id;
    // Labeled block: each null lookup breaks out to the error path below, and the return is
    // reached only when every lookup succeeded.
    missingId: {
      id = R.id.custom_step_layout;
      CustomStepLayout customStepLayout = ViewBindings.findChildViewById(rootView, id);
      if (customStepLayout == null) {
        break missingId;
      }

      id = R.id.forget_actionBar;
      RelativeLayout forgetActionBar = ViewBindings.findChildViewById(rootView, id);
      if (forgetActionBar == null) {
        break missingId;
      }

      id = R.id.forget_back;
      ImageView forgetBack = ViewBindings.findChildViewById(rootView, id);
      if (forgetBack == null) {
        break missingId;
      }

      id = R.id.layoutPage1;
      View layoutPage1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutPage1 == null) {
        break missingId;
      }
      // Binding the page can itself throw if that page lacks one of its own required views; the
      // message then carries the page's missing id.
      ForgetPage1Binding binding_layoutPage1 = ForgetPage1Binding.bind(layoutPage1);

      id = R.id.layoutPage2;
      View layoutPage2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutPage2 == null) {
        break missingId;
      }
      ForgetPage2Binding binding_layoutPage2 = ForgetPage2Binding.bind(layoutPage2);

      id = R.id.layoutPage3;
      View layoutPage3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutPage3 == null) {
        break missingId;
      }
      ForgetPage3Binding binding_layoutPage3 = ForgetPage3Binding.bind(layoutPage3);

      id = R.id.step_1;
      TextView step1 = ViewBindings.findChildViewById(rootView, id);
      if (step1 == null) {
        break missingId;
      }

      id = R.id.step_2;
      TextView step2 = ViewBindings.findChildViewById(rootView, id);
      if (step2 == null) {
        break missingId;
      }

      id = R.id.step_3;
      TextView step3 = ViewBindings.findChildViewById(rootView, id);
      if (step3 == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if rootView is not a ConstraintLayout.
      return new ForgetFragmentBinding((ConstraintLayout) rootView, customStepLayout,
          forgetActionBar, forgetBack, binding_layoutPage1, binding_layoutPage2,
          binding_layoutPage3, step1, step2, step3, titleLayout, tvTitle);
    }
    // Turns the numeric id into its resource name for the message, so a missing step_2 is reported
    // in the form package:id/step_2 rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
