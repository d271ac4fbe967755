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
    static final String UPGRADE_SKU = "upgrade";
    private static final String SETTINGS = "settings";
    private static final String MUSIC_OFF = "music_off";
    private static final String RANDOMIZE = "randomize_items";

    public static ArrayList<FruitItem> items = new ArrayList<>();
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
    int currentPage;
    int pageIndex;
    boolean settingsDialogShown;
    SharedPreferences preferences;
    // true while the music is off: the settings checkbox shows the inverse
    boolean musicEnabled;
    MediaPlayer backgroundMusic;
    InterstitialAd interstitialAd;
    ArrayList<FruitItem> categories;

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
            values.add(prefs.getInt("IntValue_" + key + i, i));
        }
        return values;
    }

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
        Billing.purchase(activity, UPGRADE_SKU, purchased -> boughtIaps = purchased);
    }

    public void showAppWall(Activity activity) {
        AppWall.show(activity);
    }

    static void saveSettings(MainActivity activity, SharedPreferences preferences) {
        preferences.edit().putBoolean(MUSIC_OFF, activity.musicEnabled)
                .putBoolean(RANDOMIZE, activity.randomizeItems).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi(this);
        setContentView(R.layout.activity_main);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.density;
        lowMemory = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).isLowRamDevice();
        isOldAndroid = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
        boughtIaps = Billing.isPurchased(UPGRADE_SKU);

        preferences = getSharedPreferences(SETTINGS, MODE_PRIVATE);
        musicEnabled = preferences.getBoolean(MUSIC_OFF, false);
        randomizeItems = preferences.getBoolean(RANDOMIZE, false);

        buildItems();
        categories = new ArrayList<>();
        categories.add(new MainActivity$20(this));
        categories.add(new MainActivity$21(this));
        categories.add(new MainActivity$22(this));
        categories.add(new MainActivity$23(this));
        categories.add(new MainActivity$25(this));
        categories.add(new MainActivity$26(this));

        RecyclerView tiles = (RecyclerView) findViewById(R.id.recyclerView);
        tiles.setLayoutManager(new CenterZoomLayoutManager(this));
        ImageAdapter adapter = new ImageAdapter(categories, this);
        adapter.itemClickListener = this::openCategory;
        tiles.setAdapter(adapter);

        findViewById(R.id.btn_guessing).setOnClickListener(new MainActivity$2(this));
        findViewById(R.id.btn_memory).setOnClickListener(new MainActivity$17(this));
        findViewById(R.id.btn_connecting).setOnClickListener(new MainActivity$13(this));
        findViewById(R.id.btn_puzzles).setOnClickListener(new MainActivity$16(this));
        findViewById(R.id.btn_shadow).setOnClickListener(new MainActivity$101(this));
        findViewById(R.id.btn_sliding).setOnClickListener(v -> startActivity(new Intent(this, SlidingPuzzleGameActivity.class)
                .putExtra("current_level_game", currentLevel)));
        findViewById(R.id.btn_wood).setOnClickListener(v -> startActivity(new Intent(this, WoodPuzzleGameActivity.class)
                .putExtra("current_level_game", currentLevel).putExtra("isRandomizeItems", randomizeItems)));
        findViewById(R.id.btn_jigsaw).setOnClickListener(v -> startActivity(new Intent(this, JigsawPuzzleGameActivity1.class)
                .putExtra("current_level_game", currentLevel)));
        findViewById(R.id.btn_language).setOnClickListener(new MainActivity$18(this));
        findViewById(R.id.btn_more_apps).setOnClickListener(new MainActivity$19(this));
        findViewById(R.id.btn_settings).setOnClickListener(v -> showSettings());

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new MainActivity$34(this));

        if (!musicEnabled) {
            backgroundMusic = MediaPlayer.create(this, R.raw.effect_background_music);
            if (backgroundMusic != null) backgroundMusic.setLooping(true);
        }
    }

    private void buildItems() {
        currentPage = 0;
        items = new ArrayList<>();
        items.add(new MainActivity$3(this));
        items.add(new MainActivity$4(this));
        items.add(new MainActivity$5(this));
        items.add(new MainActivity$10(this));
        items.add(new MainActivity$11(this));
        items.add(new MainActivity$12(this));
        items.add(new MainActivity$14(this));
        items.add(new MainActivity$15(this));
        items.add(new MainActivity$36(this));
        items.add(new MainActivity$37(this));
        items.add(new MainActivity$38(this));
        items.add(new MainActivity$39(this));
        items.add(new MainActivity$40(this));
        items.add(new MainActivity$41(this));
        items.add(new MainActivity$42(this));
        items.add(new MainActivity$43(this));
        items.add(new MainActivity$44(this));
        items.add(new MainActivity$45(this));
        items.add(new MainActivity$47(this));
        items.add(new MainActivity$48(this));
        items.add(new MainActivity$49(this));
        items.add(new MainActivity$93(this));
        items.add(new MainActivity$94(this));
        items.add(new MainActivity$95(this));
        items.add(new MainActivity$96(this));
        items.add(new MainActivity$97(this));
        items.add(new MainActivity$98(this));
        items.add(new MainActivity$99(this));
        items.add(new MainActivity$100(this));
        items.add(new MainActivity$102(this));
        items.add(new MainActivity$103(this));
        items.add(new MainActivity$104(this));
        items.add(new MainActivity$105(this));
        items.add(new MainActivity$106(this));
        items.add(new MainActivity$107(this));
        items.add(new MainActivity$108(this));
        items.add(new MainActivity$109(this));
        items.add(new MainActivity$110(this));
        items.add(new MainActivity$111(this));
    }

    private void openCategory(int position) {
        FruitItem tile = categories.get(position);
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
        dialog.setOnShowListener(new MainActivity$27(this));
        dialog.setOnCancelListener(new MainActivity$28(this));
        dialog.setOnDismissListener(new MainActivity$29(this));

        CheckBox music = (CheckBox) view.findViewById(R.id.chk_music);
        music.setChecked(!musicEnabled);
        music.setOnClickListener(new MainActivity$32(this, music));
        CheckBox randomize = (CheckBox) view.findViewById(R.id.chk_randomize);
        randomize.setChecked(randomizeItems);
        randomize.setOnClickListener(new MainActivity$33(this, randomize));
        Button upgrade = (Button) view.findViewById(R.id.btn_upgrade);
        if (boughtIaps) {
            upgrade.setText(R.string.upgraded);
            upgrade.setEnabled(false);
        } else {
            upgrade.setOnClickListener(new MainActivity$31(this));
        }
        view.findViewById(R.id.btn_ok).setOnClickListener(new MainActivity$30(this, dialog));
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUi(this);
        if (backgroundMusic != null && !musicEnabled && !backgroundMusic.isPlaying()) backgroundMusic.start();
        // an interstitial is asked for after each game that was started; $34 shows it once loaded
        if (adCounter > 0) {
            adCounter = 0;
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    protected void onPause() {
        if (backgroundMusic != null && backgroundMusic.isPlaying()) backgroundMusic.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (backgroundMusic != null) {
            backgroundMusic.release();
            backgroundMusic = null;
        }
        super.onDestroy();
    }
}
