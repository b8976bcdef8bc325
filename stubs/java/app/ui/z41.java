// Stands in for androidx.recyclerview's RecyclerView.Adapter under its minified name (b() = notifyDataSetChanged()).
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

public abstract class z41 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final void b() {
        notifyDataSetChanged();
    }
}
