/*
 * Binds a list of live streams to channel rows, showing each row's 1-based number, name, logo and
 * a playing indicator, plus "now" and "next" programme lines when an EPG loader is supplied.
 * onBindViewHolder marks a row as playing when its stream, or any of its alternative streams, has
 * the same id as MainActivity.currentStream. It then either renders EPG data already in epgCache
 * through bindEpg, or asks epgLoader for it once per stream id. requestedEpgIds and epgCache are
 * shared by every bind of the adapter. onViewRecycled stops the indicator animation and clears the
 * logo request so a reused row carries no leftover work.
 */
package app.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.media.player.R;
import com.unitvpro.EpgListing;
import com.unitvpro.LiveStream;
import com.unitvpro.MainActivity;
import com.unitvpro.ShortEpgResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import kotlin.text.Charsets;

public final class ChannelListAdapter extends BaseListAdapter {
    /**
     * getItemCount and onBindViewHolder read this list directly, and list positions become the
     * displayed row numbers.
     */
    public List<LiveStream> streams;
    public final ResultHandler selectCallback;
    public final ResultHandler favoriteCallback;
    public final CoroutineFunction epgLoader;
    /**
     * Holds the stream ids already passed to epgLoader. add() returns false for an id that is
     * already present, so re-binding a row before its EPG arrives sends no second request. Nothing
     * in this class clears the set, so each id is requested at most once per adapter.
     */
    public final LinkedHashSet<Object> requestedEpgIds;
    /**
     * Maps a stream id to its ShortEpgResponse. A present key, even with a null value, makes
     * onBindViewHolder call bindEpg instead of loading, and bindEpg hides both lines for null.
     */
    public final LinkedHashMap epgCache;

    public ChannelListAdapter(List initialStreams, ResultHandler selectCallback, ResultHandler favoriteCallback, CoroutineFunction epgLoader) {
        this.streams = initialStreams;
        this.selectCallback = selectCallback;
        this.favoriteCallback = favoriteCallback;
        this.epgLoader = epgLoader;
        this.requestedEpgIds = new LinkedHashSet();
        this.epgCache = new LinkedHashMap();
    }

