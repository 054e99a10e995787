/*
 * Binds the view_search_keyword layout to nineteen final view fields plus its ConstraintLayout
 * root. The fields cover a search bar edit field and its container, the record and trends chip
 * groups, a RecyclerView list, and several text buttons and header layouts. inflate builds the
 * layout and passes its root to bind. bind looks up every child by id, in alphabetical order of
 * id, and returns a binding only when all of them are found; otherwise it throws at the first one
 * missing. An instance keeps only these references, with no other state.
 */
package dorvovia.app1111.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import dorvovia.app1111.R;

/**
 * Exposes each required view once, so callers reach them without calling findViewById.
 */
public final class ViewSearchKeywordBinding implements ViewBinding {
  /**
   * Root, cast from the view passed to bind; a root of any other type fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by the id cardView_keyword_searching_list; the field name is that id in camel case
   * without underscores.
   */
  @NonNull
  public final RecyclerView cardViewKeywordSearchingList;

  @NonNull
  public final TextView checkKeywordRecordButton;

  @NonNull
  public final LinearLayout chipGroupLayout;

  @NonNull
  public final LinearLayout clearKeywordLayout;

  @NonNull
  public final TextView confirmSearchButton;

  @NonNull
  public final RelativeLayout hotKeyLayout;

  @NonNull
  public final TextView keywordClearKeyword;

  @NonNull
  public final TextView keywordRecord;

  /**
   * A Material ChipGroup; chips added to it at runtime are reached through this group, not through
   * fields of the binding.
   */
  @NonNull
  public final ChipGroup keywordRecordChip;

  @NonNull
  public final LinearLayout keywordRecordHeaderLayout;

  /**
   * A ConstraintLayout Group, a helper that draws nothing itself and applies visibility to the
   * views it references; bind still requires it like any other view.
   */
  @NonNull
  public final Group keywordRecordLayoutGroup;

  @NonNull
  public final ImageView keywordRemoveKeyword;

  @NonNull
  public final EditText keywordSearchBarEdit;

  @NonNull
  public final RelativeLayout keywordSearching;

  @NonNull
  public final LinearLayout layoutKeywordSearchBarEdit;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final LinearLayout searchKeyBar;

  @NonNull
  public final ChipGroup searchTrendsChipGroup;

  @NonNull
  public final TextView searchTrendsList;

