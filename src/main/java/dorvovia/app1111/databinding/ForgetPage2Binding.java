/*
 * Binds the forget_page_2 layout to typed fields: three ChoseItemView fields, a title text, and
 * the root itself. bind looks each one up by id, throws on the first one missing, and otherwise
 * returns a binding that holds them all. ForgetFragmentBinding calls bind for its included second
 * page.
 */
package dorvovia.app1111.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dorvovia.app1111.R;
import dorvovia.app1111.view.CustomView.ChoseItemView;

public final class ForgetPage2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChoseItemView choseEmail;

  @NonNull
  public final ChoseItemView choseOther;

  @NonNull
  public final ChoseItemView chosePhone;

  /**
   * An alias of rootView, taken from the root in bind rather than found by id.
   */
  @NonNull
  public final LinearLayout forgetPage2;

  @NonNull
  public final TextView tvGetPswTitle;

  private ForgetPage2Binding(@NonNull LinearLayout rootView, @NonNull ChoseItemView choseEmail,
      @NonNull ChoseItemView choseOther, @NonNull ChoseItemView chosePhone,
      @NonNull LinearLayout forgetPage2, @NonNull TextView tvGetPswTitle) {
    this.rootView = rootView;
    this.choseEmail = choseEmail;
    this.choseOther = choseOther;
    this.chosePhone = chosePhone;
    this.forgetPage2 = forgetPage2;
    this.tvGetPswTitle = tvGetPswTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgetPage2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgetPage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only if attachToParent is true; true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.forget_page_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgetPage2Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, so if several views are missing only the first is reported;
    // for example chose_email is reported before chose_other.
    missingId: {
      id = R.id.chose_email;
      ChoseItemView choseEmail = ViewBindings.findChildViewById(rootView, id);
      if (choseEmail == null) {
        break missingId;
      }

      id = R.id.chose_other;
      ChoseItemView choseOther = ViewBindings.findChildViewById(rootView, id);
      if (choseOther == null) {
        break missingId;
      }

      id = R.id.chose_phone;
      ChoseItemView chosePhone = ViewBindings.findChildViewById(rootView, id);
      if (chosePhone == null) {
        break missingId;
      }

      // Needs no null check because it is the root itself; a root that is not a LinearLayout fails
      // here with ClassCastException.
      LinearLayout forgetPage2 = (LinearLayout) rootView;

      id = R.id.tvGetPswTitle;
      TextView tvGetPswTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGetPswTitle == null) {
        break missingId;
      }

      return new ForgetPage2Binding((LinearLayout) rootView, choseEmail, choseOther, chosePhone,
          forgetPage2, tvGetPswTitle);
    }
    // id still holds the id of the failed lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
