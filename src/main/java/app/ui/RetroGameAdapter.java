/*
 * Binds RetroGame entries to game_card views for a list. For each row it sets the title and the
 * cover image. It also sets an action label that reads "Jogar" with the local file size when the
 * ROM is already on disk, or "Download" with a known or fetched size when it is not. Click and
 * long-click handlers are attached per bind, so recycled views always act on the game they
 * currently show.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ue7tte.ibotvorocu.R;
import com.unitvpro.MainActivity;
import com.unitvpro.RetroGame;
import com.unitvpro.RetroSizeFetcher;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;
import kotlin.collections.CollectionsKt;

public final class RetroGameAdapter extends ListHolderAdapter {
    public final MainActivity activity;
    public final MainActivityHandler listener;
    /**
     * This is an untyped list whose elements are read as RetroGame. It starts empty, so the item
     * count is zero until a list is assigned.
     */
    public List items;

    public RetroGameAdapter(MainActivity activity, MainActivityHandler listener) {
        this.activity = activity;
        this.listener = listener;
        this.items = CollectionsKt.emptyList();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder holder, int position) {
        GameViewHolder vh = (GameViewHolder) holder;
        ImageView imgCover = vh.cover;
        TextView txtTitle = vh.title;
        
        RetroGame game = (RetroGame) this.items.get(position);
        
        txtTitle.setText(game.getNome());
        // The label's tag carries the download URL of the game it currently shows.
        vh.actionLabel.setTag(game.getDownloadUrl());

        View view = vh.itemView;
        Context ctx = view.getContext();
        
        // Downloaded ROMs are looked up in "retro_roms" under the app's private files directory.
        File downloadsDir = new File(ctx.getFilesDir(), "retro_roms");
        String regex = "[^a-zA-Z0-9.-]";
        // Every character that is not a letter, digit, dot or hyphen becomes an underscore. For
        // example, "Super Mario (USA)" becomes "Super_Mario__USA_", giving "Super_Mario__USA_.nes"
        // for a "nes" extension.
        Pattern pattern = Pattern.compile(regex);
        
        String romName = game.getRomName();

        // Same sanitized file name under which the ROM is stored when downloaded
        String safeName = pattern.matcher(romName).replaceAll("_");

        String fileName = safeName + "." + game.getExt();
        File destFile = new File(downloadsDir, fileName);

        long fileSize;
        // A file of zero length is treated as not downloaded and falls through to the Download
        // label.
        if (destFile.exists() && (fileSize = destFile.length()) > 0) {
            String formatted = RetroSizeFetcher.formatBytes(fileSize, "Jogar");
            vh.actionLabel.setText(formatted);
        } else {
            // A positive size from the item is formatted directly. Otherwise RetroSizeFetcher is
            // given the label and URL to fill in the size itself.
            int tamanho = game.getTamanho();
            if (tamanho > 0) {
                String str = RetroSizeFetcher.formatBytes((long) tamanho, "Download");
                vh.actionLabel.setText(str);
            } else {
                String downloadUrl = game.getDownloadUrl();
                TextView textView = vh.actionLabel;
                RetroSizeFetcher.update(textView, downloadUrl, "Download");
            }
        }

        String capa = game.getCapa();
        // An empty cover uses the placeholder directly with no Glide request. A request still
        // pending for a recycled view is cleared first, so the old cover cannot land later.
        if (capa.length() <= 0) {
            Glide.with(imgCover.getContext()).clear(new IconTarget(imgCover));
            imgCover.setImageResource(R.drawable.m3_selection_control_ripple);
        } else {
            View v = vh.itemView;
            Context context = v.getContext();
            Glide.with(context).load(game.getCapa()).placeholder(R.drawable.m3_selection_control_ripple)
                    .into(imgCover);
        }

        // The row is made focusable and clickable so it can be selected without touch input.
        View itemView = vh.itemView;
        itemView.setFocusable(true);
        itemView.setClickable(true);

        // New listeners are created on every bind, replacing those from the view's previous game.
        ItemActionListener clickListener = new ItemActionListener(this, 5, game);
        itemView.setOnClickListener(clickListener);
        ItemLongClickAction longClickAction = new ItemLongClickAction(this.activity, vh, game, 1);
        itemView.setOnLongClickListener(longClickAction);
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.game_card, parent, false);
        // Inflation is done without attaching to the parent, and the result is null-checked before
        // wrapping.
        return new GameViewHolder(Objects.requireNonNull(view));
    }
}
