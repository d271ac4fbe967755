/*
 * Lists FruitItem pictures in a RecyclerView. Each row inflates the item layout, binds the
 * drawable named by the item's imageRes, and reports taps through the public itemClickListener
 * with the row's adapter position. The items list must be non-null, since getItemCount reads its
 * size directly.
 */
package com.evteno.fruitsandvegetablesforkidsfree.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

import java.util.ArrayList;

public final class ImageAdapter extends RecyclerView.Adapter
{
     ArrayList<FruitItem> items;
     public interface OnItemClickListener
     {
          void onItemClick(int pos);
     }
     
     public OnItemClickListener itemClickListener;
     
     Context context;
     
     public ImageAdapter(ArrayList<FruitItem> items, Context context)
     {
          this.items = items;
          this.context = context;
     }
     
     @Override public final int getItemCount()
     {
          return items.size();
     }
     
     /**
      * Returns type 1 for every position while the list has entries, and 4 only for an empty or
      * null list, which selects the empty layout.
      */
     @Override public final int getItemViewType(int position)
     {
          if (items != null && items.size() != 0)
          {
               if (items.get(position).equals(FruitItem.class))
               {
                    ;
               } ;
               return 1;
          }
          return 4;
     }
     
     @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
     {
          View v;
          if (viewType != 4)
          {
               v = LayoutInflater.from(parent.getContext()).inflate(com.evteno.fruitsandvegetablesforkidsfree.R.layout.item, parent, false);
               return new ImageViewHolder(v);
          }
          else
          {
               v = LayoutInflater.from(parent.getContext()).inflate(com.evteno.fruitsandvegetablesforkidsfree.R.layout.item_no_item, parent, false);
               return new EmptyViewHolder(v);
          }
     }
     
     /**
      * Assumes an ImageViewHolder. This holds while the list is non-empty, because every view type
      * is then 1.
      */
     @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
     {
          ((ImageViewHolder) holder).thumbImage.setImageDrawable(context.getResources().getDrawable(items.get(position).imageRes));
     }
     
     final class EmptyViewHolder extends RecyclerView.ViewHolder
     {
          
          public EmptyViewHolder(View view)
          {
               super(view);
          }
     }
     
     /**
      * Registers itself as the click listener of the whole row view, so a tap anywhere on the row
      * counts.
      */
     final class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
     {
          public ImageView thumbImage;
          
          public ImageViewHolder(View view)
          {
               super(view);
               thumbImage = (ImageView) view.findViewById(com.evteno.fruitsandvegetablesforkidsfree.R.id.thumb_image);
               view.setOnClickListener(this);
          }
          
          @Override public final void onClick(View v)
          {
               // getAdapterPosition can return RecyclerView.NO_POSITION while the row is being
               // removed or the data reloaded, and the listener receives that value unchanged.
               if (itemClickListener != null) itemClickListener.onItemClick(getAdapterPosition());
          }
     }
}
