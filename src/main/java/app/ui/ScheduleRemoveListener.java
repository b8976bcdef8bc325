/*
 * Handles confirmation of removing a scheduled program. It drops matching entries from the stored
 * list, saves the rest, and then refreshes the lists that show schedules. Entries are matched by a
 * StartTimeMatcher built from the program's start timestamp and channel stream id. The full EPG
 * list is refreshed only while it is visible. The upcoming-schedule list is then either hidden in
 * favour of the empty label or given the newly loaded items.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.unitvpro.ScheduledProgram;
import com.unitvpro.TvPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import android.view.View;

public final class ScheduleRemoveListener implements DialogInterface.OnClickListener {
    public final TvPlayerActivity activity;
    /**
     * Holds the list adapter by reference, so the adapter may be set after this listener is built.
     * It is read at click time and skipped if still null.
     */
    public final Ref.ObjectRef adapterHolder;
    public final RecyclerView recyclerView;
    public final TextView tvEmpty;
    public final ScheduledProgram program;

    public ScheduleRemoveListener(TvPlayerActivity tvPlayerActivity, ScheduledProgram scheduledProgram, RecyclerView recyclerView, TextView textView, Ref.ObjectRef adapterHolder) {
        this.activity = tvPlayerActivity;
        this.program = scheduledProgram;
        this.recyclerView = recyclerView;
        this.tvEmpty = textView;
        this.adapterHolder = adapterHolder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ScheduledProgram scheduledProgram = this.program;
        int channelStreamId = scheduledProgram.getChannelStreamId();
        long startTimestamp = scheduledProgram.getStartTimestamp();
        TvPlayerActivity tvPlayerActivity = this.activity;
        List schedules = ScheduleStore.loadAll(tvPlayerActivity);
        // Removal works on a new ArrayList copy of the loaded list, and that copy is what saveAll
        // writes back.
        ArrayList arrayList = new ArrayList(schedules);
        ListUtils.removeMatching(arrayList, new StartTimeMatcher(startTimestamp, channelStreamId));
        ScheduleStore.saveAll(tvPlayerActivity, arrayList);
        Toast.makeText(tvPlayerActivity, "Schedule removed.", Toast.LENGTH_SHORT).show();
        // The EPG adapter is refreshed only if it is an EpgAdapter; any other adapter type is left
        // alone.
        if (tvPlayerActivity.isEpgFullVisible) {
            RecyclerView recyclerView = tvPlayerActivity.rvEpgFull;
            // When the full EPG is visible this view must exist. If it is null, Intrinsics.throwUninitializedPropertyAccessException is called
            // and a NullPointerException is thrown.
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rvEpgFull");
                throw null;
            }
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            EpgAdapter epgAdapter = adapter instanceof EpgAdapter ? (EpgAdapter) adapter : null;
            if (epgAdapter != null) {
                epgAdapter.notifyDataSetChanged();
            }
        }
        // The list is reloaded with loadUpcoming after saving, so it reflects the store as
        // written. When it is empty, the adapter keeps its old items and only the visibility
        // changes.
        ArrayList remaining = ScheduleStore.loadUpcoming(tvPlayerActivity);
        if (remaining.isEmpty()) {
            this.recyclerView.setVisibility(View.GONE);
            this.tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        ChannelAdapter adapter2 = (ChannelAdapter) this.adapterHolder.element;
        if (adapter2 != null) {
            adapter2.items = remaining;
            adapter2.notifyDataSetChanged();
        }
    }
}
