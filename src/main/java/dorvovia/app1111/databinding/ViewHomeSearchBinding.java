/*
 * Binds the keyword overlay's views once, so callers reach them as typed final fields instead of
 * repeated lookups. Both inflate paths inflate view_home_search and hand its root to bind. bind
 * looks up every required child in a fixed order and builds the instance. The search bar is an
 * included layout and gets its own nested binding.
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
import com.google.android.material.chip.ChipGroup;

import dorvovia.app1111.R;

/**
 * Typed references to the views of view_home_search, the keyword overlay of the part-time home.
 */
public final class ViewHomeSearchBinding implements ViewBinding {
  /**
   * The layout's root. bind casts the view it is given to LinearLayout, so a root of any other
   * type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView checkSearchKeywordRecordButton;

  @NonNull
  public final ChipGroup keywordRecordChipGroup;

  @NonNull
  public final TextView keywordRecordHeader;

  @NonNull
  public final LinearLayout keywordViewGroup;

  @NonNull
  public final RecyclerView relatedKeywordRecyclerView;

  /**
   * Nested binding of the included bar, built by ViewHomeSearchBarBinding.bind from the view whose
   * id is search_bar.
   */
  @NonNull
  public final ViewHomeSearchBarBinding searchBar;

  private ViewHomeSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton,
      @NonNull TextView checkSearchKeywordRecordButton, @NonNull ChipGroup keywordRecordChipGroup,
      @NonNull TextView keywordRecordHeader, @NonNull LinearLayout keywordViewGroup,
      @NonNull RecyclerView relatedKeywordRecyclerView,
      @NonNull ViewHomeSearchBarBinding searchBar) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.checkSearchKeywordRecordButton = checkSearchKeywordRecordButton;
    this.keywordRecordChipGroup = keywordRecordChipGroup;
    this.keywordRecordHeader = keywordRecordHeader;
    this.keywordViewGroup = keywordViewGroup;
    this.relatedKeywordRecyclerView = relatedKeywordRecyclerView;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not turned into layout params, so the
    // caller must supply them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a given parent build matching layout params
    // for the root. The view is then added by hand only when asked, so bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.view_home_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first view not
    // found and skips the later lookups. findChildViewById searches below the root, not the root
    // itself.
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.check_search_keyword_record_button;
      TextView checkSearchKeywordRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (checkSearchKeywordRecordButton == null) {
        break missingId;
      }

      id = R.id.keyword_record_chip_group;
      ChipGroup keywordRecordChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (keywordRecordChipGroup == null) {
        break missingId;
      }

      id = R.id.keyword_record_header;
      TextView keywordRecordHeader = ViewBindings.findChildViewById(rootView, id);
      if (keywordRecordHeader == null) {
        break missingId;
      }

      id = R.id.keyword_view_group;
      LinearLayout keywordViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (keywordViewGroup == null) {
        break missingId;
      }

      id = R.id.related_keyword_recycler_view;
      RecyclerView relatedKeywordRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (relatedKeywordRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_bar;
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      // Binding the included bar can itself throw when a view inside it is absent.
      ViewHomeSearchBarBinding binding_searchBar = ViewHomeSearchBarBinding.bind(searchBar);

      return new ViewHomeSearchBinding((LinearLayout) rootView, cancelButton,
          checkSearchKeywordRecordButton, keywordRecordChipGroup, keywordRecordHeader,
          keywordViewGroup, relatedKeywordRecyclerView, binding_searchBar);
    }
    // getResourceName gives the full name, e.g. dorvovia.app1111:id/cancel_button when the cancel
    // button is absent, so the message names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