  private ViewSearchKeywordBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView cardViewKeywordSearchingList,
      @NonNull TextView checkKeywordRecordButton, @NonNull LinearLayout chipGroupLayout,
      @NonNull LinearLayout clearKeywordLayout, @NonNull TextView confirmSearchButton,
      @NonNull RelativeLayout hotKeyLayout, @NonNull TextView keywordClearKeyword,
      @NonNull TextView keywordRecord, @NonNull ChipGroup keywordRecordChip,
      @NonNull LinearLayout keywordRecordHeaderLayout, @NonNull Group keywordRecordLayoutGroup,
      @NonNull ImageView keywordRemoveKeyword, @NonNull EditText keywordSearchBarEdit,
      @NonNull RelativeLayout keywordSearching, @NonNull LinearLayout layoutKeywordSearchBarEdit,
      @NonNull HorizontalScrollView scrollView, @NonNull LinearLayout searchKeyBar,
      @NonNull ChipGroup searchTrendsChipGroup, @NonNull TextView searchTrendsList) {
    this.rootView = rootView;
    this.cardViewKeywordSearchingList = cardViewKeywordSearchingList;
    this.checkKeywordRecordButton = checkKeywordRecordButton;
    this.chipGroupLayout = chipGroupLayout;
    this.clearKeywordLayout = clearKeywordLayout;
    this.confirmSearchButton = confirmSearchButton;
    this.hotKeyLayout = hotKeyLayout;
    this.keywordClearKeyword = keywordClearKeyword;
    this.keywordRecord = keywordRecord;
    this.keywordRecordChip = keywordRecordChip;
    this.keywordRecordHeaderLayout = keywordRecordHeaderLayout;
    this.keywordRecordLayoutGroup = keywordRecordLayoutGroup;
    this.keywordRemoveKeyword = keywordRemoveKeyword;
    this.keywordSearchBarEdit = keywordSearchBarEdit;
    this.keywordSearching = keywordSearching;
    this.layoutKeywordSearchBarEdit = layoutKeywordSearchBarEdit;
    this.scrollView = scrollView;
    this.searchKeyBar = searchKeyBar;
    this.searchTrendsChipGroup = searchTrendsChipGroup;
    this.searchTrendsList = searchTrendsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The single-argument form inflates with no parent, so the root is detached and has no parent
   * layout params.
   */
  @NonNull
  public static ViewSearchKeywordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns this layout's own root, which
    // bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.view_search_keyword, parent, false);
    // Attaching by hand needs a non-null parent; true with a null parent throws
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchKeywordBinding bind(@NonNull View rootView) {
    // Records the id of the view being sought, so the error path can name it after a break.
    int id;
    // Labeled block: any null lookup jumps past the return to the throw below.
    missingId: {
      // Each step sets id before searching. If keyword_record and scroll_view are both missing,
      // only keyword_record is reported, because it is looked up first.
      id = R.id.cardView_keyword_searching_list;
      RecyclerView cardViewKeywordSearchingList = ViewBindings.findChildViewById(rootView, id);
      if (cardViewKeywordSearchingList == null) {
        break missingId;
      }

      id = R.id.check_keyword_record_button;
      TextView checkKeywordRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (checkKeywordRecordButton == null) {
        break missingId;
      }

      id = R.id.chip_group_layout;
      LinearLayout chipGroupLayout = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupLayout == null) {
        break missingId;
      }

      id = R.id.clear_keyword_layout;
      LinearLayout clearKeywordLayout = ViewBindings.findChildViewById(rootView, id);
      if (clearKeywordLayout == null) {
        break missingId;
      }

      id = R.id.confirm_search_button;
      TextView confirmSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmSearchButton == null) {
        break missingId;
      }

      id = R.id.hot_key_layout;
      RelativeLayout hotKeyLayout = ViewBindings.findChildViewById(rootView, id);
      if (hotKeyLayout == null) {
        break missingId;
      }

      id = R.id.keyword_clear_keyword;
      TextView keywordClearKeyword = ViewBindings.findChildViewById(rootView, id);
      if (keywordClearKeyword == null) {
        break missingId;
      }

      id = R.id.keyword_record;
      TextView keywordRecord = ViewBindings.findChildViewById(rootView, id);
      if (keywordRecord == null) {
        break missingId;
      }

      id = R.id.keyword_record_chip;
      // findChildViewById is generic, so a view of another type under this id fails at this
      // assignment with ClassCastException rather than returning null.
      ChipGroup keywordRecordChip = ViewBindings.findChildViewById(rootView, id);
      if (keywordRecordChip == null) {
        break missingId;
      }

      id = R.id.keyword_record_header_layout;
      LinearLayout keywordRecordHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (keywordRecordHeaderLayout == null) {
        break missingId;
      }

      id = R.id.keyword_record_layout_group;
      // The Group must be present like the other views, so removing it from the layout makes bind
      // throw.
      Group keywordRecordLayoutGroup = ViewBindings.findChildViewById(rootView, id);
      if (keywordRecordLayoutGroup == null) {
        break missingId;
      }

      id = R.id.keyword_remove_keyword;
      ImageView keywordRemoveKeyword = ViewBindings.findChildViewById(rootView, id);
      if (keywordRemoveKeyword == null) {
        break missingId;
      }

      id = R.id.keyword_search_bar_edit;
      EditText keywordSearchBarEdit = ViewBindings.findChildViewById(rootView, id);
      if (keywordSearchBarEdit == null) {
        break missingId;
      }

      id = R.id.keyword_searching;
      RelativeLayout keywordSearching = ViewBindings.findChildViewById(rootView, id);
      if (keywordSearching == null) {
        break missingId;
      }

      id = R.id.layout_keyword_search_bar_edit;
      LinearLayout layoutKeywordSearchBarEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutKeywordSearchBarEdit == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.search_key_bar;
      LinearLayout searchKeyBar = ViewBindings.findChildViewById(rootView, id);
      if (searchKeyBar == null) {
        break missingId;
      }

      id = R.id.search_trends_chip_group;
      ChipGroup searchTrendsChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (searchTrendsChipGroup == null) {
        break missingId;
      }

      id = R.id.search_trends_list;
      TextView searchTrendsList = ViewBindings.findChildViewById(rootView, id);
      if (searchTrendsList == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups found a view; the cast of the root to
      // ConstraintLayout can still fail here.
      return new ViewSearchKeywordBinding((ConstraintLayout) rootView, cardViewKeywordSearchingList,
          checkKeywordRecordButton, chipGroupLayout, clearKeywordLayout, confirmSearchButton,
          hotKeyLayout, keywordClearKeyword, keywordRecord, keywordRecordChip,
          keywordRecordHeaderLayout, keywordRecordLayoutGroup, keywordRemoveKeyword,
          keywordSearchBarEdit, keywordSearching, layoutKeywordSearchBarEdit, scrollView,
          searchKeyBar, searchTrendsChipGroup, searchTrendsList);
    }
    // getResourceName turns the recorded id into a name such as package:id/search_trends_list for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws a NullPointerException whose message carries that name, so the log shows which
    // required view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
