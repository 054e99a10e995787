/*
 * Maps the fragment_search_fast_on_job view tree to typed fields under a FrameLayout root. inflate
 * builds the tree and passes its root to bind. bind resolves forty-one children one after another
 * and hands them, together with the root, to the private constructor in a single call. Because
 * construction happens only after the last lookup, a missing id leaves no partly filled object
 * behind and surfaces as one exception. The keyword block is found as a plain View and then
 * wrapped by ViewSearchKeywordBinding.
 */
package dorvovia.app1111.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dorvovia.app1111.R;
import dorvovia.app1111.view.Search.CountBadgeView;

/**
 * Typed references to the views of fragment_search_fast_on_job. bind checks them all, so every
 * field is non-null once an instance exists; keywordLayout is the included view_search_keyword.
 */
public final class FragmentSearchFastOnJobBinding implements ViewBinding {
  /**
   * The FrameLayout given to bind. It is exposed only through getRoot, which narrows the
   * ViewBinding return type from View to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout endDateLayout;

  @NonNull
  public final LinearLayout fullJobCategoryLayout;

  @NonNull
  public final ImageView imageArea;

  /**
   * Typed as the app's own CountBadgeView rather than a framework widget, so the layout must
   * declare that class, or a subclass, at this id.
   */
  @NonNull
  public final CountBadgeView ivPartTimeJobCategoryCount;

  @NonNull
  public final CountBadgeView ivWorkLocationCount;

  /**
   * Holds a binding object, not a View. Its inner views are reached through that object's fields,
   * not through this class.
   */
  @NonNull
  public final ViewSearchKeywordBinding keywordLayout;

  @NonNull
  public final LinearLayout partTimeJobCategoryLayout;

  @NonNull
  public final ImageView removeKeyword;

  @NonNull
  public final ImageView searchBarImg;

  @NonNull
  public final LinearLayout searchHistory;

  @NonNull
  public final LinearLayout searchKeyword;

  @NonNull
  public final TextView searchText;

  @NonNull
  public final LinearLayout startDateLayout;

