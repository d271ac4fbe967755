/*
 * Runs a drag-and-drop picture puzzle. Once the screen is first laid out, PuzzleSlicer cuts the
 * board image into a grid of tiles. Each tile gets a placeholder slot ImageView on the board and a
 * PieceState, which is kept in a list that feeds the RecyclerView adapter and in a map keyed by
 * its "row,col" tag. A dragged piece carries its own view as the drag's local state. Each slot's
 * PieceDropListener compares that view's tag with the slot's; on a match it paints the tile bitmap
 * into the slot, removes the state from the list and rebuilds the adapter. The slicer must slice
 * before createPieces asks it for tiles, and the first-layout callback calls them in that order.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.adapters.PuzzleAdapter;
import com.evteno.fruitsandvegetablesforkidsfree.puzzle.PuzzleSlicer;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;
import com.evteno.fruitsandvegetablesforkidsfree.model.PieceState;
import com.evteno.fruitsandvegetablesforkidsfree.model.PieceTile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class JigsawPuzzleGameActivity1 extends AppCompatActivity {


    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    FrameLayout scrollContainer;
     RelativeLayout puzzleLayout;
    ImageView frameImage;
    PuzzleSlicer puzzleSlicer;
    int frameWidth, frameHeight;
    /**
     * Pieces not yet placed. The same list object is handed to the adapter, and a correct drop
     * removes its entry, so an empty list means the puzzle is done.
     */
    List<PieceState> pieceInfos = new ArrayList<PieceState>();
    /**
     * Every slot's state, keyed by its "row,col" tag. Entries are only ever added, so a slot can
     * still be looked up after its piece was placed.
     */
    HashMap<String, PieceState> pieceInfosByTag = new HashMap<String, PieceState>();
    /**
     * Count of slots created so far. Each new PieceState takes the current value as its order
     * before the count is incremented.
     */
    int placedCount = 0;
    SharedPreferences preferences;
    ArrayList<PieceTile> pieceTiles = new ArrayList<PieceTile>();
    /**
     * Makes the slicing in the layout callback run on the first pass only, although the listener
     * keeps firing on later passes.
     */
    boolean firstLayout = true;
    // Difficulty level that selects the grid size
    int difficulty = 0;
    boolean paused = false;
    int pendingIndex = 0;
    boolean solved = false;
    // Current puzzle number loaded from the preferences
    int savedPuzzle = 0;
    // The number of columns in the final Image puzzle
    int columns = 4;
    // rows number in the final image puzzle
    int rows = 4;
    int minColumns = 1;
    int minRows = 1;
    /**
     * Set to this activity in onCreate and cast back to Activity when slot views are built.
     */
    Context context;
    ArrayList<FruitItem> pieceItems;
    private PuzzleAdapter adapter;

    private static final AtomicInteger nextGeneratedId = new AtomicInteger(1);

    /**
     * Uses a compare-and-set loop so concurrent callers never get the same id. Each call returns
     * the current counter and stores the next value, retrying if another thread moved the counter
     * in between. Results stay within 1 to 0x00FFFFFF: when the counter holds 0x00FFFFFF, that
     * value is returned and 1 is stored for the next call.
     */
    public static int generateViewId() {
        // Returning a new piece Id and increment the counter for next id
        for (; ; ) {
            final int result = nextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            // This is the maximum ID allowed
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF)
                newValue = 1; // Wrap around.
            // Fails if another caller changed the counter after the read, and the loop then reads
            // it again.
            if (nextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    // Creating the puzzle piece slots on the board one after another and updating the piece list

    public final void createPieces(int columns, int rows) {


        // Each grid cell is scheduled separately with a delay of (i + 1) * 100 * (j + 1) ms, so
        // slots appear one by one. Cell (0,0) appears after 100 ms and (1,1) after 400 ms, while
        // in a 2x2 grid (0,1) and (1,0) both appear after about 200 ms. The outer index becomes
        // rowNo and the inner one columnNo.
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {

                // Built for each cell outside the runnable and captured by it; its margins are set
                // only when the runnable runs.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);

                final int rowNo = i;
                final int columnNo = j;

                // A Handler made this way binds to the calling thread's looper, so the slots are
                // built on the main thread when createPieces is reached from the layout callback.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        // Slicing the piece at the given row and column out of the puzzle image
                        PieceTile pieceTile = puzzleSlicer.sliceToPieceTiles(rowNo, columnNo);
                        pieceTiles.add(pieceTile);

                        // Offsets the slot so the tile's own centre lands on its board centre. For
                        // a board centre x of 150 and a tile centre x of 60, the left margin is
                        // 90; y is found the same way.
                        int x = pieceTile.boardCenter.x - pieceTile.pieceCenter.x;

                        int y = pieceTile.boardCenter.y - pieceTile.pieceCenter.y;

                        layoutParams.setMargins(x,y, 0, 0);
                        Activity activity = (Activity) context;
                        ImageView piece = new ImageView(activity);
                        // Create id for each piece image

                        piece.setId(generateViewId());

                        // Drops are matched by this tag: the drop listener looks the slot up by it
                        // and compares it with the dragged piece's tag.
                        piece.setTag(rowNo + "," + columnNo);

                        // A placeholder image that stays until the matching piece is dropped and
                        // the tile bitmap replaces it.
                        piece.setImageResource(R.drawable.ic_1);


                        // The slot passes itself as the target, which is what lets the droppedView
                        // == target test pass for drops onto it.
                        piece.setOnDragListener(new PieceDropListener(piece));
                        piece.setLayoutParams(layoutParams);
                        puzzleLayout.addView(piece);

                        PieceState pieceState = new PieceState();

                        pieceState.row = rowNo;
                        pieceState.column = columnNo;

                        pieceState.order = placedCount;
                        pieceState.bitmap = pieceTile.bitmap;

                        pieceInfos.add(pieceState);
                        pieceInfosByTag.put(rowNo + "," + columnNo, pieceState);

                        // onCreate runs setupAdapter before the layout callback fires, so on that
                        // path the adapter exists and each new slot only pushes the grown list to
                        // it.
                        if (adapter == null){
                            setupAdapter();
                        } else {

                            adapter.update(pieceInfos);
                        }
                        placedCount++;
                    }
                }, (i + 1) * 100 * (j + 1));


            }
        }
    }

    /**
     * Builds a fresh adapter over the shared pieceInfos list, along with a new vertical
     * LinearLayoutManager that replaces the one set in onCreate. The drop listener calls this
     * after each correct placement so the list no longer shows the placed piece.
     */
    public final void setupAdapter() {
        if(null != adapter){
            adapter=null;
        }
        adapter = new PuzzleAdapter(JigsawPuzzleGameActivity1.this, pieceInfos);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get saved Puzzle number
        preferences = getPreferences(Context.MODE_PRIVATE);
        savedPuzzle = preferences.getInt(getString(R.string.share_perference_current_puzzle_sliding_game), 0);

        // difficulty still holds its initial 0 here, so this switch picks the 2x2 grid; any value
        // outside 0 to 2 also falls back to 2x2.
        switch (difficulty) {
            case 2:
                columns = 4;
                rows = 4;
                break;
            case 1:
                columns = 3;
                rows = 3;
                break;
            case 0:
                columns = 2;
                rows = 2;
                break;
            default:
                columns = 2;
                rows = 2;
                break;
        }
        pieceItems = MainActivity.items;
        setContentView(R.layout.jigsaw_puzzle_activity_1);
        context = this;

        frameImage = (ImageView) findViewById(R.id.frameImage);
        // Makes the board a square whose side is MainActivity's screen height.
        ViewGroup.LayoutParams params = frameImage.getLayoutParams();
        params.width = MainActivity.screenHeight;
        params.height = MainActivity.screenHeight;
        frameImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_game_puzzle));

        scrollContainer = (FrameLayout) findViewById(R.id.scrollView);
        // The containers get listeners with a null target, so a drop on them never passes the
        // target test and takes the "can't drop" path, which shows the piece again.
        scrollContainer.setOnDragListener(new PieceDropListener(null));

        puzzleLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        puzzleLayout.setOnDragListener(new PieceDropListener(null));
        recyclerView = (RecyclerView) findViewById(R.id.listView2);

        recyclerView.setOnDragListener(new PieceDropListener(null));
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        puzzleSlicer = new PuzzleSlicer();
        pieceTiles.clear();
        setupAdapter();

        // Sizes are known only after layout, so slicing waits for the container's first global
        // layout. The callback already runs on the main thread, so runOnUiThread runs its body at
        // once, and the 10 ms post lets the pass finish before frameImage is measured. Several
        // passes may queue runnables, but they all run on the main thread and only the first one
        // sees firstLayout as true.
        scrollContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (firstLayout) {
                                    // Get the width and height of the frame
                                    frameWidth = frameImage.getWidth();
                                    frameHeight = frameImage.getHeight();

                                    // Getting the original puzzle image to resize it to match the width and height of the board
                                    puzzleSlicer.slice(JigsawPuzzleGameActivity1.this, frameWidth, frameHeight, frameImage, rows, columns);
                                    // Drop image pieces on the puzzle board
                                    createPieces(rows, columns);

                                    // Cleared after the work so later layout passes, which still
                                    // reach this listener, do nothing.
                                    firstLayout = false;
                                }
                            }
                        }, 10);
                    }
                });
            }
        });
        // Request code 111 identifies this storage permission request when the result comes back.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
        }
        // The puzzles folder under external storage is made if it is not there yet.
        File puzzlesFolder = new File(Environment.getExternalStorageDirectory(), "puzzles");
        if (!(puzzlesFolder.isDirectory() && puzzlesFolder.exists())) {
            puzzlesFolder.mkdir();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Fullscreen is applied again on every resume: API 19 and up use the decor view's system
        // UI flag, and older versions use the window flag.
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


    // Starts dragging a puzzle image piece when it is touched

    public static final class PieceDragStartListener implements View.OnTouchListener {
        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            // Masking the action drops the pointer-index bits, so only the first finger going down
            // starts a drag; every other event is still consumed by the true return.
            if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {

                // Populate the clip data with the image tag (piece id), start the drag with a shadow and hide the view
                ClipData.Item item = new ClipData.Item((CharSequence) view.getTag());
                // The touched view's tag must be a CharSequence, such as a "row,col" string,
                // because the item above casts it.
                String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                ClipData dragData = new ClipData(view.getTag().toString(),
                        clipDescription,
                        item);


                View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(view);


                // Passes the view itself as local state, which PieceDropListener reads back to get
                // the piece's tag and to show the view again after a refused drop.
                view.startDrag(dragData, dragShadowBuilder, view, 0);

                // Hidden while dragging so only the shadow shows; a refused drop or
                // ACTION_DRAG_ENDED makes it visible again.
                view.setVisibility(View.INVISIBLE);

            }
            return true;
        }
    }



    // Handles drops on the board slots and shows the piece bitmap when the matching piece is dropped
    public final class PieceDropListener implements View.OnDragListener {
        /**
         * The slot this listener belongs to, or null for the board, scroll container and list, so
         * every drop on those is refused.
         */
        final ImageView target;

        public PieceDropListener(ImageView target) {
            this.target = target;
        }

        @Override
        public final boolean onDrag(View droppedView, DragEvent dragEvent) {
            Toast toast;
            int action = dragEvent.getAction();
            // Returning true for ACTION_DRAG_STARTED keeps this view receiving the rest of the
            // drag's events; the entered and exited events change nothing.
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DROP:
                    // The piece was dropped on this listener's own slot
                    if (droppedView == target) {
                        View view = (View) dragEvent.getLocalState();
                        ViewGroup owner = (ViewGroup) droppedView.getParent();
                        // Only a slot sitting directly on the board is checked against the piece;
                        // any other target gets the refusal.
                        if (owner == puzzleLayout) {

                            String viewTag = view.getTag().toString();

                            // The rebuilt "row,col" equals the slot's tag, so the test below
                            // compares the slot's tag with the piece's. A piece tagged "0,1"
                            // dropped on slot "0,1" matches, while one tagged "1,0" does not.
                            PieceState pieceState = pieceInfosByTag.get(droppedView.getTag().toString());
                            String fullPieceTag = pieceState.row + "," + pieceState.column;
                            // Drop the image on the full image piece
                            if (fullPieceTag.equals(viewTag)) {

                                ImageView image = (ImageView) droppedView;
                                // On a match the dragged view stays hidden, and the rebuilt
                                // adapter no longer lists the piece.
                                image.setImageBitmap(pieceState.bitmap);
                                pieceInfos.remove(pieceState);
                                setupAdapter();


                                // An empty list means every slot has been filled.
                                if (pieceInfos.size() == 0) {
                                    toast = Toast.makeText(getApplicationContext(),
                                            "GAME OVER", Toast.LENGTH_LONG);
                                } else {
                                    toast = Toast.makeText(getApplicationContext(),
                                            "The correct Puzzle", Toast.LENGTH_LONG);
                                }

                            } else {
                                // The piece is shown again so it can be tried on another slot.
                                view.setVisibility(View.VISIBLE);
                                toast = Toast.makeText(getApplicationContext(),
                                        "Not the correct Puzzle", Toast.LENGTH_LONG);
                            }
                        } else {
                            View draggedView = (View) dragEvent.getLocalState();
                            draggedView.setVisibility(View.VISIBLE);
                            toast = Toast.makeText(getApplicationContext(),
                                    "You can't drop the image here", Toast.LENGTH_LONG);
                        }


                    } else
                    if (droppedView == scrollContainer || droppedView == recyclerView) {
                        View view = (View) dragEvent.getLocalState();
                        view.setVisibility(View.VISIBLE);
                        toast = Toast.makeText(getApplicationContext(),
                                "You can't drop the image here", Toast.LENGTH_LONG);
                    } else {
                        View view = (View) dragEvent.getLocalState();
                        view.setVisibility(View.VISIBLE);
                        toast = Toast.makeText(getApplicationContext(),
                                "You can't drop the image here", Toast.LENGTH_LONG);
                    }

                    if(null != toast) {
                        toast.show();
                    }
                    break;
                // getResult is false when no listener accepted the drop. Every PieceDropListener
                // receives this event, so several may set the view visible, which has the same
                // effect as doing it once.
                case DragEvent.ACTION_DRAG_ENDED:
                    // A piece that no view took is shown again in the list.
                    if (!dragEvent.getResult()) ((View) dragEvent.getLocalState()).setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
