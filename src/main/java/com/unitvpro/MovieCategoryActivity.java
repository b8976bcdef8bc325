/*
 * Shows a two-pane movie browser: a vertical list of categories fetched through ApiService and a
 * four-column grid of the titles in the chosen category. onCreate reads the intent extras, sets
 * the breadcrumb path and calls loadCategories. showCategories refills the shared categories list,
 * keeping only anime names when animeOnly is set, installs CategoryListAdapter and then opens the
 * category given in the intent, if any. Each open goes through openCategory, which asks for the
 * PIN first when an adult category is still locked. Titles come from loadMovies, are filtered by
 * isListed against the same categories list, and are shown by showItems.
 */
package com.unitvpro;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ActionInvoker;
import app.ui.ActivityContext;
import app.ui.AlertBuilder;
import app.ui.ApiService;
import app.ui.CategoryFilters;
import app.ui.DialogClickListener;
import app.ui.ResultHandler;
import app.ui.RecyclerAdapter;
import app.ui.ResultAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Movie categories and their titles (extras CATEGORY_ID, CATEGORY_NAME, IS_ANIME, BYPASS_PASSWORD).
 * An adult category opens only after the parental PIN (APP_PREFS/ADULT_PASS).
 */
public class MovieCategoryActivity extends ActivityContext {
    /**
     * Starts from the BYPASS_PASSWORD extra. While it is false, adult categories need the PIN and
     * restricted titles are hidden from the "0" view.
     */
    public boolean adultUnlocked;
    /** IS_ANIME: the categories and the all-titles view keep to anime categories. */
    public boolean animeOnly;
    /** The category the screen was opened on, opened once the category list is known. */
    public Category initialCategory;
    /**
     * Set to true by selectCategory and never reset in this class.
     */
    public boolean userSelected;
    /**
     * The id whose titles were last requested; selectCategory stores it before calling loadMovies.
     */
    public String currentCategoryId;
    public TextView tvPath;
    public RecyclerView rvCategories;
    public RecyclerView rvItems;
    public TextView tvEmpty;
    public ApiService api;
    /**
     * Filtered list shared by CategoryListAdapter and isListed, so showCategories must fill it
     * before titles are filtered. It is final and is refilled in place.
     */
    public final ArrayList<Category> categories = new ArrayList<>();
    /**
     * Reused for each load: cleared and refilled in the vodStreams callback, then handed to the
     * grid adapter.
     */
    public final ArrayList<VodStream> movies = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_category);
        this.api = new ApiService(this);
        this.adultUnlocked = getIntent().getBooleanExtra("BYPASS_PASSWORD", false);
        this.animeOnly = getIntent().getBooleanExtra("IS_ANIME", false);
        this.tvPath = findViewById(R.id.tv_category_path);
        this.rvCategories = findViewById(R.id.rv_category_list);
        this.rvItems = findViewById(R.id.rv_category_items);
        this.tvEmpty = findViewById(R.id.tv_category_empty);
        this.rvCategories.setLayoutManager(new LinearLayoutManager(this));
        // Titles are laid out four per row.
        this.rvItems.setLayoutManager(new GridLayoutManager(this, 4));
        findViewById(R.id.btn_category_back).setOnClickListener(v -> finish());
        String name = getIntent().getStringExtra("CATEGORY_NAME");
        // Without CATEGORY_NAME the path shows only the root, "Movies". With a name X it becomes
        // "Movies > " followed by the formatted X.
        this.tvPath.setText(name == null ? pathRoot() : pathRoot() + " > " + CategoryFilters.formatName(name));
        String categoryId = getIntent().getStringExtra("CATEGORY_ID");
        // Only a given CATEGORY_ID leads to an automatic open. A missing name becomes an empty
        // string so the Category can still be built.
        if (categoryId != null) {
            this.initialCategory = new Category(categoryId, name == null ? "" : name);
        }
        loadCategories();
    }

    public String pathRoot() {
        return "Movies";
    }

    public void loadCategories() {
        this.api.vodCategories(new ResultHandler() {
            @Override
            public Object onResult(Object result) {
                // The result is cast unchecked to a list of Category; showCategories treats a null
                // result as an empty list.
                showCategories((List<Category>) result);
                return null;
            }
        });
    }

    public void showCategories(List<Category> list) {
        // Cleared first so that a reload does not duplicate categories.
        this.categories.clear();
        if (list != null) {
            for (Category category : list) {
                if (!this.animeOnly || CategoryFilters.matchesKeyword(category.getCategoryName(), "anime")) {
                    this.categories.add(category);
                }
            }
        }
        // A new adapter is installed on each load instead of notifying the old one, so the rows
        // always match the freshly filtered list.
        this.rvCategories.setAdapter(new CategoryListAdapter());
        if (this.initialCategory != null) {
            Category category = this.initialCategory;
            // Cleared before opening, so a later reload of the categories does not open it a
            // second time.
            this.initialCategory = null;
            // Opened straight on an adult category: a wrong PIN closes the screen.
            openCategory(category, null);
        }
    }

    /**
     * Whether a title is listed in the view of a category: "0" leaves restricted titles out while the PIN
     * was not given, and with IS_ANIME lists the anime categories' titles.
     */
    public boolean isListed(String viewId, String title, String categoryId) {
        // Only the "0" view is filtered. Any other id lists every title it returns; for example,
        // viewId "12" returns true at once.
        if (!"0".equals(viewId)) {
            return true;
        }
        if (!this.adultUnlocked && CategoryFilters.isRestrictedTitle(title, categoryId, this.categories)) {
            return false;
        }
        if (!this.animeOnly) {
            return true;
        }
        // With IS_ANIME, the title must belong to one of the kept anime categories. A null
        // categoryId, or one outside the list, falls through to false.
        for (Category category : this.categories) {
            if (category.getCategoryId() != null && category.getCategoryId().equals(categoryId)) {
                return true;
            }
        }
        return false;
    }

    /** Shows a category's titles, after the parental PIN when it is an adult one and still locked. */
    public void openCategory(Category category, ResultAction onCancel) {
        // The open action is built up front, so the direct path and the PIN path run the same
        // action.
        ResultAction open = new ActionInvoker(this, 4, category);
        if (!this.adultUnlocked && CategoryFilters.isAdultCategory(category.getCategoryName())) {
            // The listener holds a fresh PIN field, the open action and onCancel; askPin only
            // shows it.
            askPin(new DialogClickListener(pinField(), this, open, onCancel, 0));
        } else {
            open.run();
        }
    }

    /** Asks the parental PIN; the listener checks the field it holds. */
    public void askPin(DialogClickListener listener) {
        AlertBuilder builder = new AlertBuilder(this);
        builder.setTitle("Parental control");
        builder.setView(listener.input);
        builder.setPositiveButton("OK", listener);
        builder.setNegativeButton("CANCEL", null);
        builder.show();
    }

    public EditText pinField() {
        EditText pin = new EditText(this);
        pin.setHint("PIN");
        // Numeric keypad with the digits masked.
        pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        return pin;
    }

    /** The chosen category becomes the current one; its titles load (for movies: ActionInvoker 4). */
    public void selectCategory(Category category) {
        this.userSelected = true;
        this.currentCategoryId = category.getCategoryId();
        this.tvPath.setText(pathRoot() + " > " + CategoryFilters.formatName(category.getCategoryName()));
        loadMovies(this.currentCategoryId);
    }

    public void loadMovies(String categoryId) {
        // categoryId is captured by the callback and passed to isListed as the view id, so a "0"
        // load gets the restricted and anime filtering.
        this.api.vodStreams(categoryId, new ResultHandler() {
            @Override
            public Object onResult(Object result) {
                movies.clear();
                if (result != null) {
                    for (VodStream movie : (List<VodStream>) result) {
                        if (isListed(categoryId, movie.getName(), movie.getCategoryId())) {
                            movies.add(movie);
                        }
                    }
                }
                showItems(movies);
                return null;
            }
        });
    }

    public void showItems(List items) {
        // The empty label shows only when no title survived filtering; the grid adapter is
        // replaced either way.
        this.tvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        this.tvEmpty.setText("No titles in this category");
        this.rvItems.setAdapter(new RecyclerAdapter(this, items, 5));
    }

    /** The category names; a click opens the category. */
    public final class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are plain TextViews built in code, made focusable and clickable so they can
            // take focus and clicks.
            TextView row = new TextView(parent.getContext());
            row.setTextColor(0xFFFFFFFF);
            row.setPadding(16, 16, 16, 16);
            row.setFocusable(true);
            row.setClickable(true);
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Category category = categories.get(position);
            ((TextView) holder.itemView).setText(CategoryFilters.formatName(category.getCategoryName()));
            // Opening from the list passes a do-nothing onCancel, unlike the automatic open in
            // showCategories, which passes null.
            holder.itemView.setOnClickListener(v -> openCategory(category, new ResultAction() {
                @Override
                public Object run() {
                    return null;
                }
            }));
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }
}
