package com.adapter;

import android.content.Context;
import android.view.View;

import com.database.Blacklist;

import java.util.ArrayList;

/**
 * Rows of the block history: as DatabaseListAdapter, with the time of the blocked call shown too.
 */
public class CallLogAdapter extends DatabaseListAdapter {

    public CallLogAdapter(Context context, ArrayList<Blacklist> blacklists, CallBack callBack) {
        super(context, blacklists, callBack);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.date.setText(blacklists.get(position).dateTime);
        holder.date.setVisibility(View.VISIBLE);
    }
}
