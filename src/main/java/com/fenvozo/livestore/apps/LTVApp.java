package com.fenvozo.livestore.apps;

import com.fenvozo.livestore.models.CategoryModel;

import java.util.List;

/** State of the second home shared by its screens. */
public class LTVApp {
    /** The live categories, "all_id" first; filled when the second home starts. */
    public static volatile List<CategoryModel> categories;
    public static String currentChannelName;
}
