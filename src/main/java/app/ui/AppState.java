package app.ui;

import java.util.ArrayList;
import java.util.List;

/** The VOD categories of the account, for the home's category shortcuts. */
public final class AppState {
    public static List seriesCategories = new ArrayList();
    public static List movieCategories = new ArrayList();

    private AppState() {
    }
}
