/*
 * Cuts a picture into a grid of jigsaw or plain pieces and celebrates when the run of puzzles
 * ends. onCreate reads the grid size, piece type and mode from the Intent, picks a layout and
 * calls advancePuzzle. advancePuzzle grows the grid in the one-by-one mode, then either calls
 * showPuzzle, which posts the image decode, createPuzzle and addPuzzlePieces, or plays claps and
 * launches bubbles or rockets whose removal finishes the activity. PieceAnimationListener and
 * PuzzleCompletionListener read and write this activity's fields, such as pieceProgress,
 * effectPlayer and puzzleIndex, and PuzzleCompletionListener calls advancePuzzle again after each
 * picture. The finishing flag makes every later callback return early once the activity is
 * leaving.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;
import com.evteno.fruitsandvegetablesforkidsfree.utils.BitmapUtils;
import com.evteno.fruitsandvegetablesforkidsfree.utils.PuzzlePieceDragListener;
import com.evteno.fruitsandvegetablesforkidsfree.views.PuzzlePieceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class JigsawPuzzleGameActivity extends AppCompatActivity implements View.OnTouchListener {
    /**
     * Index into puzzleItems of the current picture; in the one-by-one mode it is restored from
     * preferences in onCreate and saved back in onDestroy.
     */
    public int puzzleIndex;
    /**
     * Number of celebration buttons spawnBubbles creates; the activity finishes once this many
     * have been removed.
     */
    private final int bubbleCount = 14;
    /*
	 * Thumbnail resources for low RAM
	 */
    private final int smallThumbWidth = 128;
    private final int smallThumbHeight = 128;
    private final int largeThumbWidth = 512;
    private final int largeThumbHeight = 512;
    /**
     * Starting row and column count, so the grid begins at 1x1 unless the Intent says otherwise.
     */
    private final int minPieceRows = 1;
    /**
     * With bought in-app purchases the one-by-one mode allows 9 puzzles, otherwise 6; the choice
     * is stored in maxStep.
     */
    private final int bestPuzzleCount = 9;
    private final int defaultPuzzleCount = 6;
    /**
     * levelIndex 0 gives levelTier 2 and levelTierAlt 3; any other level gives 3 and 4.
     */
    private final int lowerLevel = 2;
    private final int midLevel = 3;
    private final int upperLevel = 4;
    /**
     * Set to 0 for each new picture and to -1 by PuzzleCompletionListener when a picture is done;
     * onTouch uses it to fade the preview and ignores touches at -1, and PieceAnimationListener
     * uses it as a negative Z.
     */
    public int pieceProgress;
    /**
     * Plays the current item's sound after the congratulation effect; released and replaced by
     * PuzzleCompletionListener and released in onDestroy.
     */
    public MediaPlayer narrationPlayer;
    /**
     * Built by createPuzzle in row-major order, then shuffled in place by addPuzzlePieces.
     */
    public ArrayList<PuzzlePieceView> pieces;
    public ArrayList<FruitItem> puzzleItems;
    public RelativeLayout piecesLayout;
    public ImageView backgroundView;
    public TextView titleText;
    public Animation zoomOutAnim;
    /**
     * Preference name of a stored list of ids; only read when the grid is not 1x1.
     */
    public String sharedName = "";
    /**
     * Always rows * columns once onCreate or advancePuzzle has set the grid.
     */
    public int pieceCount = 4;
    /**
     * True only when the Intent asked for a 1x1 grid; that request selects the mode in which
     * advancePuzzle grows the grid after each picture and the position is remembered.
     */
    public boolean singlePiece;
    int levelTier = 1;
    public ArrayList<Integer> puzzleIds;
    /**
     * Copied from MainActivity when the activity object is constructed, so later changes there are
     * not seen.
     */
    boolean lowMemory = MainActivity.lowMemory;
    public boolean isOldAndroid = MainActivity.isOldAndroid;
    ImageButton quitButton;
    SharedPreferences prefs;
    ImageView puzzleImage;
    MediaPlayer effectPlayer;
    // The quit button's own sound, apart from effectPlayer, whose praise leads to the next puzzle.
    MediaPlayer quitPlayer;
    Animation ghostAnim;
    Animation alphaHideAnim;
    RelativeLayout mainLayout;
    ImageView thumbView;
    /**
     * When lowMemory is set, the wall thumbnail is decoded at 128x128; otherwise it is decoded
     * at 512x512.
     */
    int thumbWidth = lowMemory ? smallThumbWidth : largeThumbWidth;
    int thumbHeight = lowMemory ? smallThumbHeight : largeThumbHeight;
    int levelIndex = 0;
    /**
     * PieceAnimationListener sets a piece's Z on Lollipop and later, and reorders children on
     * older versions.
     */
    boolean isLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    /**
     * Set by the quit button, onBackPressed and onDestroy; advancePuzzle, showPuzzle, the bubble
     * animators and PuzzleCompletionListener return early when it is set.
     */
    boolean finishing = false;
    /**
     * Counts removed celebration buttons; each button is counted once, because it is counted only
     * while it still has a parent.
     */
    int bubblesDone = 0;
    boolean busy = false;
    String prefsName = "";
    /**
     * advancePuzzle compares currentStep++ against maxStep; with maxStep 1 the first call (1 > 1)
     * shows a picture and the second (2 > 1) starts the celebration, and with maxStep 6 the
     * seventh call celebrates.
     */
    int currentStep = 1;
    int maxStep = 1;
    /**
     * Grid size; advancePuzzle changes both in the one-by-one mode, and createPuzzle reads them to
     * cut the picture.
     */
    int rows = minPieceRows;
    int columns = minPieceRows;
    int levelTierAlt = 2;
    /**
     * 0 cuts pieces with tabs and blanks; any other value gives no margin and a tab size of 0, so
     * every curve stays on the cell edge and pieces are plain rectangles.
     */
    int pieceType = 0;
    /**
     * Screen metrics taken from MainActivity; used for the drag listener and to size and place
     * celebration buttons.
     */
    private int screenHeight = MainActivity.screenHeight;
    private int screenWidth = MainActivity.screenWidth;
    private float screenDensity = MainActivity.screenDensity;

    /**
     * Works out the part of the picture visible in puzzleImage, cuts it into rows x columns masked
     * piece views and draws every piece outline onto one bitmap set on backgroundView. Each piece
     * with a tab on its left or top is given a half-cell margin on that side, and its tab is drawn
     * into that margin; right and bottom edges get the matching blanks cut inward. Must run after
     * puzzleImage holds its bitmap and has a size, since it reads the drawable, image matrix,
     * width, height, left and top.
     */
    private ArrayList<PuzzlePieceView> createPuzzle() {
        Paint outlinePaint = new Paint();
        ImageView outlineView = backgroundView;
        ImageView imageView = puzzleImage;
        ArrayList<PuzzlePieceView> pieceList = new ArrayList<>(pieceCount);
        Bitmap sourceBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        // left, top, width and height of the image as drawn inside the view
        float[] imageBounds = new float[4];
        // Entries 0 and 4 of the image matrix are its x and y scale; the drawn size is centred in
        // the view, so an image larger than the view gives negative offsets.
        if (imageView != null && imageView.getDrawable() != null) {
            float[] matrixValues = new float[9];
            imageView.getImageMatrix().getValues(matrixValues);
            float scaleX = matrixValues[0];
            float scaleY = matrixValues[4];
            Drawable drawable = imageView.getDrawable();
            float intrinsicWidth = drawable.getIntrinsicWidth();
            float intrinsicHeight = drawable.getIntrinsicHeight();
            float drawnWidth = Math.round(intrinsicWidth * scaleX);
            float drawnHeight = Math.round(intrinsicHeight * scaleY);
            imageBounds[2] = drawnWidth;
            imageBounds[3] = drawnHeight;
            float viewWidth = imageView.getWidth();
            float drawnTop = (imageView.getHeight() - drawnHeight) / 2.0F;
            imageBounds[0] = (viewWidth - drawnWidth) / 2.0F;
            imageBounds[1] = drawnTop;
        }
        float offsetX = imageBounds[0];
        float offsetY = imageBounds[1];
        float scaledWidth = imageBounds[2];
        float scaledHeight = imageBounds[3];
        // Example: a 400x300 view showing a 256x256 image at scale 1.5625 draws it 400x400 with
        // offsets 0 and -50, so the puzzle area is 400x300, the part visible in the view.
        float puzzleWidth = scaledWidth - Math.abs(offsetX) * 2.0F;
        float puzzleHeight = scaledHeight - Math.abs(offsetY) * 2.0F;
        int puzzleWidthPx = (int) puzzleWidth;
        int puzzleHeightPx = (int) puzzleHeight;
        Bitmap outlineBitmap = Bitmap.createBitmap(puzzleWidthPx, puzzleHeightPx, Bitmap.Config.ARGB_8888);
        // Scales the source to its drawn size and crops the visible part, starting at the absolute
        // offsets, so piece coordinates below are relative to the visible picture.
        Bitmap puzzleBitmap = Bitmap.createBitmap(Bitmap.createScaledBitmap(sourceBitmap, (int) scaledWidth, (int) scaledHeight, true),
                (int) Math.abs(offsetX), (int) Math.abs(offsetY), puzzleWidthPx, puzzleHeightPx);
        // Example: a 400x300 area with 4 columns and 3 rows gives 100x100 cells.
        float cellWidth = puzzleWidth / columns;
        float cellHeight = puzzleHeight / rows;
        float cellTop = 0.0F;
        for (int row = 0; row < rows; row++) {
            float cellLeft = 0.0F;
            for (int column = 0; column < columns; column++) {
                float extraTop;
                float tabSize;
                float extraLeft;
                if (pieceType == 0) {
                    // Room for the neighbour's tab on the left and top edges
                    extraLeft = column > 0 ? cellWidth / 2.0F : 0.0F;
                    extraTop = row > 0 ? cellHeight / 2.0F : 0.0F;
                    // Grids of more than 5 pieces make tabs half a cell deep, smaller grids a
                    // third; 2x3 with 100x100 cells gives a tab size of 50.
                    float divisor = columns * rows > 5 ? 2 : 3;
                    tabSize = Math.min(cellWidth / divisor, cellHeight / divisor);
                } else {
                    extraLeft = 0.0F;
                    extraTop = 0.0F;
                    tabSize = 0.0F;
                }
                // The piece rectangle is the cell widened up and left by its margins; for row 1,
                // column 1 with 100x100 cells it starts at (50, 50) and is 150x150. The first row
                // and column have no margin, so the start is never negative.
                float pieceLeft = cellLeft - extraLeft;
                float pieceTop = cellTop - extraTop;
                int cropX = (int) Math.max(pieceLeft, 0.0F);
                int cropY = (int) Math.max(pieceTop, 0.0F);
                int pieceWidthPx = (int) (cellWidth + extraLeft);
                int pieceHeightPx = (int) (cellHeight + extraTop);
                Bitmap pieceBitmap = Bitmap.createBitmap(puzzleBitmap, cropX, cropY, pieceWidthPx, pieceHeightPx);
                PuzzlePieceView piece = new PuzzlePieceView(getApplicationContext());
                piece.setImageBitmap(pieceBitmap);
                // The piece's top-left in the image view's parent coordinates, where its bitmap
                // lines up with the picture.
                piece.originX = (int) (imageView.getLeft() + pieceLeft);
                piece.originY = (int) (imageView.getTop() + pieceTop);
                piece.pieceWidth = pieceWidthPx;
                piece.pieceHeight = pieceHeightPx;
                // A transparent bitmap of the piece size; the shape is painted into it and the
                // picture is then kept only inside that shape.
                Bitmap maskedBitmap = Bitmap.createBitmap(pieceWidthPx, pieceHeightPx, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(maskedBitmap);
                Path path = new Path();
                // bumpSize is a third of the tab depth; neckHalf is a sixth of the cell height, so
                // the neck is a third of the cell height wide and centred on the cell's horizontal
                // middle.
                float bumpSize = tabSize / 3.0F;
                float neckHalf = (pieceBitmap.getHeight() - extraTop) / 6.0F;
                // The outline starts at the cell's corner inside the bitmap, past any margin, and
                // goes clockwise: top, right, bottom, left.
                path.moveTo(extraLeft, extraTop);
                // Top edge
                if (row == 0) {
                    // First row: a straight top edge.
                    path.lineTo(pieceBitmap.getWidth(), extraTop);
                } else {
                    // Otherwise a tab rises from the neck up to extraTop - tabSize, into the top
                    // margin; control points at 1/5 and 4/5 of the width make the head wider than
                    // the neck.
                    path.lineTo((pieceBitmap.getWidth() - extraLeft) / 2.0F + extraLeft - neckHalf, extraTop);
                    float startX = (pieceBitmap.getWidth() - extraLeft) / 2.0F + extraLeft - neckHalf;
                    float step = bumpSize / 3.0F;
                    float y1 = extraTop - step;
                    float x2 = (pieceBitmap.getWidth() - extraLeft) / 2.0F + extraLeft - neckHalf + step;
                    float y2 = extraTop - step * 2.0F;
                    float x3 = (pieceBitmap.getWidth() - extraLeft) / 2.0F + extraLeft - neckHalf;
                    float y3 = extraTop - bumpSize;
                    path.cubicTo(startX + step, y1, x2, y2, x3, y3);
                    float x4 = extraLeft + (pieceBitmap.getWidth() - extraLeft) / 5.0F;
                    float tabY = extraTop - tabSize;
                    path.cubicTo(x4, tabY, extraLeft + (pieceBitmap.getWidth() - extraLeft) / 5.0F * 4.0F, tabY,
                            (pieceBitmap.getWidth() - extraLeft) / 2.0F + extraLeft + neckHalf, y3);
                    path.cubicTo((pieceBitmap.getWidth() - extraLeft) / 2.0F + extraLeft + neckHalf - step, y2,
                            (pieceBitmap.getWidth() - extraLeft) / 2.0F + extraLeft + neckHalf - step, y1,
                            (pieceBitmap.getWidth() - extraLeft) / 2.0F + extraLeft + neckHalf, extraTop + 0.0F);
                    path.lineTo(pieceBitmap.getWidth(), extraTop);
                }
                // Right edge
                if (column != columns - 1) {
                    // Not the last column: a blank is cut in between 1/3 and 2/3 of the cell
                    // height, reaching tabSize inward, the mirror of the left tab the next column
                    // draws.
                    path.lineTo(pieceBitmap.getWidth(), (pieceBitmap.getHeight() - extraTop) / 3.0F + extraTop);
                    float edgeX = pieceBitmap.getWidth();
                    float step = bumpSize / 3.0F;
                    float y1 = (pieceBitmap.getHeight() - extraTop) / 3.0F + extraTop;
                    float halfBump = bumpSize / 2.0F;
                    float edgeX2 = pieceBitmap.getWidth();
                    float step2 = step * 2.0F;
                    path.cubicTo(edgeX - step, y1 + halfBump, edgeX2 - step2, (pieceBitmap.getHeight() - extraTop) / 3.0F + extraTop + halfBump,
                            pieceBitmap.getWidth() - bumpSize, extraTop + (pieceBitmap.getHeight() - extraTop) / 3.0F);
                    path.cubicTo(pieceBitmap.getWidth() - tabSize, extraTop + (pieceBitmap.getHeight() - extraTop) / 10.0F,
                            pieceBitmap.getWidth() - tabSize, extraTop + (pieceBitmap.getHeight() - extraTop) / 10.0F * 9.0F,
                            pieceBitmap.getWidth() - bumpSize, extraTop + (pieceBitmap.getHeight() - extraTop) / 3.0F * 2.0F);
                    path.cubicTo(pieceBitmap.getWidth() - step2, (pieceBitmap.getHeight() - extraTop) / 3.0F * 2.0F + extraTop - halfBump,
                            pieceBitmap.getWidth() - step, (pieceBitmap.getHeight() - extraTop) / 3.0F * 2.0F + extraTop - halfBump,
                            pieceBitmap.getWidth() + 0, extraTop + (pieceBitmap.getHeight() - extraTop) / 3.0F * 2.0F);
                }
                path.lineTo(pieceBitmap.getWidth(), pieceBitmap.getHeight());
                // Bottom edge
                if (row == rows - 1) {
                    // Last row: a straight bottom edge back to the left.
                    path.lineTo(extraLeft, pieceBitmap.getHeight());
                } else {
                    // Otherwise a blank rises tabSize into the piece, the mirror of the top tab of
                    // the piece below, drawn right to left.
                    path.lineTo((pieceBitmap.getWidth() - extraLeft) / 2.0F + extraLeft + neckHalf, pieceBitmap.getHeight());
                    float startX = (pieceBitmap.getWidth() - extraLeft) / 2.0F + extraLeft + neckHalf;
                    float step = bumpSize / 3.0F;
                    float y1 = pieceBitmap.getHeight() - step;
                    float x2 = (pieceBitmap.getWidth() - extraLeft) / 2.0F + extraLeft + neckHalf - step;
                    float bottomY = pieceBitmap.getHeight();
                    float step2 = step * 2.0F;
                    path.cubicTo(startX - step, y1, x2, bottomY - step2, (pieceBitmap.getWidth() - extraLeft) / 2.0F + extraLeft + neckHalf,
                            pieceBitmap.getHeight() - bumpSize);
                    path.cubicTo(extraLeft + (pieceBitmap.getWidth() - extraLeft) / 5.0F * 4.0F, pieceBitmap.getHeight() - tabSize,
                            extraLeft + (pieceBitmap.getWidth() - extraLeft) / 5.0F, pieceBitmap.getHeight() - tabSize,
                            (pieceBitmap.getWidth() - extraLeft) / 2.0F + extraLeft - neckHalf, pieceBitmap.getHeight() - bumpSize);
                    path.cubicTo((pieceBitmap.getWidth() - extraLeft) / 2.0F + extraLeft - neckHalf + step, pieceBitmap.getHeight() - step2,
                            (pieceBitmap.getWidth() - extraLeft) / 2.0F + extraLeft - neckHalf + step, pieceBitmap.getHeight() - step * 1.0F,
                            (pieceBitmap.getWidth() - extraLeft) / 2.0F + extraLeft - neckHalf, pieceBitmap.getHeight() + 0);
                    path.lineTo(extraLeft, pieceBitmap.getHeight());
                }
                // Left edge
                if (column == 0) {
                    // First column: a straight left edge closes the shape.
                    path.close();
                } else {
                    // Otherwise a tab sticks out to extraLeft - tabSize into the left margin,
                    // between 2/3 and 1/3 of the cell height, going upward.
                    path.lineTo(extraLeft, (pieceBitmap.getHeight() - extraTop) / 3.0F * 2.0F + extraTop);
                    float step = bumpSize / 3.0F;
                    float x1 = extraLeft - step;
                    float y1 = (pieceBitmap.getHeight() - extraTop) / 3.0F * 2.0F + extraTop;
                    float halfBump = bumpSize / 2.0F;
                    float x2 = extraLeft - step * 2.0F;
                    float y2 = (pieceBitmap.getHeight() - extraTop) / 3.0F * 2.0F + extraTop - halfBump;
                    float y3 = extraTop + (pieceBitmap.getHeight() - extraTop) / 3.0F * 2.0F;
                    float x3 = extraLeft - bumpSize;
                    path.cubicTo(x1, y1 - halfBump, x2, y2, x3, y3);
                    float tabX = extraLeft - tabSize;
                    path.cubicTo(tabX, extraTop + (pieceBitmap.getHeight() - extraTop) / 10.0F * 9.0F, tabX,
                            extraTop + (pieceBitmap.getHeight() - extraTop) / 10.0F, x3, extraTop + (pieceBitmap.getHeight() - extraTop) / 3.0F);
                    path.cubicTo(x2, (pieceBitmap.getHeight() - extraTop) / 3.0F + extraTop + halfBump, x1,
                            (pieceBitmap.getHeight() - extraTop) / 3.0F + extraTop + halfBump, extraLeft + 0.0F,
                            extraTop + (pieceBitmap.getHeight() - extraTop) / 3.0F);
                    path.close();
                }
                // The shape is filled first; drawing the piece bitmap with SRC_IN then keeps only
                // picture pixels inside the filled shape, which gives the cut-out.
                Paint maskPaint = new Paint();
                maskPaint.setColor(-16777216);
                maskPaint.setStyle(Paint.Style.FILL);
                maskPaint.setAntiAlias(true);
                canvas.drawPath(path, maskPaint);
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(pieceBitmap, 0.0F, 0.0F, maskPaint);
                // The outline is stroked on the piece, then in another colour on the shared
                // outline bitmap.
                outlinePaint.setColor(1778384895);
                outlinePaint.setStyle(Paint.Style.STROKE);
                outlinePaint.setStrokeWidth(4.9F);
                canvas.drawPath(path, outlinePaint);
                // A fresh canvas on the same outline bitmap for each piece, moved to where the
                // piece starts, so all outlines build up into the full grid.
                Canvas outlineCanvas = new Canvas(outlineBitmap);
                outlinePaint.setColor(1224736768);
                outlineCanvas.translate(pieceLeft, pieceTop);
                outlineCanvas.drawPath(path, outlinePaint);
                // Replaces the rectangular crop set earlier with the masked shape.
                piece.setImageBitmap(maskedBitmap);
                pieceList.add(piece);
                cellLeft += cellWidth;
            }
            cellTop += cellHeight;
        }
        // The outline grid is shown behind the pieces as the target to fill.
        outlineView.setImageBitmap(outlineBitmap);
        return pieceList;
    }

    /**
     * Sets the alpha to start, makes the view visible and animates it to visibleTo over 3000 ms;
     * the null listener drops any listener left from an earlier animate() on the same view.
     */
    private static void fadeTo(final View view, float start, float visibleTo) {
        view.setAlpha(start);
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(visibleTo).setDuration(3000).setListener(null);
    }

    /**
     * Reads the setup from the Intent, picks the layout by mode and piece count, binds views and
     * the quit button, starts the first picture and loads the animations.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent startIntent = getIntent();
        sharedName = startIntent.getStringExtra("name_shared");
        levelIndex = startIntent.getIntExtra("current_level_game", 0);
        puzzleIndex = startIntent.getIntExtra("current_selected_puzzle", 0);
        rows = startIntent.getIntExtra("rows", rows);
        columns = startIntent.getIntExtra("columns", columns);
        pieceType = startIntent.getIntExtra("piece_type", pieceType);

        // Determine mode based on grid size
        singlePiece = rows == 1 && columns == 1;

        // One-by-one mode: resume at the saved index and allow 9 or 6 puzzles.
        if (singlePiece) {
            prefsName = getString(R.string.share_perference_current_jigsaw_puzzle_game);
            String keyName = getString(R.string.current_puzzle);
            prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
            puzzleIndex = prefs.getInt(keyName, 0);
            maxStep = MainActivity.boughtIaps ? bestPuzzleCount :
                    defaultPuzzleCount;
        } else if (sharedName != null && !sharedName.isEmpty()) {
            puzzleIds = MainActivity.loadIntList(this, sharedName);
            if (puzzleIds == null) {
                puzzleIds = new ArrayList<>();
            }
        }

        pieceCount = rows * columns;

        // Tier logic
        levelTier = levelIndex == 0 ? lowerLevel : midLevel;
        levelTierAlt = levelIndex != 0 ? upperLevel : midLevel;

        // Determine layout
        int viewId;
        // The 1x1 mode uses the normal layout; otherwise up to 6 pieces use easy, 7 to 30 normal
        // and more than 30 hard, e.g. 2x3 easy, 4x5 normal, 6x6 hard.
        if (singlePiece) {
            viewId = R.layout.activity_jigsaw_puzzle_game_normal;
        } else if (pieceCount > 6) {
            viewId = pieceCount > 30 ?
                    R.layout.activity_jigsaw_puzzle_game_hard : R.layout.activity_jigsaw_puzzle_game_normal;
        } else {
            viewId = R.layout.activity_jigsaw_puzzle_game_easy;
        }

        setContentView(viewId);
        puzzleItems = MainActivity.items;

        // Bind views
        backgroundView = findViewById(R.id.bgRectangle);
        mainLayout = findViewById(R.id.mainLayout);
        piecesLayout = findViewById(R.id.layout);
        puzzleImage = findViewById(R.id.imageView);
        titleText = findViewById(R.id.tv_title);
        // Touching the picture shows a preview, see onTouch.
        puzzleImage.setOnTouchListener(this);

        thumbView = findViewById(R.id.iv_thumb_bg);
        // Decoded at thumbWidth x thumbHeight so the low-memory choice above applies.
        thumbView.setImageBitmap(BitmapUtils.decodeSampledResource(getResources(),
                R.drawable.ic_wall_1, thumbWidth, thumbHeight));

        quitButton = findViewById(R.id.btn_quitGame);
        // The first tap plays a slide sound, marks the button selected and slides it down; a tap
        // while selected finishes the activity.
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // Any earlier quit sound is released before a new player is made;
                // MediaPlayer.create can return null, hence the check before start.
                if (!quitButton.isSelected()) {
                    if (quitPlayer != null) {
                        quitPlayer.stop();
                        quitPlayer.release();
                        quitPlayer = null;
                    }
                    quitPlayer = MediaPlayer.create(JigsawPuzzleGameActivity.this, R.raw.effect_slide_short);

                    if (quitPlayer != null) quitPlayer.start();

                    quitButton.setSelected(true);

                    // Slides the button down by 40% of its height over 500 ms; a 100 px button
                    // moves 40 px.
                    float moveBy = v.getHeight() * 0.4f;
                    ValueAnimator animator = ValueAnimator.ofFloat(0f, moveBy);
                    animator.setDuration(500);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (Float) animation.getAnimatedValue();
                            v.setTranslationY(value);
                        }
                    });
                    animator.start();
                } else {
                    finishing = true;
                    finish();
                }
            }
        });

        // Start game
        advancePuzzle(true);

        // Load animations
        ghostAnim = AnimationUtils.loadAnimation(this, R.anim.ghost);
        // advancePuzzle runs before these load, but alphaHideAnim is only read inside the runnable
        // showPuzzle posts, which runs after onCreate returns.
        zoomOutAnim = AnimationUtils.loadAnimation(this,
                isOldAndroid ? R.anim.zoom_out_puzzle_piece : R.anim.zoom_out_puzzle_piece_short);
        alphaHideAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_hide);
    }

    /**
     * Moves to the next picture or to the celebration; the first call passes true so the saved
     * index is kept. In the one-by-one mode it also grows the grid before each picture.
     */
    void advancePuzzle(Boolean... noAdvance) {
        if (finishing) return;

        if (singlePiece) {
            // An empty or absent argument, or false, moves to the next item.
            if (noAdvance == null || noAdvance.length == 0 || !noAdvance[0]) {
                puzzleIndex += 1;
            }

            // Adapt grid by pieceType
            switch (pieceType) {
                // Tabbed grids go 1x2, 1x3, 1x4, 1x5, then 2x3, 3x4, 4x5, 5x6, 6x8, 8x9, 9x11, and
                // any other row count wraps to 2x3. The first call already turns 1x1 into 1x2.
                case 0: { // Jigsaw pieces with tabs
                    switch (rows) {
                        case 1:
                            // Post-increment: columns is compared before it grows, so 5 >= 5 is
                            // true and the 6 it becomes is overwritten by 2x3.
                            if (columns++ >= 5) { rows = 2; columns = 3; }
                            break;
                        case 2: rows = 3; columns = 4; break;
                        case 3: rows = 4; columns = 5; break;
                        case 4: rows = 5; columns = 6; break;
                        case 5: rows = 6; columns = 8; break;
                        case 6: rows = 8; columns = 9; break;
                        case 8: rows = 9; columns = 11; break;
                        default: rows = 2; columns = 3;
                    }
                    break;
                }
                // Plain grids go 1x2 to 1x5, then 2x4, 3x5, 4x6, 5x8, 6x9, and any other row count
                // wraps to 2x4; piece types other than 0 and 1 keep the grid.
                case 1: { // Plain rectangular pieces
                    if (rows == 1) {
                        if (columns++ >= 5) { rows = 2; columns = 4; }
                    } else if (rows == 2) {
                        rows = 3; columns = 5;
                    } else if (rows == 3) {
                        rows = 4; columns = 6;
                    } else if (rows == 4) {
                        rows = 5; columns = 8;
                    } else if (rows == 5) {
                        rows = 6; columns = 9;
                    } else {
                        rows = 2; columns = 4;
                    }
                    break;
                }
            }
            // Only the one-by-one mode changes the grid here, so pieceCount is set again only
            // inside this branch.
            pieceCount = rows * columns;
        }

        // Stop effectPlayer cleanly
        if (effectPlayer != null) {
            // Clears the listener before release so a player a PuzzleCompletionListener had set up
            // cannot call back again.
            effectPlayer.setOnCompletionListener(null);
            effectPlayer.stop();
            effectPlayer.release();
            effectPlayer = null;
        }

        // Celebrates when there are no items, the step limit is passed or the index runs past the
        // list; otherwise plays the next sound and shows the picture.
        if (puzzleItems == null || currentStep++ > maxStep || puzzleItems.size() <= puzzleIndex) {
            effectPlayer = MediaPlayer.create(this, R.raw.effect_claps);
            if (effectPlayer != null && !effectPlayer.isPlaying()) effectPlayer.start();
            // Wraps the index to 0 so the saved position starts over.
            if (puzzleItems != null && puzzleItems.size() <= puzzleIndex) puzzleIndex = 0;
            Random randomGen = new Random();
            // nextInt(2) is 0 or 1, so rockets and bubbles are equally likely.
            spawnBubbles(randomGen.nextInt(2) % 2 == 0, mainLayout);
        } else {
            effectPlayer = MediaPlayer.create(this, R.raw.effect_next);
            if (effectPlayer != null) effectPlayer.start();
            showPuzzle();
        }
    }

    /**
     * Clears old pieces, shuffles the list, gives each piece its shuffled position as index and
     * one shared drag listener, and places it. Layout width and height are read, so it runs inside
     * the runnable showPuzzle posts.
     */
    private void addPuzzlePieces() {
        piecesLayout.removeAllViews();
        PuzzlePieceDragListener dragListener = new PuzzlePieceDragListener(this, screenWidth, screenHeight);
        Collections.shuffle(pieces);
        for (int i = 0; i < pieces.size(); i++) {
            PuzzlePieceView piece = pieces.get(i);
            piece.movable = true;
            piece.index = i;
            piece.setOnTouchListener(dragListener);
            piecesLayout.addView(piece);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) piece.getLayoutParams();
            // Example with a 1000x600 layout: a 150x120 last piece goes to (840, 230) at the right
            // edge, vertically centred, and fades in; every other piece waits at (840, 490).
            int leftMargin = piecesLayout.getWidth() - piece.pieceWidth;
            int topMargin = (piecesLayout.getHeight() - piece.pieceHeight) / 2;
            // All pieces but the last wait in the bottom right corner; the last one fades in beside the puzzle
            if (i < pieces.size() - 1) {
                topMargin = piecesLayout.getHeight() - 100;
                leftMargin = piecesLayout.getWidth() - 150;
            } else {
                fadeTo(piece, 0.049F, 1.0F);
            }
            // The 10 px shift applies to every piece.
            leftMargin -= 10;
            layoutParams.leftMargin = leftMargin;
            topMargin -= 10;
            layoutParams.topMargin = topMargin;
            piece.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shows the picture at puzzleIndex: resets progress, then posts the decode, cut and placement
     * to the UI queue.
     */
    private void showPuzzle() {
        if (finishing) return;

        // An index equal to the list size only wraps to 0, and nothing is shown.
        if (puzzleItems != null && puzzleItems.size() == puzzleIndex) {
            puzzleIndex = 0;
            return;
        }

        pieceProgress = 0;
        int puzzlePiece = puzzleItems.get(puzzleIndex).imageRes;

        // Scale image
        puzzleImage.post(new Runnable() {
            @Override
            public void run() {
                // Decoded for 256x256 to limit memory; createPuzzle then cuts whatever puzzleImage
                // shows.
                puzzleImage.setImageBitmap(BitmapUtils.decodeSampledResource(getResources(),
                        puzzlePiece, 256, 256));
                pieces = createPuzzle();
                // Grids of more than 5 pieces fade the picture over 3 s to 0.049 alpha; smaller
                // ones use the alpha_hide animation.
                if (pieceCount > 5) {
                    fadeTo(puzzleImage, 1f, 0.049f);
                } else {
                    puzzleImage.startAnimation(alphaHideAnim);
                }
                addPuzzlePieces();
            }
        });
    }

    /**
     * Adds bubbleCount buttons that rise from the bottom of the screen to -300 with acceleration.
     * A tap plays a sound and runs a short scale and fade, then removes the button; a button that
     * reaches the top is removed too. The removal that makes the count reach bubbleCount finishes
     * the activity.
     */
    private void spawnBubbles(boolean useRockets, RelativeLayout layout) {
        busy = true;
        bubblesDone = 0;
        final int screenW = screenWidth;
        final int screenH = screenHeight;

        for (int b = 0; b < bubbleCount; b++) {
            // Tags 999 and up let onDestroy find these buttons among mainLayout's children.
            final int tag = b + 999;
            final ImageButton btn = new ImageButton(this);
            btn.setTag(tag);
            int bubbleRes = R.drawable.bg_selected_bubble_1;
            // Images cycle through five drawables by b % 5; button 7 gets the third.
            switch (b % 5) {
                case 0: bubbleRes = useRockets ? R.drawable.bg_selected_rocket_1 : R.drawable.bg_selected_bubble_1; break;
                case 1: bubbleRes = useRockets ? R.drawable.bg_selected_rocket_2 : R.drawable.bg_selected_bubble_2; break;
                case 2: bubbleRes = useRockets ? R.drawable.bg_selected_rocket_3 : R.drawable.bg_selected_bubble_3; break;
                case 3: bubbleRes = useRockets ? R.drawable.bg_selected_rocket_4 : R.drawable.bg_selected_bubble_4; break;
                case 4: bubbleRes = useRockets ? R.drawable.bg_selected_rocket_5 : R.drawable.bg_selected_bubble_5; break;
            }
            btn.setImageDrawable(ContextCompat.getDrawable(this, bubbleRes));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!v.isSelected()) {
                        v.setSelected(true);

                        // Stop previous effect
                        if (effectPlayer != null) {
                            effectPlayer.stop();
                            effectPlayer.release();
                            effectPlayer = null;
                        }

                        // Play sound
                        effectPlayer = MediaPlayer.create(JigsawPuzzleGameActivity.this, useRockets ? R.raw.effect_comedy_missle_launch : R.raw.effect_balloon_blow2);
                        if (effectPlayer != null && !effectPlayer.isPlaying()) {
                            effectPlayer.start();
                        }

                        // Animate and remove
                        v.animate()
                                .scaleX(useRockets ? 1.5f : 1.9f)
                                .scaleY(useRockets ? 1.5f : 1.9f)
                                .alpha(useRockets ? 0.5f : 0f)
                                .translationY(useRockets ? -300f : v.getTranslationY())
                                .setDuration(useRockets ? 800 : 199)
                                .setInterpolator(useRockets ? new AnticipateInterpolator() : new android.support.v4.view.animation.LinearOutSlowInInterpolator())
                                .setListener(new Animator.AnimatorListener() {
                                    @Override public void onAnimationCancel(Animator animation) {}

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        ViewGroup parent = (ViewGroup) btn.getParent();
                                        if (parent != null) {
                                            parent.removeView(btn);
                                            if (bubblesDone++ >= bubbleCount - 1) {
                                                busy = false;
                                                finish();
                                            }
                                        }
                                    }

                                    @Override public void onAnimationRepeat(Animator animation) {}

                                    @Override
                                    public void onAnimationStart(Animator animation) {}
                                });
                    }
                }
            });

            // Layout params
            btn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Each button is a sixth of the screen height wide and a third tall; on a 720 px high
            // screen that is 120x240.
            btn.setLayoutParams(new ViewGroup.LayoutParams(screenH / 6, screenH / 3));
            layout.addView(btn);
            btn.setBackgroundColor(0x00000000);

            // The x offset ranges from 256 to screenW - 257, and is 256 when screenW is 512 or
            // less.
            int rand = new Random().nextInt(Math.max(1, screenW - 512));
            // Rise time is 4000 to 12999 ms.
            int duration = new Random().nextInt(9000) + 4000;
            btn.setTranslationX(rand + 256);
            btn.setTranslationY(screenH);

            // Smooth upward motion
            ValueAnimator bubbleAnimator = ValueAnimator.ofFloat(screenH, -300f);
            // The accelerating interpolator makes each button speed up as it rises.
            bubbleAnimator.setInterpolator(new AccelerateInterpolator());
            bubbleAnimator.setDuration(duration);
            bubbleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Once finishing, frames no longer move or remove the button.
                    if (btn != null && finishing) {
                        if (btn != null) btn.clearAnimation();
                        return;
                    }
                    float value = (Float) animation.getAnimatedValue();
                    btn.setTranslationY(value);
                    // Removal happens on a frame whose value equals the end value -300; the parent
                    // check stops a button that was already removed by a tap from being counted
                    // twice.
                    if (value == -300) {
                        ViewGroup parent = (ViewGroup) btn.getParent();
                        if (parent != null) {
                            parent.removeView(btn);
                            busy = false;
                            if (bubblesDone++ >= bubbleCount - 1) {
                                busy = false;
                                finish();
                            }
                        }
                    }
                }
            });
            bubbleAnimator.start();
        }
    }

    /**
     * Marks finishing so pending callbacks stop, and pauses the effect before the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        finishing = true;
        if (effectPlayer != null) effectPlayer.pause();
        super.onBackPressed();
    }

    /**
     * Sets finishing first so any callbacks that still come return early, then releases all three
     * players, detaches drawable callbacks, removes celebration buttons and saves progress in the
     * one-by-one mode.
     */
    @Override
    public void onDestroy() {
        finishing = true;

        // Stop and release the players
        if (narrationPlayer != null) {
            narrationPlayer.stop();
            narrationPlayer.reset();
            narrationPlayer.release();
            narrationPlayer = null;
        }

        if (effectPlayer != null) {
            effectPlayer.stop();
            effectPlayer.reset();
            effectPlayer.release();
            effectPlayer = null;
        }

        if (quitPlayer != null) {
            quitPlayer.stop();
            quitPlayer.reset();
            quitPlayer.release();
            quitPlayer = null;
        }

        // Clear puzzleImage drawable
        if (puzzleImage != null && puzzleImage.getDrawable() != null) {
            // The callback is detached and the field cleared only while the bitmap is not
            // recycled.
            Bitmap bmp = ((BitmapDrawable)puzzleImage.getDrawable()).getBitmap();
            if (!bmp.isRecycled()) {
                puzzleImage.getDrawable().setCallback(null);
                puzzleImage = null;
            }
        }

        // Clear puzzle pieces
        if (pieces != null) {
            // Drops each piece drawable's callback.
            for (PuzzlePieceView piece : pieces) {
                piece.getDrawable().setCallback(null);
            }
        }

        // Remove bubble views
        if (mainLayout != null) {
            // Counts down, so removing a child does not skip the one after it.
            for (int j = mainLayout.getChildCount() - 1; j >= 0; j--) {
                View child = mainLayout.getChildAt(j);
                // Only Integer tags of 999 or more, the celebration buttons, are removed.
                if (child != null && child.getTag() != null && child.getTag().getClass() == Integer.class
                        && (Integer) child.getTag() >= 999) {
                    child.clearAnimation();
                    mainLayout.removeView(child);
                }
            }
        }

        Runtime.getRuntime().gc();
        System.gc();

        // Save state if single mode
        if (singlePiece) {
            // Without bought in-app purchases 0 is saved, so the next visit starts with the first
            // picture; commit writes synchronously before the activity goes.
            if (!MainActivity.boughtIaps) puzzleIndex = 0;
            if (prefs == null) {
                prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(getString(R.string.current_puzzle), puzzleIndex);
            editor.commit();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.hideSystemUi(this);
    }

    /**
     * While the picture is held it shows at alpha 1 - pieceProgress / pieceCount, and on release
     * it drops back to 0.049; touches are always consumed and ignored once pieceProgress is -1.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Example: 3 of 12 pieces placed gives alpha 0.75; the float cast avoids integer
                // division to 0.
                if (puzzleImage != null && pieceProgress != -1)
                    puzzleImage.setAlpha(1f - (pieceProgress / (float) pieceCount));
                else
                    return true;
                break;
            case MotionEvent.ACTION_UP:
                if (puzzleImage != null && pieceProgress != -1)
                    puzzleImage.setAlpha(0.049f);
                else
                    return true;
                break;
        }
        return true;
    }
}
