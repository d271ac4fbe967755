/*
 * Shows a horizontal list of puzzle sizes for one of three piece styles and opens the game screen
 * for the item the user taps. onCreate reads the level from the launching intent. It restores the
 * last piece style and that style's remembered list position from activity-private preferences,
 * then builds the list with buildItems and gives it to PuzzleListAdapter. A tap goes to
 * onItemClick, which records the position and plays a click animation. The animation's end handler
 * launches the item's activity and saves the style and position. The three style buttons rebuild
 * the list in place, and the isAnimating flag blocks new selections while a click animation runs.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.adapters.PuzzleListAdapter;
import com.evteno.fruitsandvegetablesforkidsfree.models.PuzzleListItem;
import com.evteno.fruitsandvegetablesforkidsfree.utils.BitmapUtils;

import java.util.ArrayList;

/**
 * Implements the adapter's click callback so that list taps arrive in onItemClick once onCreate
 * has set the adapter's clickListener to this activity.
 */
public class PuzzleListGameActivity extends AppCompatActivity
        implements PuzzleListAdapter.ItemClickListener {

    /**
     * Background size when using small layout
     */
    private final int smallBackgroundWidth = 128;
    private final int smallBackgroundHeight = 128;

    /**
     * Background size when using large layout
     */
    private final int largeBackgroundWidth = 256;
    private final int largeBackgroundHeight = 256;

    // Preferences to hold options
    SharedPreferences preferences;

    // UI
    public static int screenWidth = MainActivity.screenWidth;
    public static float screenDensity = MainActivity.screenDensity;
    /**
     * Per-instance copy. It is only refreshed in onCreate when MainActivity has no valid size yet.
     */
    private int screenHeight = MainActivity.screenHeight;
    /**
     * Target size for decoding the background bitmap, chosen in onCreate from lowMemory: 128 x 128
     * on low memory, otherwise 256 x 256.
     */
    int backgroundWidth, backgroundHeight;
    ImageView backgroundImage;
    ImageButton closeButton;
    ImageButton bumpButton, noBumpButton, partButton;
    RecyclerView recyclerView;
    PuzzleListAdapter adapter;
    LinearLayoutManager layoutManager;
    ArrayList<PuzzleListItem> items;
    MediaPlayer mediaPlayer;
    Animation buttonClickAnimation;
    /**
     * Set to true by the click animation's start callback and to false by its end callback. While
     * it is true, onItemClick ignores new selections, so selectedPosition cannot change before
     * onAnimationEnd reads it.
     */
    boolean isAnimating = false;

    // User choices
    int pieceType = 0; // 0 = Bump, 1 = No-Bump, 2 = Puzzle Part
    /**
     * Taken from the "current_level_game" intent extra and passed on unchanged to the next screen
     * under the same key.
     */
    int currentLevel = 0;
    boolean lowMemory = MainActivity.lowMemory;
    /**
     * Picks the longer sound resource and skips rewinding it before the first play in onCreate.
     */
    boolean useLongEffect = MainActivity.isOldAndroid;
    /**
     * Index into items for the highlighted or last chosen entry. Its default of 3 matches the
     * default used when reading it from preferences.
     */
    int selectedPosition = 3;

    /**
     * Build items from piece type
     * @param pieceType Type of pieces to be made puzzle
     * @return List of puzzle items
     */
    private ArrayList<PuzzleListItem> buildItems(final int pieceType) {
        // Returns a fresh list for the given style. Value 2 gives 2 items, value 1 gives 9, and
        // any other value, including 0, gives the 10-item bump list. Each item's rows x columns
        // equals the piece count in its description, for example 3 x 4 = 12.
        ArrayList<PuzzleListItem> items = new ArrayList<>();

        // Global index to mark position
        final int[] index = {0};

        if (pieceType == 2) {
            // Each entry is an anonymous PuzzleListItem subclass whose instance initialiser sets
            // its fields. The part style sends both of its entries to the content chooser and
            // marks them with puzzleType 2.
            items.add(new PuzzleListItem() {{
                this.position = index[0]++;
                this.rows = 1;
                this.columns = 2;
                this.puzzleType = 2;
                this.imageResource = R.drawable.ic_puzzle_part_piece_2;
                this.description = "Puzzle part 2 pieces";
                this.gameActivity = PuzzleChooseContentListGameActivity.class;
            }});
            items.add(new PuzzleListItem() {{
                this.position = index[0]++;
                this.rows = 2;
                this.columns = 2;
                this.puzzleType = 2;
                this.imageResource = R.drawable.ic_puzzle_part_piece_4;
                this.description = "Puzzle part 4 pieces";
                this.gameActivity = PuzzleChooseContentListGameActivity.class;
            }});
        }

        else if (pieceType == 1) {
            // The first no-bump entry is 1 x 1 and is the only one in this style sent to
            // JigsawPuzzleGameActivity; the rest go to the content chooser. All entries here use
            // puzzleType 1, as the bump list does.
            items.add(new PuzzleListItem() {{
                this.position = index[0]++;
                this.rows = 1;
                this.columns = 1;
                this.puzzleType = 1;
                this.imageResource = R.drawable.ic_puzzle_jigsaw_piece_no_bump_1;
                this.description = "Puzzle from 3 to 42 pieces";
                this.gameActivity = JigsawPuzzleGameActivity.class;
            }});
            items.add(new PuzzleListItem() {{
                this.position = index[0]++;
                this.rows = 1;
                this.columns = 3;
                this.puzzleType = 1;
                this.imageResource = R.drawable.ic_puzzle_jigsaw_piece_no_bump_3;
                this.description = "Puzzle 3 pieces";
                this.gameActivity = PuzzleChooseContentListGameActivity.class;
            }});
            items.add(new PuzzleListItem() {{
                this.position = index[0]++;
                this.rows = 1;
                this.columns = 4;
                this.puzzleType = 1;
                this.imageResource = R.drawable.ic_puzzle_jigsaw_piece_no_bump_4;
                this.description = "Puzzle 4 pieces";
                this.gameActivity = PuzzleChooseContentListGameActivity.class;
            }});
            items.add(new PuzzleListItem() {{
                this.position = index[0]++;
                this.rows = 1;
                this.columns = 5;
                this.puzzleType = 1;
                this.imageResource = R.drawable.ic_puzzle_jigsaw_piece_no_bump_5;
                this.description = "Puzzle 5 pieces";
                this.gameActivity = PuzzleChooseContentListGameActivity.class;
            }});
            // 2 rows x 4 columns gives the 8 pieces named in the description.
            items.add(new PuzzleListItem() {{
                this.position = index[0]++;
                this.rows = 2;
                this.columns = 4;
                this.puzzleType = 1;
                this.imageResource = R.drawable.ic_puzzle_jigsaw_piece_no_bump_8;
                this.description = "Puzzle 8 pieces";
                this.gameActivity = PuzzleChooseContentListGameActivity.class;
            }});
            items.add(new PuzzleListItem() {{
                this.position = index[0]++;
                this.rows = 3;
                this.columns = 5;
                this.puzzleType = 1;
                this.imageResource = R.drawable.ic_puzzle_jigsaw_piece_no_bump_15;
                this.description = "Puzzle 15 pieces";
                this.gameActivity = PuzzleChooseContentListGameActivity.class;
            }});
            items.add(new PuzzleListItem() {{
                this.position = index[0]++;
                this.rows = 4;
                this.columns = 6;
                this.puzzleType = 1;
                this.imageResource = R.drawable.ic_puzzle_jigsaw_piece_no_bump_24;
                this.description = "Puzzle 24 pieces";
                this.gameActivity = PuzzleChooseContentListGameActivity.class;
            }});
            items.add(new PuzzleListItem() {{
                this.position = index[0]++;
                this.rows = 5;
                this.columns = 8;
                this.puzzleType = 1;
                this.imageResource = R.drawable.ic_puzzle_jigsaw_piece_no_bump_40;
                this.description = "Puzzle 40 pieces";
                this.gameActivity = PuzzleChooseContentListGameActivity.class;
            }});
            items.add(new PuzzleListItem() {{
                this.position = index[0]++;
                this.rows = 6;
                this.columns = 9;
                this.puzzleType = 1;
                this.imageResource = R.drawable.ic_puzzle_jigsaw_piece_no_bump_54;
                this.description = "Puzzle 54 pieces";
                this.gameActivity = PuzzleChooseContentListGameActivity.class;
            }});
        }
        else {
            // The bump list is also the fallback for any pieceType other than 1 or 2. Like the
            // no-bump list, its 1 x 1 first entry opens JigsawPuzzleGameActivity directly.
            items.add(new PuzzleListItem() {{
                this.position = index[0]++;
                this.rows = 1;
                this.columns = 1;
                this.puzzleType = 1;
                this.imageResource = R.drawable.ic_puzzle_jigsaw_piece_1;
                this.description = "Puzzle from 3 to 42 pieces";
                this.gameActivity = JigsawPuzzleGameActivity.class;
            }});
            items.add(new PuzzleListItem() {{
                this.position = index[0]++;
                this.rows = 1;
                this.columns = 3;
                this.puzzleType = 1;
                this.imageResource = R.drawable.ic_puzzle_jigsaw_piece_3;
                this.description = "Puzzle 3 pieces";
                this.gameActivity = PuzzleChooseContentListGameActivity.class;
            }});
            items.add(new PuzzleListItem() {{
                this.position = index[0]++;
                this.rows = 1;
                this.columns = 4;
                this.puzzleType = 1;
                this.imageResource = R.drawable.ic_puzzle_jigsaw_piece_4;
                this.description = "Puzzle 4 pieces";
                this.gameActivity = PuzzleChooseContentListGameActivity.class;
            }});
            items.add(new PuzzleListItem() {{
                this.position = index[0]++;
                this.rows = 2;
                this.columns = 3;
                this.puzzleType = 1;
                this.imageResource = R.drawable.ic_puzzle_jigsaw_piece_6;
                this.description = "Puzzle 6 pieces";
                this.gameActivity = PuzzleChooseContentListGameActivity.class;
            }});
            items.add(new PuzzleListItem() {{
                this.position = index[0]++;
                this.rows = 3;
                this.columns = 4;
                this.puzzleType = 1;
                this.imageResource = R.drawable.ic_puzzle_jigsaw_piece_12;
                this.description = "Puzzle 12 pieces";
                this.gameActivity = PuzzleChooseContentListGameActivity.class;
            }});
            items.add(new PuzzleListItem() {{
                this.position = index[0]++;
                this.rows = 4;
                this.columns = 5;
                this.puzzleType = 1;
                this.imageResource = R.drawable.ic_puzzle_jigsaw_piece_20;
                this.description = "Puzzle 20 pieces";
                this.gameActivity = PuzzleChooseContentListGameActivity.class;
            }});
            items.add(new PuzzleListItem() {{
                this.position = index[0]++;
                this.rows = 5;
                this.columns = 6;
                this.puzzleType = 1;
                this.imageResource = R.drawable.ic_puzzle_jigsaw_piece_30;
                this.description = "Puzzle 30 pieces";
                this.gameActivity = PuzzleChooseContentListGameActivity.class;
            }});
            items.add(new PuzzleListItem() {{
                this.position = index[0]++;
                this.rows = 6;
                this.columns = 8;
                this.puzzleType = 1;
                this.imageResource = R.drawable.ic_puzzle_jigsaw_piece_48;
                this.description = "Puzzle 48 pieces";
                this.gameActivity = PuzzleChooseContentListGameActivity.class;
            }});
            // 8 rows x 9 columns gives 72 pieces.
            items.add(new PuzzleListItem() {{
                this.position = index[0]++;
                this.rows = 8;
                this.columns = 9;
                this.puzzleType = 1;
                this.imageResource = R.drawable.ic_puzzle_jigsaw_piece_72;
                this.description = "Puzzle 72 pieces";
                this.gameActivity = PuzzleChooseContentListGameActivity.class;
            }});
            items.add(new PuzzleListItem() {{
                this.position = index[0]++;
                this.rows = 9;
                this.columns = 11;
                this.puzzleType = 1;
                this.imageResource = R.drawable.ic_puzzle_jigsaw_piece_99;
                this.description = "Puzzle 99 pieces";
                this.gameActivity = PuzzleChooseContentListGameActivity.class;
            }});
        }

        return items;
    }

    /**
     * The sound restarts from the beginning on every tap, even one rejected below. The position is
     * recorded and the animation started only when the index is inside the list and no animation
     * is running. Navigation itself happens in onAnimationEnd, so with a null view nothing is
     * launched.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }

        if (items != null && items.size() > position && !isAnimating) {
            selectedPosition = position;
            if (view != null) {
                view.startAnimation(buttonClickAnimation);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Order matters here. pieceType and selectedPosition must be read before the button states and
     * buildItems use them, and the layout must be set before any findViewById call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retrieve current level of applying game
        currentLevel = getIntent().getIntExtra("current_level_game", 0);

        // Get saved options
        preferences = getPreferences(Context.MODE_PRIVATE);

        // Get previously selected piece type
        pieceType = preferences.getInt(getString(R.string.share_preference_jigsaw_piece_type), 0);

        // Get position of previously selected item
        String selectedPiecesKey = getString(R.string.share_preference_previously_selected_jigsaw_pieces);
        // Each style keeps its own remembered position under a separate key. Any value other than
        // 1 or 2 falls back to the bump key.
        if (pieceType == 1) // No bump
            selectedPiecesKey = getString(R.string.share_preference_previously_selected_jigsaw_no_bump_pieces);
        else if (pieceType == 2) // Puzzle part
            selectedPiecesKey = getString(R.string.share_preference_previously_selected_puzzle_part_pieces);
        // With nothing stored, the fourth entry (index 3) is selected.
        selectedPosition = preferences.getInt(selectedPiecesKey, 3);

        // Play sound effect
        mediaPlayer = MediaPlayer.create(this, useLongEffect ? R.raw.effect_connect_long_1 : R.raw.effect_connect);
        // MediaPlayer.create returns null when the player cannot be created, so playback is
        // skipped in that case.
        if (mediaPlayer != null) {
            // Only the short effect is rewound before playing here.
            if (!useLongEffect) {
                mediaPlayer.seekTo(0);
            }
            mediaPlayer.start();
        }

        // Set content view
        setContentView(R.layout.activity_puzzle_list_game);

        // Initialize screen size and density if not known yet
        if (MainActivity.screenHeight <= 0 || MainActivity.screenWidth <= 0) {
            // Used only when MainActivity has no valid size yet. Only this class's fields are
            // filled from the display metrics; MainActivity's values stay as they were.
            Display d = getWindowManager().getDefaultDisplay();

            DisplayMetrics displayMetrics = new DisplayMetrics();
            d.getMetrics(displayMetrics);

            screenHeight = displayMetrics.heightPixels;
            screenWidth = displayMetrics.widthPixels;
            screenDensity = displayMetrics.density;
        }

        // Get background size for later usage
        backgroundWidth = (lowMemory) ? smallBackgroundWidth : largeBackgroundWidth;
        // Both dimensions are 128 when lowMemory is set, otherwise 256.
        backgroundHeight = (!lowMemory) ? largeBackgroundHeight : smallBackgroundHeight;

        // Bind recycler view
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Display background image
        backgroundImage = (ImageView) findViewById(R.id.img_background);
        Resources resources = getResources();

        // The wall image is decoded sampled toward backgroundWidth x backgroundHeight, not at full
        // resolution.
        backgroundImage.setImageBitmap(BitmapUtils.decodeSampledResource(resources, R.drawable.ic_wall_1, backgroundWidth, backgroundHeight));

        // Bind close button
        closeButton = (ImageButton) findViewById(R.id.btnClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen and returns to whatever started it.
                finish();
            }
        });

        // Bind animation for buttons
        buttonClickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_clicked);
        // This listener owns navigation: a tap only starts the animation, and the next screen
        // opens when the animation ends.
        buttonClickAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Cleared before launching, so taps are accepted again once the user comes back to
                // this screen.
                isAnimating = false;

                // Guards against a position outside the current list, for example an index carried
                // over from a longer list of another style.
                if (items != null && items.size() > selectedPosition) {
                    // Go to next screen
                    PuzzleListItem item = items.get(selectedPosition);
                    // Sends the activity's own pieceType (0, 1 or 2), not item.puzzleType, along
                    // with the item's grid size and the unchanged level.
                    Intent intent = new Intent(PuzzleListGameActivity.this, item.gameActivity);
                    intent.putExtra("current_level_game", currentLevel);
                    intent.putExtra("rows", item.rows);
                    intent.putExtra("columns", item.columns);
                    intent.putExtra("piece_type", pieceType);

                    // finish() is not called, so this screen stays underneath and onResume runs
                    // again when the user returns.
                    startActivity(intent);

                    // Save currently selected option
                    if (preferences != null) {
                        // Saved after launching. commit writes synchronously, so the next onCreate
                        // or style switch reads the new position.
                        SharedPreferences.Editor preferencesEditor = preferences.edit();
                        String selectedPiecesKey = getString(R.string.share_preference_previously_selected_jigsaw_pieces);
                        if (pieceType == 1) { // No bump
                            selectedPiecesKey = getString(R.string.share_preference_previously_selected_jigsaw_no_bump_pieces);
                        }
                        else if (pieceType == 2) {// Puzzle part
                            selectedPiecesKey = getString(R.string.share_preference_previously_selected_puzzle_part_pieces);
                        }

                        preferencesEditor.putInt(selectedPiecesKey, selectedPosition);
                        // Storing the style lets the next onCreate reopen on the same style, and
                        // with it the matching position key.
                        preferencesEditor.putInt(getString(R.string.share_preference_jigsaw_piece_type), pieceType);
                        preferencesEditor.commit();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Bind piece bump button
        bumpButton = (ImageButton) findViewById(R.id.btn_piece_bump);
        // Does nothing if bump is already the selected style. Otherwise it switches pieceType to
        // 0, loads that style's remembered position, rebuilds the list in place and re-scrolls.
        bumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!v.isSelected()) { // Not currently selected

                    // Set new piece type
                    pieceType = 0;

                    // Get stored position
                    String selectedPiecesKey = getString(R.string.share_preference_previously_selected_jigsaw_pieces);
                    // pieceType was just set to 0, so the bump key is used; the branches keep the
                    // same key mapping as onCreate.
                    if (pieceType == 1) // No bump
                        selectedPiecesKey = getString(R.string.share_preference_previously_selected_jigsaw_no_bump_pieces);
                    else if (pieceType == 2) // Puzzle part
                        selectedPiecesKey = getString(R.string.share_preference_previously_selected_puzzle_part_pieces);
                    selectedPosition = preferences.getInt(selectedPiecesKey, 3);

                    // Refresh data
                    if (adapter != null) {
                        // Replaces the adapter's list and style fields and forces a full redraw,
                        // because every item may differ between styles.
                        items = buildItems(pieceType);
                        adapter.items = items;
                        adapter.pieceType = pieceType;
                        adapter.notifyDataSetChanged();
                    }

                    // Scroll to selected position
                    if (layoutManager != null)
                        layoutManager.scrollToPositionWithOffset(selectedPosition, screenWidth / 6);


                    // Update buttons state
                    bumpButton.setSelected(pieceType == 0);
                    // Exactly one style button is left selected. The !v.isSelected() check at the
                    // top of each handler relies on this to skip taps on the current style.
                    noBumpButton.setSelected(pieceType == 1);
                    partButton.setSelected(pieceType == 2);
                }

            }
        });

        // Bind piece no bump button
        noBumpButton = (ImageButton) findViewById(R.id.btn_piece_no_bump);
        // Same flow as the bump handler, for pieceType 1 and the no-bump position key.
        noBumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!v.isSelected()) { // Not currently selected

                    // Set new piece type
                    pieceType = 1;

                    // Get stored position
                    String selectedPiecesKey = getString(R.string.share_preference_previously_selected_jigsaw_pieces);
                    if (pieceType == 1) // No bump
                        selectedPiecesKey = getString(R.string.share_preference_previously_selected_jigsaw_no_bump_pieces);
                    else if (pieceType == 2) // Puzzle part
                        selectedPiecesKey = getString(R.string.share_preference_previously_selected_puzzle_part_pieces);
                    selectedPosition = preferences.getInt(selectedPiecesKey, 3);

                    // Refresh data
                    if (adapter != null) {
                        items = buildItems(pieceType);
                        adapter.items = items;
                        adapter.pieceType = pieceType;
                        adapter.notifyDataSetChanged();
                    }

                    // Scroll to selected position
                    if (layoutManager != null)
                        layoutManager.scrollToPositionWithOffset(selectedPosition, screenWidth / 6);

                    // Update buttons state
                    bumpButton.setSelected(pieceType == 0);
                    noBumpButton.setSelected(pieceType == 1);
                    partButton.setSelected(pieceType == 2);
                }
            }
        });

        // Bind piece part button
        partButton = (ImageButton) findViewById(R.id.btn_piece_part);
        // Same flow for pieceType 2. The part list has only 2 entries, so a remembered index of 3
        // points past the end and no launch can happen until a new item is tapped.
        partButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!v.isSelected()) { // Not currently selected

                    // Set new piece type
                    pieceType = 2;

                    // Get stored position
                    String selectedPiecesKey = getString(R.string.share_preference_previously_selected_jigsaw_pieces);
                    if (pieceType == 1) // No bump
                        selectedPiecesKey = getString(R.string.share_preference_previously_selected_jigsaw_no_bump_pieces);
                    else if (pieceType == 2) // Puzzle part
                        selectedPiecesKey = getString(R.string.share_preference_previously_selected_puzzle_part_pieces);
                    selectedPosition = preferences.getInt(selectedPiecesKey, 3);

                    // Refresh data
                    if (adapter != null) {
                        items = buildItems(pieceType);
                        adapter.items = items;
                        adapter.pieceType = pieceType;
                        adapter.notifyDataSetChanged();
                    }

                    // Scroll to selected position
                    if (layoutManager != null)
                        layoutManager.scrollToPositionWithOffset(selectedPosition, screenWidth / 6);
                    
                    // Update buttons state
                    bumpButton.setSelected(pieceType == 0);
                    noBumpButton.setSelected(pieceType == 1);
                    partButton.setSelected(pieceType == 2);
                }
            }
        });

        // Update buttons state
        bumpButton.setSelected(pieceType == 0);
        // Initial states mirror the restored pieceType, so tapping the already active style does
        // nothing.
        noBumpButton.setSelected(pieceType == 1);
        partButton.setSelected(pieceType == 2);

        // Build items for list
        items = buildItems(pieceType);

        // Bind recycler view's adapter
        adapter = new PuzzleListAdapter(items, this, screenWidth, pieceType);
        // Routes list taps to onItemClick above.
        adapter.clickListener = this;

        // Horizontal and not reversed, so position 0 is at the left edge.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        // Set adapter and layout manager
        recyclerView.setLayoutManager(layoutManager);
        // The layout manager is attached before the adapter, and onResume later scrolls it to
        // selectedPosition.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // Stops and releases the player, then nulls the field so that onItemClick's null check
        // skips playback.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs after onCreate and again on each return from a game screen, so both the system UI
     * hiding and the scroll to the last selection are reapplied.
     */
    @Override
    public void onResume() {
        super.onResume();
        MainActivity.hideSystemUi(this);

        // Scroll to selected position
        if (layoutManager != null) {
            // Places the selected item a sixth of the screen width in from the left. For example,
            // on a 1080-pixel-wide screen it starts 180 pixels from the edge.
            layoutManager.scrollToPositionWithOffset(selectedPosition, screenWidth / 6);
        }
    }
}
