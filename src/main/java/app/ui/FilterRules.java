package app.ui;

/** The word lists the category rules work with (genre and restricted keywords). */
public final class FilterRules {
    public final java.util.List<String> genreKeywords;
    public final java.util.List<String> restrictedKeywords;

    public FilterRules(java.util.List<String> genreKeywords, java.util.List<String> restrictedKeywords) {
        this.genreKeywords = genreKeywords;
        this.restrictedKeywords = restrictedKeywords;
    }
}
