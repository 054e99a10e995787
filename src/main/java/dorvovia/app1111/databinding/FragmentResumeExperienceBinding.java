/*
 * Binds the eighteen views of the fragment_resume_experience layout to typed public fields, so
 * code can use them without findViewById. inflate creates the tree and delegates to bind; bind
 * checks each ID under the root in field order, builds the holder once all are found, and
 * otherwise throws a NullPointerException naming the first missing ID. Fields are final, so a
 * binding always refers to the views of one inflation.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import dorvovia.app1111.R;

/**
 * The private constructor leaves bind as the only way to get an instance, so no field needs a null
 * check.
 */
public final class FragmentResumeExperienceBinding implements ViewBinding {
  /**
   * The LinearLayout given to bind and returned by getRoot; it is not among the looked-up views,
   * so it needs no ID.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The InTop and InBottom add-experience views have distinct IDs and are all required, so
   * removing any of them from the layout makes bind throw.
   */
  @NonNull
  public final MaterialCardView cardAddWorkExpInBottom;

  @NonNull
  public final MaterialCardView cardReCalculate;

  /**
   * Declared as ConstraintLayout; a view of another class under this ID makes bind throw
   * ClassCastException on assignment.
   */
  @NonNull
  public final ConstraintLayout clAddWorkExpInTop;

  @NonNull
  public final ConstraintLayout clWorkTotalExp;

  @NonNull
  public final ImageView imgAddWorkExpInTop;

  @NonNull
  public final ImageView imgBack;

  /**
   * Only the list view is bound; its adapter and layout manager are not set by this binding.
   */
  @NonNull
  public final RecyclerView rvWorkExp;

  @NonNull
  public final TextView tvAddWorkExpInBottom;

  @NonNull
  public final TextView tvAddWorkExpInTop;

  @NonNull
  public final TextView tvDeleteBtn;

  @NonNull
  public final TextView tvReCalculate;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWarningText;

  @NonNull
  public final TextView tvWorkExpCount;

  @NonNull
  public final TextView tvWorkExpTitle;

  @NonNull
  public final TextView tvWorkTotalExpRequired;

  @NonNull
  public final TextView tvWorkTotalExpText;

  @NonNull
  public final TextView tvWorkTotalExpTitle;

