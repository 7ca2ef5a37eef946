/*
 * Robolectric tests that drive the settings screen through real view clicks and check both what it
 * shows and what it saves in the "MyPref" shared preferences. A test may build several screens
 * with open(): saved preferences carry from one to the next, but ticks left unsaved do not. The
 * screen's static flags, AdConfig.live_ads and the consent answer outlive a single test, so
 * clearStatics restores them first. With live ads on, the interstitials in the ad packages report
 * closing as soon as they are shown, so a save or reset that waits for an ad has finished by the
 * time the click returns. Snackbar text is read only after the main looper is idled.
 */
package com.vellevo.imgtopdf.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.google.ads.consent.ConsentInformation;
import com.vellevo.imgtopdf.AdConfig;
import com.vellevo.imgtopdf.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IMGPDFSettingsTest {

    /**
     * Each static that a test or the screen may set goes back to its default here; without this, a
     * test that turns ads on or ticks grayscale would change the outcome of the next one.
     */
    @Before
    public void clearStatics() {
        AdConfig.live_ads = false;
        // getInstance ignores its context and returns one shared instance, so null is enough, and
        // the consent check answers false until a test sets this.
        ConsentInformation.getInstance(null).answer = false;
        IMGPDFSettings.flagpass = false;
        IMGPDFSettings.flaggrayscale = false;
        IMGPDFSettings.flagimagecompress = false;
        IMGPDFSettings.flagimagecompresssion = null;
    }

    /**
     * setup() runs the screen through create, start and resume, and each call builds a new screen,
     * so only what was saved to preferences reaches the next one.
     */
    private static IMGPDFSettings open() {
        return Robolectric.buildActivity(IMGPDFSettings.class).setup().get();
    }

    /**
     * The tests assert the screen's saved values under this file name and mode.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /**
     * performClick runs the click listener at once, and on a checkbox or radio button it also
     * toggles the check.
     */
    private static void click(IMGPDFSettings screen, int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * Idling runs the main-thread work still queued, so the snackbar's text view exists before it
     * is looked up through the screen.
     */
    private static String snackbar(IMGPDFSettings screen) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = screen.findViewById(android.support.design.R.id.snackbar_text);
        return text.getText().toString();
    }

    /**
     * The cast covers both the checkboxes and the radio buttons.
     */
    private static boolean checked(IMGPDFSettings screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    @Test
    public void opensShowingStoredChoices() {
        IMGPDFSettings screen = open();
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("Settings", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
        assertTrue((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.password_checkbox).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.password).getVisibility());
        assertTrue(checked(screen, R.id.no_compression));

        // commit writes before the next open() reads, so the second screen sees these values.
        prefs().edit().putString("PDF_Password", "secret").putBoolean("grayscale_checked", true)
                .putString("imagecompress_checked", "medium").commit();
        screen = open();
        // With a password stored, the checkbox is hidden and the field shows the password.
        assertEquals(View.GONE, screen.findViewById(R.id.password_checkbox).getVisibility());
        assertEquals("secret", ((EditText) screen.findViewById(R.id.password)).getText().toString());
        assertTrue(checked(screen, R.id.apply_checkbox));
        assertTrue(checked(screen, R.id.medium));
    }

    @Test
    public void tickedPasswordIsSaved() {
        IMGPDFSettings screen = open();
        click(screen, R.id.password_checkbox);
        assertEquals(View.GONE, screen.findViewById(R.id.password_checkbox).getVisibility());
        ((EditText) screen.findViewById(R.id.password)).setText("secret");
        click(screen, R.id.save);
        assertEquals("secret", prefs().getString("PDF_Password", null));
        assertEquals("secret", ((EditText) open().findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void storedPasswordKeptAndEmptyFieldClearsIt() {
        prefs().edit().putString("PDF_Password", "secret").commit();
        // Saving an untouched screen keeps the stored password.
        click(open(), R.id.save);
        assertEquals("secret", prefs().getString("PDF_Password", null));

        IMGPDFSettings screen = open();
        ((EditText) screen.findViewById(R.id.password)).setText("");
        click(screen, R.id.save);
        assertFalse(prefs().contains("PDF_Password"));

        screen = open();
        // Ticking and then saving with an empty field stores nothing, and the checkbox shows
        // again.
        click(screen, R.id.password_checkbox);
        click(screen, R.id.save);
        assertFalse(prefs().contains("PDF_Password"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.password_checkbox).getVisibility());
    }

    @Test
    public void grayscaleIsSaved() {
        IMGPDFSettings screen = open();
        click(screen, R.id.apply_checkbox);
        click(screen, R.id.save);
        assertTrue(prefs().getBoolean("grayscale_checked", false));
        assertTrue(checked(open(), R.id.apply_checkbox));

        // The reopened screen shows the stored tick, and saving keeps true even though the static
        // flag is false.
        IMGPDFSettings.flaggrayscale = false; // as after a restart
        click(open(), R.id.save);
        assertTrue(prefs().getBoolean("grayscale_checked", false));

        prefs().edit().putBoolean("grayscale_checked", false).commit();
        // This tick is never saved, so the next screen reads false from preferences and saves
        // false.
        click(open(), R.id.apply_checkbox); // ticked, then left without saving
        click(open(), R.id.save);
        assertFalse(prefs().getBoolean("grayscale_checked", true));
    }

    @Test
    public void chosenCompressionIsSavedAndUntouchedOneKept() {
        prefs().edit().putString("imagecompress_checked", "low").commit();
        // Saving without touching the radio group keeps the stored "low".
        click(open(), R.id.save);
        assertEquals("low", prefs().getString("imagecompress_checked", null));

        IMGPDFSettings screen = open();
        click(screen, R.id.high);
        click(screen, R.id.save);
        assertEquals("high", prefs().getString("imagecompress_checked", null));
        assertTrue(checked(open(), R.id.high));

        // An unsaved choice is lost with its screen, so "high" survives the next save.
        click(open(), R.id.low); // chosen, then left without saving
        click(open(), R.id.save);
        assertEquals("high", prefs().getString("imagecompress_checked", null));
    }

    @Test
    public void saveShowsSnackbar() {
        IMGPDFSettings screen = open();
        click(screen, R.id.save);
        // The expected text has to match the screen's message character for character.
        assertEquals("Settings Saved Succesfully", snackbar(screen));
    }

    @Test
    public void saveWithLiveAdsRunsWhenFacebookAdIsDismissed() {
        // The Facebook interstitial's show() reports displayed and then dismissed at once, so the
        // asserts below can run right after the click.
        AdConfig.live_ads = true;
        IMGPDFSettings screen = open();
        click(screen, R.id.apply_checkbox);
        click(screen, R.id.save);
        assertTrue(prefs().getBoolean("grayscale_checked", false));
        assertEquals("Settings Saved Succesfully", snackbar(screen));
    }

    /**
     * Shared body for ads off and on; with ads on, the AdMob interstitial's show() reports it
     * closed at once.
     */
    private void resetClearsEverything(boolean liveAds) {
        AdConfig.live_ads = liveAds;
        prefs().edit().putString("PDF_Password", "secret").putBoolean("grayscale_checked", true)
                .putString("imagecompress_checked", "high").commit();
        IMGPDFSettings screen = open();
        click(screen, R.id.reset);
        assertEquals("", ((EditText) screen.findViewById(R.id.password)).getText().toString());
        assertFalse(checked(screen, R.id.apply_checkbox));
        assertFalse(checked(screen, R.id.password_checkbox));
        assertTrue(checked(screen, R.id.no_compression));
        assertNull(prefs().getString("PDF_Password", null));
        assertFalse(prefs().getBoolean("grayscale_checked", true));
        // Reset stores "no compression" instead of removing the key, while the password key is
        // removed.
        assertEquals("no compression", prefs().getString("imagecompress_checked", null));
        assertEquals("Settings Reseted", snackbar(screen));
    }

    @Test
    public void resetClearsChoices() {
        resetClearsEverything(false);
    }

    @Test
    public void resetWithLiveAdsRunsWhenAdMobAdCloses() {
        resetClearsEverything(true);
    }

    @Test
    public void upArrowAndBackCloseTheScreen() {
        IMGPDFSettings screen = open();
        // The shadow dispatches a menu click with the home id, as the up arrow would.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        screen = open();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void extraSettingsRowFollowsConsentCheck() {
        // The consent answer is false here because clearStatics reset it.
        assertEquals(View.GONE, open().findViewById(R.id.relAddSetting).getVisibility());
        ConsentInformation.getInstance(null).answer = true;
        assertEquals(View.VISIBLE, open().findViewById(R.id.relAddSetting).getVisibility());
    }

    @Test
    public void bannerIsPlacedOnlyWithLiveAds() {
        // With ads off the container stays empty; with them on, its first child is the banner,
        // which is a View.
        assertEquals(0, ((RelativeLayout) open().findViewById(R.id.adViewContainer)).getChildCount());
        AdConfig.live_ads = true;
        RelativeLayout container = open().findViewById(R.id.adViewContainer);
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void selectedItemKeepsTheItemText() {
        IMGPDFSettings screen = open();
        Spinner spinner = new Spinner(screen);
        spinner.setAdapter(new ArrayAdapter<>(screen, android.R.layout.simple_spinner_item, new String[] {"A4", "Letter"}));
        // Position 1 of the adapter is "Letter"; the selected-item callback is called directly
        // with this spinner, which the screen's layout never contains.
        screen.onItemSelected(spinner, null, 1, 1);
        assertEquals("Letter", IMGPDFSettings.selectedItem);
    }
}
