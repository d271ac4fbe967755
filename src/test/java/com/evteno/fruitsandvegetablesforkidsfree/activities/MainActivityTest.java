/*
 * Checks the main menu and the state it keeps in static fields and saved preferences. Each test
 * reaches MainActivity through App.mainMenu. The settings tests open the dialog with btn_settings
 * and fetch it through ShadowAlertDialog. The checkbox test opens the menu a second time to
 * confirm that the choices saved with OK are read back on the next launch. Other tests pin the
 * 39-entry item list, the language toast, an upgrade tap while no purchase completes, and
 * loadIntList on a key that was never written.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.evteno.fruitsandvegetablesforkidsfree.R;
import com.evteno.fruitsandvegetablesforkidsfree.model.FruitItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class MainActivityTest {

    @Test
    public void launcherReachesMainMenu() throws Exception {
        MainActivity main = App.mainMenu();
        RecyclerView tiles = (RecyclerView) main.findViewById(R.id.recyclerView);
        // The menu adapter holds six tiles.
        assertEquals(6, tiles.getAdapter().getItemCount());
        // zoomed from the first layout on: a tile at the edge is smaller than one in the middle
        assertTrue(tiles.getChildAt(0).getScaleX() < tiles.getChildAt(2).getScaleX());
        assertTrue(main.findViewById(R.id.btn_guessing).isShown());
        // The landscape qualifier makes the stored screen width larger than the stored height.
        assertTrue(MainActivity.screenWidth > MainActivity.screenHeight);
    }

    @Test
    public void itemsAreTheThirtyNineWithIdAtIndex() throws Exception {
        App.mainMenu();
        ArrayList<FruitItem> items = MainActivity.items;
        assertEquals(39, items.size());
        // Each item's id equals its index, so an id can be used directly as an index into
        // MainActivity.items.
        for (int i = 0; i < items.size(); i++) {
            assertEquals(i, items.get(i).id);
        }
        FruitItem bamboo = items.get(0);
        assertEquals("Bamboo", bamboo.name);
        assertEquals("Plant", bamboo.type);
        assertEquals(2, bamboo.nutritionType);
        FruitItem palm = items.get(3);
        assertEquals("Palm", palm.name);
        assertEquals(R.drawable.ic_plant_palm_tree, palm.imageRes);
        assertEquals(R.drawable.ic_plant_trans_shadow_palm_tree, palm.shadowImageRes);
        assertEquals("", palm.description);
        FruitItem radish = items.get(21);
        assertEquals("Radish", radish.displayName);
        assertEquals(R.raw.sound_bee, radish.soundRes);
        assertEquals(R.raw.phonic_radish__us_1, radish.phonicRes);
        assertEquals(R.drawable.ic_vegetable_trans_radish, radish.transImageRes);
        assertEquals("Vegetable", radish.category);
        assertEquals("", radish.secondTranslatedName);
    }

    private static AlertDialog openSettings(MainActivity main) {
        main.findViewById(R.id.btn_settings).performClick();
        // Idling the main looper runs the work posted by the click, so the dialog is already shown
        // when the latest one is fetched.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void settingsDialogSavesAndRestoresItsCheckboxes() throws Exception {
        MainActivity main = App.mainMenu();
        AlertDialog dialog = openSettings(main);
        assertTrue(main.settingsDialogShown);
        CheckBox music = (CheckBox) dialog.findViewById(R.id.chk_music);
        CheckBox randomize = (CheckBox) dialog.findViewById(R.id.chk_randomize);
        // Defaults on a fresh install: music is on and randomizing is off.
        assertTrue(music.isChecked());
        assertFalse(randomize.isChecked());
        music.performClick();
        randomize.performClick();
        // Once music is unchecked, the check passes if there is no player or if the player is not
        // playing.
        assertFalse(main.backgroundMusic != null && main.backgroundMusic.isPlaying());
        // OK saves both checkboxes, closes the dialog and clears settingsDialogShown.
        dialog.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(main.settingsDialogShown);

        // A new menu instance reads the saved choices. Randomizing is now on, and with music off
        // no background player is created.
        MainActivity again = App.mainMenu();
        assertTrue(again.randomizeItems);
        assertEquals(null, again.backgroundMusic);
        dialog = openSettings(again);
        assertFalse(((CheckBox) dialog.findViewById(R.id.chk_music)).isChecked());
        assertTrue(((CheckBox) dialog.findViewById(R.id.chk_randomize)).isChecked());
    }

    @Test
    public void languageButtonShowsItsToast() throws Exception {
        MainActivity main = App.mainMenu();
        main.findViewById(R.id.btn_language).performClick();
        assertEquals("English language", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upgradeWithBillingUnpaidLeavesTheAppLocked() throws Exception {
        MainActivity main = App.mainMenu();
        AlertDialog dialog = openSettings(main);
        View upgrade = dialog.findViewById(R.id.btn_upgrade);
        // With billing never reporting a purchase, boughtIaps stays false and the button stays
        // enabled, so it can be tapped again.
        upgrade.performClick();
        assertFalse(MainActivity.boughtIaps);
        assertTrue(upgrade.isEnabled());
    }

    @Test
    public void intListOfAKeyNeverSavedIsEmpty() {
        // A key that was never saved yields an empty list rather than null.
        assertTrue(MainActivity.loadIntList(RuntimeEnvironment.getApplication(), "never_saved").isEmpty());
    }
}
