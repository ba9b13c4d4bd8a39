/*
 * Binds an ArrayList of Blacklist entries into RecyclerView rows inflated from list_item. One
 * ViewHolder per row caches the icon, title, number and date views. The adapter keeps the caller's
 * list object itself, so whoever changes that list must also notify the adapter, because
 * getItemCount and onBindViewHolder both read it by position. A tap sends the holder's current
 * adapter position and the entry bound at that time to the CallBack. The date view is looked up
 * here but not set, and CallLogAdapter fills it.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.database.Blacklist;
import com.pikoappstudio.blacklistcallblocker.R;

import java.util.ArrayList;

/**
 * Rows of the block list and white list: the title's first letter in a round icon, the title and
 * the number. A tap on a row goes to CallBack.show.
 */
public class DatabaseListAdapter extends RecyclerView.Adapter<DatabaseListAdapter.ViewHolder> {

    /**
     * Receives row taps; because the position comes from getAdapterPosition, it can be
     * RecyclerView.NO_POSITION if the row was removed before the click was handled.
     */
    public interface CallBack {
        void show(int position, Blacklist data);
    }

    /**
     * Public and assigned straight from the constructor, so the owner can change it in place and
     * then call the notify methods.
     */
    public ArrayList<Blacklist> blacklists;
    public CallBack callBack;

    public DatabaseListAdapter(Context context, ArrayList<Blacklist> blacklists, CallBack callBack) {
        this.blacklists = blacklists;
        this.callBack = callBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; inflating against
        // parent still gives the row the layout's LayoutParams.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Blacklist data = blacklists.get(position);
        // charAt(0) throws on an empty title, and getTitle returning null throws too, so every
        // entry shown needs a title of at least one character.
        String letter = String.valueOf(data.getTitle().charAt(0));
        // A new random colour on every bind, so a row's icon can change colour when it is rebound
        // after scrolling.
        holder.icon.setImageDrawable(TextDrawable.builder().buildRound(letter, ColorGenerator.MATERIAL.getRandomColor()));
        holder.title.setText(data.getTitle());
        holder.number.setText(data.getPhoneNumber());
        // Replaces any listener from an earlier bind of this recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses getAdapterPosition rather than the position given to the bind, since rows
                // can shift after binding; data stays the entry captured at bind time.
                callBack.show(holder.getAdapterPosition(), data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return blacklists.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView number;
        /**
         * Only CallLogAdapter fills and shows this view.
         */
        public TextView date;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            number = itemView.findViewById(R.id.number);
            date = itemView.findViewById(R.id.date);
        }
    }
}
