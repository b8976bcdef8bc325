package app.ui;

import com.unitvpro.SearchActivity;

/** Branch numbers of the search item types (movie 1, series 2, channel 3), by the type's ordinal. */
public final class SearchTypeMappings {
    private SearchTypeMappings() {
    }

    public static final int[] $EnumSwitchMapping$0 = new int[SearchActivity.Type.values().length];

    static {
        $EnumSwitchMapping$0[SearchActivity.Type.MOVIE.ordinal()] = 1;
        $EnumSwitchMapping$0[SearchActivity.Type.SERIES.ordinal()] = 2;
        $EnumSwitchMapping$0[SearchActivity.Type.CHANNEL.ordinal()] = 3;
    }
}
