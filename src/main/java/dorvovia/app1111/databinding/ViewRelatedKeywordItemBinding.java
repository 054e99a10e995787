/*
 * Holds typed references to the text and icon of one keyword suggestion row. inflate builds
 * view_related_keyword_item and passes its root to bind, which looks up both children in order and
 * fails at once, naming the missing id, if either is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dorvovia.app1111.R;

/**
 * Typed references to the views of view_related_keyword_item, one keyword suggestion row.
 */
public final class ViewRelatedKeywordItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView keyword;

  @NonNull
  public final ImageView searchIcon;

  private ViewRelatedKeywordItemBinding(@NonNull LinearLayout rootView, @NonNull TextView keyword,
      @NonNull ImageView searchIcon) {
    this.rootView = rootView;
    this.keyword = keyword;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRelatedKeywordItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload drops the root's layout_ attributes. Passing the list as parent with
    // attachToParent false keeps them for a row placed in a list.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRelatedKeywordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_related_keyword_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRelatedKeywordItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.keyword;
      TextView keyword = ViewBindings.findChildViewById(rootView, id);
      if (keyword == null) {
        break missingId;
      }

      // Reached only when keyword was found. If the icon is missing, id now holds search_icon and
      // the message names it.
      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout, the type getRoot returns.
      return new ViewRelatedKeywordItemBinding((LinearLayout) rootView, keyword, searchIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
