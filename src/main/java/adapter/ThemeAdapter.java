/*
 * Shows a list of image previews, one ImageView per row, and reports a tapped row's position to
 * the listener given at construction. The previews list holds drawable resource ids as Integers.
 * onBindViewHolder casts each one and sets it as the row's image. The list is kept by reference,
 * so its current size is what getItemCount reports.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.finderandmetaldetector.R;

import java.util.ArrayList;

/**
 * Lists theme previews; a tap on a preview reports its position as the theme number.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.Holder> {

    public interface OnThemeSelectedListener {
        void onThemeSelected(int position);
    }

    private final ArrayList previews;
    private final OnThemeSelectedListener listener;

    public ThemeAdapter(String type, ArrayList previews, OnThemeSelectedListener listener) {
        this.previews = previews;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of the item layout must be an ImageView, because onBindViewHolder casts
        // itemView to one.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((ImageView) holder.itemView).setImageResource((Integer) previews.get(position));
    }

    @Override
    public int getItemCount() {
        return previews.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> listener.onThemeSelected(getAdapterPosition()));
        }
    }
}
