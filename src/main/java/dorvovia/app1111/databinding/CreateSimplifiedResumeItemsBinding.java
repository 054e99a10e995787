/*
 * Binds the views of the create_simplified_resume_items layout to typed fields, either right after
 * inflating it or on a view inflated elsewhere. bind looks each ID up under the root in field
 * order and stops at the first one absent, throwing a NullPointerException that names it;
 * otherwise it builds the immutable holder. FragmentRegisterCreateSimplifiedResumeBinding calls
 * this bind on its included items layout, so the form's fields are reached through that outer
 * binding's itemsLayout.
 */
package dorvovia.app1111.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;

import dorvovia.app1111.R;
import dorvovia.app1111.UtilsView.widget.CustomEditText;

/**
 * The constructor is private, so instances come only from bind and every public field refers to a
 * view actually found in the layout.
 */
public final class CreateSimplifiedResumeItemsBinding implements ViewBinding {
  /**
   * The LinearLayout passed to bind; getRoot hands it out, and it is the view to add to or remove
   * from a parent.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields are final and set once, so a binding keeps pointing at the same views for its whole
   * life; a new inflate yields new views.
   */
  @NonNull
  public final ChipGroup cgRecommendJobCategory;

  @NonNull
  public final TextView conditionHeader;

  @NonNull
  public final MaterialCardView cvRelatedKeyword;

  /**
   * doJobNowNo, doJobNowYes and doJobNowRadioGroup are bound as separate fields; which button is
   * checked is read from the views, not stored here.
   */
  @NonNull
  public final RadioButton doJobNowNo;

  @NonNull
  public final RadioGroup doJobNowRadioGroup;

  @NonNull
  public final TextView doJobNowTitle;

  @NonNull
  public final RadioButton doJobNowYes;

  @NonNull
  public final TextView educationHeader;

  /**
   * Declared as RadioGroup; if the view with this ID is of another class, bind throws
   * ClassCastException at the assignment.
   */
  @NonNull
  public final RadioGroup educationSystemView;

  /**
   * The CustomEditText fields are bound by that class, so the layout must use it for these IDs
   * rather than a plain EditText.
   */
  @NonNull
  public final CustomEditText etEducationLevel;

  @NonNull
  public final CustomEditText etJobApplyKeyword;

  @NonNull
  public final CustomEditText etJobArea;

  @NonNull
  public final CustomEditText etJobDuty;

  @NonNull
  public final CustomEditText etJobType;

  @NonNull
  public final CustomEditText etMajorName;

  @NonNull
  public final CustomEditText etSchoolName;

  /**
   * A ConstraintLayout Group: visibility set on it applies to every view it references.
   */
  @NonNull
  public final Group recommendJobCategoryGroup;

  @NonNull
  public final RecyclerView rvRelatedKeyword;

  @NonNull
  public final RadioButton schoolDaytime;

  @NonNull
  public final RadioButton schoolInservice;

  @NonNull
  public final RadioButton schoolNighttime;

  @NonNull
  public final TextView tvRecommendJobCategory;

  /**
   * Receives the views bind has already checked, in field order; the constructor itself does no
   * lookup and no null check.
   */
  private CreateSimplifiedResumeItemsBinding(@NonNull LinearLayout rootView,
      @NonNull ChipGroup cgRecommendJobCategory, @NonNull TextView conditionHeader,
      @NonNull MaterialCardView cvRelatedKeyword, @NonNull RadioButton doJobNowNo,
      @NonNull RadioGroup doJobNowRadioGroup, @NonNull TextView doJobNowTitle,
      @NonNull RadioButton doJobNowYes, @NonNull TextView educationHeader,
      @NonNull RadioGroup educationSystemView, @NonNull CustomEditText etEducationLevel,
      @NonNull CustomEditText etJobApplyKeyword, @NonNull CustomEditText etJobArea,
      @NonNull CustomEditText etJobDuty, @NonNull CustomEditText etJobType,
      @NonNull CustomEditText etMajorName, @NonNull CustomEditText etSchoolName,
      @NonNull Group recommendJobCategoryGroup, @NonNull RecyclerView rvRelatedKeyword,
      @NonNull RadioButton schoolDaytime, @NonNull RadioButton schoolInservice,
      @NonNull RadioButton schoolNighttime, @NonNull TextView tvRecommendJobCategory) {
    this.rootView = rootView;
    this.cgRecommendJobCategory = cgRecommendJobCategory;
    this.conditionHeader = conditionHeader;
    this.cvRelatedKeyword = cvRelatedKeyword;
    this.doJobNowNo = doJobNowNo;
    this.doJobNowRadioGroup = doJobNowRadioGroup;
    this.doJobNowTitle = doJobNowTitle;
    this.doJobNowYes = doJobNowYes;
    this.educationHeader = educationHeader;
    this.educationSystemView = educationSystemView;
    this.etEducationLevel = etEducationLevel;
    this.etJobApplyKeyword = etJobApplyKeyword;
    this.etJobArea = etJobArea;
    this.etJobDuty = etJobDuty;
    this.etJobType = etJobType;
    this.etMajorName = etMajorName;
    this.etSchoolName = etSchoolName;
    this.recommendJobCategoryGroup = recommendJobCategoryGroup;
    this.rvRelatedKeyword = rvRelatedKeyword;
    this.schoolDaytime = schoolDaytime;
    this.schoolInservice = schoolInservice;
    this.schoolNighttime = schoolNighttime;
    this.tvRecommendJobCategory = tvRecommendJobCategory;
  }

