package com.unitvpro;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ActionRunnable;
import app.ui.ActivityContext;
import app.ui.ApiService;
import app.ui.ResultHandler;
import app.ui.KidsCategoryClickListener;
import app.ui.RecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The kids screen: the movies and series of the kids categories, fixed category tiles, sort and
 * search dialogs (the buttons' actions are KidsCategoryClickListener codes).
 */
public class KidsCategoryActivity extends ActivityContext {
    /** Tile labels and their listener codes. */
    static final String[] TILES = {"Todos", "Animated Movies", "Animated Series", "Babies", "2 a 6 anos", "With the family", "Pixar",
            "DreamWorks", "Robin", "Mickey Mouse", "Patrulha Canina", "Barbie", "Pony", "Peppa Pig", "Pikachu", "Kung Fu Panda", "SpongeBob"};
    static final int[] TILE_CODES = {4, 5, 6, 7, 8, 9, 10, 11, 1, 2, 13, 14, 15, 16, 17, 18, 19};

    public final ArrayList items = new ArrayList();
    public final ArrayList shown = new ArrayList();
    public TextView tvTitle;
    public RecyclerView rvItems;
    public ApiService api;
    private int pending;
    private final ArrayList loaded = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kids);
        this.api = new ApiService(this);
        this.tvTitle = findViewById(R.id.tv_kids_title);
        this.rvItems = findViewById(R.id.rv_kids_items);
        this.rvItems.setLayoutManager(new GridLayoutManager(this, 4));
        findViewById(R.id.btn_kids_back).setOnClickListener(new KidsCategoryClickListener(this, 0));
        findViewById(R.id.btn_kids_sort).setOnClickListener(new KidsCategoryClickListener(this, 3));
        findViewById(R.id.btn_kids_search).setOnClickListener(new KidsCategoryClickListener(this, 12));
        LinearLayout tiles = findViewById(R.id.kids_tiles);
        for (int i = 0; i < TILES.length; i++) {
            TextView tile = new TextView(this);
            tile.setText(TILES[i]);
            tile.setTextColor(0xFFFFFFFF);
            tile.setBackgroundColor(0xFF2E3B4E);
            tile.setPadding(24, 16, 24, 16);
            tile.setFocusable(true);
            tile.setClickable(true);
            tile.setOnClickListener(new KidsCategoryClickListener(this, TILE_CODES[i]));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.setMargins(6, 6, 6, 6);
            tiles.addView(tile, params);
        }
        loadContent();
    }

    /** The titles of the movie and series categories whose name says kids. */
    public void loadContent() {
        this.pending = 2;
        this.api.vodCategories(new ResultHandler() {
            @Override
            public Object onResult(Object result) {
                for (String id : kidsCategoryIds(result)) {
                    pending++;
                    api.vodStreams(id, new Collect());
                }
                done();
                return null;
            }
        });
        this.api.seriesCategories(new ResultHandler() {
            @Override
            public Object onResult(Object result) {
                for (String id : kidsCategoryIds(result)) {
                    pending++;
                    api.series(id, new Collect());
                }
                done();
                return null;
            }
        });
    }

    static List<String> kidsCategoryIds(Object categories) {
        ArrayList<String> ids = new ArrayList<>();
        if (categories != null) {
            for (Category c : (List<Category>) categories) {
                String name = c.getCategoryName() == null ? "" : c.getCategoryName().toLowerCase(Locale.ROOT);
                if (name.contains("kid") || name.contains("infant")) {
                    ids.add(c.getCategoryId());
                }
            }
        }
        return ids;
    }

    final class Collect implements ResultHandler {
        @Override
        public Object onResult(Object result) {
            if (result != null) {
                loaded.addAll((List) result);
            }
            done();
            return null;
        }
    }

    private void done() {
        if (--this.pending == 0) {
            runOnUiThread(new ActionRunnable(this, 6, this.loaded));
        }
    }

    public void openCategory(String key, String title) {
        showCategory(key, title);
    }

    /** "todos" is everything, "filmes" the movies, "series" the series; any other key is a name to look for. */
    public void showCategory(String key, String title) {
        ArrayList list = new ArrayList();
        String words = key.replace('_', ' ');
        for (Object item : this.items) {
            boolean movie = item instanceof VodStream;
            if (key.equals("todos") || key.equals("filmes") && movie || key.equals("series") && !movie
                    || name(item).toLowerCase(Locale.ROOT).contains(words)) {
                list.add(item);
            }
        }
        show(title, list);
    }

    public void showSearch(String query) {
        ArrayList list = new ArrayList();
        for (Object item : this.items) {
            if (name(item).toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                list.add(item);
            }
        }
        show("Search: " + query, list);
    }

    /** 0: newest first (highest id), 1: A-Z. */
    public void sortItems(int order) {
        Collections.sort(this.shown, (a, b) -> order == 0 ? Integer.compare(id(b), id(a)) : name(a).compareToIgnoreCase(name(b)));
        this.rvItems.setAdapter(new RecyclerAdapter(this, this.shown, 5));
    }

    public void show(String title, List list) {
        this.tvTitle.setText(title);
        this.shown.clear();
        this.shown.addAll(list);
        findViewById(R.id.tv_kids_empty).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        this.rvItems.setAdapter(new RecyclerAdapter(this, this.shown, 5));
    }

    static String name(Object item) {
        String name = item instanceof VodStream ? ((VodStream) item).getName() : ((SeriesStream) item).getName();
        return name == null ? "" : name;
    }

    static int id(Object item) {
        return item instanceof VodStream ? ((VodStream) item).getStreamId() : ((SeriesStream) item).getSeriesId();
    }
}
