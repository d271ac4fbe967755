/*
 * Binds a list of PuzzleListItem entries to RecyclerView rows inflated from item_puzzle_list, each
 * forced to a third of the given screen width. onCreateViewHolder makes the rows and
 * onBindViewHolder fills them from items. A click on a row is passed to clickListener with the
 * holder's adapter position. items, pieceType and clickListener are public, so callers may set or
 * swap them after construction, and getItemCount treats a null list as empty.
 */
package com.evteno.fruitsandvegetablesforkidsfree.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.models.PuzzleListItem;

import java.util.ArrayList;

/**
 * The puzzle sizes of one piece style, each with its picture and text, side by side.
 */
public class PuzzleListAdapter extends RecyclerView.Adapter<PuzzleListAdapter.EntryHolder> {
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public ArrayList<PuzzleListItem> items;
    public int pieceType;
    public ItemClickListener clickListener;
    private final int itemWidth;

    public PuzzleListAdapter(ArrayList<PuzzleListItem> items, Context context, int screenWidth, int pieceType) {
        this.items = items;
        this.pieceType = pieceType;
        // three entries show at once
        this.itemWidth = screenWidth / 3;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_puzzle_list, parent, false);
        // Overrides the width that comes from the layout file. Inflating with the parent and false
        // gives the view its layout params without attaching it, so this assignment is what the
        // list measures.
        view.getLayoutParams().width = itemWidth;
        return new EntryHolder(view);
    }

    @Override
    public void onBindViewHolder(EntryHolder holder, int position) {
        PuzzleListItem item = items.get(position);
        holder.picture.setImageResource(item.imageResource);
        holder.description.setText(item.description);
    }

    final class EntryHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView description;

        EntryHolder(View view) {
            super(view);
            picture = (ImageView) view.findViewById(R.id.iv_puzzle);
            description = (TextView) view.findViewById(R.id.tv_description);
            view.setOnClickListener(v -> {
                // The holder is an inner class, so it reads clickListener when the click happens
                // and a listener set after the rows were made still gets the click. The adapter
                // position is also read at that moment, so it follows later inserts or moves.
                if (clickListener != null) clickListener.onItemClick(v, getAdapterPosition());
            });
        }
    }
}
