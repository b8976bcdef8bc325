/*
 * Routes clicks from main-screen controls to one View.OnClickListener whose integer action selects
 * a branch of a single switch. Most branches start another screen with category extras, change
 * MainActivity state (game platform filter, category panel, library reload), or build and show a
 * dialog. Some dialogs are inflated from layouts and others are assembled in code; their buttons
 * get small listener objects that hold the dialog handle so they can dismiss it. Several branches
 * scan AppState's cached series or movie categories for the first name matching a keyword, and
 * fall back to id "0" and a fixed title when none matches. The plan dialog attaches a new instance
 * of this class with action 26 to open the support-contact dialog from inside it.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.unitvpro.Category;
import com.unitvpro.DnsVpnService;
import com.unitvpro.HistoryActivity;
import com.unitvpro.KidsCategoryActivity;
import com.unitvpro.LiveStream;
import com.unitvpro.MainActivity;
import com.unitvpro.MovieCategoryActivity;
import com.unitvpro.OnlineRoomsActivity;
import com.unitvpro.R;
import com.unitvpro.SearchActivity;
import com.unitvpro.SeriesCategoryActivity;
import com.unitvpro.SettingsActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import androidx.core.text.HtmlCompat;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;

/**
 * Keeps no mutable state of its own: each branch reads or writes fields on the bound MainActivity
 * or static values in AppState, AppConfig, DnsVpnService and MainActivity. One instance can
 * therefore be clicked any number of times, and the same activity can be shared by many instances
 * with different actions.
 */
