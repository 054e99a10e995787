/*
 * Gives typed access to the children of the fragment_resume_main_create_simplified_resume layout
 * so callers never look views up by id. Either inflate builds the view tree and hands its root to
 * bind. bind finds each required child by id and builds an instance only when every one is
 * present. Otherwise it throws, naming the first id it could not find. The itemsLayout field wraps
 * an included layout through its own binding class instead of exposing the bare view.
 */
package dorvovia.app1111.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dorvovia.app1111.R;

/**
 * Every field is final and set once by the private constructor, so an instance can come only from
 * bind after all lookups have succeeded.
 */
public final class FragmentResumeMainCreateSimplifiedResumeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView description;

  /**
   * Holds a binding object built from the items_layout child, not a View, so its inner views are
   * reached through that object's fields.
   */
  @NonNull
  public final CreateSimplifiedResumeItemsBinding itemsLayout;

  @NonNull
  public final TextView requiredTitle;

  @NonNull
  public final TextView title;

  private FragmentResumeMainCreateSimplifiedResumeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton, @NonNull Button confirmButton, @NonNull TextView description,
      @NonNull CreateSimplifiedResumeItemsBinding itemsLayout, @NonNull TextView requiredTitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.confirmButton = confirmButton;
    this.description = description;
    this.itemsLayout = itemsLayout;
    this.requiredTitle = requiredTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, which is the inflated root itself.
    return rootView;
  }

  @NonNull
  public static FragmentResumeMainCreateSimplifiedResumeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root's layout_ attributes produce no LayoutParams
    // until something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResumeMainCreateSimplifiedResumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflated root is returned rather than the parent. The attach below
    // throws NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.fragment_resume_main_create_simplified_resume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResumeMainCreateSimplifiedResumeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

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
      // Only the presence of the included view is checked here; its inner views are left to the
      // nested binding's bind.
      View itemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemsLayout == null) {
        break missingId;
      }
      CreateSimplifiedResumeItemsBinding binding_itemsLayout = CreateSimplifiedResumeItemsBinding.bind(itemsLayout);

      id = R.id.required_title;
      TextView requiredTitle = ViewBindings.findChildViewById(rootView, id);
      if (requiredTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All six children are non-null here, but the cast still throws ClassCastException if the
      // root passed in is not a LinearLayout.
      return new FragmentResumeMainCreateSimplifiedResumeBinding((LinearLayout) rootView,
          backButton, confirmButton, description, binding_itemsLayout, requiredTitle, title);
    }
    // Reached only by a break, with id still holding the last id tried. For example, if
    // description is the first null, the message names R.id.description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
