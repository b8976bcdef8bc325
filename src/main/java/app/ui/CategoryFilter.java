package app.ui;

/** The category rules as one object (CategoryFilters.filter / CategoryFilters.instance); the rules are CategoryFilters' statics. */
public final class CategoryFilter {
}
