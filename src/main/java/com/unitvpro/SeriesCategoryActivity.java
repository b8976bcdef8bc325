/*
 * Reuses the MovieCategoryActivity screen for series and swaps in the series categories and series
 * requests. An adult category is first held in pendingCategory while the PIN dialog is shown, and
 * openPendingCategory later selects it. Any other category is selected at once. loadMovies fills
 * series with the items that isListed accepts and shows them.
 */
package com.unitvpro;


import app.ui.CategoryFilters;
import app.ui.DialogClickListener;
import app.ui.ResultHandler;
import app.ui.PasswordCallback;
import app.ui.ResultAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Series categories and their series (extras CATEGORY_ID, CATEGORY_NAME, IS_ANIME). An adult
 * category asks the parental PIN each time; a wrong PIN closes the screen.
 */
public class SeriesCategoryActivity extends MovieCategoryActivity {
    /**
     * Holds the adult category between the PIN prompt and openPendingCategory.
     */
    public Category pendingCategory;
    public final ArrayList<SeriesStream> series = new ArrayList<>();

    @Override
    public String pathRoot() {
        return "Series";
    }

    @Override
    public void loadCategories() {
        this.api.seriesCategories(new ResultHandler() {
            @Override
            public Object onResult(Object result) {
                showCategories((List<Category>) result);
                return null;
            }
        });
    }

    @Override
    public void openCategory(Category category, ResultAction onCancel) {
        if (CategoryFilters.isAdultCategory(category.getCategoryName())) {
            this.pendingCategory = category;
            // The dialog's listener gets the PIN field, this activity and two PasswordCallback
            // instances.
            askPin(new DialogClickListener(pinField(), this, new PasswordCallback(this, 0), new PasswordCallback(this, 2), 2));
        } else {
            selectCategory(category);
        }
    }

    /** The adult category the PIN was asked for. */
    public void openPendingCategory() {
        selectCategory(this.pendingCategory);
    }

    @Override
    public void loadMovies(String categoryId) {
        this.api.series(categoryId, new ResultHandler() {
            @Override
            public Object onResult(Object result) {
                // The list is cleared first, so a null result shows an empty list instead of the
                // previous category's series.
                series.clear();
                if (result != null) {
                    for (SeriesStream item : (List<SeriesStream>) result) {
                        // isListed decides each item from the requested category id, its name and
                        // its own category id.
                        if (isListed(categoryId, item.getName(), item.getCategoryId())) {
                            series.add(item);
                        }
                    }
                }
                showItems(series);
                return null;
            }
        });
    }
}
