/*
 * Only turn changes game state: it records the tapped positions and matched ids, and
 * onBindViewHolder redraws each cell from that state. Both call newRoundCheck first, so assigning
 * a new list to cards resets the round with no other call. Delayed work runs on a Handler and
 * first checks that the list is unchanged, so a timer from an old round cannot touch a newer one.
 * getItemCount reads cardCount, which only the constructor sets, so code that swaps cards must
 * update cardCount as well.
 */
package com.evteno.fruitsandvegetablesforkidsfree.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.models.MemoryCard;
import com.evteno.fruitsandvegetablesforkidsfree.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The cards of the memory games, face down in a columnCount x rowCount grid. A tap turns a card
 * and plays its sound; a pair stays open, a miss turns back; when every pair is open the listener
 * is told that the round is complete.
 */
public class FruitAdapter extends RecyclerView.Adapter<FruitAdapter.CardHolder> {
    public interface OnRoundCompleteListener {
        void nextRound();
    }

    /**
     * Milliseconds a mismatched pair stays face up; all taps are ignored meanwhile because
     * secondPosition is set.
     */
    private static final int TURN_BACK_DELAY = 1000;
    /**
     * Milliseconds between the last match and the nextRound call, so the final card is seen before
     * the round ends.
     */
    private static final int NEXT_ROUND_DELAY = 800;

    public OnRoundCompleteListener roundCompleteListener;
    public ArrayList<MemoryCard> cards;
    public int cardCount;
    public int columnCount = 2;
    public int rowCount = 2;

    private final Context context;
    private final boolean showText;
    private final int screenWidth;
    private final int screenHeight;
    private final boolean lowMemory;
    private final float density;
    /**
     * Created without a Looper, so posted tasks run on the thread that built the adapter.
     */
    private final Handler handler = new Handler();
    /**
     * Ids, not positions, of matched cards; a card is drawn open whenever its id is in this set.
     */
    private final HashSet<Integer> openIds = new HashSet<>();
    /**
     * The list the current round state belongs to, compared with cards by reference.
     */
    private ArrayList<MemoryCard> roundCards;
    /**
     * -1 means no card is waiting for a partner; otherwise this is the position of the lone
     * unmatched face-up card.
     */
    private int firstPosition = -1;
    /**
     * At or above 0 only while a mismatch waits to turn back.
     */
    private int secondPosition = -1;
    /**
     * Only one player exists at a time, because each new sound releases the previous one.
     */
    private MediaPlayer player;

    /**
     * @param showText  whether cards may show their name instead of their picture
     * @param hardLevel the game's level is above 0
     * @param lowMemory pictures are decoded at half size
     */
    public FruitAdapter(ArrayList<MemoryCard> cards, Context context, boolean showText, boolean hardLevel,
                        int screenWidth, int screenHeight, boolean lowMemory, float density) {
        this.cards = cards;
        // A null list gives zero cells.
        this.cardCount = cards == null ? 0 : cards.size();
        this.context = context;
        this.showText = showText;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.lowMemory = lowMemory;
        this.density = density;
    }