public final class MainMenuClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick. Values 0 to 27 have their own case, and any other
     * value, negatives included, goes to the default branch.
     */
    public final int action;
    /**
     * Used as the Context for intents, inflaters and dialogs, and as the holder of the view
     * references and flags that several branches read and change.
     */
    public final MainActivity activity;

    /**
     * Stores both arguments as given, with no validation, so an unexpected action only shows up
     * when a click reaches the default branch.
     */
    public MainMenuClickListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    /**
     * Each case returns or throws at its end, so no case falls through into the next one. The
     * clicked view is read only by case 0; the other cases act on the bound activity alone.
     */
    @Override
    public final void onClick(View it) {
        switch (this.action) {
            case 0: {
                MainActivity mainActivity = this.activity;
                int id = it.getId();
                // Tests the clicked view's id against each platform button in turn and stores the
                // matching key; an id that matches none of them, such as the all tab, becomes
                // "all". For example, a click on the view with id btn_gba_games stores "gba".
                mainActivity.selectedGamePlatform = id == com.unitvpro.R.id.btn_snes_games ? "snes" : id == R.id.btn_ps1_games ? "ps1" : id == R.id.btn_neogeo_games ? "neogeo" : id == R.id.btn_gba_games ? "gba" : id == R.id.btn_gbc_games ? "gbc" : id == com.unitvpro.R.id.btn_megadrive_games ? "megadrive" : id == com.unitvpro.R.id.btn_nds_games ? "nds" : "all";
                // Clears the selected state on four cached filter tabs, and then on four buttons
                // found by id, so that after the clicked view is marked it is the only selected
                // view among these eight. The null checks let a layout that lacks some of these
                // views still work.
                TextView allGamesTab = mainActivity.tvGamesFilterAll;
                if (allGamesTab != null) {
                    allGamesTab.setSelected(false);
                }
                TextView snesTab = mainActivity.tvGamesFilterSnes;
                if (snesTab != null) {
                    snesTab.setSelected(false);
                }
                TextView ps1Tab = mainActivity.tvGamesFilterPs1;
                if (ps1Tab != null) {
                    ps1Tab.setSelected(false);
                }
                TextView neoGeoTab = mainActivity.tvGamesFilterNeoGeo;
                if (neoGeoTab != null) {
                    neoGeoTab.setSelected(false);
                }
                View gbaButton = mainActivity.findViewById(com.unitvpro.R.id.btn_gba_games);
                if (gbaButton != null) {
                    gbaButton.setSelected(false);
                }
                View gbcButton = mainActivity.findViewById(com.unitvpro.R.id.btn_gbc_games);
                if (gbcButton != null) {
                    gbcButton.setSelected(false);
                }
                View megaDriveButton = mainActivity.findViewById(com.unitvpro.R.id.btn_megadrive_games);
                if (megaDriveButton != null) {
                    megaDriveButton.setSelected(false);
                }
                View ndsButton = mainActivity.findViewById(com.unitvpro.R.id.btn_nds_games);
                if (ndsButton != null) {
                    ndsButton.setSelected(false);
                }
                // Set after all the resets, so the clicked view stays selected even when it is one
                // of the eight views cleared above.
                it.setSelected(true);
                // Called only after selectedGamePlatform has been assigned, and it takes no
                // argument, so the filter runs with the newly chosen key stored on the activity.
                mainActivity.applyGameFilter();
                return;
            }
            case 1: {
                final MainActivity mainActivity = this.activity;
                // Every size in this dialog is given in density-independent units, multiplied by
                // the density and truncated to an int. For example, at density 2.0 the 24-unit
                // side padding becomes 48 pixels and 20 becomes 40.
                float density = mainActivity.getResources().getDisplayMetrics().density;
                LinearLayout root = new LinearLayout(mainActivity);
                root.setOrientation(LinearLayout.VERTICAL);
                root.setPadding((int) (24.0f * density), (int) (20.0f * density), (int) (24.0f * density), (int) (20.0f * density));
                root.setBackgroundColor(-15461356);
                TextView tvTitle = new TextView(mainActivity);
                tvTitle.setText("Games Area Settings");
                tvTitle.setTextColor(-1096636);
                tvTitle.setTextSize(20.0f);
                tvTitle.setTypeface(null, Typeface.BOLD);
                tvTitle.setPadding(0, 0, 0, (int) (16.0f * density));
                root.addView(tvTitle);
                // The dialog is created before any option rows exist so that each row's listener
                // can be given the handle. Rows added to root afterwards still appear, because
                // setView was given this same root object.
                final AlertDialogHandle alertDialog = new AlertBuilder(mainActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen).setView(root).create();
                // Receives root and the density. The addOption calls below supply a label and a
                // click listener for each entry, in this order.
                MenuOptionAdder itemBuilder = new MenuOptionAdder(mainActivity, root, density, 1);
                // The platform entries pass the indices 0 to 6 in the same order as their labels,
                // each together with the dialog handle and the activity.
                itemBuilder.addOption("Super Nintendo (SNES)", new PlatformSelectListener(alertDialog, mainActivity, 0));
                itemBuilder.addOption("PlayStation 1 (PS1)", new PlatformSelectListener(alertDialog, mainActivity, 1));
                itemBuilder.addOption("Neo Geo", new PlatformSelectListener(alertDialog, mainActivity, 2));
                itemBuilder.addOption("Game Boy Advance (GBA)", new PlatformSelectListener(alertDialog, mainActivity, 3));
                itemBuilder.addOption("Game Boy Color (GBC)", new PlatformSelectListener(alertDialog, mainActivity, 4));
                itemBuilder.addOption("Mega Drive / Genesis", new PlatformSelectListener(alertDialog, mainActivity, 5));
                itemBuilder.addOption("Nintendo DS (NDS)", new PlatformSelectListener(alertDialog, mainActivity, 6));
                // The last two entries get listeners built from the activity alone, without the
                // dialog handle.
                itemBuilder.addOption("Clear Cache and Saves", new CacheClearListener(mainActivity, 6));
                itemBuilder.addOption("Delete All Downloaded Games", new DeleteDownloadsListener(mainActivity, density, mainActivity));
                // Added after every option, so it sits at the bottom of the vertical root.
                TextView tvClose = new TextView(mainActivity);
                tvClose.setText("Fechar");
                tvClose.setTextColor(-1096636);
                tvClose.setTextSize(14.0f);
                tvClose.setTypeface(null, Typeface.BOLD);
                tvClose.setGravity(Gravity.CENTER);
                tvClose.setFocusable(true);
                tvClose.setClickable(true);
                tvClose.setPadding((int) (16.0f * density), (int) (10.0f * density), (int) (16.0f * density), (int) (10.0f * density));
                GradientDrawable closeBgFocus = new GradientDrawable();
                closeBgFocus.setColor(586105924);
                closeBgFocus.setCornerRadius(4.0f * density);
                ColorDrawable closeBgNormal = new ColorDrawable(0);
                // A StateListDrawable uses the first state set that matches. The focused drawable
                // therefore has to be added before the empty set, which matches every state and
                // would otherwise always win.
                StateListDrawable closeSelector = new StateListDrawable();
                closeSelector.addState(new int[]{android.R.attr.state_focused}, closeBgFocus);
                closeSelector.addState(new int[0], closeBgNormal);
                tvClose.setBackground(closeSelector);
                // The layout params place the close entry at the end of its row, 10 units below
                // the last option.
                LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(-2, -2);
                closeParams.gravity = 8388613;
                closeParams.topMargin = (int) (10.0f * density);
                tvClose.setLayoutParams(closeParams);
                // Closes the dialog through a DialogDismissListener bound to this dialog handle.
                tvClose.setOnClickListener(new DialogDismissListener(alertDialog, 4));
                root.addView(tvClose);
                // Window size, gravity and background are set after show(), on the window of the
                // dialog now on screen. The width is 340 density units, for example 680 pixels at
                // density 2.0. A null window leaves the theme's defaults in place.
                alertDialog.show();
                Window alertWindow = alertDialog.getWindow();
                if (alertWindow != null) {
                    alertWindow.setLayout((int) (340 * density), -2);
                    alertWindow.setGravity(Gravity.CENTER);
                    alertWindow.setBackgroundDrawable(new ColorDrawable(0));
                    return;
                }
                return;
            }
            case 2: {
                MainActivity mainActivity = this.activity;
                // Inflated with a null parent, so no container is applied to the layout's root;
                // the inflated view then becomes the dialog content.
                View dialogView = LayoutInflater.from(mainActivity).inflate(com.unitvpro.R.layout.dialog_app_qr, (ViewGroup) null);
                final AlertDialogHandle alertDialog = new AlertBuilder(mainActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen).setView(dialogView).create();
                ImageView ivQR = dialogView.findViewById(R.id.iv_qr_code);
                final Button btnClose = dialogView.findViewById(R.id.btn_close_qr);
                final TextView tuvLink = dialogView.findViewById(R.id.tv_dialog_link);
                // The close button is wired before show() so it works as soon as the dialog is on
                // screen.
                btnClose.setOnClickListener(new DialogDismissListener(alertDialog, 5));
                // A configured URL that is null or empty becomes null here and is then replaced by
                // the built-in default, so the displayed link and the QR base are never empty.
                String appLink = AppConfig.mobileDownloadUrl;
                if (appLink == null || appLink.length() <= 0) {
                    appLink = null;
                }
                if (appLink == null) {
                    appLink = "https://downloads.example/app-mobile.apk";
                }
                tuvLink.setText(appLink);
                String encodedDns;
                String encodedUser;
                String encodedPass;
                // Each value is URL-encoded on its own so that characters such as & or = cannot
                // break the query. For example, the username "a b&c" becomes "a+b%26c".
                try {
                    encodedDns = URLEncoder.encode(mainActivity.serverUrl, "UTF-8");
                    encodedUser = URLEncoder.encode(mainActivity.username, "UTF-8");
                    encodedPass = URLEncoder.encode(mainActivity.password, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this branch is not
                    // expected to run. Writing it as a throw statement also lets the compiler
                    // treat the three encoded strings as assigned below.
                    throw sneakyThrow(e);
                }
                // The QR payload is the app link followed by dns, user and pass query parameters,
                // while the text view shows the bare link. If generation returns null, the image
                // view keeps whatever its layout gives it.
                Bitmap qr = MainActivity.generateQrCode(appLink + "?dns=" + encodedDns + "&user=" + encodedUser + "&pass=" + encodedPass);
                if (qr != null) {
                    ivQR.setImageBitmap(qr);
                }
                alertDialog.show();
                // Focus moves to the close button after show(), so keyboard or D-pad navigation
                // starts there.
                btnClose.requestFocus();
                return;
            }
            case 3: {
                MainActivity mainActivity = this.activity;
                // Hands the click entirely to the activity, with no extra state.
                mainActivity.handleQuickAction();
                return;
            }
            case 4: {
                Context context = this.activity;
                // Opens the series browser at category id "0" with the title "Categorias". Case 15
                // sends the same extras, and case 19 sends them plus the anime flag.
                Intent intent = new Intent(context, SeriesCategoryActivity.class);
                intent.putExtra("CATEGORY_ID", "0");
                intent.putExtra("CATEGORY_NAME", "Categorias");
                context.startActivity(intent);
                return;
            }
            case 5: {
                Context context = this.activity;
                // Same "0" and "Categorias" extras as case 4, but for the movie browser.
                Intent intent = new Intent(context, MovieCategoryActivity.class);
                intent.putExtra("CATEGORY_ID", "0");
                intent.putExtra("CATEGORY_NAME", "Categorias");
                context.startActivity(intent);
                return;
            }
            case 6: {
                Context context = this.activity;
                Intent intent = new Intent(context, SeriesCategoryActivity.class);
                intent.putExtra("CATEGORY_ID", "0");
                intent.putExtra("CATEGORY_NAME", "Todos");
                intent.putExtra("IS_ANIME", true);
                context.startActivity(intent);
                return;
            }
            case 7: {
                Context context = this.activity;
                Category bestVoiceCat = null;
                // Scans the cached series categories in list order and stops at the first name
                // matching either keyword; later matches are ignored. An empty list leaves
                // bestVoiceCat null.
                Iterator categoryIterator = AppState.seriesCategories.iterator();
                while (true) {
                    if (!categoryIterator.hasNext()) {
                        break;
                    }
                    Object element = categoryIterator.next();
                    Category category = (Category) element;
                    // Both keywords are tested for each category before moving to the next one. A
                    // category that matches only "dub" is therefore chosen if it comes earlier in
                    // the list than one that matches "dublado".
                    if (CategoryFilters.matchesKeyword(category.getCategoryName(), "dublado") || CategoryFilters.matchesKeyword(category.getCategoryName(), "dub")) {
                        bestVoiceCat = category;
                        break;
                    }
                }
                Intent intent = new Intent(context, SeriesCategoryActivity.class);
                // A missing category or a null id falls back to "0", and the name falls back to
                // the fixed title, so the started screen receives both extras in every case.
                String categoryId = bestVoiceCat != null ? bestVoiceCat.getCategoryId() : null;
                intent.putExtra("CATEGORY_ID", categoryId != null ? categoryId : "0");
                String categoryName = bestVoiceCat != null ? bestVoiceCat.getCategoryName() : null;
                intent.putExtra("CATEGORY_NAME", categoryName != null ? categoryName : "Animes Dublados");
                intent.putExtra("IS_ANIME", true);
                context.startActivity(intent);
                return;
            }
            case 8: {
                Context context = this.activity;
                Category subCat = null;
                // The same first-match scan as case 7, this time with the keywords "legendado" and
                // "leg"; an empty list or no match leads to the fallbacks below.
                Iterator categoryIterator = AppState.seriesCategories.iterator();
                while (true) {
                    if (!categoryIterator.hasNext()) {
                        break;
                    }
                    Object element = categoryIterator.next();
                    Category category = (Category) element;
                    if (CategoryFilters.matchesKeyword(category.getCategoryName(), "legendado") || CategoryFilters.matchesKeyword(category.getCategoryName(), "leg")) {
                        subCat = category;
                        break;
                    }
                }
                Intent intent = new Intent(context, SeriesCategoryActivity.class);
                String categoryId = subCat != null ? subCat.getCategoryId() : null;
                intent.putExtra("CATEGORY_ID", categoryId != null ? categoryId : "0");
                String categoryName = subCat != null ? subCat.getCategoryName() : null;
                intent.putExtra("CATEGORY_NAME", categoryName != null ? categoryName : "Animes Legendados");
                intent.putExtra("IS_ANIME", true);
                context.startActivity(intent);
                return;
            }
            case 9: {
                MainActivity mainActivity = this.activity;
                View view = mainActivity.rvCategories;
                // A null rvCategories raises Kotlin's uninitialized-property exception naming the
                // field, instead of a NullPointerException. That call always throws; the throw
                // null after it is only there for the compiler.
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rvCategories");
                    throw null;
                } else if (view.getVisibility() == 0) {
                    mainActivity.setCategoryPanelVisible(false);
                    return;
                } else {
                    mainActivity.setCategoryPanelVisible(true);
                    return;
                }
            }
            case 10: {
                MainActivity mainActivity = this.activity;
                // Reads the static currentStream, not a field of the activity. When no stream is
                // stored, the click does nothing.
                LiveStream stream = MainActivity.currentStream;
                if (stream != null) {
                    mainActivity.playStream(stream);
                    return;
                }
                return;
            }
            case 11: {
                Context context = this.activity;
                Category best = null;
                // Takes the first movie category whose name matches any entry of the keyword list.
                // A new list is built for each category checked, and the fallbacks match the
                // pattern of the series cases.
                Iterator categoryIterator = AppState.movieCategories.iterator();
                while (true) {
                    if (!categoryIterator.hasNext()) {
                        break;
                    }
                    Object element = categoryIterator.next();
                    Category c = (Category) element;
                    if (CategoryFilters.matchesAnyKeyword(c.getCategoryName(), CollectionsKt.listOf(new String[]{"2026", "New Releases"}))) {
                        best = c;
                        break;
                    }
                }
                Intent intent = new Intent(context, MovieCategoryActivity.class);
                String categoryId = best != null ? best.getCategoryId() : null;
                intent.putExtra("CATEGORY_ID", categoryId != null ? categoryId : "0");
                String categoryName = best != null ? best.getCategoryName() : null;
                intent.putExtra("CATEGORY_NAME", categoryName != null ? categoryName : "New Releases");
                context.startActivity(intent);
                return;
            }
            case 12: {
                Context context = this.activity;
                Intent intent = new Intent(context, MovieCategoryActivity.class);
                // Sends fixed id and name extras without looking anything up in AppState, unlike
                // case 11, which searches the categories.
                intent.putExtra("CATEGORY_ID", "2026");
                intent.putExtra("CATEGORY_NAME", "2026");
                context.startActivity(intent);
                return;
            }
            case 13: {
                Context context = this.activity;
                Intent intent = new Intent(context, MovieCategoryActivity.class);
                // Sends the fixed id "recent"; it is the movie browser that acts on that value.
                intent.putExtra("CATEGORY_ID", "recent");
                intent.putExtra("CATEGORY_NAME", "Recem adicionados");
                context.startActivity(intent);
                return;
            }
            case 14: {
                Context context = this.activity;
                // Starts the kids screen with no extras.
                context.startActivity(new Intent(context, KidsCategoryActivity.class));
                return;
            }
            case 15: {
                Context context = this.activity;
                Intent intent = new Intent(context, SeriesCategoryActivity.class);
                intent.putExtra("CATEGORY_ID", "0");
                intent.putExtra("CATEGORY_NAME", "Categorias");
                context.startActivity(intent);
                return;
            }
            case 16: {
                Context context = this.activity;
                Category novCat = null;
                // First series category whose name matches "Novela"; with none, id "0" and the
                // title "Novelas" are used.
                Iterator categoryIterator = AppState.seriesCategories.iterator();
                while (true) {
                    if (!categoryIterator.hasNext()) {
                        break;
                    }
                    Object element = categoryIterator.next();
                    Category category = (Category) element;
                    if (CategoryFilters.matchesKeyword(category.getCategoryName(), "Novela")) {
                        novCat = category;
                        break;
                    }
                }
                Intent intent = new Intent(context, SeriesCategoryActivity.class);
                String categoryId = novCat != null ? novCat.getCategoryId() : null;
                intent.putExtra("CATEGORY_ID", categoryId != null ? categoryId : "0");
                String categoryName = novCat != null ? novCat.getCategoryName() : null;
                intent.putExtra("CATEGORY_NAME", categoryName != null ? categoryName : "Novelas");
                context.startActivity(intent);
                return;
            }
            case 17: {
                Context context = this.activity;
                Category netCat = null;
                // The same first-match scan with a single keyword, falling back to id "0" and that
                // keyword as the title.
                Iterator categoryIterator = AppState.seriesCategories.iterator();
                while (true) {
                    if (!categoryIterator.hasNext()) {
                        break;
                    }
                    Object element = categoryIterator.next();
                    Category category = (Category) element;
                    if (CategoryFilters.matchesKeyword(category.getCategoryName(), "Netflix")) {
                        netCat = category;
                        break;
                    }
                }
                Intent intent = new Intent(context, SeriesCategoryActivity.class);
                String categoryId = netCat != null ? netCat.getCategoryId() : null;
                intent.putExtra("CATEGORY_ID", categoryId != null ? categoryId : "0");
                String categoryName = netCat != null ? netCat.getCategoryName() : null;
                intent.putExtra("CATEGORY_NAME", categoryName != null ? categoryName : "Netflix");
                context.startActivity(intent);
                return;
            }
            case 18: {
                Context context = this.activity;
                Category koreanCat = null;
                // Accepts a category matching either of the two listed keywords; the first one in
                // list order wins.
                Iterator categoryIterator = AppState.seriesCategories.iterator();
                while (true) {
                    if (!categoryIterator.hasNext()) {
                        break;
                    }
                    Object element = categoryIterator.next();
                    Category category = (Category) element;
                    if (CategoryFilters.matchesAnyKeyword(category.getCategoryName(), CollectionsKt.listOf(new String[]{"Dorama", "Coreano"}))) {
                        koreanCat = category;
                        break;
                    }
                }
                Intent intent = new Intent(context, SeriesCategoryActivity.class);
                String categoryId = koreanCat != null ? koreanCat.getCategoryId() : null;
                intent.putExtra("CATEGORY_ID", categoryId != null ? categoryId : "0");
                String categoryName = koreanCat != null ? koreanCat.getCategoryName() : null;
                intent.putExtra("CATEGORY_NAME", categoryName != null ? categoryName : "Doramas");
                context.startActivity(intent);
                return;
            }
            case 19: {
                Context context = this.activity;
                Intent intent = new Intent(context, SeriesCategoryActivity.class);
                intent.putExtra("CATEGORY_ID", "0");
                intent.putExtra("CATEGORY_NAME", "Categorias");
                intent.putExtra("IS_ANIME", true);
                context.startActivity(intent);
                return;
            }
            case 20: {
                final MainActivity mainActivity = this.activity;
                // Only refresh when no update is running and the server and user are set
                if (!mainActivity.isUpdating && !StringsKt.isBlank(mainActivity.serverUrl) && !StringsKt.isBlank(mainActivity.username)) {
                    // The flag is set first so that the guard above ignores further clicks while
                    // this reload is in progress, and this branch never clears it. The button is
                    // disabled as well, giving visible feedback.
                    mainActivity.isUpdating = true;
                    mainActivity.findViewById(R.id.btn_force_update).setEnabled(false);
                    // Any scheduled pendingRunnable is taken off the handler and its reference
                    // dropped, so a delayed job that has not yet run does not also start during
                    // the forced reload.
                    ActionRunnable actionRunnable = mainActivity.pendingRunnable;
                    if (actionRunnable != null) {
                        mainActivity.handler.removeCallbacks(actionRunnable);
                    }
                    mainActivity.pendingRunnable = null;
                    TextView loadingMessage = mainActivity.tvTabLoadingMessage;
                    if (loadingMessage != null) {
                        // The overlay and its message are both required here: if either reference
                        // is null, the uninitialized-property exception for that field is thrown
                        // and no reload is launched.
                        loadingMessage.setText("Updating library...");
                        View loadingOverlay = mainActivity.tabLoadingOverlay;
                        if (loadingOverlay != null) {
                            loadingOverlay.setVisibility(View.VISIBLE);
                            // Starts the reload as a coroutine in the activity's lifecycle scope,
                            // with LoadContentCoroutine as its body. The overlay is already
                            // visible when the launch returns.
                            CoroutineBuilders.launch(CoroutineScopes.lifecycleScopeOf(mainActivity), null, new LoadContentCoroutine(mainActivity, 15), 3);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("tabLoadingOverlay");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("tvTabLoadingMessage");
                    throw null;
                }
                return;
            }
            case 21: {
                Context context = this.activity;
                context.startActivity(new Intent(context, SearchActivity.class));
                return;
            }
            case 22: {
                Context context = this.activity;
                context.startActivity(new Intent(context, HistoryActivity.class));
                return;
            }
            case 23: {
                final MainActivity mainActivity = this.activity;
                String newsText = AppConfig.globalMessage;
                // A null or blank message skips the dialog: a short toast is shown and the
                // notification badge is hidden instead.
                if (newsText != null && !StringsKt.isBlank(newsText)) {
                    View dialogView = LayoutInflater.from(mainActivity).inflate(com.unitvpro.R.layout.dialog_news, (ViewGroup) null);
                    AlertDialogHandle alertDialog = new AlertBuilder(mainActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen).setView(dialogView).create();
                    TextView tvContent = dialogView.findViewById(R.id.tv_news_content);
                    // Trimmed before the markup test, so whitespace around the message neither
                    // shows on screen nor affects the check.
                    String trimmedText = StringsKt.trim(newsText).toString();
                    CharSequence cleanText = trimmedText;
                    try {
                        // Parsed as HTML only when both '<' and '>' appear. For example, "Hi
                        // <b>all</b>" is shown in bold, while "a < b" stays plain because it has
                        // no '>'. If parsing throws, the trimmed plain text is kept.
                        if (StringsKt.contains(cleanText, '<', false) && StringsKt.contains(cleanText, '>', false)) {
                            cleanText = HtmlCompat.fromHtml(trimmedText, HtmlCompat.FROM_HTML_MODE_LEGACY);
                        }
                    } catch (Exception e) {
                        // keep the plain text if the markup can't be parsed
                    }
                    tvContent.setText(cleanText);
                    Button button_dismiss = dialogView.findViewById(R.id.btn_dismiss_news);
                    button_dismiss.setOnClickListener(new DialogDismissListener(alertDialog, 2));
                    alertDialog.show();
                    // Focus is requested after show() so the dismiss button starts focused.
                    button_dismiss.requestFocus();
                    return;
                }
                Toast.makeText(mainActivity, "No new messages", Toast.LENGTH_SHORT).show();
                // Reached only when there is no message. A null badge reference throws the
                // uninitialized-property exception after the toast has already been queued.
                View badge = mainActivity.notificationBadge;
                if (badge != null) {
                    badge.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("notificationBadge");
                    throw null;
                }
            }
            case 24: {
                MainActivity mainActivity = this.activity;
                View dialogView = LayoutInflater.from(mainActivity).inflate(com.unitvpro.R.layout.dialog_plan, (ViewGroup) null);
                final AlertDialogHandle alertDialog = new AlertBuilder(mainActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen).setView(dialogView).create();
                ((TextView) dialogView.findViewById(R.id.tv_plan_username)).setText(mainActivity.username);
                ((TextView) dialogView.findViewById(R.id.tv_plan_mac)).setText(DeviceInfo.getDeviceId(mainActivity));
                TextView planExpValue = (TextView) dialogView.findViewById(R.id.tv_plan_expiration_value);
                // Status and expiry come from the XTREAM_PREFS preferences. Missing keys default
                // to "Active" and to an empty date string.
                SharedPreferences prefs = mainActivity.getSharedPreferences("XTREAM_PREFS", 0);
                String userStatus = prefs.getString("USER_STATUS", "Active");
                String expDateString = prefs.getString("USER_EXP_DATE", "");
                // An "Expired" status takes priority over any stored date. Otherwise, a null date,
                // or one for which jh1.T0 returns true, shows the fixed active text, and only the
                // remaining dates go through formatExpirationDate.
                if (TextCompare.equalsText(userStatus, "Expired")) {
                    planExpValue.setText("Plano expirado");
                } else if (expDateString == null || jh1.T0(expDateString)) {
                    planExpValue.setText("Plano ativo");
                } else {
                    planExpValue.setText(MainActivity.formatExpirationDate(expDateString));
                }
                ((Button) dialogView.findViewById(R.id.btn_plan_upgrade)).setOnClickListener(new PlanActionListener(alertDialog, mainActivity, 0));
                ((Button) dialogView.findViewById(R.id.btn_plan_close)).setOnClickListener(new DialogDismissListener(alertDialog, 1));
                View btnWhatsapp = (Button) dialogView.findViewById(R.id.btn_plan_whatsapp);
                // The support button uses this class again with action 26, which opens the contact
                // dialog on top of the plan dialog without dismissing it.
                btnWhatsapp.setOnClickListener(new MainMenuClickListener(mainActivity, 26));
                Button btnMyLinks = dialogView.findViewById(R.id.btn_plan_my_links);
                // The links button is hidden but still gets its listener, so making it visible
                // again is all it takes to use it.
                btnMyLinks.setVisibility(View.GONE);
                btnMyLinks.setOnClickListener(new PlanActionListener(alertDialog, mainActivity, 1));
                alertDialog.show();
                // Focus starts on the support button rather than the upgrade or close button.
                btnWhatsapp.requestFocus();
                return;
            }
            case 25: {
                final MainActivity mainActivity = this.activity;
                float density = mainActivity.getResources().getDisplayMetrics().density;
                LinearLayout root = new LinearLayout(mainActivity);
                root.setOrientation(LinearLayout.VERTICAL);
                root.setPadding((int) (24.0f * density), (int) (20.0f * density), (int) (24.0f * density), (int) (20.0f * density));
                root.setBackgroundColor(-15461356);
                TextView tvTitle = new TextView(mainActivity);
                tvTitle.setText("Configure VPN / DNS Link");
                tvTitle.setTextColor(-1096636);
                tvTitle.setTextSize(20.0f);
                tvTitle.setTypeface(null, Typeface.BOLD);
                tvTitle.setPadding(0, 0, 0, (int) (16.0f * density));
                root.addView(tvTitle);
                final AlertDialogHandle alertDialog = new AlertBuilder(mainActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen).setView(root).create();
                // When the service is not active the current value is "disabled", which matches
                // the value of the first option.
                String currentDns = DnsVpnService.isActive ? DnsVpnService.activeDns : "disabled";
                List options = CollectionsKt.listOf(new DnsOption[]{new DnsOption("Disabled", "disabled", 0), new DnsOption("Google DNS (8.8.8.8)", "8.8.8.8", 1), new DnsOption("Cloudflare DNS (1.1.1.1)", "1.1.1.1", 2)});
                // Only an exact match of the second or third option's value selects index 1 or 2.
                // Any other active value leaves 0, so the disabled row appears selected.
                int currentIndex = 0;
                if (currentDns.equals("8.8.8.8")) {
                    currentIndex = 1;
                } else if (currentDns.equals("1.1.1.1")) {
                    currentIndex = 2;
                }
                // Appends one focusable row per option to root, in list order. Each row has its
                // own focused/normal background selector, an indicator view and a label.
                Iterator optionIterator = options.iterator();
                while (optionIterator.hasNext()) {
                    DnsOption option = (DnsOption) optionIterator.next();
                    LinearLayout optionRow = new LinearLayout(mainActivity);
                    optionRow.setOrientation(LinearLayout.HORIZONTAL);
                    optionRow.setGravity(Gravity.CENTER_VERTICAL);
                    optionRow.setFocusable(true);
                    optionRow.setClickable(true);
                    optionRow.setPadding((int) (16.0f * density), (int) (12.0f * density), (int) (16.0f * density), (int) (12.0f * density));
                    GradientDrawable optionBgNormal = new GradientDrawable();
                    optionBgNormal.setColor(-14277082);
                    optionBgNormal.setCornerRadius(8.0f * density);
                    GradientDrawable optionBgFocused = new GradientDrawable();
                    optionBgFocused.setColor(-1767148);
                    optionBgFocused.setCornerRadius(8.0f * density);
                    StateListDrawable optionBg = new StateListDrawable();
                    optionBg.addState(new int[]{android.R.attr.state_focused}, optionBgFocused);
                    optionBg.addState(new int[0], optionBgNormal);
                    optionRow.setBackground(optionBg);
                    LinearLayout.LayoutParams optParams = new LinearLayout.LayoutParams(-1, -2);
                    optParams.setMargins(0, 0, 0, (int) (8.0f * density));
                    optionRow.setLayoutParams(optParams);
                    // option.index is cast to Number before the comparison, so this line relies on
                    // it holding a numeric value. For example, when the active value equals the
                    // third option's value, currentIndex is 2 and only that row is marked.
                    boolean isSelected = ((Number) option.index).intValue() == currentIndex;
                    // Round indicator that is filled for the active option
                    View radio = new View(mainActivity);
                    LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams((int) (18.0f * density), (int) (18.0f * density));
                    radioParams.rightMargin = (int) (12.0f * density);
                    radio.setLayoutParams(radioParams);
                    GradientDrawable radioDrawable = new GradientDrawable();
                    radioDrawable.setShape(1);
                    // The selected indicator is filled and gets a thicker white stroke. The others
                    // get color 0 and a thinner gray stroke, both scaled by density.
                    if (isSelected) {
                        radioDrawable.setColor(-1096636);
                        radioDrawable.setStroke((int) (3.0f * density), Color.WHITE);
                    } else {
                        radioDrawable.setColor(0);
                        radioDrawable.setStroke((int) (2.0f * density), Color.GRAY);
                    }
                    radio.setBackground(radioDrawable);
                    optionRow.addView(radio);
                    TextView tvOptLabel = new TextView(mainActivity);
                    tvOptLabel.setText((CharSequence) option.label);
                    tvOptLabel.setTextColor(Color.WHITE);
                    tvOptLabel.setTextSize(15.0f);
                    optionRow.addView(tvOptLabel);
                    // Each row's listener gets the dialog, the row's option and the activity
                    // twice. The choice is applied inside that listener, not in this method.
                    optionRow.setOnClickListener(new ActionClickListener(alertDialog, option, mainActivity, mainActivity, 1));
                    root.addView(optionRow);
                }
                // The close entry is added after the option rows, so it appears last in the
                // vertical layout.
                TextView tvClose = new TextView(mainActivity);
                tvClose.setText("Fechar");
                tvClose.setTextColor(-1096636);
                tvClose.setTextSize(14.0f);
                tvClose.setTypeface(null, Typeface.BOLD);
                tvClose.setGravity(Gravity.CENTER);
                tvClose.setFocusable(true);
                tvClose.setClickable(true);
                tvClose.setPadding((int) (16.0f * density), (int) (10.0f * density), (int) (16.0f * density), (int) (10.0f * density));
                GradientDrawable closeBgFocus = new GradientDrawable();
                closeBgFocus.setColor(586105924);
                closeBgFocus.setCornerRadius(4.0f * density);
                ColorDrawable closeBgNormal = new ColorDrawable(0);
                StateListDrawable closeSelector = new StateListDrawable();
                closeSelector.addState(new int[]{android.R.attr.state_focused}, closeBgFocus);
                closeSelector.addState(new int[0], closeBgNormal);
                tvClose.setBackground(closeSelector);
                LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(-2, -2);
                closeParams.gravity = 8388613;
                closeParams.topMargin = (int) (8.0f * density);
                tvClose.setLayoutParams(closeParams);
                // Closes through a DialogDismissListener bound to this dialog handle.
                tvClose.setOnClickListener(new DialogDismissListener(alertDialog, 3));
                root.addView(tvClose);
                alertDialog.show();
                // As in case 1, the window is resized to 340 density units and centred only after
                // show(). A null window keeps the theme's defaults.
                Window dnsWindow = alertDialog.getWindow();
                if (dnsWindow != null) {
                    dnsWindow.setLayout((int) (340 * density), -2);
                    dnsWindow.setGravity(Gravity.CENTER);
                    dnsWindow.setBackgroundDrawable(new ColorDrawable(0));
                    return;
                }
                return;
            }
            case 26: {
                MainActivity mainActivity = this.activity;
                View dialogView = LayoutInflater.from(mainActivity).inflate(com.unitvpro.R.layout.dialog_whatsapp, (ViewGroup) null);
                AlertDialogHandle whatsappDialog = new AlertBuilder(mainActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen).setView(dialogView).create();
                ImageView imageView_qr_code = dialogView.findViewById(R.id.imageView_qr_code);
                TextView textView_number = dialogView.findViewById(R.id.textView_number);
                Button button_dismiss = dialogView.findViewById(R.id.button_dismiss);
                button_dismiss.setOnClickListener(new DialogDismissListener(whatsappDialog, 11));
                String phone = AppConfig.supportWhatsapp;
                // A null setting becomes an empty string; otherwise the trimmed value is used. A
                // number made only of whitespace therefore counts as not configured.
                if (phone == null || (phone = StringsKt.trim(phone).toString()) == null) {
                    phone = "";
                }
                if (phone.length() > 0) {
                    textView_number.setText("WhatsApp: " + phone);
                    // Removes every non-digit before building the chat link; for example, "+12
                    // (34) 567-890" becomes "1234567890". The text view keeps the original
                    // formatting.
                    Pattern nonDigits = Pattern.compile("[^0-9]");
                    Matcher matcher = nonDigits.matcher(phone);
                    String num = matcher.replaceAll("");
                    String waLink = "https://wa.me/" + num;
                    Bitmap qrBitmap = MainActivity.generateQrCode(waLink);
                    if (qrBitmap != null) {
                        imageView_qr_code.setImageBitmap(qrBitmap);
                    }
                } else {
                    // With no number configured, no QR code is generated and a platform alert icon
                    // is shown in its place.
                    textView_number.setText("WhatsApp: Not configured");
                    imageView_qr_code.setImageResource(android.R.drawable.ic_dialog_alert);
                }
                whatsappDialog.show();
                // The dismiss button is focused after show(), matching the other dialogs.
                button_dismiss.requestFocus();
                return;
            }
            case 27: {
                Context context = this.activity;
                // Starts the settings screen with no extras.
                context.startActivity(new Intent(context, SettingsActivity.class));
                return;
            }
            default: {
                // Reached for any action outside 0 to 27. When AppUtils reports that a controller
                // prompt is needed, only the prompt is shown, with a CacheClearListener as its
                // callback, and the rooms screen is not started here.
                MainActivity mainActivity = this.activity;
                if (AppUtils.needsControllerPrompt(mainActivity)) {
                    AppUtils.showControllerPrompt(mainActivity, new CacheClearListener(mainActivity, 1));
                    return;
                }
                Intent intent = new Intent(mainActivity, OnlineRoomsActivity.class);
                mainActivity.startActivity(intent);
                return;
            }
        }
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so no check happens and the original exception
        // object propagates unchanged. At the call site T is inferred as an unchecked type, so the
        // caller needs no throws clause. The RuntimeException return type is never produced; it
        // lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
