/*
 * View binding for the register screen that wraps the simplified-resume form: besides its buttons
 * and texts it holds a nested CreateSimplifiedResumeItemsBinding for the included items layout.
 * bind checks its own views in field order and hands the included view to the nested bind, so a
 * view missing inside the form fails there with that class's own message.
 */
package dorvovia.app1111.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dorvovia.app1111.R;

public final class FragmentRegisterCreateSimplifiedResumeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView description;

  /**
   * A nested binding, not a View; the form's views are reached through it, e.g.
   * itemsLayout.etJobArea, and its root through getRoot().
   */
  @NonNull
  public final CreateSimplifiedResumeItemsBinding itemsLayout;

  @NonNull
  public final TextView registerSuccess;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final TextView title;

  private FragmentRegisterCreateSimplifiedResumeBinding(@NonNull LinearLayout rootView,
      @NonNull Button confirmButton, @NonNull TextView description,
      @NonNull CreateSimplifiedResumeItemsBinding itemsLayout, @NonNull TextView registerSuccess,
      @NonNull TextView skipButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.description = description;
    this.itemsLayout = itemsLayout;
    this.registerSuccess = registerSuccess;
    this.skipButton = skipButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterCreateSimplifiedResumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterCreateSimplifiedResumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When given, parent only supplies layout params; adding to it waits for attachToParent, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_register_create_simplified_resume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterCreateSimplifiedResumeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.items_layout;
      // Typed as a plain View because only the nested bind uses it, and that bind requires a
      // LinearLayout root.
      View itemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemsLayout == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException before register_success is checked, so
      // a view missing inside the form is named by its own ID, not by items_layout.
      CreateSimplifiedResumeItemsBinding binding_itemsLayout = CreateSimplifiedResumeItemsBinding.bind(itemsLayout);

      id = R.id.register_success;
      TextView registerSuccess = ViewBindings.findChildViewById(rootView, id);
      if (registerSuccess == null) {
        break missingId;
      }

      id = R.id.skip_button;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root is cast to LinearLayout here and
      // throws ClassCastException otherwise.
      return new FragmentRegisterCreateSimplifiedResumeBinding((LinearLayout) rootView,
          confirmButton, description, binding_itemsLayout, registerSuccess, skipButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
