/*
 * Gives typed access to the thirty views of the resume_recruitcondition_view layout, whose root
 * must be a LinearLayout. The inflate methods create that layout and pass its root to bind, which
 * looks up every view by ID in alphabetical order of the ID names. bind stops and throws at the
 * first view it cannot find; otherwise it passes all thirty, plus the cast root, to the private
 * constructor. The binding never reads or changes text, checked state, chips or list contents, so
 * all view state is handled by the code that holds the binding.
 */
package dorvovia.app1111.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
 * Instances come only from bind, so every public field below is non-null for the binding's whole
 * life. Renaming or removing any of these IDs in the layout makes bind throw, so the field, the
 * constructor argument and the lookup must change together.
 */
public final class ResumeRecruitconditionViewBinding implements ViewBinding {
  /**
   * The LinearLayout passed to bind and returned by getRoot; bind searches only its descendants,
   * never the root itself.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChipGroup cgRecommendJobCategory;

  @NonNull
  public final MaterialCardView cvRelatedKeyword;

  @NonNull
  public final RadioButton doJobNowNo;

  /**
   * Held next to doJobNowYes and doJobNowNo as separate references; this class sets no listener or
   * checked state on the group or on either button.
   */
  @NonNull
  public final RadioGroup doJobNowRadioGroup;

  @NonNull
  public final TextView doJobNowTitle;

  @NonNull
  public final RadioButton doJobNowYes;

  /**
   * etCanWorkDay through etWorkTime are ten CustomEditText fields. The generic lookup casts each
   * found view to CustomEditText, so if one of these IDs belongs to a view of another class, bind
   * throws ClassCastException.
   */
  @NonNull
  public final CustomEditText etCanWorkDay;

  @NonNull
  public final CustomEditText etIndustryKind;

  @NonNull
  public final CustomEditText etJobApplyKeyword;

  @NonNull
  public final CustomEditText etJobArea;

  @NonNull
  public final CustomEditText etJobCategory;

  @NonNull
  public final CustomEditText etJobDescription;

  @NonNull
  public final CustomEditText etJobType;

  @NonNull
  public final CustomEditText etSalary;

  @NonNull
  public final CustomEditText etVacation;

  @NonNull
  public final CustomEditText etWorkTime;

  @NonNull
  public final TextView jobCount;

  /**
   * rbAgree and rbUnagree have no RadioGroup field of their own here, so this class does nothing
   * to make them exclusive.
   */
  @NonNull
  public final RadioButton rbAgree;

  @NonNull
  public final RadioButton rbUnagree;

  /**
   * A ConstraintLayout Group is a View subclass that carries an ID, so it is found and
   * type-checked like any other view, even though it draws nothing.
   */
  @NonNull
  public final Group recommendJobCategoryGroup;

  /**
   * This class attaches no adapter, so the list shows no items until a caller sets one.
   */
  @NonNull
  public final RecyclerView rvRelatedKeyword;

  /**
   * save and saveButton come from two different IDs, save and save_button, with different types, a
   * TextView and a Button; both must exist for bind to succeed.
   */
  @NonNull
  public final TextView save;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleBack;

  @NonNull
  public final TextView titleWishOfDispatch;

  @NonNull
  public final TextView tvChosewrite;

  @NonNull
  public final TextView tvNeedwrite;

  @NonNull
  public final TextView tvRecommendJobCategory;

  @NonNull
  public final TextView tvUnfilledPrompt;