    @Override
    public final int getItemCount() {
        return this.streams.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerHolder holder, int i) {
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
        final LiveStream liveStream = this.streams.get(i);
        // Positions are 0-based but the shown number is 1-based, so position 0 displays "1".
        channelViewHolder.numberView.setText(String.valueOf(i + 1));
        channelViewHolder.nameView.setText(liveStream.getName());
        // Only stream ids are compared, not the objects, so a different LiveStream instance with
        // the same id still counts as playing.
        LiveStream playingStream = MainActivity.currentStream;
        boolean isPlaying = false;
        if (playingStream != null) {
            if (playingStream.getStreamId() == liveStream.getStreamId()) {
                isPlaying = true;
            }
        }
        // The alternatives are checked only when the main id did not match. The first alternative
        // whose id equals the current stream's id marks the row as playing and ends the loop.
        if (!isPlaying) {
            List<LiveStream> alternativeStreams = liveStream.getAlternativeStreams();
            if (alternativeStreams != null && !alternativeStreams.isEmpty()) {
                for (LiveStream alternative : alternativeStreams) {
                    LiveStream current = MainActivity.currentStream;
                    if (current != null) {
                        if (alternative.getStreamId() == current.getStreamId()) {
                            isPlaying = true;
                            break;
                        }
                    }
                }
            }
        }
        // Both branches set the image and alpha on every bind because holders are reused, so a row
        // cannot keep another channel's playing state. The animation is started or stopped only
        // when the drawable is actually an AnimationDrawable.
        if (isPlaying) {
            channelViewHolder.playingIcon.setImageResource(R.drawable.common_google_signin_btn_icon_dark_normal);
            channelViewHolder.playingIcon.setAlpha(1.0f);
            Drawable drawable = channelViewHolder.playingIcon.getDrawable();
            AnimationDrawable animationDrawable = null;
            if (drawable instanceof AnimationDrawable) {
                animationDrawable = (AnimationDrawable) drawable;
            }
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        } else {
            channelViewHolder.playingIcon.setImageResource(android.R.drawable.ic_media_play);
            channelViewHolder.playingIcon.setAlpha(0.5f);
            Drawable idleDrawable = channelViewHolder.playingIcon.getDrawable();
            AnimationDrawable idleAnimation = null;
            if (idleDrawable instanceof AnimationDrawable) {
                idleAnimation = (AnimationDrawable) idleDrawable;
            }
            if (idleAnimation != null) {
                idleAnimation.stop();
            }
        }
        GlideManager g = Glide.with(channelViewHolder.itemView.getContext());
        String icon = liveStream.getStreamIcon();
        // The logo is requested at 100x100 pixels, and the error drawable is shown when the load
        // fails.
        GlideRequest g2 = g.load(icon).override(100, 100).applyTransform();
        g2.error(android.R.drawable.ic_menu_report_image).into(channelViewHolder.logoView);
        // All three listeners are replaced on every bind so that they refer to this row's stream,
        // not to the one the holder showed before.
        channelViewHolder.itemView.setOnClickListener(new StreamClickListener(this, 1, liveStream));
        channelViewHolder.itemView.setOnKeyListener(new ChannelKeyListener(channelViewHolder, this));
        channelViewHolder.itemView.setOnLongClickListener(new ChannelLongClickListener(channelViewHolder, liveStream, this, 0));
        // Without a loader, both EPG lines are hidden at the end of the method. With a loader, a
        // cached entry is bound at once; otherwise the lines are hidden and a load is requested
        // once.
        if (this.epgLoader != null) {
            if (this.epgCache.containsKey(liveStream.getStreamId())) {
                bindEpg(channelViewHolder, (ShortEpgResponse) this.epgCache.get(liveStream.getStreamId()));
                return;
            }
            // The lines are hidden while waiting so a reused holder does not show the previous
            // channel's programmes.
            channelViewHolder.nowView.setVisibility(View.GONE);
            channelViewHolder.nextView.setVisibility(View.GONE);
            if (this.requestedEpgIds.add(liveStream.getStreamId())) {
                // The callback receives the stream and the holder bound here, so the loaded result
                // can be applied to this row.
                this.epgLoader.invoke(liveStream.getStreamId(), new EpgLoadedCallback(this, liveStream, channelViewHolder, 0));
            }
            return;
        }
        channelViewHolder.nowView.setVisibility(View.GONE);
        channelViewHolder.nextView.setVisibility(View.GONE);
    }

    /**
     * Chooses the programme airing now and the one after it from epgData, then fills or hides
     * nowView and nextView. A null response or an empty listing list hides both lines.
     */
    public static void bindEpg(ChannelViewHolder holder, ShortEpgResponse epgData) {
        List<EpgListing> epgListings = null;
        if (epgData != null) {
            epgListings = epgData.getEpgListings();
        }
        if (epgListings == null || epgListings.isEmpty()) {
            holder.nowView.setVisibility(View.GONE);
            holder.nextView.setVisibility(View.GONE);
            return;
        }

        // Listing timestamps are compared in seconds, so the millisecond clock is divided by 1000;
        // for example, 1,700,000,000,500 ms becomes 1,700,000,000.
        long currentTime = System.currentTimeMillis() / 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());

        // Programme airing at the current time
        EpgListing currentProg = null;
        for (EpgListing epg : epgListings) {
            // A missing start counts as 0 and a missing stop as Long.MAX_VALUE, so a listing with
            // neither covers any time. Listings are scanned in list order, and the first one whose
            // window holds the current time wins.
            long start = epg.getStartTimestamp() != null ? epg.getStartTimestamp().longValue() : 0L;
            long stop = epg.getStopTimestamp() != null ? epg.getStopTimestamp().longValue() : Long.MAX_VALUE;
            if (currentTime >= start && currentTime < stop) {
                currentProg = epg;
                break;
            }
        }

        // Programme following the current one, or the first upcoming one
        EpgListing nextProg = null;
        // The next programme is the listing placed right after the current one in the list. When
        // the current one is last, it is the first listing whose start is at or after the current
        // stop, where a missing stop counts as 0. For example, if the current listing is last with
        // stop 1000, the first listing starting at 1000 or later is picked.
        if (currentProg != null) {
            int idx = epgListings.indexOf(currentProg);
            if (idx != -1 && idx + 1 < epgListings.size()) {
                nextProg = epgListings.get(idx + 1);
            } else {
                for (EpgListing epg : epgListings) {
                    long start = epg.getStartTimestamp() != null ? epg.getStartTimestamp().longValue() : 0L;
                    long currentStop = currentProg.getStopTimestamp() != null ? currentProg.getStopTimestamp().longValue() : 0L;
                    if (start >= currentStop) {
                        nextProg = epg;
                        break;
                    }
                }
            }
        } else {
            // With nothing airing now, the next programme is the first listing that starts at or
            // after now. A missing start counts as 0, so such a listing is never picked for a real
            // clock value.
            for (EpgListing epg : epgListings) {
                long start = epg.getStartTimestamp() != null ? epg.getStartTimestamp().longValue() : 0L;
                if (start >= currentTime) {
                    nextProg = epg;
                    break;
                }
            }
        }

