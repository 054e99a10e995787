/*
 * Binds the forget_page_1 layout to typed fields: an id entry field, a next button, a status text,
 * a register text, and the root itself. bind finds each child by id, stops at the first one
 * missing and reports it by resource name. ForgetFragmentBinding calls bind on its included first
 * page.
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
import dorvovia.app1111.view.CustomView.CustomEditText;

public final class ForgetPage1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEditText forgetEditId;

  @NonNull
  public final Button forgetNextButton;

  /**
   * The same object as rootView under its own name; bind takes it from the root instead of looking
   * it up.
   */
  @NonNull
  public final LinearLayout forgetPage1;

  @NonNull
  public final TextView forgetStatusText;

  @NonNull
  public final TextView registerNow;

  private ForgetPage1Binding(@NonNull LinearLayout rootView, @NonNull CustomEditText forgetEditId,
      @NonNull Button forgetNextButton, @NonNull LinearLayout forgetPage1,
      @NonNull TextView forgetStatusText, @NonNull TextView registerNow) {
    this.rootView = rootView;
    this.forgetEditId = forgetEditId;
    this.forgetNextButton = forgetNextButton;
    this.forgetPage1 = forgetPage1;
    this.forgetStatusText = forgetStatusText;
    this.registerNow = registerNow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgetPage1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgetPage1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so the returned view is this layout's own LinearLayout. It is added to
    // parent only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.forget_page_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgetPage1Binding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id already set to the missing view.
    missingId: {
      id = R.id.forget_edit_id;
      CustomEditText forgetEditId = ViewBindings.findChildViewById(rootView, id);
      if (forgetEditId == null) {
        break missingId;
      }

      id = R.id.forget_next_button;
      Button forgetNextButton = ViewBindings.findChildViewById(rootView, id);
      if (forgetNextButton == null) {
        break missingId;
      }

      // There is no lookup here, so this step cannot break; it throws ClassCastException if the
      // root is not a LinearLayout.
      LinearLayout forgetPage1 = (LinearLayout) rootView;

      id = R.id.forget_status_text;
      TextView forgetStatusText = ViewBindings.findChildViewById(rootView, id);
      if (forgetStatusText == null) {
        break missingId;
      }

      id = R.id.register_now;
      TextView registerNow = ViewBindings.findChildViewById(rootView, id);
      if (registerNow == null) {
        break missingId;
      }

      return new ForgetPage1Binding((LinearLayout) rootView, forgetEditId, forgetNextButton,
          forgetPage1, forgetStatusText, registerNow);
    }
    // Converts the id recorded before the failed lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
