/*
 * Maps the layout_pt_home view tree to typed fields under a FrameLayout root. The children include
 * a ViewPager2 with a CircleIndicator3, a RecyclerView, a HorizontalScrollView, four three-part
 * pick rows and two shimmer containers. inflate builds the tree and hands its root to bind. bind
 * looks up thirty-five children in field order and passes them to the private constructor in one
 * call. The first missing id aborts binding with a NullPointerException naming that id, so no
 * partly filled instance exists.
 */
package dorvovia.app1111.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import me.relex.circleindicator.CircleIndicator3;

import dorvovia.app1111.R;
import dorvovia.app1111.view.home.AIAssistantView;
import dorvovia.app1111.view.home.ShimmerFrameLayout;

/**
 * Typed references to the views of layout_pt_home, the part-time home tab.
 */
public final class LayoutPtHomeBinding implements ViewBinding {
  /**
   * The FrameLayout passed to bind, exposed only through getRoot with that narrowed type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * An app-defined view class, so the element at ai_assistant_view must be that class or a
   * subclass, or bind's assignment throws ClassCastException.
   */
  @NonNull
  public final AIAssistantView aiAssistantView;

  @NonNull
  public final TextView fullTimeButton;

  /**
   * Comes from the circleindicator library. This binding only finds it and homeAdViewPager;
   * nothing here connects the two.
   */
  @NonNull
  public final CircleIndicator3 homeAdIndicator;

  @NonNull
  public final ViewPager2 homeAdViewPager;

  @NonNull
  public final LinearLayout homeSwitchLayout;

  @NonNull
  public final RecyclerView jobRecyclerview;

  @NonNull
  public final ImageView mapFindJobButton;

  @NonNull
  public final LinearLayout moreButton;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final TextView moreText;

  @NonNull
  public final TextView partTimeButton;

  /**
   * Each pick row is bound as three separate fields, a LinearLayout, an ImageView arrow and a
   * TextView, found by independent ids. The layout must therefore keep all twelve ids for the four
   * rows.
   */
  @NonNull
  public final LinearLayout pickCategory;

  @NonNull
  public final ImageView pickCategoryArrow;

  @NonNull
  public final TextView pickCategoryText;

  @NonNull
  public final LinearLayout pickRegion;

  @NonNull
  public final ImageView pickRegionArrow;

  @NonNull
  public final TextView pickRegionText;

  @NonNull
  public final LinearLayout pickTime;

  @NonNull
  public final ImageView pickTimeArrow;

  @NonNull
  public final TextView pickTimeText;

  @NonNull
  public final LinearLayout pickTreatment;

  @NonNull
  public final ImageView pickTreatmentArrow;

  @NonNull
  public final TextView pickTreatmentText;

  @NonNull
  public final LinearLayout recommendConditionsCollection;

  @NonNull
  public final HorizontalScrollView recommendConditionsScrollView;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final LinearLayout searchKeywordLayout;

  /**
   * A binding object for an included layout, not a View; its inner views are reached through its
   * own fields.
   */
  @NonNull
  public final ViewHomeSearchBinding searchLayout;

  @NonNull
  public final LinearLayout searchNullLayout;

  @NonNull
  public final TextView searchNullText;

  @NonNull
  public final TextView searchRecordText;

  @NonNull
  public final TextView searchText;

