/*
 * Binds each Category to an item_tv_category row whose root view is the TextView with the
 * category's name. A click on a row hands its Category to onClick. A row gaining focus hands it to
 * onFocus, so moving through the list previews categories before one is chosen.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.unitvpro.Category;
import com.unitvpro.R;

import java.util.List;

/** The TV player's category list: a click opens the category, focus previews it. */
public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list given to the constructor is read directly, so any change to it needs a notify call
     * on this adapter.
     */
    public final List<Category> categories;
    public final ResultHandler onClick;
    public final ResultHandler onFocus;

    public CategoryAdapter(List<Category> categories, ResultHandler onClick, ResultHandler onFocus) {
        this.categories = categories;
        this.onClick = onClick;
        this.onFocus = onFocus;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tv_category, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row.
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Category category = categories.get(position);
        ((TextView) holder.itemView).setText(category.getCategoryName());
        // The listeners hold the Category bound at this position and are set again on every bind,
        // so a recycled row never reports its earlier item.
        holder.itemView.setOnClickListener(v -> onClick.onResult(category));
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            // Losing focus calls nothing; only gaining focus triggers the preview.
            if (hasFocus) {
                onFocus.onResult(category);
            }
        });
    }
}
