package app.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.unitvpro.ScheduledProgram;
import com.unitvpro.TvPlayerActivity;

/** Mode 3: a reminder picked in "My schedules" asks whether to remove it. */
public final class ChannelSelectCallback implements Handler2 {
    public final ActivityContext context;
    public final RecyclerView recyclerView;
    public final TextView emptyView;
    public final DialogHolder holder;
    public final int mode;

    public ChannelSelectCallback(ActivityContext context, RecyclerView recyclerView, TextView emptyView, DialogHolder holder, int mode) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public Object onResult(Object result) {
        ScheduledProgram program = (ScheduledProgram) result;
        new AlertBuilder(context).setTitle("Remove schedule")
                .setMessage(program.getProgramTitle() + " - " + program.getChannelName())
                .setPositiveButton("Remove", new ScheduleRemoveListener((TvPlayerActivity) context, program, recyclerView, emptyView, holder))
                .setNegativeButton("Cancel", null)
                .show();
        return UnitResult.INSTANCE;
    }
}