  /**
   * Returns the root typed as LinearLayout rather than View, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the XML root's layout_ attributes have nothing to resolve against, and the
   * view is left unattached.
   */
  @NonNull
  public static CreateSimplifiedResumeItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateSimplifiedResumeItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is a separate step, so the returned
    // view is always the layout's own root.
    View root = inflater.inflate(R.layout.create_simplified_resume_items, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, where a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateSimplifiedResumeItemsBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it still names the view that was missing.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error below
    // with a single break.
    missingId: {
      id = R.id.cg_recommend_job_category;
      // findChildViewById searches the root's children and their subtrees, never the root itself;
      // null means no view with this ID exists below the root.
      ChipGroup cgRecommendJobCategory = ViewBindings.findChildViewById(rootView, id);
      if (cgRecommendJobCategory == null) {
        break missingId;
      }

      id = R.id.condition_header;
      TextView conditionHeader = ViewBindings.findChildViewById(rootView, id);
      if (conditionHeader == null) {
        break missingId;
      }

      id = R.id.cv_related_keyword;
      MaterialCardView cvRelatedKeyword = ViewBindings.findChildViewById(rootView, id);
      if (cvRelatedKeyword == null) {
        break missingId;
      }

      id = R.id.do_job_now_no;
      RadioButton doJobNowNo = ViewBindings.findChildViewById(rootView, id);
      if (doJobNowNo == null) {
        break missingId;
      }

      id = R.id.do_job_now_radio_group;
      RadioGroup doJobNowRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (doJobNowRadioGroup == null) {
        break missingId;
      }

      id = R.id.do_job_now_title;
      TextView doJobNowTitle = ViewBindings.findChildViewById(rootView, id);
      if (doJobNowTitle == null) {
        break missingId;
      }

      id = R.id.do_job_now_yes;
      RadioButton doJobNowYes = ViewBindings.findChildViewById(rootView, id);
      if (doJobNowYes == null) {
        break missingId;
      }

      id = R.id.education_header;
      TextView educationHeader = ViewBindings.findChildViewById(rootView, id);
      if (educationHeader == null) {
        break missingId;
      }

      id = R.id.education_system_view;
      RadioGroup educationSystemView = ViewBindings.findChildViewById(rootView, id);
      if (educationSystemView == null) {
        break missingId;
      }

      id = R.id.et_education_level;
      CustomEditText etEducationLevel = ViewBindings.findChildViewById(rootView, id);
      if (etEducationLevel == null) {
        break missingId;
      }

      id = R.id.et_job_apply_keyword;
      CustomEditText etJobApplyKeyword = ViewBindings.findChildViewById(rootView, id);
      if (etJobApplyKeyword == null) {
        break missingId;
      }

      id = R.id.et_job_area;
      CustomEditText etJobArea = ViewBindings.findChildViewById(rootView, id);
      if (etJobArea == null) {
        break missingId;
      }

      id = R.id.et_job_duty;
      CustomEditText etJobDuty = ViewBindings.findChildViewById(rootView, id);
      if (etJobDuty == null) {
        break missingId;
      }

      id = R.id.et_job_type;
      CustomEditText etJobType = ViewBindings.findChildViewById(rootView, id);
      if (etJobType == null) {
        break missingId;
      }

      id = R.id.et_major_name;
      CustomEditText etMajorName = ViewBindings.findChildViewById(rootView, id);
      if (etMajorName == null) {
        break missingId;
      }

      id = R.id.et_school_name;
      CustomEditText etSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (etSchoolName == null) {
        break missingId;
      }

      id = R.id.recommend_job_category_group;
      Group recommendJobCategoryGroup = ViewBindings.findChildViewById(rootView, id);
      if (recommendJobCategoryGroup == null) {
        break missingId;
      }

      id = R.id.rv_related_keyword;
      RecyclerView rvRelatedKeyword = ViewBindings.findChildViewById(rootView, id);
      if (rvRelatedKeyword == null) {
        break missingId;
      }

      id = R.id.school_daytime;
      RadioButton schoolDaytime = ViewBindings.findChildViewById(rootView, id);
      if (schoolDaytime == null) {
        break missingId;
      }

      id = R.id.school_inservice;
      RadioButton schoolInservice = ViewBindings.findChildViewById(rootView, id);
      if (schoolInservice == null) {
        break missingId;
      }

      id = R.id.school_nighttime;
      RadioButton schoolNighttime = ViewBindings.findChildViewById(rootView, id);
      if (schoolNighttime == null) {
        break missingId;
      }

      id = R.id.tv_recommend_job_category;
      TextView tvRecommendJobCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendJobCategory == null) {
        break missingId;
      }

      // Runs only after all 22 lookups succeed; the root cast throws ClassCastException when bind
      // is given a view that is not a LinearLayout.
      return new CreateSimplifiedResumeItemsBinding((LinearLayout) rootView, cgRecommendJobCategory,
          conditionHeader, cvRelatedKeyword, doJobNowNo, doJobNowRadioGroup, doJobNowTitle,
          doJobNowYes, educationHeader, educationSystemView, etEducationLevel, etJobApplyKeyword,
          etJobArea, etJobDuty, etJobType, etMajorName, etSchoolName, recommendJobCategoryGroup,
          rvRelatedKeyword, schoolDaytime, schoolInservice, schoolNighttime,
          tvRecommendJobCategory);
    }
    // getResourceName gives the full package:id/entry form, e.g. ending in id/et_job_area when
    // that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view is reported; later IDs are never checked, so one run reports one
    // missing view at a time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