        if (currentProg != null) {
            String decodedTitle;
            try {
                // Titles are decoded as Base64 with default flags and then read as UTF-8. If
                // decoding throws, the raw title is shown instead, and a null title becomes an
                // empty string.
                byte[] decodedBytes = Base64.decode(currentProg.getTitle(), 0);
                decodedTitle = new String(decodedBytes, Charsets.UTF_8);
            } catch (Exception e) {
                decodedTitle = currentProg.getTitle();
                if (decodedTitle == null) {
                    decodedTitle = "";
                }
            }

            String timeStr = "";
            // Seconds are turned back into milliseconds and shown as HH:mm in the device's default
            // time zone. A time range appears only when a start exists; with a start but no stop
            // the text ends in " - ". For example, in UTC, start 3600 and stop 7200 give "01:00 -
            // 02:00".
            String startStr = currentProg.getStartTimestamp() != null ? sdf.format(new Date(currentProg.getStartTimestamp().longValue() * 1000)) : "";
            String stopStr = currentProg.getStopTimestamp() != null ? sdf.format(new Date(currentProg.getStopTimestamp().longValue() * 1000)) : "";
            if (startStr.length() > 0) {
                timeStr = startStr + " - " + stopStr;
            }
            // For example, a programme titled News from 20:00 to 21:00 gives "Now: News (20:00 -
            // 21:00)".
            String text = timeStr.length() > 0 ? "Now: " + decodedTitle + " (" + timeStr + ")" : "Now: " + decodedTitle;
            holder.nowView.setText(text);
            holder.nowView.setVisibility(View.VISIBLE);
        } else {
            holder.nowView.setVisibility(View.GONE);
        }

        // The next line is built the same way as the now line, with its own label.
        if (nextProg != null) {
            String decodedTitle;
            try {
                byte[] bytes = Base64.decode(nextProg.getTitle(), 0);
                decodedTitle = new String(bytes, Charsets.UTF_8);
            } catch (Exception e) {
                decodedTitle = nextProg.getTitle();
                if (decodedTitle == null) {
                    decodedTitle = "";
                }
            }

            String timeStr = "";
            String startStr = nextProg.getStartTimestamp() != null ? sdf.format(new Date(nextProg.getStartTimestamp().longValue() * 1000)) : "";
            String stopStr = nextProg.getStopTimestamp() != null ? sdf.format(new Date(nextProg.getStopTimestamp().longValue() * 1000)) : "";
            if (startStr.length() > 0) {
                timeStr = startStr + " - " + stopStr;
            }
            String text = timeStr.length() > 0 ? "A seguir: " + decodedTitle + " (" + timeStr + ")" : "A seguir: " + decodedTitle;
            holder.nextView.setText(text);
            holder.nextView.setVisibility(View.VISIBLE);
        } else {
            holder.nextView.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerHolder onCreateViewHolder(ViewGroup viewGroup) {
        // The row is inflated against the parent for its layout parameters but not attached,
        // because the list attaches the returned view itself.
        View inflated = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_channel, viewGroup, false);
        return new ChannelViewHolder(Objects.requireNonNull(inflated));
    }

    @Override
    public final void onViewRecycled(RecyclerHolder holder) {
        // A recycled row stops any running indicator animation. Its pending logo load is cleared
        // so that a late image does not land on the view once it is reused for another channel.
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
        Drawable drawable = channelViewHolder.playingIcon.getDrawable();
        AnimationDrawable animationDrawable = null;
        if (drawable instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) drawable;
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
        }

        GlideManager g = Glide.with(channelViewHolder.itemView.getContext());
        ImageView logoView = channelViewHolder.logoView;
        g.clear(new IconTarget(logoView));
    }
}
