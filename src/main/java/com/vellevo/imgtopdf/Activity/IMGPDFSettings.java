/*
 * A settings screen where the user picks a PDF password, a grayscale option and an image
 * compression level; the choices are stored in the "MyPref" SharedPreferences, and the screen also
 * shows banner and interstitial ads. onCreate loads the stored values into the views and copies
 * them into public static flags. Click and radio listeners then update those flags as the user
 * edits. Save and Reset write the flags or the defaults to the preferences. If an interstitial is
 * already loaded, they show it instead and do the write in that ad's dismiss or close callback,
 * then load the next ad. Because the flags are static, they are shared by every instance and keep
 * their values after the activity is destroyed.
 */
package com.vellevo.imgtopdf.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellevo.imgtopdf.AdConfig;
import com.vellevo.imgtopdf.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * onItemSelected, from the implemented interface, records the text of the selected item in the
 * static selectedItem.
 */
public class IMGPDFSettings extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    Button resetButton;
    Button saveButton;
    CheckBox passwordCheckBox, applyCheckBox;
    RadioGroup compressionRadioGroup;
    RadioButton noCompressionRadioButton, lowRadioButton, mediumRadioButton, highRadioButton;
    /**
     * Holds the password field's text as read at the moment of saving; being public static, other
     * classes can read it.
     */
    public static String pass;
    static String selectedItem;
    /**
     * Mirrors applyCheckBox; it is restored from preferences in onCreate and written as
     * "grayscale_checked" on save.
     */
    public static boolean flaggrayscale = false;
    /**
     * True when the password box was ticked or a stored password was shown on load; save keeps a
     * non-empty password only while this is true.
     */
    public static boolean flagpass = false;
    /**
     * True once the radio group has reported a change during this visit; only then does save write
     * "imagecompress_checked".
     */
    public static boolean flagimagecompress = false;
    /**
     * Holds the display text of the checked radio button, and that text is what gets stored, so
     * the stored value depends on the button labels.
     */
    public static String flagimagecompresssion = null;
    SharedPreferences preferences;
    /**
     * Created once in onCreate and reused by save, reset and both ad callbacks; each batch of
     * writes ends in apply() followed by commit().
     */
    SharedPreferences.Editor editor;
    public static String noi;
    EditText passwordEditText;
    Context context;
    RelativeLayout settingsLayout,addSettingLayout;

    /**
     * Gates Reset: when loaded, pressing Reset shows this ad and the reset happens in onAdClosed.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Gates Save: when loaded, pressing Save shows this ad and the save happens in
     * onInterstitialDismissed.
     */
    private InterstitialAd interstitialAd;

    private AdView bannerAdView;


    /**
     * Loads the AdMob interstitial; it is called at startup and again after each close, so a later
     * Reset can show an ad again.
     */
    private void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        adMobInterstitial.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so these two lines
        // stay above it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.imgtopdfactivity_settings);

        context = this;

        // Both interstitials are built even when live_ads is false, so onDestroy and the Reset
        // check need no null test; in that case neither is loaded, and Save and Reset write
        // directly.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd = new InterstitialAd(this, AdConfig.ADS_FB_INTER_ID);
        if (AdConfig.live_ads) {
            RelativeLayout adContainer = findViewById(R.id.adViewContainer);
            bannerAdView = new AdView(this, AdConfig.ADS_FB_BANNER_ID, AdSize.BANNER_HEIGHT_50);
            adContainer.addView(bannerAdView);
            bannerAdView.loadAd();

            adMobInterstitial.setAdUnitId(getString(R.string.admob_interstitial));
            // These callbacks use views and the editor that are assigned further down in onCreate;
            // that works because an ad is shown only from a button press, which comes after
            // onCreate has finished.
            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // Carries out the reset that the Reset button deferred while the ad was shown;
                    // it repeats the button's direct branch step for step, so a change to one must
                    // also be made to the other.
                    passwordEditText.setText("");
                    flaggrayscale = false;
                    applyCheckBox.setChecked(false);
                    flagpass = false;
                    passwordCheckBox.setVisibility(View.VISIBLE);
                    passwordEditText.setVisibility(View.GONE);
                    passwordCheckBox.setChecked(false);

                    // The radio listener is registered by now, so this fires it and sets
                    // flagimagecompress to true with the no-compression label.
                    noCompressionRadioButton.setChecked(true);

                    editor.putString("PDF_Password", null);
                    editor.putBoolean("grayscale_checked", false);
                    editor.putString("imagecompress_checked", noCompressionRadioButton.getText().toString());

                    editor.apply();
                    editor.commit();
                    CustomSnackBar("Settings Reseted");
                    loadAdRequest();
                }
            });
            loadAdRequest();
            // Any exception while setting up or loading this ad is caught and ignored; Save then
            // simply takes its direct-write path.
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Carries out the save that the Save button deferred; it reads the views
                        // at dismissal time and repeats the button's direct branch, so the two
                        // must be kept in step.
                        passwordEditText.clearFocus();

                        pass = passwordEditText.getText().toString();

                        // The password is cleared unless the box was ticked, or a stored password
                        // was shown on load, and the field is non-empty.
                        if (pass.equals("") || flagpass != true) {
                            passwordCheckBox.setVisibility(View.VISIBLE);
                            passwordEditText.setVisibility(View.GONE);
                            passwordCheckBox.setChecked(false);
                            editor.putString("PDF_Password", null);
                        } else {
                            editor.putString("PDF_Password", pass);
                        }
                        if (flaggrayscale == true) {
                            Log.i("grayscalesave", "" + flaggrayscale);
                            editor.putBoolean("grayscale_checked", true);
                        } else {
                            editor.putBoolean("grayscale_checked", false);
                        }
                        if (flagimagecompress == true) {
                            Log.d("flagimagecompresssion", "" + flagimagecompresssion);
                            editor.putString("imagecompress_checked", flagimagecompresssion);
                        }
                        editor.apply();
                        editor.commit();
                        CustomSnackBar("Settings Saved Succesfully");
                        interstitialAd.loadAd();

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ad loaded and ready to be displayed
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });
                interstitialAd.loadAd();
            } catch (Exception e) {

            }
        }


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        TextView header_title = findViewById(R.id.title_text);
        header_title.setText("Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        settingsLayout = findViewById(R.id.settings);
        passwordEditText = findViewById(R.id.password);
        saveButton = findViewById(R.id.save);
        resetButton = findViewById(R.id.reset);
        applyCheckBox = findViewById(R.id.apply_checkbox);
        passwordCheckBox = findViewById(R.id.password_checkbox);
        compressionRadioGroup = findViewById(R.id.image_compression_radiogroup);
        noCompressionRadioButton = findViewById(R.id.no_compression);
        lowRadioButton = findViewById(R.id.low);
        highRadioButton = findViewById(R.id.high);
        mediumRadioButton = findViewById(R.id.medium);
        preferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        addSettingLayout = findViewById(R.id.relAddSetting);
        // The consent library decides whether this row is shown: it appears only when the device
        // location is in the EEA or unknown. Its click listener does nothing.
        addSettingLayout.setVisibility((ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) ? View.VISIBLE : View.GONE);
        editor = preferences.edit();

        // A null result means no password is stored; Save with an empty field and Reset both write
        // null, and putString with null removes the key.
        String password = preferences.getString("PDF_Password", null);
        Boolean grayscalecheck = preferences.getBoolean("grayscale_checked", false);
        String imgcompresscheck = preferences.getString("imagecompress_checked", null);

        if (password != null) {
            Log.i("pass", "stored password found");
            passwordCheckBox.setVisibility(View.GONE);
            passwordEditText.setVisibility(View.VISIBLE);
            passwordEditText.setText(password);
            // Because flagpass is set here, a Save without touching the checkbox keeps the stored
            // password, as long as the field is not emptied.
            flagpass = true;
        } else {
            passwordCheckBox.setVisibility(View.VISIBLE);
            passwordEditText.setVisibility(View.GONE);
        }
        // The checkbox and flaggrayscale are both restored here, so saving without touching the
        // box writes what it shows.
        flaggrayscale = grayscalecheck;
        if (grayscalecheck == true) {
            applyCheckBox.setChecked(true);
        }
        // With no stored compression, "no compression" is selected by default. A stored label that
        // matches no button leaves every button unchecked. Until the group reports a change in
        // this visit, saving leaves the stored value as it is.
        flagimagecompress = false;
        if (imgcompresscheck == null)
            noCompressionRadioButton.setChecked(true);
        else {
            if (imgcompresscheck.equals(noCompressionRadioButton.getText().toString())) {
                noCompressionRadioButton.setChecked(true);
            } else if (imgcompresscheck.equals(lowRadioButton.getText().toString())) {
                lowRadioButton.setChecked(true);
            } else if (imgcompresscheck.equals(mediumRadioButton.getText().toString())) {
                mediumRadioButton.setChecked(true);
            } else if (imgcompresscheck.equals(highRadioButton.getText().toString())) {
                highRadioButton.setChecked(true);
            }
        }
        // One listener body serves both checkboxes and tells them apart by view identity.
        passwordCheckBox.setOnClickListener(itemClicked());
        applyCheckBox.setOnClickListener(itemClicked());

        // Checking a button fires this listener, which sets flagimagecompress to true. It is set
        // after the loading above, so the setChecked calls made there do not fire it.
        compressionRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                passwordEditText.clearFocus();
                // The buttons are checked in a fixed order by isChecked rather than by the id
                // argument, so the first checked button's label wins.
                if (noCompressionRadioButton.isChecked()) {
                    flagimagecompresssion = noCompressionRadioButton.getText().toString();
                } else if (lowRadioButton.isChecked()) {
                    flagimagecompresssion = lowRadioButton.getText().toString();
                } else if (mediumRadioButton.isChecked()) {
                    flagimagecompresssion = mediumRadioButton.getText().toString();
                } else if (highRadioButton.isChecked()) {
                    flagimagecompresssion = highRadioButton.getText().toString();
                }
                flagimagecompress = true;
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: with live ads and a loaded interstitial, the first Save only shows the
                // ad, and the preferences change when it is dismissed; if no ad is loaded, the
                // write happens here at once.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {

                    passwordEditText.clearFocus();

                    pass = passwordEditText.getText().toString();

                    // Example: the user ticks the box, types "abc" and saves, so "abc" is stored.
                    // If the field is left empty, pass is "" and null is stored, and the checkbox
                    // reappears unticked.
                    if (pass.equals("") || flagpass != true) {
                        passwordCheckBox.setVisibility(View.VISIBLE);
                        passwordEditText.setVisibility(View.GONE);
                        passwordCheckBox.setChecked(false);
                        editor.putString("PDF_Password", null);
                    } else {
                        editor.putString("PDF_Password", pass);
                    }
                    if (flaggrayscale == true) {
                        Log.i("grayscalesave", "" + flaggrayscale);
                        editor.putBoolean("grayscale_checked", true);
                    } else {
                        editor.putBoolean("grayscale_checked", false);
                    }
                    // Example: nothing is stored for compression and the user only ticks grayscale
                    // before saving. flagimagecompress stays false, the key stays absent, and the
                    // next visit again defaults to no compression.
                    if (flagimagecompress == true) {
                        Log.d("flagimagecompresssion", "" + flagimagecompresssion);
                        editor.putString("imagecompress_checked", flagimagecompresssion);
                    }
                    editor.apply();
                    editor.commit();
                    CustomSnackBar("Settings Saved Succesfully");
                }

            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the AdMob ad is not loaded (always the case without live ads), the reset
                // below runs right away.
                if (adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                } else {
                    passwordEditText.setText("");
                    flaggrayscale = false;
                    applyCheckBox.setChecked(false);
                    flagpass = false;
                    passwordCheckBox.setVisibility(View.VISIBLE);
                    passwordEditText.setVisibility(View.GONE);
                    passwordCheckBox.setChecked(false);

                    // This fires the radio listener, so flagimagecompress becomes true, and a
                    // later Save in the same visit writes the no-compression label again.
                    noCompressionRadioButton.setChecked(true);

                    editor.putString("PDF_Password", null);
                    editor.putBoolean("grayscale_checked", false);
                    editor.putString("imagecompress_checked", noCompressionRadioButton.getText().toString());

                    editor.apply();
                    editor.commit();
                    CustomSnackBar("Settings Reseted");
                }
            }
        });
        addSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });
    }

    /**
     * Each call builds a new listener, so the two checkboxes hold separate instances with the same
     * logic.
     */
    private View.OnClickListener itemClicked() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == passwordCheckBox) {
                    if (passwordCheckBox.isChecked()) {
                        // Ticking the box swaps it for the password field and moves focus there,
                        // so the box is no longer visible to untick.
                        passwordCheckBox.setVisibility(View.GONE);
                        passwordEditText.setVisibility(View.VISIBLE);
                        passwordEditText.requestFocus();
                        flagpass = true;
                    } else {
                        flagpass = false;
                    }
                }
                if (v == applyCheckBox) {
                    passwordEditText.clearFocus();
                    if (applyCheckBox.isChecked()) {
                        flaggrayscale = true;
                    } else {
                        flaggrayscale = false;
                    }
                }
            }
        };
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // bannerAdView is only created when live_ads is true, hence the null check; interstitialAd
        // is always created in onCreate.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        interstitialAd.destroy();
        super.onDestroy();
    }

    public void CustomSnackBar(String text) {
        // Any exception while showing the message is printed and not rethrown, so the save or
        // reset that called it is not interrupted.
        try {
            Snackbar.make(settingsLayout, text, Snackbar.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        selectedItem = adapterView.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
