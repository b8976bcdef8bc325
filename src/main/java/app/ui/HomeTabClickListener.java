/*
 * Routes a tap on a home tab by the tapped view's id. Movies, series, kids and anime start their
 * own category screens and return. Football and retro call hideGrids, show their own grid, hide
 * the log overlay, fill the grid and move focus into it on non-TV devices. Live TV loads once, and
 * a repeat tap replays the current stream; channels load lazily through a coroutine, and explore
 * is handed to ExploreUiBridge. Most branches that stay on the home highlight their tab with
 * selectTab, and selectedId records the tapped tab.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ue7tte.ibotvorocu.R;
import com.unitvpro.ExploreUiBridge;
import com.unitvpro.KidsCategoryActivity;
import com.unitvpro.LiveStream;
import com.unitvpro.MainActivity;
import com.unitvpro.MovieCategoryActivity;
import com.unitvpro.SeriesCategoryActivity;

import java.util.Collections;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class HomeTabClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;
    public final TextView footballTab;
    public final TextView retroTab;
    public final TextView moviesTab;
    public final TextView seriesTab;
    public final TextView channelsTab;
    public final View kidsTab;
    public final TextView animeTab;
    public final TextView exploreTab;
    public final TextView liveTab;

    public HomeTabClickListener(MainActivity mainActivity, TextView footballTab, TextView retroTab, TextView moviesTab, TextView seriesTab, TextView channelsTab, View kidsTab, TextView animeTab, TextView exploreTab, TextView liveTab) {
        this.mainActivity = mainActivity;
        this.footballTab = footballTab;
        this.retroTab = retroTab;
        this.moviesTab = moviesTab;
        this.seriesTab = seriesTab;
        this.channelsTab = channelsTab;
        this.kidsTab = kidsTab;
        this.animeTab = animeTab;
        this.exploreTab = exploreTab;
        this.liveTab = liveTab;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Fields are copied into locals once, and each branch reads only the views it needs.
        MainActivity mainActivity = this.mainActivity;
        TextView footballTab = this.footballTab;
        TextView retroTab = this.retroTab;
        TextView moviesTab = this.moviesTab;
        TextView seriesTab = this.seriesTab;
        TextView channelsTab = this.channelsTab;
        View kidsTab = this.kidsTab;
        TextView animeTab = this.animeTab;
        TextView exploreTab = this.exploreTab;
        TextView liveTab = this.liveTab;
        int id = view.getId();
        // Starts the movie category screen with category "0" and IS_ANIME false, then returns at
        // once, so no grid, loading state or tab highlight changes on the home.
        if (id == R.id.btn_movies) {
            mainActivity.selectedId = R.id.btn_movies;
            Intent intent = new Intent(mainActivity, MovieCategoryActivity.class);
            intent.putExtra("CATEGORY_ID", "0");
            intent.putExtra("CATEGORY_NAME", "Categorias");
            intent.putExtra("IS_ANIME", false);
            mainActivity.startActivity(intent);
            return;
        }
        // Uses the same extras as movies but targets SeriesCategoryActivity; IS_ANIME false is
        // what separates it from the anime tab.
        if (id == R.id.btn_series) {
            mainActivity.selectedId = R.id.btn_series;
            Intent intent2 = new Intent(mainActivity, SeriesCategoryActivity.class);
            intent2.putExtra("CATEGORY_ID", "0");
            intent2.putExtra("CATEGORY_NAME", "Categorias");
            intent2.putExtra("IS_ANIME", false);
            mainActivity.startActivity(intent2);
            return;
        }
        // The kids screen is started with no extras.
        if (id == R.id.btn_kids) {
            mainActivity.selectedId = R.id.btn_kids;
            mainActivity.startActivity(new Intent(mainActivity, KidsCategoryActivity.class));
            return;
        }
        // Reuses SeriesCategoryActivity with IS_ANIME true and its own title.
        if (id == R.id.btn_anime) {
            mainActivity.selectedId = R.id.btn_anime;
            Intent intent3 = new Intent(mainActivity, SeriesCategoryActivity.class);
            intent3.putExtra("CATEGORY_ID", "0");
            intent3.putExtra("CATEGORY_NAME", "All Anime");
            intent3.putExtra("IS_ANIME", true);
            mainActivity.startActivity(intent3);
            return;
        }
        // hideGrids runs first so the football grid ends up the only one shown, and selectTab
        // comes last, after the grid is refreshed.
        if (id == R.id.btn_football) {
            mainActivity.selectedId = R.id.btn_football;
            mainActivity.hideGrids();
            View view3 = mainActivity.footballGrid;
            view3.setVisibility(View.VISIBLE);
            // logTag is a static that can be null, so the overlay is hidden only when it exists.
            LogTag logTag2 = MainActivity.logTag;
            if (logTag2 != null) {
                logTag2.setOverlayVisible(false);
            }
            // When findViewById finds no header, the header step is skipped.
            TextView titleHeader = mainActivity.findViewById(R.id.tv_title_header);
            if (titleHeader != null) {
                titleHeader.setVisibility(View.GONE);
            }
            mainActivity.refreshGrid();
            // Focus moves into the grid only when isTv is false; on TV, focus is left where it is.
            if (!mainActivity.isTv) {
                View focusView = mainActivity.findViewById(R.id.rv_football);
                if (focusView != null) {
                    focusView.requestFocus();
                }
            }
            mainActivity.selectTab(footballTab);
            return;
        }
        if (id == R.id.btn_live_tv) {
            // Only a tap while another tab is selected runs loadLiveTv. selectedId is set before
            // loading, so if loadLiveTv throws, finally still hides the spinner, selectTab is
            // skipped, and the next tap takes the resume path below.
            if (mainActivity.selectedId != R.id.btn_live_tv) {
                mainActivity.selectedId = R.id.btn_live_tv;
                mainActivity.showLoading("Loading live TV...");
                try {
                    mainActivity.loadLiveTv();
                    mainActivity.selectTab(liveTab);
                } finally {
                    mainActivity.hideLoading();
                }
                return;
            }
            // A second tap on the already selected live tab resumes the current stream
            if (!mainActivity.isTv) {
                // With no current stream, nothing happens; on TV, a repeat tap does nothing at
                // all.
                LiveStream liveStream = MainActivity.currentStream;
                if (liveStream != null) {
                    mainActivity.playStream(liveStream);
                }
            }
            return;
        }
        // Follows the same steps as football, except that the title header is left alone and
        // loadRetro fills the grid.
        if (id == R.id.btn_retro_games) {
            mainActivity.selectedId = R.id.btn_retro_games;
            mainActivity.hideGrids();
            View view4 = mainActivity.retroGrid;
            view4.setVisibility(View.VISIBLE);
            LogTag logTag3 = MainActivity.logTag;
            if (logTag3 != null) {
                logTag3.setOverlayVisible(false);
            }
            mainActivity.loadRetro();
            if (!mainActivity.isTv) {
                View focusView = mainActivity.findViewById(R.id.rv_retro_grid);
                if (focusView != null) {
                    focusView.requestFocus();
                }
            }
            mainActivity.selectTab(retroTab);
            return;
        }
        if (id == R.id.btn_movies) {
            mainActivity.selectedId = R.id.btn_movies;
            mainActivity.hideGrids();
            View view5 = mainActivity.moviesGrid;
            view5.setVisibility(View.VISIBLE);
            LogTag logTag4 = MainActivity.logTag;
            if (logTag4 != null) {
                logTag4.setOverlayVisible(false);
            }
            if (mainActivity.moviesLoaded) {
                mainActivity.loadMovies();
            } else {
                CoroutineBuilders.launch(CoroutineScopes.scopeOf(mainActivity), null, new LoadContentCoroutine(mainActivity, 13), 3);
            }
            if (!mainActivity.isTv) {
                View focusView = mainActivity.findViewById(R.id.rv_movies);
                if (focusView != null) {
                    focusView.requestFocus();
                }
            }
            mainActivity.selectTab(moviesTab);
            return;
        }
        if (id == R.id.btn_series) {
            mainActivity.selectedId = R.id.btn_series;
            mainActivity.hideGrids();
            View view6 = mainActivity.seriesGrid;
            view6.setVisibility(View.VISIBLE);
            LogTag logTag5 = MainActivity.logTag;
            if (logTag5 != null) {
                logTag5.setOverlayVisible(false);
            }
            if (mainActivity.seriesLoaded) {
                mainActivity.loadSeries();
            } else {
                CoroutineBuilders.launch(CoroutineScopes.scopeOf(mainActivity), null, new LoadContentCoroutine(mainActivity, 14), 3);
            }
            if (!mainActivity.isTv) {
                View focusView = mainActivity.findViewById(R.id.rv_series);
                if (focusView != null) {
                    focusView.requestFocus();
                }
            }
            mainActivity.selectTab(seriesTab);
            return;
        }
        if (id == R.id.btn_channels) {
            mainActivity.selectedId = R.id.btn_channels;
            // The channels view and tab highlight are set before any data arrives. Content that is
            // already loaded shows its categories at once; otherwise LoadContentCoroutine with
            // mode 9 is launched in the activity's scope.
            mainActivity.showChannels();
            mainActivity.selectTab(channelsTab);
            if (mainActivity.channelsLoaded) {
                mainActivity.showCategories();
                return;
            }
            CoroutineBuilders.launch(CoroutineScopes.scopeOf(mainActivity), null, new LoadContentCoroutine(mainActivity, 9), 3);
            return;
        }
        if (id == R.id.btn_kids) {
            mainActivity.selectedId = R.id.btn_kids;
            mainActivity.hideGrids();
            View view7 = mainActivity.kidsGrid;
            view7.setVisibility(View.VISIBLE);
            LogTag logTag6 = MainActivity.logTag;
            if (logTag6 != null) {
                logTag6.setOverlayVisible(false);
            }
            if (mainActivity.kidsLoaded) {
                if (!mainActivity.kidsContent.isEmpty()) {
                    List list = mainActivity.kidsContent;
                    List listCopyList = CollectionsKt.toMutableList(list);
                    Collections.shuffle(listCopyList);
                    mainActivity.kidsContent = listCopyList;
                }
                mainActivity.loadKids();
            } else {
                CoroutineBuilders.launch(CoroutineScopes.scopeOf(mainActivity), null, new LoadContentCoroutine(mainActivity, 12), 3);
            }
            if (!mainActivity.isTv) {
                View focusView = mainActivity.findViewById(R.id.rv_kids);
                if (focusView != null) {
                    focusView.requestFocus();
                }
            }
            mainActivity.selectTab(kidsTab);
            return;
        }
        if (id == R.id.btn_anime) {
            mainActivity.selectedId = R.id.btn_anime;
            mainActivity.hideGrids();
            View view8 = mainActivity.animeGrid;
            view8.setVisibility(View.VISIBLE);
            LogTag logTag7 = MainActivity.logTag;
            if (logTag7 != null) {
                logTag7.setOverlayVisible(false);
            }
            if (mainActivity.animeLoaded) {
                mainActivity.loadAnime();
            } else {
                CoroutineBuilders.launch(CoroutineScopes.scopeOf(mainActivity), null, new LoadContentCoroutine(mainActivity, 11), 3);
            }
            if (!mainActivity.isTv) {
                View focusView = mainActivity.findViewById(R.id.rv_anime);
                if (focusView != null) {
                    focusView.requestFocus();
                }
            }
            mainActivity.selectTab(animeTab);
            return;
        }
        // This is the last check in the chain, so an id that matches none of the branches leaves
        // the screen unchanged.
        if (id == R.id.btn_explore) {
            mainActivity.selectedId = R.id.btn_explore;
            ExploreUiBridge.show(mainActivity);
            mainActivity.selectTab(exploreTab);
        }
    }

}