  /**
   * Receives the eighteen views in field order from bind and only stores them.
   */
  private FragmentResumeExperienceBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cardAddWorkExpInBottom, @NonNull MaterialCardView cardReCalculate,
      @NonNull ConstraintLayout clAddWorkExpInTop, @NonNull ConstraintLayout clWorkTotalExp,
      @NonNull ImageView imgAddWorkExpInTop, @NonNull ImageView imgBack,
      @NonNull RecyclerView rvWorkExp, @NonNull TextView tvAddWorkExpInBottom,
      @NonNull TextView tvAddWorkExpInTop, @NonNull TextView tvDeleteBtn,
      @NonNull TextView tvReCalculate, @NonNull TextView tvTitle, @NonNull TextView tvWarningText,
      @NonNull TextView tvWorkExpCount, @NonNull TextView tvWorkExpTitle,
      @NonNull TextView tvWorkTotalExpRequired, @NonNull TextView tvWorkTotalExpText,
      @NonNull TextView tvWorkTotalExpTitle) {
    this.rootView = rootView;
    this.cardAddWorkExpInBottom = cardAddWorkExpInBottom;
    this.cardReCalculate = cardReCalculate;
    this.clAddWorkExpInTop = clAddWorkExpInTop;
    this.clWorkTotalExp = clWorkTotalExp;
    this.imgAddWorkExpInTop = imgAddWorkExpInTop;
    this.imgBack = imgBack;
    this.rvWorkExp = rvWorkExp;
    this.tvAddWorkExpInBottom = tvAddWorkExpInBottom;
    this.tvAddWorkExpInTop = tvAddWorkExpInTop;
    this.tvDeleteBtn = tvDeleteBtn;
    this.tvReCalculate = tvReCalculate;
    this.tvTitle = tvTitle;
    this.tvWarningText = tvWarningText;
    this.tvWorkExpCount = tvWorkExpCount;
    this.tvWorkExpTitle = tvWorkExpTitle;
    this.tvWorkTotalExpRequired = tvWorkTotalExpRequired;
    this.tvWorkTotalExpText = tvWorkTotalExpText;
    this.tvWorkTotalExpTitle = tvWorkTotalExpTitle;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower LinearLayout type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and stays detached.
   */
  @NonNull
  public static FragmentResumeExperienceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResumeExperienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given; addView below does the attaching, so
    // the value returned is the layout's LinearLayout root.
    View root = inflater.inflate(R.layout.fragment_resume_experience, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; with null this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResumeExperienceBinding bind(@NonNull View rootView) {
    // Set before each lookup, so at the error it holds the ID that was not found.
    int id;
    // One break from any failed check skips the constructor and falls through to the error message
    // below the block.
    missingId: {
      id = R.id.card_add_work_exp_in_bottom;
      // The search covers the root's children and their subtrees, never the root itself.
      MaterialCardView cardAddWorkExpInBottom = ViewBindings.findChildViewById(rootView, id);
      if (cardAddWorkExpInBottom == null) {
        break missingId;
      }

      id = R.id.card_re_calculate;
      MaterialCardView cardReCalculate = ViewBindings.findChildViewById(rootView, id);
      if (cardReCalculate == null) {
        break missingId;
      }

      id = R.id.cl_add_work_exp_in_top;
      ConstraintLayout clAddWorkExpInTop = ViewBindings.findChildViewById(rootView, id);
      if (clAddWorkExpInTop == null) {
        break missingId;
      }

      id = R.id.cl_work_total_exp;
      ConstraintLayout clWorkTotalExp = ViewBindings.findChildViewById(rootView, id);
      if (clWorkTotalExp == null) {
        break missingId;
      }

      id = R.id.img_add_work_exp_in_top;
      ImageView imgAddWorkExpInTop = ViewBindings.findChildViewById(rootView, id);
      if (imgAddWorkExpInTop == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.rv_work_exp;
      RecyclerView rvWorkExp = ViewBindings.findChildViewById(rootView, id);
      if (rvWorkExp == null) {
        break missingId;
      }

      id = R.id.tv_add_work_exp_in_bottom;
      TextView tvAddWorkExpInBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvAddWorkExpInBottom == null) {
        break missingId;
      }

      id = R.id.tv_add_work_exp_in_top;
      TextView tvAddWorkExpInTop = ViewBindings.findChildViewById(rootView, id);
      if (tvAddWorkExpInTop == null) {
        break missingId;
      }

      id = R.id.tv_delete_btn;
      TextView tvDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteBtn == null) {
        break missingId;
      }

      id = R.id.tv_re_calculate;
      TextView tvReCalculate = ViewBindings.findChildViewById(rootView, id);
      if (tvReCalculate == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_warning_text;
      TextView tvWarningText = ViewBindings.findChildViewById(rootView, id);
      if (tvWarningText == null) {
        break missingId;
      }

      id = R.id.tv_work_exp_count;
      TextView tvWorkExpCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkExpCount == null) {
        break missingId;
      }

      id = R.id.tv_work_exp_title;
      TextView tvWorkExpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkExpTitle == null) {
        break missingId;
      }

      id = R.id.tv_work_total_exp_required;
      TextView tvWorkTotalExpRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkTotalExpRequired == null) {
        break missingId;
      }

      id = R.id.tv_work_total_exp_text;
      TextView tvWorkTotalExpText = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkTotalExpText == null) {
        break missingId;
      }

      id = R.id.tv_work_total_exp_title;
      TextView tvWorkTotalExpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkTotalExpTitle == null) {
        break missingId;
      }

      // Reached after all eighteen checks pass; the root cast throws ClassCastException if bind
      // was given anything other than a LinearLayout.
      return new FragmentResumeExperienceBinding((LinearLayout) rootView, cardAddWorkExpInBottom,
          cardReCalculate, clAddWorkExpInTop, clWorkTotalExp, imgAddWorkExpInTop, imgBack,
          rvWorkExp, tvAddWorkExpInBottom, tvAddWorkExpInTop, tvDeleteBtn, tvReCalculate, tvTitle,
          tvWarningText, tvWorkExpCount, tvWorkExpTitle, tvWorkTotalExpRequired, tvWorkTotalExpText,
          tvWorkTotalExpTitle);
    }
    // E.g. with tv_re_calculate absent, the message ends in id/tv_re_calculate, since
    // getResourceName returns the package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view is reported; the checks after it never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