  /**
   * Uses the app's own ShimmerFrameLayout from view.home, the class both shimmer fields share.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerHomeListContainer;

  @NonNull
  public final ShimmerFrameLayout shimmerHomeTabContainer;

  @NonNull
  public final ImageView topBackground;

  /**
   * Private, and called only from bind once all thirty-five lookups succeed. Because the arguments
   * follow field order, adding a view means editing the field list, this signature, the lookup
   * chain and the final call together.
   */
  private LayoutPtHomeBinding(@NonNull FrameLayout rootView,
      @NonNull AIAssistantView aiAssistantView, @NonNull TextView fullTimeButton,
      @NonNull CircleIndicator3 homeAdIndicator, @NonNull ViewPager2 homeAdViewPager,
      @NonNull LinearLayout homeSwitchLayout, @NonNull RecyclerView jobRecyclerview,
      @NonNull ImageView mapFindJobButton, @NonNull LinearLayout moreButton,
      @NonNull ImageView moreIcon, @NonNull TextView moreText, @NonNull TextView partTimeButton,
      @NonNull LinearLayout pickCategory, @NonNull ImageView pickCategoryArrow,
      @NonNull TextView pickCategoryText, @NonNull LinearLayout pickRegion,
      @NonNull ImageView pickRegionArrow, @NonNull TextView pickRegionText,
      @NonNull LinearLayout pickTime, @NonNull ImageView pickTimeArrow,
      @NonNull TextView pickTimeText, @NonNull LinearLayout pickTreatment,
      @NonNull ImageView pickTreatmentArrow, @NonNull TextView pickTreatmentText,
      @NonNull LinearLayout recommendConditionsCollection,
      @NonNull HorizontalScrollView recommendConditionsScrollView, @NonNull LinearLayout searchBar,
      @NonNull LinearLayout searchKeywordLayout, @NonNull ViewHomeSearchBinding searchLayout,
      @NonNull LinearLayout searchNullLayout, @NonNull TextView searchNullText,
      @NonNull TextView searchRecordText, @NonNull TextView searchText,
      @NonNull ShimmerFrameLayout shimmerHomeListContainer,
      @NonNull ShimmerFrameLayout shimmerHomeTabContainer, @NonNull ImageView topBackground) {
    this.rootView = rootView;
    this.aiAssistantView = aiAssistantView;
    this.fullTimeButton = fullTimeButton;
    this.homeAdIndicator = homeAdIndicator;
    this.homeAdViewPager = homeAdViewPager;
    this.homeSwitchLayout = homeSwitchLayout;
    this.jobRecyclerview = jobRecyclerview;
    this.mapFindJobButton = mapFindJobButton;
    this.moreButton = moreButton;
    this.moreIcon = moreIcon;
    this.moreText = moreText;
    this.partTimeButton = partTimeButton;
    this.pickCategory = pickCategory;
    this.pickCategoryArrow = pickCategoryArrow;
    this.pickCategoryText = pickCategoryText;
    this.pickRegion = pickRegion;
    this.pickRegionArrow = pickRegionArrow;
    this.pickRegionText = pickRegionText;
    this.pickTime = pickTime;
    this.pickTimeArrow = pickTimeArrow;
    this.pickTimeText = pickTimeText;
    this.pickTreatment = pickTreatment;
    this.pickTreatmentArrow = pickTreatmentArrow;
    this.pickTreatmentText = pickTreatmentText;
    this.recommendConditionsCollection = recommendConditionsCollection;
    this.recommendConditionsScrollView = recommendConditionsScrollView;
    this.searchBar = searchBar;
    this.searchKeywordLayout = searchKeywordLayout;
    this.searchLayout = searchLayout;
    this.searchNullLayout = searchNullLayout;
    this.searchNullText = searchNullText;
    this.searchRecordText = searchRecordText;
    this.searchText = searchText;
    this.shimmerHomeListContainer = shimmerHomeListContainer;
    this.shimmerHomeTabContainer = shimmerHomeTabContainer;
    this.topBackground = topBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the stored root, the view inflate produced or the one a caller passed to bind.
    return rootView;
  }

  @NonNull
  public static LayoutPtHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes produce no LayoutParams until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPtHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the root is returned. The attach below throws NullPointerException when
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_pt_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPtHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ai_assistant_view;
      AIAssistantView aiAssistantView = ViewBindings.findChildViewById(rootView, id);
      if (aiAssistantView == null) {
        break missingId;
      }

      id = R.id.full_time_button;
      TextView fullTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (fullTimeButton == null) {
        break missingId;
      }

      // Example: if only home_ad_indicator were missing, ai_assistant_view and full_time_button
      // would already be found. The break here then leaves id at R.id.home_ad_indicator, and
      // nothing is constructed.
      id = R.id.home_ad_indicator;
      CircleIndicator3 homeAdIndicator = ViewBindings.findChildViewById(rootView, id);
      if (homeAdIndicator == null) {
        break missingId;
      }

      id = R.id.home_ad_view_pager;
      ViewPager2 homeAdViewPager = ViewBindings.findChildViewById(rootView, id);
      if (homeAdViewPager == null) {
        break missingId;
      }

