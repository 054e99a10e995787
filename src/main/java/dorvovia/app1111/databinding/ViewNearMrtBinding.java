/*
 * Gives typed access to the single switch of view_near_mrt. inflate builds the layout and hands
 * its root to bind, which finds the switch and wraps it with the root in a final instance.
 */
package dorvovia.app1111.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dorvovia.app1111.R;

/**
 * Typed references to the views of view_near_mrt, the near-MRT switch of the advanced search.
 */
public final class ViewNearMrtBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat nearMrtSwitch;

  private ViewNearMrtBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat nearMrtSwitch) {
    this.rootView = rootView;
    this.nearMrtSwitch = nearMrtSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNearMrtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNearMrtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here. Adding happens on the next line when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_near_mrt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNearMrtBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one required view, the labelled block exits early only when near_mrt_switch is
      // absent, and id then names it in the exception message.
      id = R.id.near_mrt_switch;
      SwitchCompat nearMrtSwitch = ViewBindings.findChildViewById(rootView, id);
      if (nearMrtSwitch == null) {
        break missingId;
      }

      return new ViewNearMrtBinding((LinearLayout) rootView, nearMrtSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
