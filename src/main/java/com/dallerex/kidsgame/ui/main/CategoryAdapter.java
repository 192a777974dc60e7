/*
 * Binds the category list to RecyclerView rows that each show a category's name and image. Each
 * holder wires a click handler that turns the row's current adapter position back into a Category
 * and passes it to the listener supplied by the owner. onBindViewHolder alternates two background
 * colors by position and takes the title color from one ColorCycle shared by all rows.
 */
package com.dallerex.kidsgame.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dallerex.kidsgame.R;
import com.dallerex.kidsgame.ui.view.KDListItemTextView;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

  private Context context;
  private List<Category> categories = new ArrayList<>();
  private OnCategoryClickListener listener;
  private ColorCycle colorCycle = new ColorCycle();

  public CategoryAdapter(Context context, List<Category> categories, OnCategoryClickListener listener) {
    this.context = context;
    this.categories = categories;
    this.listener = listener;
  }

  Category getCategory(int position) {
    return categories.get(position);
  }

  @Override
  public void onBindViewHolder(CategoryViewHolder holder, int position) {
    Category category = categories.get(position);

    // A new color is drawn on every bind, so a row that scrolls away and back usually gets a
    // different title color; ColorCycle repeats no color until all of its colors have been handed
    // out.
    int color = colorCycle.nextColor();
    // Example: positions 0 and 2 get list_background_2 and positions 1 and 3 get
    // list_background_1; the text color is the same in both branches.
    if (position % 2 == 0) {
      holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.list_background_2));
      holder.title.setTextColor(color);
    } else {
      holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.list_background_1));
      holder.title.setTextColor(color);
    }

    holder.title.setText(category.getName());
    holder.logo.setImageDrawable(ContextCompat.getDrawable(context, category.getImageResId()));
  }

  @Override
  public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.category_adapter_item, parent, false);

    return new CategoryViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return categories.size();
  }

  class CategoryViewHolder extends RecyclerView.ViewHolder {
    ImageView logo;
    KDListItemTextView title;

    CategoryViewHolder(View itemView) {
      super(itemView);

      logo = itemView.findViewById(R.id.logo);
      title = itemView.findViewById(R.id.title);
      title.setAllCap(true);

      // The holder stores itself as the view's tag so the click handler can recover it from the
      // clicked view.
      itemView.setTag(this);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The position is read at click time and not captured at bind time, because a holder is
          // reused for different positions as the list scrolls.
          int index = ((RecyclerView.ViewHolder) v.getTag()).getAdapterPosition();
          Category category = getCategory(index);
          // The listener is called with no null check, so the constructor must be given a non-null
          // listener.
          listener.onCategoryClick(category);
        }
      });
    }
  }

  public interface OnCategoryClickListener {
    void onCategoryClick(Category category);
  }
}