  /**
   * A framework android.widget.Switch, so the layout element at swNearMrt must be that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final Switch swNearMrt;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvEndDateContent;

  @NonNull
  public final TextView tvFullJobCategory;

  @NonNull
  public final TextView tvFullJobCategoryContent;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvLocationByHeader;

  @NonNull
  public final TextView tvNearMrt;

  @NonNull
  public final TextView tvPartTimeJobCategory;

  @NonNull
  public final TextView tvPartTimeJobCategoryContent;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvStartDate;

  @NonNull
  public final TextView tvStartDateContent;

  @NonNull
  public final TextView tvWorkArea;

  @NonNull
  public final TextView tvWorkAreaContent;

  @NonNull
  public final TextView tvWorkConditionHeader;

  @NonNull
  public final TextView tvWorkLocation;

  @NonNull
  public final TextView tvWorkLocationContent;

  @NonNull
  public final TextView tvWorkTime;

  @NonNull
  public final TextView tvWorkTimeContent;

  @NonNull
  public final TextView tvWorkTimeHeader;

  @NonNull
  public final TextView tvWorkTreatment;

  @NonNull
  public final TextView tvWorkTreatmentContent;

  @NonNull
  public final LinearLayout workAreaLayout;

  @NonNull
  public final LinearLayout workLocationLayout;

  @NonNull
  public final LinearLayout workTimeLayout;

  @NonNull
  public final LinearLayout workTreatmentLayout;

  /**
   * Only stores references and checks nothing. The arguments follow field order, and twenty-four
   * of them are TextViews, so swapping two neighbours of the same type here would still compile
   * and silently cross the fields.
   */
  private FragmentSearchFastOnJobBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout endDateLayout, @NonNull LinearLayout fullJobCategoryLayout,
      @NonNull ImageView imageArea, @NonNull CountBadgeView ivPartTimeJobCategoryCount,
      @NonNull CountBadgeView ivWorkLocationCount, @NonNull ViewSearchKeywordBinding keywordLayout,
      @NonNull LinearLayout partTimeJobCategoryLayout, @NonNull ImageView removeKeyword,
      @NonNull ImageView searchBarImg, @NonNull LinearLayout searchHistory,
      @NonNull LinearLayout searchKeyword, @NonNull TextView searchText,
      @NonNull LinearLayout startDateLayout, @NonNull Switch swNearMrt, @NonNull TextView tvClear,
      @NonNull TextView tvEndDate, @NonNull TextView tvEndDateContent,
      @NonNull TextView tvFullJobCategory, @NonNull TextView tvFullJobCategoryContent,
      @NonNull TextView tvHistory, @NonNull TextView tvLocationByHeader,
      @NonNull TextView tvNearMrt, @NonNull TextView tvPartTimeJobCategory,
      @NonNull TextView tvPartTimeJobCategoryContent, @NonNull TextView tvSearch,
      @NonNull TextView tvStartDate, @NonNull TextView tvStartDateContent,
      @NonNull TextView tvWorkArea, @NonNull TextView tvWorkAreaContent,
      @NonNull TextView tvWorkConditionHeader, @NonNull TextView tvWorkLocation,
      @NonNull TextView tvWorkLocationContent, @NonNull TextView tvWorkTime,
      @NonNull TextView tvWorkTimeContent, @NonNull TextView tvWorkTimeHeader,
      @NonNull TextView tvWorkTreatment, @NonNull TextView tvWorkTreatmentContent,
      @NonNull LinearLayout workAreaLayout, @NonNull LinearLayout workLocationLayout,
      @NonNull LinearLayout workTimeLayout, @NonNull LinearLayout workTreatmentLayout) {
    this.rootView = rootView;
    this.endDateLayout = endDateLayout;
    this.fullJobCategoryLayout = fullJobCategoryLayout;
    this.imageArea = imageArea;
    this.ivPartTimeJobCategoryCount = ivPartTimeJobCategoryCount;
    this.ivWorkLocationCount = ivWorkLocationCount;
    this.keywordLayout = keywordLayout;
    this.partTimeJobCategoryLayout = partTimeJobCategoryLayout;
    this.removeKeyword = removeKeyword;
    this.searchBarImg = searchBarImg;
    this.searchHistory = searchHistory;
    this.searchKeyword = searchKeyword;
    this.searchText = searchText;
    this.startDateLayout = startDateLayout;
    this.swNearMrt = swNearMrt;
    this.tvClear = tvClear;
    this.tvEndDate = tvEndDate;
    this.tvEndDateContent = tvEndDateContent;
    this.tvFullJobCategory = tvFullJobCategory;
    this.tvFullJobCategoryContent = tvFullJobCategoryContent;
    this.tvHistory = tvHistory;
    this.tvLocationByHeader = tvLocationByHeader;
    this.tvNearMrt = tvNearMrt;
    this.tvPartTimeJobCategory = tvPartTimeJobCategory;
    this.tvPartTimeJobCategoryContent = tvPartTimeJobCategoryContent;
    this.tvSearch = tvSearch;
    this.tvStartDate = tvStartDate;
    this.tvStartDateContent = tvStartDateContent;
    this.tvWorkArea = tvWorkArea;
    this.tvWorkAreaContent = tvWorkAreaContent;
    this.tvWorkConditionHeader = tvWorkConditionHeader;
    this.tvWorkLocation = tvWorkLocation;
    this.tvWorkLocationContent = tvWorkLocationContent;
    this.tvWorkTime = tvWorkTime;
    this.tvWorkTimeContent = tvWorkTimeContent;
    this.tvWorkTimeHeader = tvWorkTimeHeader;
    this.tvWorkTreatment = tvWorkTreatment;
    this.tvWorkTreatmentContent = tvWorkTreatmentContent;
    this.workAreaLayout = workAreaLayout;
    this.workLocationLayout = workLocationLayout;
    this.workTimeLayout = workTimeLayout;
    this.workTreatmentLayout = workTreatmentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root stored at construction: the view inflate produced, or the one a caller
    // passed straight to bind.
    return rootView;
  }

  @NonNull
  public static FragmentSearchFastOnJobBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes yield no LayoutParams, so whoever later adds
    // the root to a container supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchFastOnJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so parent layout params apply and the inflated root is returned.
    // Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search_fast_on_job, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a required view is missing, the exception is thrown when
    // the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSearchFastOnJobBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. The first null stops binding, and id still names that view.
    missingId: {
      // Example: with endDateLayout absent, the block ends at this check, id equals
      // R.id.endDateLayout, and none of the forty later ids is tried.
      id = R.id.endDateLayout;
      LinearLayout endDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (endDateLayout == null) {
        break missingId;
      }

      id = R.id.fullJobCategoryLayout;
      LinearLayout fullJobCategoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullJobCategoryLayout == null) {
        break missingId;
      }

      id = R.id.imageArea;
      ImageView imageArea = ViewBindings.findChildViewById(rootView, id);
      if (imageArea == null) {
        break missingId;
      }

      id = R.id.ivPartTimeJobCategoryCount;
      // findChildViewById is generic, so the cast to CountBadgeView happens at this assignment. A
      // view of another class at this id throws ClassCastException rather than the missing-view
      // message.
      CountBadgeView ivPartTimeJobCategoryCount = ViewBindings.findChildViewById(rootView, id);
      if (ivPartTimeJobCategoryCount == null) {
        break missingId;
      }

      id = R.id.ivWorkLocationCount;
      CountBadgeView ivWorkLocationCount = ViewBindings.findChildViewById(rootView, id);
      if (ivWorkLocationCount == null) {
        break missingId;
      }

      id = R.id.keywordLayout;
      // Found as a plain View because it roots an included layout. Only its presence is checked
      // before it is wrapped.
      View keywordLayout = ViewBindings.findChildViewById(rootView, id);
      if (keywordLayout == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so it is created even when a
      // later required view turns out to be missing and the whole call throws.
      ViewSearchKeywordBinding binding_keywordLayout = ViewSearchKeywordBinding.bind(keywordLayout);

      id = R.id.partTimeJobCategoryLayout;
      LinearLayout partTimeJobCategoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (partTimeJobCategoryLayout == null) {
        break missingId;
      }

      id = R.id.removeKeyword;
      ImageView removeKeyword = ViewBindings.findChildViewById(rootView, id);
      if (removeKeyword == null) {
        break missingId;
      }

      id = R.id.searchBarImg;
      ImageView searchBarImg = ViewBindings.findChildViewById(rootView, id);
      if (searchBarImg == null) {
        break missingId;
      }

      id = R.id.searchHistory;
      LinearLayout searchHistory = ViewBindings.findChildViewById(rootView, id);
      if (searchHistory == null) {
        break missingId;
      }

      id = R.id.searchKeyword;
      LinearLayout searchKeyword = ViewBindings.findChildViewById(rootView, id);
      if (searchKeyword == null) {
        break missingId;
      }

      id = R.id.searchText;
      TextView searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.startDateLayout;
      LinearLayout startDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (startDateLayout == null) {
        break missingId;
      }

      // As with the badges, the assignment performs the cast, so a non-Switch view here fails with
      // ClassCastException before any later id is checked.
      id = R.id.swNearMrt;
      Switch swNearMrt = ViewBindings.findChildViewById(rootView, id);
      if (swNearMrt == null) {
        break missingId;
      }

      // Lookups follow the alphabetical field order, so when several views are missing only the
      // first is reported. For example, with tvClear and workTimeLayout both absent, the message
      // names tvClear, and workTimeLayout shows up only after that one is restored.
      id = R.id.tvClear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tvEndDate;
      TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tvEndDateContent;
      TextView tvEndDateContent = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDateContent == null) {
        break missingId;
      }

      id = R.id.tvFullJobCategory;
      TextView tvFullJobCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvFullJobCategory == null) {
        break missingId;
      }

      id = R.id.tvFullJobCategoryContent;
      TextView tvFullJobCategoryContent = ViewBindings.findChildViewById(rootView, id);
      if (tvFullJobCategoryContent == null) {
        break missingId;
      }

      id = R.id.tvHistory;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tvLocationByHeader;
      TextView tvLocationByHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationByHeader == null) {
        break missingId;
      }

      id = R.id.tvNearMrt;
      TextView tvNearMrt = ViewBindings.findChildViewById(rootView, id);
      if (tvNearMrt == null) {
        break missingId;
      }

      id = R.id.tvPartTimeJobCategory;
      TextView tvPartTimeJobCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvPartTimeJobCategory == null) {
        break missingId;
      }

      id = R.id.tvPartTimeJobCategoryContent;
      TextView tvPartTimeJobCategoryContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPartTimeJobCategoryContent == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tvStartDate;
      TextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.tvStartDateContent;
      TextView tvStartDateContent = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDateContent == null) {
        break missingId;
      }

      id = R.id.tvWorkArea;
      TextView tvWorkArea = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkArea == null) {
        break missingId;
      }

      id = R.id.tvWorkAreaContent;
      TextView tvWorkAreaContent = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkAreaContent == null) {
        break missingId;
      }

      id = R.id.tvWorkConditionHeader;
      TextView tvWorkConditionHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkConditionHeader == null) {
        break missingId;
      }

      id = R.id.tvWorkLocation;
      TextView tvWorkLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkLocation == null) {
        break missingId;
      }

      id = R.id.tvWorkLocationContent;
      TextView tvWorkLocationContent = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkLocationContent == null) {
        break missingId;
      }

      id = R.id.tvWorkTime;
      TextView tvWorkTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkTime == null) {
        break missingId;
      }

      id = R.id.tvWorkTimeContent;
      TextView tvWorkTimeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkTimeContent == null) {
        break missingId;
      }

      id = R.id.tvWorkTimeHeader;
      TextView tvWorkTimeHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkTimeHeader == null) {
        break missingId;
      }

      id = R.id.tvWorkTreatment;
      TextView tvWorkTreatment = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkTreatment == null) {
        break missingId;
      }

      id = R.id.tvWorkTreatmentContent;
      TextView tvWorkTreatmentContent = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkTreatmentContent == null) {
        break missingId;
      }

      // These four containers are checked last, after every TextView, so a missing container is
      // reported only once all earlier ids resolve.
      id = R.id.workAreaLayout;
      LinearLayout workAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (workAreaLayout == null) {
        break missingId;
      }

      id = R.id.workLocationLayout;
      LinearLayout workLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (workLocationLayout == null) {
        break missingId;
      }

      id = R.id.workTimeLayout;
      LinearLayout workTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (workTimeLayout == null) {
        break missingId;
      }

      id = R.id.workTreatmentLayout;
      LinearLayout workTreatmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (workTreatmentLayout == null) {
        break missingId;
      }

      // Every local is non-null here because each lookup broke out on null. The cast still throws
      // ClassCastException if rootView is another kind of view, even with all children found.
      return new FragmentSearchFastOnJobBinding((FrameLayout) rootView, endDateLayout,
          fullJobCategoryLayout, imageArea, ivPartTimeJobCategoryCount, ivWorkLocationCount,
          binding_keywordLayout, partTimeJobCategoryLayout, removeKeyword, searchBarImg,
          searchHistory, searchKeyword, searchText, startDateLayout, swNearMrt, tvClear, tvEndDate,
          tvEndDateContent, tvFullJobCategory, tvFullJobCategoryContent, tvHistory,
          tvLocationByHeader, tvNearMrt, tvPartTimeJobCategory, tvPartTimeJobCategoryContent,
          tvSearch, tvStartDate, tvStartDateContent, tvWorkArea, tvWorkAreaContent,
          tvWorkConditionHeader, tvWorkLocation, tvWorkLocationContent, tvWorkTime,
          tvWorkTimeContent, tvWorkTimeHeader, tvWorkTreatment, tvWorkTreatmentContent,
          workAreaLayout, workLocationLayout, workTimeLayout, workTreatmentLayout);
    }
    // Reached only through a break, and it names the missing view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, of the form package:id/entry, for the id that
    // failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