  /**
   * Private and called only from bind, which has already null-checked every argument; the argument
   * order follows the field order, so a new view must go in the same position in both.
   */
  private ResumeRecruitconditionViewBinding(@NonNull LinearLayout rootView,
      @NonNull ChipGroup cgRecommendJobCategory, @NonNull MaterialCardView cvRelatedKeyword,
      @NonNull RadioButton doJobNowNo, @NonNull RadioGroup doJobNowRadioGroup,
      @NonNull TextView doJobNowTitle, @NonNull RadioButton doJobNowYes,
      @NonNull CustomEditText etCanWorkDay, @NonNull CustomEditText etIndustryKind,
      @NonNull CustomEditText etJobApplyKeyword, @NonNull CustomEditText etJobArea,
      @NonNull CustomEditText etJobCategory, @NonNull CustomEditText etJobDescription,
      @NonNull CustomEditText etJobType, @NonNull CustomEditText etSalary,
      @NonNull CustomEditText etVacation, @NonNull CustomEditText etWorkTime,
      @NonNull TextView jobCount, @NonNull RadioButton rbAgree, @NonNull RadioButton rbUnagree,
      @NonNull Group recommendJobCategoryGroup, @NonNull RecyclerView rvRelatedKeyword,
      @NonNull TextView save, @NonNull Button saveButton, @NonNull TextView title,
      @NonNull ImageView titleBack, @NonNull TextView titleWishOfDispatch,
      @NonNull TextView tvChosewrite, @NonNull TextView tvNeedwrite,
      @NonNull TextView tvRecommendJobCategory, @NonNull TextView tvUnfilledPrompt) {
    this.rootView = rootView;
    this.cgRecommendJobCategory = cgRecommendJobCategory;
    this.cvRelatedKeyword = cvRelatedKeyword;
    this.doJobNowNo = doJobNowNo;
    this.doJobNowRadioGroup = doJobNowRadioGroup;
    this.doJobNowTitle = doJobNowTitle;
    this.doJobNowYes = doJobNowYes;
    this.etCanWorkDay = etCanWorkDay;
    this.etIndustryKind = etIndustryKind;
    this.etJobApplyKeyword = etJobApplyKeyword;
    this.etJobArea = etJobArea;
    this.etJobCategory = etJobCategory;
    this.etJobDescription = etJobDescription;
    this.etJobType = etJobType;
    this.etSalary = etSalary;
    this.etVacation = etVacation;
    this.etWorkTime = etWorkTime;
    this.jobCount = jobCount;
    this.rbAgree = rbAgree;
    this.rbUnagree = rbUnagree;
    this.recommendJobCategoryGroup = recommendJobCategoryGroup;
    this.rvRelatedKeyword = rvRelatedKeyword;
    this.save = save;
    this.saveButton = saveButton;
    this.title = title;
    this.titleBack = titleBack;
    this.titleWishOfDispatch = titleWishOfDispatch;
    this.tvChosewrite = tvChosewrite;
    this.tvNeedwrite = tvNeedwrite;
    this.tvRecommendJobCategory = tvRecommendJobCategory;
    this.tvUnfilledPrompt = tvUnfilledPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResumeRecruitconditionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not turned into layout
    // parameters and the view is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResumeRecruitconditionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true LayoutInflater would return the parent instead of
    // the LinearLayout that bind needs. Passing parent still builds layout parameters for that
    // container.
    View root = inflater.inflate(R.layout.resume_recruitcondition_view, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResumeRecruitconditionViewBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the ID of the view that was not found.
    int id;
    // Any null lookup breaks out of this labeled block and skips everything after it. For example,
    // if both et_salary and save are absent, the et_salary check breaks first, so the error names
    // et_salary and save is never looked up.
    missingId: {
      id = R.id.cg_recommend_job_category;
      // findChildViewById walks the root's children in order and returns the first match in their
      // subtrees, so with a duplicated ID the earlier child wins. A root that is not a ViewGroup
      // yields null here, and the error then names cg_recommend_job_category.
      ChipGroup cgRecommendJobCategory = ViewBindings.findChildViewById(rootView, id);
      if (cgRecommendJobCategory == null) {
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

      id = R.id.et_can_work_day;
      CustomEditText etCanWorkDay = ViewBindings.findChildViewById(rootView, id);
      if (etCanWorkDay == null) {
        break missingId;
      }

      id = R.id.et_industry_kind;
      CustomEditText etIndustryKind = ViewBindings.findChildViewById(rootView, id);
      if (etIndustryKind == null) {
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

      id = R.id.et_job_category;
      CustomEditText etJobCategory = ViewBindings.findChildViewById(rootView, id);
      if (etJobCategory == null) {
        break missingId;
      }

      id = R.id.et_job_description;
      CustomEditText etJobDescription = ViewBindings.findChildViewById(rootView, id);
      if (etJobDescription == null) {
        break missingId;
      }

      id = R.id.et_job_type;
      CustomEditText etJobType = ViewBindings.findChildViewById(rootView, id);
      if (etJobType == null) {
        break missingId;
      }

      id = R.id.et_salary;
      CustomEditText etSalary = ViewBindings.findChildViewById(rootView, id);
      if (etSalary == null) {
        break missingId;
      }

      id = R.id.et_vacation;
      CustomEditText etVacation = ViewBindings.findChildViewById(rootView, id);
      if (etVacation == null) {
        break missingId;
      }

      id = R.id.et_work_time;
      CustomEditText etWorkTime = ViewBindings.findChildViewById(rootView, id);
      if (etWorkTime == null) {
        break missingId;
      }

      id = R.id.job_count;
      TextView jobCount = ViewBindings.findChildViewById(rootView, id);
      if (jobCount == null) {
        break missingId;
      }

      id = R.id.rb_agree;
      RadioButton rbAgree = ViewBindings.findChildViewById(rootView, id);
      if (rbAgree == null) {
        break missingId;
      }

      id = R.id.rb_unagree;
      RadioButton rbUnagree = ViewBindings.findChildViewById(rootView, id);
      if (rbUnagree == null) {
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

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_back;
      ImageView titleBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBack == null) {
        break missingId;
      }

      id = R.id.title_wish_of_dispatch;
      TextView titleWishOfDispatch = ViewBindings.findChildViewById(rootView, id);
      if (titleWishOfDispatch == null) {
        break missingId;
      }

      id = R.id.tv_chosewrite;
      TextView tvChosewrite = ViewBindings.findChildViewById(rootView, id);
      if (tvChosewrite == null) {
        break missingId;
      }

      id = R.id.tv_needwrite;
      TextView tvNeedwrite = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedwrite == null) {
        break missingId;
      }

      id = R.id.tv_recommend_job_category;
      TextView tvRecommendJobCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendJobCategory == null) {
        break missingId;
      }

      id = R.id.tv_unfilled_prompt;
      TextView tvUnfilledPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvUnfilledPrompt == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here, even after
      // all thirty lookups have succeeded.
      return new ResumeRecruitconditionViewBinding((LinearLayout) rootView, cgRecommendJobCategory,
          cvRelatedKeyword, doJobNowNo, doJobNowRadioGroup, doJobNowTitle, doJobNowYes,
          etCanWorkDay, etIndustryKind, etJobApplyKeyword, etJobArea, etJobCategory,
          etJobDescription, etJobType, etSalary, etVacation, etWorkTime, jobCount, rbAgree,
          rbUnagree, recommendJobCategoryGroup, rvRelatedKeyword, save, saveButton, title,
          titleBack, titleWishOfDispatch, tvChosewrite, tvNeedwrite, tvRecommendJobCategory,
          tvUnfilledPrompt);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message identifies
    // the missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
