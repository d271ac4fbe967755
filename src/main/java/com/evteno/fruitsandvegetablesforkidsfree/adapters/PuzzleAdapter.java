/*
 * Shows jigsaw pieces in a RecyclerView. Each row displays a piece's bitmap, carries its row and
 * column as a tag, and gets a new drag-start touch listener from the puzzle activity. The row
 * count lives in pieceCount rather than being read from the list, so callers change the pieces
 * list and then call update.
 */
package com.evteno.fruitsandvegetablesforkidsfree.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.activities.JigsawPuzzleGameActivity1;
import com.evteno.fruitsandvegetablesforkidsfree.model.PieceState;

import java.util.ArrayList;
import java.util.List;

public final class PuzzleAdapter extends RecyclerView.Adapter
{

     public List<PieceState> pieces = new ArrayList<>();
     Context context;
     int startOffset = 0;
     /**
      * Must not exceed pieces.size(), because binding indexes pieces by position.
      */
     public int pieceCount = 1;

     public PuzzleAdapter(Context context, List<PieceState> pieces)
     {
          this.context = context;
          this.pieces = pieces;
          this.pieceCount = this.pieces.size();
     }

     /**
      * The list has changed in place: the count follows its new size.
      */
     public final void update(List<PieceState> newPieces)
     {
          notifyDataSetChanged();
          // Only the size of the argument is used; binding still reads this.pieces.
          pieceCount = newPieces.size();
          notifyDataSetChanged();
     }

     @Override public final int getItemCount()
     {
          return pieceCount;
     }

     @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
     {
          View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.puzzle_item, parent, false);
          return new PieceViewHolder(v);
     }

     @SuppressLint("NewApi")
     @Override public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
     {
          PieceViewHolder holder = (PieceViewHolder) viewHolder;

          holder.pieceImage.setImageBitmap(pieces.get(position).bitmap);
          // The tag format is "row,column", so a piece at row 2, column 3 is tagged "2,3".
          holder.pieceImage.setTag(pieces.get(position).row + "," + pieces.get(position).column);
          holder.pieceImage.setOnTouchListener(new JigsawPuzzleGameActivity1.PieceDragStartListener());
     }

     public final class PieceViewHolder extends RecyclerView.ViewHolder
     {
          final ImageView pieceImage;

          public PieceViewHolder(final View view)
          {
               super(view);
               pieceImage = (ImageView) view.findViewById(R.id.imageView);
          }
     }
}
