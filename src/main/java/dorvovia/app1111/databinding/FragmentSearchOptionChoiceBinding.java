/*
 * Binds the fragment_search_option_choice layout: a LinearLayout root holding a RecyclerView and
 * two TextViews. inflate creates the tree and passes its root to bind. bind resolves the three
 * children in turn and builds an instance only when all three exist. Otherwise it throws, naming
 * the first missing id.
 */
package dorvovia.app1111.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dorvovia.app1111.R;

/**
 * Typed references to the views of fragment_search_option_choice. bind checks them all, so every
 * field is non-null once an instance exists.
 */
public final class FragmentSearchOptionChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the RecyclerView itself is bound. No adapter or layout manager is set in this class, so
   * the caller must attach them.
   */
  @NonNull
  public final RecyclerView optionList;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvSelected;

  private FragmentSearchOptionChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView optionList, @NonNull TextView tvConfirm, @NonNull TextView tvSelected) {
    this.rootView = rootView;
    this.optionList = optionList;
    this.tvConfirm = tvConfirm;
    this.tvSelected = tvSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchOptionChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes produce no LayoutParams until it
    // is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchOptionChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so parent layout params apply and the inflated root is returned.
    // Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search_option_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchOptionChoiceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. The first null stops binding, and id still names that view.
    missingId: {
      id = R.id.optionList;
      RecyclerView optionList = ViewBindings.findChildViewById(rootView, id);
      if (optionList == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // Example: if optionList and tvConfirm exist but tvSelected does not, the break here leaves
      // id as R.id.tvSelected, and that resource name goes into the message.
      id = R.id.tvSelected;
      TextView tvSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvSelected == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even after all three
      // children were found.
      return new FragmentSearchOptionChoiceBinding((LinearLayout) rootView, optionList, tvConfirm,
          tvSelected);
    }
    // Reached only through a break, and it names the missing view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
