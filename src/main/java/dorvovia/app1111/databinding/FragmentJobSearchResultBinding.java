/*
 * Java view binding for the job search result screen: inflate builds the layout and passes its
 * root to bind, which looks up the list and three texts by ID. Callers pick an inflate overload
 * for new views, or call bind on a root inflated elsewhere, then use the public fields.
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
 * Typed references to the views of fragment_job_search_result. bind checks them all, so every
 * field is non-null once an instance exists.
 */
public final class FragmentJobSearchResultBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the RecyclerView itself is bound; its adapter and layout manager are left to the caller.
   */
  @NonNull
  public final RecyclerView jobList;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvResultCount;

  private FragmentJobSearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView jobList, @NonNull TextView tvEmpty, @NonNull TextView tvHistory,
      @NonNull TextView tvResultCount) {
    this.rootView = rootView;
    this.jobList = jobList;
    this.tvEmpty = tvEmpty;
    this.tvHistory = tvHistory;
    this.tvResultCount = tvResultCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not applied and the new view stays detached.
   */
  @NonNull
  public static FragmentJobSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJobSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so parent layout params apply and the inflated root is returned.
    // Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_job_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJobSearchResultBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. The first null stops binding, and id still names that view.
    missingId: {
      id = R.id.jobList;
      // The search covers the root's children and their subtrees, never the root itself, so the
      // root's own ID cannot be found this way.
      RecyclerView jobList = ViewBindings.findChildViewById(rootView, id);
      if (jobList == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvHistory;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tvResultCount;
      TextView tvResultCount = ViewBindings.findChildViewById(rootView, id);
      if (tvResultCount == null) {
        break missingId;
      }

      // Casts the root; a view other than a LinearLayout throws ClassCastException here even when
      // all four views were found.
      return new FragmentJobSearchResultBinding((LinearLayout) rootView, jobList, tvEmpty,
          tvHistory, tvResultCount);
    }
    // Reached only through a break, and it names the missing view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    // E.g. a layout lacking tvHistory gives a message ending in id/tvHistory, since
    // getResourceName returns the package:id/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