    @Override
    public int getItemCount() {
        return cardCount;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_memory_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        newRoundCheck();
        MemoryCard card = cards.get(position);
        // With density 2 the margin is 8 px; screenHeight 1200 and rowCount 2 then give height 600
        // - 16 = 584 px, and only the height is set.
        int margin = (int) (4 * density);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        params.height = screenHeight / rowCount - 2 * margin;
        params.setMargins(margin, margin, margin, margin);
        holder.itemView.setLayoutParams(params);

        // A card is face up if it is matched or is one of the two pending taps.
        boolean open = openIds.contains(card.id) || position == firstPosition || position == secondPosition;
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, open ? R.color.card_front : R.color.card_back));
        // Text replaces the picture only when both the adapter and the card allow it; a face-down
        // card shows neither, only the back colour.
        boolean text = open && showText && card.showText;
        holder.name.setVisibility(text ? View.VISIBLE : View.GONE);
        holder.name.setText(card.name);
        // Text size in sp is a fifth of the height in dp: 584 / 2 / 5 = 58.4.
        holder.name.setTextSize(params.height / density / 5);
        holder.picture.setVisibility(open && !text ? View.VISIBLE : View.GONE);
        if (open && !text) {
            // Decode size is the smaller of column width and cell height, halved in low-memory
            // mode: 720 wide over 2 columns gives 360, min with 584 is 360, and low memory makes
            // it 180.
            int size = Math.min(screenWidth / columnCount, params.height) / (lowMemory ? 2 : 1);
            holder.picture.setImageBitmap(BitmapUtils.decodeSampledResource(context.getResources(), card.image, size, size));
        }
    }

    /** A new set of cards starts a new round with every card face down. */
    private void newRoundCheck() {
        // Because this compares references, refilling the same list in place keeps the matched
        // cards open.
        if (roundCards != cards) {
            roundCards = cards;
            openIds.clear();
            firstPosition = secondPosition = -1;
        }
    }

    private boolean isPair(MemoryCard a, MemoryCard b) {
        // Cards pair when their ids differ but agree modulo half the deck size: with 8 cards, ids
        // 1 and 5 both give 1 modulo 4. The deck needs at least two cards, since half its size is
        // the divisor.
        return a.id != b.id && a.id % (cards.size() / 2) == b.id % (cards.size() / 2);
    }

    void turn(int position) {
        newRoundCheck();
        // Ignores a -1 position from an unbound holder, any tap while a mismatch is still showing,
        // and a second tap on the first card.
        if (position < 0 || position >= cards.size() || secondPosition >= 0 || position == firstPosition) return;
        MemoryCard card = cards.get(position);
        // Matched cards stay open and make no sound.
        if (openIds.contains(card.id)) return;
        // The sound plays for each accepted tap before the match is decided.
        playSound(card.sound);
        if (firstPosition < 0) {
            firstPosition = position;
            notifyItemChanged(position);
            return;
        }
        MemoryCard first = cards.get(firstPosition);
        if (isPair(first, card)) {
            openIds.add(first.id);
            openIds.add(card.id);
            firstPosition = -1;
            // Only the second card needs redrawing, because the first is already open and stays
            // open through openIds.
            notifyItemChanged(position);
            // The round is complete when the count of matched ids reaches the card count, which
            // requires every card id to be distinct.
            if (openIds.size() == cards.size()) {
                handler.postDelayed(() -> {
                    // Skips the call if the deck was replaced during the delay or no listener is
                    // set.
                    if (roundCards == cards && roundCompleteListener != null) roundCompleteListener.nextRound();
                }, NEXT_ROUND_DELAY);
            }
            return;
        }
        secondPosition = position;
        notifyItemChanged(position);
        handler.postDelayed(() -> {
            if (roundCards != cards) return;
            // The positions are copied before they are cleared so that both cells can be redrawn
            // face down.
            int a = firstPosition, b = secondPosition;
            firstPosition = secondPosition = -1;
            notifyItemChanged(a);
            notifyItemChanged(b);
        }, TURN_BACK_DELAY);
    }

    private void playSound(int sound) {
        if (player != null) {
            player.release();
        }
        player = MediaPlayer.create(context, sound);
        // MediaPlayer.create returns null when it cannot prepare the resource, so start is
        // guarded.
        if (player != null) player.start();
    }

    final class CardHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView name;

        CardHolder(View view) {
            super(view);
            picture = (ImageView) view.findViewById(R.id.iv_card);
            name = (TextView) view.findViewById(R.id.tv_card_name);
            // The position is read at click time, so a holder rebound to another position turns
            // the right card.
            view.setOnClickListener(v -> turn(getAdapterPosition()));
        }
    }
}