      id = R.id.home_switch_layout;
      LinearLayout homeSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeSwitchLayout == null) {
        break missingId;
      }

      id = R.id.job_recyclerview;
      // The list is found but left without adapter or layout manager; the caller must set them.
      RecyclerView jobRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (jobRecyclerview == null) {
        break missingId;
      }

      id = R.id.map_find_job_button;
      ImageView mapFindJobButton = ViewBindings.findChildViewById(rootView, id);
      if (mapFindJobButton == null) {
        break missingId;
      }

      id = R.id.more_button;
      LinearLayout moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.more_icon;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.more_text;
      TextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      id = R.id.part_time_button;
      TextView partTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (partTimeButton == null) {
        break missingId;
      }

      id = R.id.pick_category;
      LinearLayout pickCategory = ViewBindings.findChildViewById(rootView, id);
      if (pickCategory == null) {
        break missingId;
      }

      id = R.id.pick_category_arrow;
      ImageView pickCategoryArrow = ViewBindings.findChildViewById(rootView, id);
      if (pickCategoryArrow == null) {
        break missingId;
      }

      id = R.id.pick_category_text;
      TextView pickCategoryText = ViewBindings.findChildViewById(rootView, id);
      if (pickCategoryText == null) {
        break missingId;
      }

      id = R.id.pick_region;
      LinearLayout pickRegion = ViewBindings.findChildViewById(rootView, id);
      if (pickRegion == null) {
        break missingId;
      }

      id = R.id.pick_region_arrow;
      ImageView pickRegionArrow = ViewBindings.findChildViewById(rootView, id);
      if (pickRegionArrow == null) {
        break missingId;
      }

      id = R.id.pick_region_text;
      TextView pickRegionText = ViewBindings.findChildViewById(rootView, id);
      if (pickRegionText == null) {
        break missingId;
      }

      id = R.id.pick_time;
      LinearLayout pickTime = ViewBindings.findChildViewById(rootView, id);
      if (pickTime == null) {
        break missingId;
      }

      id = R.id.pick_time_arrow;
      ImageView pickTimeArrow = ViewBindings.findChildViewById(rootView, id);
      if (pickTimeArrow == null) {
        break missingId;
      }

      id = R.id.pick_time_text;
      TextView pickTimeText = ViewBindings.findChildViewById(rootView, id);
      if (pickTimeText == null) {
        break missingId;
      }

      id = R.id.pick_treatment;
      LinearLayout pickTreatment = ViewBindings.findChildViewById(rootView, id);
      if (pickTreatment == null) {
        break missingId;
      }

      id = R.id.pick_treatment_arrow;
      ImageView pickTreatmentArrow = ViewBindings.findChildViewById(rootView, id);
      if (pickTreatmentArrow == null) {
        break missingId;
      }

      id = R.id.pick_treatment_text;
      TextView pickTreatmentText = ViewBindings.findChildViewById(rootView, id);
      if (pickTreatmentText == null) {
        break missingId;
      }

      id = R.id.recommend_conditions_collection;
      LinearLayout recommendConditionsCollection = ViewBindings.findChildViewById(rootView, id);
      if (recommendConditionsCollection == null) {
        break missingId;
      }

      id = R.id.recommend_conditions_scroll_view;
      HorizontalScrollView recommendConditionsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (recommendConditionsScrollView == null) {
        break missingId;
      }

      id = R.id.search_bar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_keyword_layout;
      LinearLayout searchKeywordLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchKeywordLayout == null) {
        break missingId;
      }

      id = R.id.search_layout;
      // Found as a plain View because it roots an included layout; only its presence is checked
      // before wrapping.
      View searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }
      // Built before the remaining lookups, so it exists even when search_null_layout or a later
      // id is missing and the whole call throws.
      ViewHomeSearchBinding binding_searchLayout = ViewHomeSearchBinding.bind(searchLayout);

      id = R.id.search_null_layout;
      LinearLayout searchNullLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchNullLayout == null) {
        break missingId;
      }

      id = R.id.search_null_text;
      TextView searchNullText = ViewBindings.findChildViewById(rootView, id);
      if (searchNullText == null) {
        break missingId;
      }

      id = R.id.search_record_text;
      TextView searchRecordText = ViewBindings.findChildViewById(rootView, id);
      if (searchRecordText == null) {
        break missingId;
      }

      id = R.id.search_text;
      TextView searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.shimmer_home_list_container;
      // The assignment casts to the app's ShimmerFrameLayout. A view of any other class at this id
      // throws ClassCastException instead of the missing-view message, and the same holds for the
      // tab container below.
      ShimmerFrameLayout shimmerHomeListContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerHomeListContainer == null) {
        break missingId;
      }

      id = R.id.shimmer_home_tab_container;
      ShimmerFrameLayout shimmerHomeTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerHomeTabContainer == null) {
        break missingId;
      }

      id = R.id.top_background;
      ImageView topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      // Every local is non-null here. The cast throws ClassCastException if rootView is not a
      // FrameLayout.
      return new LayoutPtHomeBinding((FrameLayout) rootView, aiAssistantView, fullTimeButton,
          homeAdIndicator, homeAdViewPager, homeSwitchLayout, jobRecyclerview, mapFindJobButton,
          moreButton, moreIcon, moreText, partTimeButton, pickCategory, pickCategoryArrow,
          pickCategoryText, pickRegion, pickRegionArrow, pickRegionText, pickTime, pickTimeArrow,
          pickTimeText, pickTreatment, pickTreatmentArrow, pickTreatmentText,
          recommendConditionsCollection, recommendConditionsScrollView, searchBar,
          searchKeywordLayout, binding_searchLayout, searchNullLayout, searchNullText,
          searchRecordText, searchText, shimmerHomeListContainer, shimmerHomeTabContainer,
          topBackground);
    }
    // Reached only through a break. The message carries the full package:id/entry name of the
    // first id that failed, for example top_background when every other view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
