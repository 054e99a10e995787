/*
 * Gives typed access to the eight views of a job card. Both inflate methods build
 * R.layout.list_collect_job_item and pass the inflated root to bind, and callers that already hold
 * such a view can call bind directly. bind looks up each child by ID and throws on the first one
 * it cannot find. Otherwise it passes all eight, with the root cast to CardView, to the private
 * constructor, so a binding exists only when every field is non-null.
 */
package dorvovia.app1111.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dorvovia.app1111.R;

/**
 * Typed references to the views of list_collect_job_item, one job card of a list.
 */
public final class ListCollectJobItemBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot as a CardView; bind searches only its descendants for IDs,
   * never the root itself.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView applicationBoxButton;

  @NonNull
  public final ImageView collectButton;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView jobName;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final TextView workLocation;

  @NonNull
  public final TextView workTreatment;

  private ListCollectJobItemBinding(@NonNull CardView rootView,
      @NonNull ImageView applicationBoxButton, @NonNull ImageView collectButton,
      @NonNull TextView companyName, @NonNull TextView date, @NonNull TextView jobName,
      @NonNull LinearLayout tagLayout, @NonNull TextView workLocation,
      @NonNull TextView workTreatment) {
    this.rootView = rootView;
    this.applicationBoxButton = applicationBoxButton;
    this.collectButton = collectButton;
    this.companyName = companyName;
    this.date = date;
    this.jobName = jobName;
    this.tagLayout = tagLayout;
    this.workLocation = workLocation;
    this.workTreatment = workTreatment;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListCollectJobItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListCollectJobItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true LayoutInflater returns the parent, not the card
    // that bind needs; passing parent still lets the card's layout parameters be built for that
    // container.
    View root = inflater.inflate(R.layout.list_collect_job_item, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListCollectJobItemBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labeled block, past the return, to the throw, and id still
    // holds the ID that failed. Checks run in this order, so if both company_name and date are
    // absent the error names company_name.
    missingId: {
      id = R.id.application_box_button;
      // findChildViewById searches the subtrees of rootView's children and returns null when
      // rootView is not a ViewGroup. If a view of another class has this ID, the assignment throws
      // ClassCastException.
      ImageView applicationBoxButton = ViewBindings.findChildViewById(rootView, id);
      if (applicationBoxButton == null) {
        break missingId;
      }

      id = R.id.collect_button;
      ImageView collectButton = ViewBindings.findChildViewById(rootView, id);
      if (collectButton == null) {
        break missingId;
      }

      id = R.id.company_name;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.job_name;
      TextView jobName = ViewBindings.findChildViewById(rootView, id);
      if (jobName == null) {
        break missingId;
      }

      id = R.id.tag_layout;
      LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.work_location;
      TextView workLocation = ViewBindings.findChildViewById(rootView, id);
      if (workLocation == null) {
        break missingId;
      }

      id = R.id.work_treatment;
      TextView workTreatment = ViewBindings.findChildViewById(rootView, id);
      if (workTreatment == null) {
        break missingId;
      }

      // If the root is not a CardView, this cast throws ClassCastException, even after every
      // lookup has passed.
      return new ListCollectJobItemBinding((CardView) rootView, applicationBoxButton, collectButton,
          companyName, date, jobName, tagLayout, workLocation, workTreatment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
