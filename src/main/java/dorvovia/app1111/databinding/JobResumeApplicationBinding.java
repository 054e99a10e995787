/*
 * Wraps the job_resume_application layout, whose LinearLayout root is its only bound view. Both
 * inflate methods build the tree and pass its root to bind, which does no child lookups and so
 * never throws the missing-view error.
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

/**
 * Typed reference to the root of job_resume_application, a block of the advanced search.
 */
public final class JobResumeApplicationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private JobResumeApplicationBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JobResumeApplicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JobResumeApplicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the root is returned. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.job_resume_application, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JobResumeApplicationBinding bind(@NonNull View rootView) {
    // Does no lookups; the only failure is a ClassCastException when the root is not a
    // LinearLayout.
    return new JobResumeApplicationBinding((LinearLayout) rootView);
  }
}
