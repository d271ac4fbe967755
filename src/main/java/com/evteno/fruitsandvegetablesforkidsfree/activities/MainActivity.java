/*
 * Runs the main menu. onCreate records display and device facts in static fields, loads the two
 * saved settings, rebuilds the static item list, fills the category strip and wires every game
 * button to an Intent carrying current_level_game. The music player is created in onCreate but
 * only started in onResume, paused in onPause and released in onDestroy, and MusicCheckListener
 * can replace or release it in between. onResume also resets adCounter and loads the interstitial
 * that InterstitialListener shows when it arrives.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.adapters.ImageAdapter;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;
import com.evteno.fruitsandvegetablesforkidsfree.utils.CenterZoomLayoutManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import appwall.AppWall;
import billing.Billing;

/**
 * The main menu: the category tiles, a button per game, and the settings.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Product id used both for the purchase request in initBilling and for the purchase check in
     * onCreate.
     */
    static final String UPGRADE_SKU = "upgrade";
    /**
     * onCreate reads this preferences file and saveSettings writes it, so both sides must keep the
     * same file name and keys.
     */
    private static final String SETTINGS = "settings";
    private static final String MUSIC_OFF = "music_off";
    private static final String RANDOMIZE = "randomize_items";

    /**
     * Static, so it outlives this activity; buildItems replaces it with a new list on every
     * onCreate instead of adding to the old one.
     */
    public static ArrayList<FruitItem> items = new ArrayList<>();
    /**
     * These fields are set in onCreate before any button gets a listener.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity;
    public static boolean lowMemory;
    public static boolean isOldAndroid;
    public static int adCounter;
    public static int randomIndex;
    public static boolean boughtIaps;
    static boolean upgradeFlag;

    int currentLevel = 0;
    boolean randomizeItems;
    /**
     * Id counter that item constructors read and then increment; buildItems sets it to 0 before
     * building.
     */
    int currentPage;
    /**
     * Press counter for MemoryButtonListener; starting at 0 makes the first press open the picture
     * game.
     */
    int pageIndex;
    /**
     * While this is true, showSettings returns without opening a second dialog.
     */
    boolean settingsDialogShown;
    SharedPreferences preferences;
    // true while the music is off: the settings checkbox shows the inverse
    boolean musicOff;
    MediaPlayer backgroundMusic;
    InterstitialAd interstitialAd;
    ArrayList<FruitItem> categories;

    /**
     * onResume repeats this call, so the bars are hidden again each time the menu comes back to
     * the front.
     */
    public static void hideSystemUi(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Reads a list written by saveIntList: a count under "Count_" + key, then one int per index
     * under "IntValue_" + key + i. A key never saved gives an empty list.
     */
    public static ArrayList<Integer> loadIntList(Context context, String key) {
        ArrayList<Integer> values = new ArrayList<>();
        SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        int count = prefs.getInt("Count_" + key, 0);
        for (int i = 0; i < count; i++) {
            // A missing entry falls back to its index: with a count of 3 and no entry for 1, the
            // result is [v0, 1, v2].
            values.add(prefs.getInt("IntValue_" + key + i, i));
        }
        return values;
    }

    /**
     * Writes the count and each value with commit(), which blocks until they are stored. Entries
     * past a smaller new count remain but are never read: after saving five values and then three,
     * loadIntList returns three.
     */
    public static void saveIntList(Context context, String key, ArrayList<Integer> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        editor.putInt("Count_" + key, values.size());
        for (int i = 0; i < values.size(); i++) {
            editor.putInt("IntValue_" + key + i, values.get(i));
        }
        editor.commit();
    }

    /**
     * Asks the billing service for the upgrade; boughtIaps follows its answer.
     */
    public static void initBilling(Activity activity) {
        // The callback overwrites the static boughtIaps, which showSettings reads each time it
        // builds the dialog.
        Billing.purchase(activity, UPGRADE_SKU, purchased -> boughtIaps = purchased);
    }

    public void showAppWall(Activity activity) {
        AppWall.show(activity);
    }

    /**
     * apply() writes in the background; onCreate reads the same two keys back, with false as the
     * default.
     */
    static void saveSettings(MainActivity activity, SharedPreferences preferences) {
        preferences.edit().putBoolean(MUSIC_OFF, activity.musicOff)
                .putBoolean(RANDOMIZE, activity.randomizeItems).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi(this);
        setContentView(R.layout.activity_main);

        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics covers the whole display, bars included, which matches the immersive
        // layout set above.
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.density;
        lowMemory = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).isLowRamDevice();
        isOldAndroid = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
        // Starting value from the billing library; initBilling can change it later through its
        // callback.
        boughtIaps = Billing.isPurchased(UPGRADE_SKU);

        preferences = getSharedPreferences(SETTINGS, MODE_PRIVATE);
        musicOff = preferences.getBoolean(MUSIC_OFF, false);
        randomizeItems = preferences.getBoolean(RANDOMIZE, false);

        // Items are built before the category tiles, so nothing the tile constructors do can shift
        // the item ids taken from currentPage.
        buildItems();
        categories = new ArrayList<>();
        categories.add(new AllCategoryItem(this));
        categories.add(new VegetableCategoryItem(this));
        categories.add(new FruitCategoryItem(this));
        categories.add(new FlowerCategoryItem(this));
        categories.add(new PlantCategoryItem(this));
        // Tile order fixes the positions openCategory receives: 0 is All and 5 is More.
        categories.add(new MoreCategoryItem(this));

        RecyclerView tiles = (RecyclerView) findViewById(R.id.recyclerView);
        tiles.setLayoutManager(new CenterZoomLayoutManager(this));
        ImageAdapter adapter = new ImageAdapter(categories, this);
        adapter.itemClickListener = this::openCategory;
        tiles.setAdapter(adapter);

        findViewById(R.id.btn_guessing).setOnClickListener(new GuessingButtonListener(this));
        findViewById(R.id.btn_memory).setOnClickListener(new MemoryButtonListener(this));
        findViewById(R.id.btn_connecting).setOnClickListener(new ConnectingButtonListener(this));
        findViewById(R.id.btn_puzzles).setOnClickListener(new PuzzlesButtonListener(this));
        findViewById(R.id.btn_shadow).setOnClickListener(new ShadowButtonListener(this));
        // The sliding and jigsaw launches send only the level; the wood puzzle also gets
        // isRandomizeItems.
        findViewById(R.id.btn_sliding).setOnClickListener(v -> startActivity(new Intent(this, SlidingPuzzleGameActivity.class)
                .putExtra("current_level_game", currentLevel)));
        findViewById(R.id.btn_wood).setOnClickListener(v -> startActivity(new Intent(this, WoodPuzzleGameActivity.class)
                .putExtra("current_level_game", currentLevel).putExtra("isRandomizeItems", randomizeItems)));
        findViewById(R.id.btn_jigsaw).setOnClickListener(v -> startActivity(new Intent(this, JigsawPuzzleGameActivity1.class)
                .putExtra("current_level_game", currentLevel)));
        findViewById(R.id.btn_language).setOnClickListener(new LanguageButtonListener(this));
        findViewById(R.id.btn_more_apps).setOnClickListener(new MoreAppsButtonListener(this));
        findViewById(R.id.btn_settings).setOnClickListener(v -> showSettings());

        interstitialAd = new InterstitialAd(this);
        // The ad is configured here but not requested; onResume loads it only when adCounter is
        // positive.
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new InterstitialListener(this));

        // MediaPlayer.create returns null when it cannot prepare the file, hence the check.
        // Playback starts in onResume, not here.
        if (!musicOff) {
            backgroundMusic = MediaPlayer.create(this, R.raw.effect_background_music);
            if (backgroundMusic != null) backgroundMusic.setLooping(true);
        }
    }

    private void buildItems() {
        currentPage = 0;
        // A fresh list each time, so a second onCreate does not duplicate entries.
        items = new ArrayList<>();
        items.add(new BambooItem(this));
        items.add(new CattailItem(this));
        items.add(new CornItem(this));
        items.add(new PalmItem(this));
        items.add(new ReedItem(this));
        items.add(new ShrubItem(this));
        items.add(new ThistleItem(this));
        items.add(new TreeItem(this));
        items.add(new StrawberryItem(this));
        items.add(new PearItem(this));
        items.add(new AppleItem(this));
        items.add(new BananaItem(this));
        items.add(new BlackberryItem(this));
        items.add(new CherryItem(this));
        items.add(new BlueberryItem(this));
        items.add(new PeachItem(this));
        items.add(new JackfruitItem(this));
        items.add(new PapayaItem(this));
        items.add(new OrangeItem(this));
        items.add(new RambutanItem(this));
        items.add(new ApricotItem(this));
        items.add(new RadishItem(this));
        items.add(new SpinachItem(this));
        items.add(new SweetPotatoItem(this));
        items.add(new TomatoItem(this));
        items.add(new TurnipItem(this));
        items.add(new ZucchiniItem(this));
        items.add(new BluebellItem(this));
        items.add(new CrocusItem(this));
        items.add(new DaisyItem(this));
        items.add(new LilyItem(this));
        items.add(new LotusItem(this));
        items.add(new OrchidItem(this));
        items.add(new PeonyItem(this));
        items.add(new RoseItem(this));
        items.add(new SnowdropItem(this));
        items.add(new SunflowerItem(this));
        items.add(new TulipItem(this));
        items.add(new WaterLilyItem(this));
    }

    private void openCategory(int position) {
        FruitItem tile = categories.get(position);
        // For example, tapping position 5, the More tile, opens the app wall; position 2 starts
        // PlayActivity with that tile's category string as type_name.
        if ("More".equals(tile.category)) {
            showAppWall(this);
            return;
        }
        Intent play = new Intent(this, PlayActivity.class);
        play.putExtra("current_level_game", currentLevel);
        play.putExtra("isRandomizeItems", randomizeItems);
        play.putExtra("type_name", tile.category);
        startActivity(play);
    }

    private void showSettings() {
        if (settingsDialogShown) return;
        View view = getLayoutInflater().inflate(R.layout.dialog_settings, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.setOnShowListener(new SettingsShowListener(this));
        dialog.setOnCancelListener(new SettingsCancelListener(this));
        dialog.setOnDismissListener(new SettingsDismissListener(this));

        CheckBox music = (CheckBox) view.findViewById(R.id.chk_music);
        music.setChecked(!musicOff);
        music.setOnClickListener(new MusicCheckListener(this, music));
        CheckBox randomize = (CheckBox) view.findViewById(R.id.chk_randomize);
        randomize.setChecked(randomizeItems);
        randomize.setOnClickListener(new RandomizeCheckListener(this, randomize));
        Button upgrade = (Button) view.findViewById(R.id.btn_upgrade);
        // When boughtIaps is set, the button shows the upgraded text and is disabled, with no
        // listener attached.
        if (boughtIaps) {
            upgrade.setText(R.string.upgraded);
            upgrade.setEnabled(false);
        } else {
            upgrade.setOnClickListener(new UpgradeButtonListener(this));
        }
        view.findViewById(R.id.btn_ok).setOnClickListener(new SettingsOkListener(this, dialog));
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUi(this);
        // Resumes a player paused in onPause; nothing plays when musicOff is set or when no player
        // was created.
        if (backgroundMusic != null && !musicOff && !backgroundMusic.isPlaying()) backgroundMusic.start();
        // an interstitial is asked for after each game that was started; InterstitialListener
        // shows it once loaded
        if (adCounter > 0) {
            // adCounter is zeroed before loading, so any positive count gives one load request per
            // resume; a count of 3 still makes a single request.
            adCounter = 0;
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    protected void onPause() {
        // Pausing rather than releasing keeps the player, so onResume can continue the track.
        if (backgroundMusic != null && backgroundMusic.isPlaying()) backgroundMusic.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (backgroundMusic != null) {
            // The player is released and then nulled, so no later null check reaches a released
            // player.
            backgroundMusic.release();
            backgroundMusic = null;
        }
        super.onDestroy();
    }
}
