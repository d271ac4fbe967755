/*
 * Shows a horizontal list of fruit items for one puzzle mode, chosen by the rows, columns and
 * piece type passed in the launching intent. onCreate turns the piece count and type into a
 * preferences key, loads the completed item ids stored under it, marks matching copies of
 * MainActivity's items as completed and gives them to the adapter. A tap on an unlocked item plays
 * a click animation, and the end of that animation starts the game screen with the same key and
 * the chosen position. A tap on a locked item opens a purchase dialog and then an addition parent
 * gate before billing starts. onResume rereads the stored ids, updates the marks and scrolls back
 * to the selection.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.adapters.PuzzleChooseAdapter;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;
import com.evteno.fruitsandvegetablesforkidsfree.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PuzzleChooseContentListGameActivity extends AppCompatActivity implements PuzzleChooseAdapter.OnPuzzleItemClickListener {
    /**
     * Static, so it is shared by every instance; it starts as MainActivity's value and onCreate
     * overwrites it from the display metrics when MainActivity has no positive size yet.
     */
    public static int screenWidth = MainActivity.screenWidth;
    public static float screenDensity = MainActivity.screenDensity;
    RecyclerView recyclerView;
    private int screenHeight = MainActivity.screenHeight;
    ImageView backgroundImage;
    int bitmapWidth;
    int bitmapHeight;
    /**
     * Target sizes for decoding the background bitmap: 128x128 on low-memory devices, 256x256
     * otherwise.
     */
    private final int smallWidth = 128;
    private final int smallHeight = 128;
    private final int largeWidth = 256;
    private final int largeHeight = 256;
    /**
     * Positions above 9 are locked without a purchase, so indexes 0 to 9 (ten items) are free.
     * Grids of more than 19 pieces are locked at any position, for example 5 rows by 4 columns
     * gives 20.
     */
    private final int freeItemLimit = 9;
    private final int freeGridLimit = 19;
    /**
     * Read once when the instance is built, so onPurchaseUnlocked can tell whether a purchase
     * happened while this screen was alive.
     */
    private final boolean isPurchased = MainActivity.boughtIaps;
    LinearLayoutManager layoutManager;
    PuzzleChooseAdapter adapter;
    ArrayList<FruitItem> items;
    ImageButton closeButton;
    /**
     * Set true when the click animation starts and false when it ends; onItemClick ignores taps
     * while it is true, so a second tap cannot change the selection mid-launch.
     */
    boolean isAnimating = false;
    /**
     * Index into items; it is sent to the game as current_selected_puzzle and is also the row that
     * onResume scrolls to and animates.
     */
    int selectedPosition = 0;
    Animation buttonAnimation;
    /**
     * Preferences key for this mode's completed ids, set in onCreate and handed to the game so
     * both sides read and write the same list.
     */
    String historyKey = "";
    int currentLevel = 0;
    int progress = 0;
    boolean lowMemory = MainActivity.lowMemory;
    int rows = 1;
    int columns = 1;
    int pieceType = 0;
    ArrayList<Integer> completedIds;
    /**
     * Counts the questions shown in the parent gate. It is reset only by a correct answer or by
     * the gate closing itself, so a count left over after the close button carries into the next
     * gate.
     */
    int wrongAttempts = 0;

    // Parent gate: shows a new addition question with shuffled answers; after too many wrong tries the dialog closes.
    final int setupCalculatorQuestion(final AlertDialog dialog, Button one, Button two, Button three, TextView answerText) {
        // The check uses the value before the increment. The opening question takes the count from
        // 0 to 1, and wrong answers take it to 2 and then 3. The third wrong answer sees 3 > 2,
        // resets the count, closes the dialog and returns -1. With a null dialog the count still
        // resets, but a new question is built instead.
        if (wrongAttempts++ > 2) {
            wrongAttempts = 0;
            if (dialog != null) {
                dialog.dismiss();
                return -1;
            }
        }
        // Each addend is in 9..48, so the sum is in 18..96. For example 12 + 30 gives 42.
        int a = new Random().nextInt(40) + 9;
        int b = new Random().nextInt(40) + 9;
        int correctAnswer = a + b;
        List<Integer> answers = new ArrayList<>();
        answers.add(correctAnswer);
        // Wrong answers are drawn from 10..99, and each loop redraws until the value differs from
        // the correct answer and from the other wrong one, so the three buttons always show
        // distinct numbers.
        int secondAnswer = (new Random().nextInt(90)) + 10;
        while (secondAnswer == correctAnswer) {
            secondAnswer = (new Random().nextInt(90)) + 10;
        }
        answers.add(secondAnswer);
        int thirdAnswer = (new Random().nextInt(90)) + 10;
        while (thirdAnswer == correctAnswer || thirdAnswer == secondAnswer) {
            thirdAnswer = (new Random().nextInt(90)) + 10;
        }
        if (answerText != null) {
            answerText.setText(String.format("%d + %d", a, b));
        }
        answers.add(thirdAnswer);
        // Shuffling puts the correct answer on a random button. Each button's tag holds its
        // number, and the answer listener compares that tag with the expected sum.
        Collections.shuffle(answers);
        if (one != null) {
            one.setText(String.valueOf(answers.get(0)));
            one.setTag(answers.get(0));
        }
        if (two != null) {
            two.setText(String.valueOf(answers.get(1)));
            two.setTag(answers.get(1));
        }
        if (three != null) {
            three.setText(String.valueOf(answers.get(2)));
            three.setTag(answers.get(2));
        }
        return correctAnswer;
    }

    /**
     * Builds the adapter's list from a new FruitItem made from each of MainActivity's items, and
     * sets isCompleted on that new object when its id appears in completedIds, found by a linear
     * scan. It must run after recyclerView is found, because it attaches the horizontal layout
     * manager and the adapter to it.
     */
    private void loadItems() {
        items = new ArrayList<>();
        for (FruitItem i : MainActivity.items) {
            FruitItem itemClone = new FruitItem(i);
            if (completedIds != null && completedIds.size() > 0)
                for (int j = 0; j < completedIds.size(); j++) {
                    if (completedIds.get(j) == itemClone.id) {
                        itemClone.isCompleted = true;
                        break;
                    }
                }
            items.add(itemClone);
        }
        // The adapter receives the piece count rows * columns, the piece type and the purchase
        // flag, so it can show each item for this mode.
        adapter = new PuzzleChooseAdapter(items, this, screenWidth, lowMemory, (rows * columns), progress, pieceType, MainActivity.boughtIaps);
        adapter.itemClickListener = this;
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to a 1x1 grid, piece type 0 and level 0.
        Intent i = getIntent();
        currentLevel = i.getIntExtra("current_level_game", 0);
        rows = i.getIntExtra("rows", 1);
        columns = i.getIntExtra("columns", 1);
        pieceType = i.getIntExtra("piece_type", 0);
        setContentView(R.layout.activity_puzzle_choose_content_list_game);
        int pieceCount = rows * columns;
        // This 2-piece jigsaw key stays the result for any piece count that has no case below.
        String sharedName = getString(R.string.share_preference_history_items_jigsaw_puzzle_challenged_2_pieces);
        // The piece count picks the preference key that holds completed item ids. Counts not
        // listed keep the default 2-piece jigsaw key. For 2 pieces, pieceType 1 picks the no-bump
        // key and any other type picks the puzzle-part key; 4 pieces give the bump, no-bump or
        // puzzle-part key by type. For 3 pieces, any nonzero type picks no-bump.
        switch (pieceCount) {
            case 2:
                sharedName = getString(pieceType == 0 ? R.string.share_preference_history_items_puzzle_part_puzzle_challenged_2_pieces : (pieceType == 1 ? R.string.share_preference_history_items_jigsaw_puzzle_challenged_2_pieces_no_bump : R.string.share_preference_history_items_puzzle_part_puzzle_challenged_2_pieces));
                break;
            case 3:
                sharedName = getString(pieceType == 0 ? R.string.share_preference_history_items_jigsaw_puzzle_challenged_3_pieces : R.string.share_preference_history_items_jigsaw_puzzle_challenged_3_pieces_no_bump);
                break;
            case 4:
                sharedName = getString(pieceType == 0 ? R.string.share_preference_history_items_jigsaw_puzzle_challenged_4_pieces : (pieceType == 1 ? R.string.share_preference_history_items_jigsaw_puzzle_challenged_4_pieces_no_bump : R.string.share_preference_history_items_puzzle_part_puzzle_challenged_4_pieces));
                break;
            case 5:
                sharedName = getString(R.string.share_preference_history_items_jigsaw_puzzle_challenged_5_pieces_no_bump);
                break;
            case 6:
                sharedName = getString(R.string.share_preference_history_items_jigsaw_puzzle_challenged_6_pieces);
                break;
            case 8:
                sharedName = getString(R.string.share_preference_history_items_jigsaw_puzzle_challenged_8_pieces_no_bump);
                break;
            case 12:
                sharedName = getString(R.string.share_preference_history_items_jigsaw_puzzle_challenged_12_pieces);
                break;
            case 15:
                sharedName = getString(R.string.share_preference_history_items_jigsaw_puzzle_challenged_15_pieces_no_bump);
                break;
            case 20:
                sharedName = getString(R.string.share_preference_history_items_jigsaw_puzzle_challenged_20_pieces);
                break;
            case 24:
                sharedName = getString(R.string.share_preference_history_items_jigsaw_puzzle_challenged_24_pieces_no_bump);
                break;
            case 30:
                sharedName = getString(R.string.share_preference_history_items_jigsaw_puzzle_challenged_30_pieces);
                break;
            case 40:
                sharedName = getString(R.string.share_preference_history_items_jigsaw_puzzle_challenged_40_pieces_no_bump);
                break;
            case 48:
                sharedName = getString(R.string.share_preference_history_items_jigsaw_puzzle_challenged_48_pieces);
                break;
            case 54:
                sharedName = getString(R.string.share_preference_history_items_jigsaw_puzzle_challenged_54_pieces_no_bump);
                break;
            case 72:
                sharedName = getString(R.string.share_preference_history_items_jigsaw_puzzle_challenged_72_pieces);
                break;
            case 99:
                sharedName = getString(R.string.share_preference_history_items_jigsaw_puzzle_challenged_99_pieces);
                break;
        }
        historyKey = sharedName;
        // The completed ids are read once here. onResume reads them again to pick up items the
        // game has finished since then.
        completedIds = MainActivity.loadIntList(this, historyKey);

        // Fallback for when MainActivity has not measured the screen: the current display's
        // metrics fill in height, the static width and the static density.
        if (MainActivity.screenHeight <= 0 || MainActivity.screenWidth <= 0) {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
            screenWidth = displayMetrics.widthPixels;
            screenDensity = displayMetrics.density;
        }
        bitmapWidth = lowMemory ? smallWidth : largeWidth;
        bitmapHeight = lowMemory ? smallHeight : largeHeight;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.backgroundImage = findViewById(R.id.img_background);
        // The wall image is decoded at the reduced size picked above, not at full resolution,
        // which limits memory use on low-memory devices.
        backgroundImage.setImageBitmap(BitmapUtils.decodeSampledResource(getResources(), R.drawable.ic_wall_2, bitmapWidth, bitmapHeight));
        closeButton = findViewById(R.id.btnClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.button_clicked);
        // The game is started when the animation ends, not when the item is tapped, so the click
        // animation finishes playing before the screen changes.
        buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                // Piece type 2 opens the part-assembly game, and any other type opens the jigsaw
                // game.
                Intent goIntent = new Intent(PuzzleChooseContentListGameActivity.this, pieceType == 2 ? PuzzlePartGameActivity.class : JigsawPuzzleGameActivity.class);
                // The game receives the same preferences key, grid size and type that this screen
                // used, so completions it records appear in the list that onResume rereads.
                goIntent.putExtra("name_shared", historyKey);
                goIntent.putExtra("current_level_game", currentLevel);
                goIntent.putExtra("current_selected_puzzle", selectedPosition);
                goIntent.putExtra("rows", rows);
                goIntent.putExtra("columns", columns);
                goIntent.putExtra("piece_type", pieceType);
                startActivity(goIntent);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        loadItems();
        // Preselects the item whose id is the last entry in the stored list. indexOf returns the
        // first matching index, and the guard keeps any out-of-range value at 0.
        if (completedIds != null && completedIds.size() > 0) {
            for (final FruitItem item : items) {
                if (item.id == completedIds.get(completedIds.size() - 1)) {
                    selectedPosition = items.indexOf(item);
                    if (selectedPosition >= items.size() || selectedPosition < 0)
                        selectedPosition = 0;
                    break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.hideSystemUi(this);
        // The marks are updated only when the reloaded list has more ids than the current one. On
        // the first onResume after onCreate the sizes are equal and nothing changes. Items already
        // marked are never cleared here.
        ArrayList<Integer> refreshCompleted = MainActivity.loadIntList(this, historyKey);
        if (completedIds != null && refreshCompleted.size() > completedIds.size()) {
            completedIds = refreshCompleted;
            for (FruitItem i : items) {
                if (completedIds != null && completedIds.size() > 0)
                    for (int j = 0; j < completedIds.size(); j++) {
                        if (completedIds.get(j) == i.id) {
                            i.isCompleted = true;
                            break;
                        }
                    }
            }
            // Only the selected row is refreshed, with animatedPosition pointing at it so the
            // adapter can show the completion on the item just played.
            if (items != null && items.size() > selectedPosition && adapter != null) {
                adapter.animatedPosition = selectedPosition;
                adapter.notifyItemChanged(selectedPosition);
            }
        }
        if (layoutManager != null)
            layoutManager.scrollToPositionWithOffset(selectedPosition, screenWidth / 4);
        // Runs on every resume, so coming back from the billing flow refreshes the list as soon as
        // the purchase flag changes.
        onPurchaseUnlocked();
    }

    @Override
    public final void onItemClick(final View view, final int position) {
        // Ignores positions past the end of the list, for example a tap that arrives after the
        // data has changed.
        if (items == null || items.size() <= position) return;
        // Locked when nothing is bought and either the position is above 9 or the grid has more
        // than 19 pieces. Position 10 in a 2-piece grid is locked, and position 0 in a 4x5 grid is
        // locked too.
        if (!MainActivity.boughtIaps && (position > freeItemLimit || (rows * columns) > freeGridLimit)) {
            isDialogShowing = true;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View inflatedView = inflater.inflate(R.layout.dialog_inapp_purchase, null);
            // The transparent window background lets the inflated layout supply the dialog's look.
            // The show, cancel and dismiss listeners each hide the system UI again, because a
            // dialog can bring the system bars back.
            final AlertDialog purchaseDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogTheme)).create();
            purchaseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            purchaseDialog.setTitle(null);
            purchaseDialog.setView(inflatedView);
            purchaseDialog.setCancelable(true);
            purchaseDialog.show();
            purchaseDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    MainActivity.hideSystemUi(PuzzleChooseContentListGameActivity.this);
                }
            });
            purchaseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    MainActivity.hideSystemUi(PuzzleChooseContentListGameActivity.this);
                }
            });
            purchaseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isDialogShowing = false;
                    MainActivity.hideSystemUi(PuzzleChooseContentListGameActivity.this);
                }
            });
            // The buttons are looked up on the dialog after show(), once the dialog has installed
            // the inflated view as its content.
            final Button close = purchaseDialog.findViewById(R.id.btn_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (purchaseDialog != null) {
                        purchaseDialog.dismiss();
                    }
                }
            });
            final Button purchase = purchaseDialog.findViewById(R.id.btn_purchase);
            if (MainActivity.boughtIaps) {
                purchase.setEnabled(false);
            }
            // Purchase does not bill directly. It closes this dialog and opens the addition parent
            // gate, and billing starts only after a correct answer.
            purchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (purchaseDialog != null) {
                        purchaseDialog.dismiss();
                    }
                    isDialogShowing = true;
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View inflatedView = inflater.inflate(R.layout.dialog_parent_gate_calculator, null);
                    final AlertDialog calculatorDialog = new AlertDialog.Builder(new ContextThemeWrapper(PuzzleChooseContentListGameActivity.this, R.style.DialogTheme)).create();
                    calculatorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    calculatorDialog.setTitle(null);
                    calculatorDialog.setView(inflatedView);
                    calculatorDialog.setCancelable(true);
                    calculatorDialog.show();
                    calculatorDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            MainActivity.hideSystemUi(PuzzleChooseContentListGameActivity.this);
                        }
                    });
                    calculatorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            MainActivity.hideSystemUi(PuzzleChooseContentListGameActivity.this);
                        }
                    });
                    calculatorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            isDialogShowing = false;
                            MainActivity.hideSystemUi(PuzzleChooseContentListGameActivity.this);
                        }
                    });
                    final PuzzleChooseContentListGameActivity activity = PuzzleChooseContentListGameActivity.this;
                    Button close = calculatorDialog.findViewById(R.id.btn_close);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (calculatorDialog != null) {
                                calculatorDialog.dismiss();
                            }
                        }
                    });
                    // A one-element array holds the expected sum, because the anonymous listener
                    // can only capture final locals but must replace the answer after each wrong
                    // try.
                    final int correctNumbers[] = new int[]{0};
                    final Button one = calculatorDialog.findViewById(R.id.btn_1);
                    final Button two = calculatorDialog.findViewById(R.id.btn_2);
                    final Button three = calculatorDialog.findViewById(R.id.btn_3);
                    final TextView answerText = calculatorDialog.findViewById(R.id.tv_calculator_operation_plus);

                    View.OnClickListener answerClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The tag is unboxed and compared with the current sum. A correct
                            // answer passes this activity to MainActivity.initBilling, closes the
                            // gate and clears the attempt count. A wrong answer asks a new
                            // question, which closes the gate on the third wrong try.
                            if ((int) view.getTag() == correctNumbers[0]) {
                                MainActivity.initBilling(activity);
                                if (calculatorDialog != null) {
                                    calculatorDialog.dismiss();
                                }
                                wrongAttempts = 0;
                            } else {
                                correctNumbers[0] = setupCalculatorQuestion(calculatorDialog, one, two, three, answerText);
                            }
                        }
                    };
                    one.setOnClickListener(answerClick);
                    two.setOnClickListener(answerClick);
                    three.setOnClickListener(answerClick);
                    // The first question also counts toward wrongAttempts, which is why three
                    // wrong answers, not four, close the gate.
                    correctNumbers[0] = setupCalculatorQuestion(calculatorDialog, one, two, three, answerText);
                }
            });
            return;
        }
        // The selection is stored before the animation starts, because onAnimationEnd reads
        // selectedPosition when it builds the game intent.
        if (!isAnimating) {
            selectedPosition = position;
            if (view != null) {
                view.startAnimation(buttonAnimation);
            }
        }
    }

    // Refreshes the list once a purchase has happened since this screen was opened.
    public final void onPurchaseUnlocked() {
        // True only when MainActivity's purchase flag has become set after this instance read it
        // into isPurchased, and then it calls the adapter's finish method.
        if (MainActivity.boughtIaps && !isPurchased) {
            if (adapter != null) adapter.finish();
        }
    }

    /**
     * Set true whenever the purchase dialog or the parent gate opens, and set false by their
     * dismiss listeners.
     */
    boolean isDialogShowing;
}
