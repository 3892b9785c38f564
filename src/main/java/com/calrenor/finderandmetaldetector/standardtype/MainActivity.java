/*
 * Turns the phone's magnetometer into a metal-detector screen. Each field sample is reduced to one
 * calibrated magnitude, and that magnitude drives a digital readout, a level indicator, a progress
 * gauge, a distance band, and a looping beep and vibration at or above 250. Unit, sound and
 * vibration choices live in static SensorSettings fields: they are loaded in onCreate, changed by
 * the option views and saved in onPause. Five colour themes repaint the background, toolbar and
 * row icons; the chosen index is kept in SharedPreferences and re-applied on every resume. The
 * sensor listener exists only between onResume and onPause, and the media player and theme
 * receiver are released in onDestroy.
 */
package com.calrenor.finderandmetaldetector.standardtype;

import meter.SensorSettings;
import meter.SensorCalibrator;
import meter.ProgressGauge;
import meter.LevelIndicator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.finderandmetaldetector.PremiumRewarded;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import adapter.ThemeAdapter;
import res.BeepSounds;
import res.DrawableIds;
import res.LayoutRes;
import res.StringRes;
import res.StyleRes;
import res.ThemeColorIds;
import res.ViewIds;

public class MainActivity extends AppCompatActivity implements SensorEventListener {
    /**
     * Assigned at the end of onCreate and used by onSensorChanged for every reading. The "#.00"
     * pattern always prints two decimals, so 45.678 becomes "45.68".
     */
    public static DecimalFormat decimalFormat;
    private View backgroundView;
    private AlertDialog calibrationDialog;
    /**
     * Wraps the calibrator view. Its factor is multiplied into every field magnitude in
     * onSensorChanged, and onCreate sets it to SensorSettings.DEFAULT_CALIBRATION.
     */
    private SensorCalibrator calibrator;
    private View imperialOption;
    private LevelIndicator levelIndicator;
    /**
     * Holds the beep sound, which loops while a reading is at or above 250 and sound is on, and is
     * paused below that. Every use checks for null, because MediaPlayer.create returns null when
     * it cannot build the player.
     */
    private MediaPlayer mediaPlayer;
    private View metricOption;
    private ProgressGauge progressGauge;
    SharedPreferences preferences;
    /**
     * Read by the theme receiver: 1 applies the brown theme, 4 the graphite theme, and any other
     * value does nothing.
     */
    int pendingThemeCode;
    /**
     * Kept in a field so that onDestroy can unregister the same instance that
     * registerThemeReceiver created.
     */
    BroadcastReceiver themeReceiver;

    /**
     * Index of the current theme as a string from "0" to "4". It is loaded in onCreate, updated
     * when a free theme is picked, and switched on in onResume.
     */
    String themeName;
    View headerView;
    /**
     * Built once in onCreate. Each call to showThemePicker fills and shows it, and it is closed by
     * a theme pick, its close button or the toolbar home arrow.
     */
    BottomSheetDialog themePicker;
    Toolbar toolbar;

    ImageView themeButton;
    ImageView rowIcon1, rowIcon2, rowIcon3, rowIcon4, rowIcon5, rowIcon6, rowIcon7, rowIcon8, rowIcon9, rowIcon10;
    ImageView rowIcon11, rowIcon12, rowIcon13, rowIcon14, rowIcon15, rowIcon16, rowIcon17, rowIcon18, rowIcon19, rowIcon20;
    ImageView rowIcon21, rowIcon22, rowIcon23, rowIcon24, rowIcon25, rowIcon26;

    /**
     * Shown when the magnetometer reports low or medium accuracy. Its TIPS action opens
     * calibrationDialog.
     */
    private Snackbar tipsSnackbar;
    /**
     * Always set to the current readout with every character except the dot turned into 8. It
     * therefore has the same length and dot position as valueDisplay, starting from "88.88".
     */
    private TextView shadowDisplay;
    private View soundToggle;
    private TextView soundOffOption;
    private TextView soundOnOption;
    /**
     * Shows the distance band picked at the end of onSensorChanged, for example "< 60" or "> 40".
     */
    private TextView tipText;
    private View vibrateToggle;
    private TextView vibrateOffOption;
    private TextView vibrateOnOption;
    private TextView valueDisplay;
    private Vibrator vibrator;
    private SensorManager sensorManager;

    // Shrinks the digits after the decimal point of a readout.
    private SpannableString formatReadout(String str) {
        // Each "1" gets a space in front. "21.15" becomes "2 1. 15", the dot lands at index 3, and
        // the span shrinks " 15" from index 4 to the end.
        SpannableString spannableString = new SpannableString(str.replaceAll("1", " 1"));
        // With no "." present, indexOf gives -1, so the span starts at 0 and the whole string is
        // shrunk.
        spannableString.setSpan(new RelativeSizeSpan(0.7f), spannableString.toString().indexOf(".") + 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The caller sets this text directly on valueDisplay or shadowDisplay.
        return spannableString;
    }

    /**
     * Marks exactly one unit option as selected and writes the static flag. onSensorChanged reads
     * that flag to pick metric or imperial distance text, and onPause saves it.
     */
    private void applyUnitSelection(boolean metric) {
        this.metricOption.setSelected(metric);
        this.imperialOption.setSelected(!metric);
        SensorSettings.metricEnabled = metric;
    }

    /**
     * The selected state of soundOffOption is also what the sound toggle reads to flip the
     * setting, so both option views must stay opposite.
     */
    private void applySoundSelection(boolean enabled) {
        this.soundOnOption.setSelected(enabled);
        this.soundOffOption.setSelected(!enabled);
        SensorSettings.soundEnabled = enabled;
    }

    /**
     * Same pattern as the sound toggle. onSensorChanged checks the static flag before calling
     * vibrate.
     */
    private void applyVibrateSelection(boolean enabled) {
        this.vibrateOnOption.setSelected(enabled);
        this.vibrateOffOption.setSelected(!enabled);
        SensorSettings.vibrateEnabled = enabled;
    }

    /**
     * The null check covers getSystemService returning no vibrator. VibrationEffect exists from
     * API 26. Both branches buzz for 500 ms.
     */
    private void vibrate() {
        if (this.vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                this.vibrator.vibrate(500);
            }
        }
    }

    public void registerThemeReceiver() {
        // The receiver fires only for broadcasts sent through LocalBroadcastManager with exactly this
        // action string. onDestroy unregisters it.
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(themeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Only 1 and 4 have branches. A broadcast with any other pending code changes
                    // nothing.
                    int i = MainActivity.this.pendingThemeCode;
                    if (i == 1) {
                        MainActivity.this.applyBrownTheme();
                    } else if (i == 4) {
                        MainActivity.this.applyGraphiteTheme();
                    }
                } catch (NullPointerException unused) {
                }
            }
        }, new IntentFilter("quch be"));
    }

    /**
     * The sheet is shown before its list is filled, and its content view must already have been
     * set in onCreate for the findViewById calls below to find anything.
     */
    public void showThemePicker() {
        themePicker.show();
        ArrayList arrayList = new ArrayList();
        // Previews are added in the order black, brown, navy, blue, graphite, the same colour
        // order as codes 0 to 4 in the callback and in onResume's switch.
        arrayList.add(Integer.valueOf(DrawableIds.themePreviewBlack));
        arrayList.add(Integer.valueOf(DrawableIds.themePreviewBrown));
        arrayList.add(Integer.valueOf(DrawableIds.themePreviewNavy));
        arrayList.add(Integer.valueOf(DrawableIds.themePreviewBlue));
        arrayList.add(Integer.valueOf(DrawableIds.themePreviewGraphite));
        RecyclerView recyclerView = (RecyclerView) themePicker.findViewById(ViewIds.rvThemes);
        // A new adapter and a new close listener are attached every time the sheet opens.
        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new ThemeAdapter("mainactivity", arrayList, new ThemeAdapter.OnThemeSelectedListener() {
            @Override
            public void onThemeSelected(int themeCode) {
                Log.e("TAG", "callback: " + themeCode);
                // Only codes 0 and 1 apply and persist a theme here. Codes 2 to 4 start
                // PremiumRewarded with the screen type and theme number as extras, then finish
                // this activity without writing the preference.
                if (themeCode == 0) {
                    MainActivity.this.applyBlackTheme();
                    MainActivity.this.themeName = "0";
                    // apply() writes the preference in the background. themeName is set too, so
                    // the next onResume re-applies the same theme without reading preferences
                    // again.
                    MainActivity.this.preferences.edit().putString("standard", "0").apply();
                } else if (themeCode == 1) {
                    MainActivity.this.applyBrownTheme();
                    MainActivity.this.themeName = "1";
                    MainActivity.this.preferences.edit().putString("standard", "1").apply();
                } else if (themeCode == 2) {
                    Intent intent = new Intent(MainActivity.this, PremiumRewarded.class);
                    intent.putExtra("detectortype", "mainactivity");
                    intent.putExtra("theamnumber", 2);
                    MainActivity.this.startActivity(intent);
                    MainActivity.this.finish();
                } else if (themeCode == 3) {
                    // Unlike codes 2 and 4, code 3 repaints this screen in blue before handing off
                    // to PremiumRewarded.
                    MainActivity.this.applyBlueTheme();
                    Intent intent2 = new Intent(MainActivity.this, PremiumRewarded.class);
                    intent2.putExtra("detectortype", "mainactivity");
                    intent2.putExtra("theamnumber", 3);
                    MainActivity.this.startActivity(intent2);
                    MainActivity.this.finish();
                } else if (themeCode == 4) {
                    Intent intent3 = new Intent(MainActivity.this, PremiumRewarded.class);
                    intent3.putExtra("detectortype", "mainactivity");
                    intent3.putExtra("theamnumber", 4);
                    MainActivity.this.startActivity(intent3);
                    MainActivity.this.finish();
                }
                // Runs after every code, including the ones that have already called finish().
                MainActivity.this.themePicker.dismiss();
            }
        }));
        // Replaces the close button's listener each time the sheet opens, so only one listener is
        // ever attached.
        themePicker.findViewById(ViewIds.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.themePicker.dismiss();
            }
        });
    }

    /**
     * All five apply methods set the background, the toolbar colour and the same row icons. A new
     * themed view must be added to all five, or switching themes would leave it showing the last
     * theme's image.
     */
    public void applyBlackTheme() {
        this.backgroundView.setBackground(getResources().getDrawable(DrawableIds.blackBackground));
        this.toolbar.setBackgroundColor(Color.parseColor("#000101"));
        this.rowIcon1.setImageResource(DrawableIds.blackIcon1);
        this.rowIcon2.setImageResource(DrawableIds.blackIcon2);
        this.rowIcon3.setImageResource(DrawableIds.blackIcon3);
        this.rowIcon4.setImageResource(DrawableIds.blackIcon4);
        this.rowIcon5.setImageResource(DrawableIds.blackIcon5);
        this.rowIcon6.setImageResource(DrawableIds.blackIcon6);
        this.rowIcon7.setImageResource(DrawableIds.blackIcon7);
        this.rowIcon8.setImageResource(DrawableIds.blackIcon8);
        this.rowIcon9.setImageResource(DrawableIds.blackIcon9);
        this.rowIcon10.setImageResource(DrawableIds.blackIcon10);
        this.rowIcon11.setImageResource(DrawableIds.blackIcon11);
        this.rowIcon12.setImageResource(DrawableIds.blackIcon12);
        this.rowIcon13.setImageResource(DrawableIds.blackIcon13);
        this.rowIcon14.setImageResource(DrawableIds.blackIcon14);
        this.rowIcon15.setImageResource(DrawableIds.blackIcon15);
        this.rowIcon16.setImageResource(DrawableIds.blackIcon16);
        this.rowIcon17.setImageResource(DrawableIds.blackIcon17);
        this.rowIcon18.setImageResource(DrawableIds.blackIcon18);
        this.rowIcon19.setImageResource(DrawableIds.blackIcon19);
        this.rowIcon20.setImageResource(DrawableIds.blackIcon20);
        this.rowIcon21.setImageResource(DrawableIds.blackIcon21);
        this.rowIcon22.setImageResource(DrawableIds.blackIcon22);
        this.rowIcon23.setImageResource(DrawableIds.blackIcon23);
        this.rowIcon24.setImageResource(DrawableIds.blackIcon24);
        this.rowIcon26.setImageResource(DrawableIds.blackIcon26);
    }

    /**
     * Also reached from the theme receiver when pendingThemeCode is 1.
     */
    public void applyBrownTheme() {
        this.toolbar.setBackgroundColor(Color.parseColor("#070400"));
        this.backgroundView.setBackground(getResources().getDrawable(DrawableIds.brownBackground));
        this.rowIcon1.setImageResource(DrawableIds.brownIcon1);
        this.rowIcon2.setImageResource(DrawableIds.brownIcon2);
        this.rowIcon3.setImageResource(DrawableIds.brownIcon3);
        this.rowIcon4.setImageResource(DrawableIds.brownIcon4);
        this.rowIcon5.setImageResource(DrawableIds.brownIcon5);
        this.rowIcon6.setImageResource(DrawableIds.brownIcon6);
        this.rowIcon7.setImageResource(DrawableIds.brownIcon7);
        this.rowIcon8.setImageResource(DrawableIds.brownIcon8);
        this.rowIcon9.setImageResource(DrawableIds.brownIcon9);
        this.rowIcon10.setImageResource(DrawableIds.brownIcon10);
        this.rowIcon11.setImageResource(DrawableIds.brownIcon11);
        this.rowIcon12.setImageResource(DrawableIds.brownIcon12);
        this.rowIcon13.setImageResource(DrawableIds.brownIcon13);
        this.rowIcon14.setImageResource(DrawableIds.brownIcon14);
        this.rowIcon15.setImageResource(DrawableIds.brownIcon15);
        this.rowIcon16.setImageResource(DrawableIds.brownIcon16);
        this.rowIcon17.setImageResource(DrawableIds.brownIcon17);
        this.rowIcon18.setImageResource(DrawableIds.brownIcon18);
        this.rowIcon19.setImageResource(DrawableIds.brownIcon19);
        this.rowIcon20.setImageResource(DrawableIds.brownIcon20);
        this.rowIcon21.setImageResource(DrawableIds.brownIcon21);
        this.rowIcon22.setImageResource(DrawableIds.brownIcon22);
        this.rowIcon23.setImageResource(DrawableIds.brownIcon23);
        this.rowIcon24.setImageResource(DrawableIds.brownIcon24);
        this.rowIcon26.setImageResource(DrawableIds.brownIcon26);
    }

    /**
     * Reached only from onResume when themeName is "2". The picker's code 2 leads to
     * PremiumRewarded instead.
     */
    public void applyNavyTheme() {
        this.toolbar.setBackgroundColor(Color.parseColor("#363E57"));
        this.backgroundView.setBackground(getResources().getDrawable(DrawableIds.navyBackground));
        this.rowIcon1.setImageResource(DrawableIds.navyIcon1);
        this.rowIcon2.setImageResource(DrawableIds.navyIcon2);
        this.rowIcon3.setImageResource(DrawableIds.navyIcon3);
        this.rowIcon4.setImageResource(DrawableIds.navyIcon4);
        this.rowIcon5.setImageResource(DrawableIds.navyIcon5);
        this.rowIcon6.setImageResource(DrawableIds.navyIcon6);
        this.rowIcon7.setImageResource(DrawableIds.navyIcon7);
        this.rowIcon8.setImageResource(DrawableIds.navyIcon8);
        this.rowIcon9.setImageResource(DrawableIds.navyIcon9);
        this.rowIcon10.setImageResource(DrawableIds.navyIcon10);
        this.rowIcon11.setImageResource(DrawableIds.navyIcon11);
        this.rowIcon12.setImageResource(DrawableIds.navyIcon12);
        this.rowIcon13.setImageResource(DrawableIds.navyIcon13);
        this.rowIcon14.setImageResource(DrawableIds.navyIcon14);
        this.rowIcon15.setImageResource(DrawableIds.navyIcon15);
        this.rowIcon16.setImageResource(DrawableIds.navyIcon16);
        this.rowIcon17.setImageResource(DrawableIds.navyIcon17);
        this.rowIcon18.setImageResource(DrawableIds.navyIcon18);
        this.rowIcon19.setImageResource(DrawableIds.navyIcon19);
        this.rowIcon20.setImageResource(DrawableIds.navyIcon20);
        this.rowIcon21.setImageResource(DrawableIds.navyIcon21);
        this.rowIcon22.setImageResource(DrawableIds.navyIcon22);
        this.rowIcon23.setImageResource(DrawableIds.navyIcon23);
        this.rowIcon24.setImageResource(DrawableIds.navyIcon24);
        this.rowIcon26.setImageResource(DrawableIds.navyIcon26);
    }

    /**
     * Reached from onResume for "3" and from the picker's code 3 just before it opens
     * PremiumRewarded.
     */
    public void applyBlueTheme() {
        this.toolbar.setBackgroundColor(Color.parseColor("#294060"));
        this.backgroundView.setBackground(getResources().getDrawable(DrawableIds.blueBackground));
        this.rowIcon1.setImageResource(DrawableIds.blueIcon1);
        this.rowIcon2.setImageResource(DrawableIds.blueIcon2);
        this.rowIcon3.setImageResource(DrawableIds.blueIcon3);
        this.rowIcon4.setImageResource(DrawableIds.blueIcon4);
        this.rowIcon5.setImageResource(DrawableIds.blueIcon5);
        this.rowIcon6.setImageResource(DrawableIds.blueIcon6);
        this.rowIcon7.setImageResource(DrawableIds.blueIcon7);
        this.rowIcon8.setImageResource(DrawableIds.blueIcon8);
        this.rowIcon9.setImageResource(DrawableIds.blueIcon9);
        this.rowIcon10.setImageResource(DrawableIds.blueIcon10);
        this.rowIcon11.setImageResource(DrawableIds.blueIcon11);
        this.rowIcon12.setImageResource(DrawableIds.blueIcon12);
        this.rowIcon13.setImageResource(DrawableIds.blueIcon13);
        this.rowIcon14.setImageResource(DrawableIds.blueIcon14);
        this.rowIcon15.setImageResource(DrawableIds.blueIcon15);
        this.rowIcon16.setImageResource(DrawableIds.blueIcon16);
        this.rowIcon17.setImageResource(DrawableIds.blueIcon17);
        this.rowIcon18.setImageResource(DrawableIds.blueIcon18);
        this.rowIcon19.setImageResource(DrawableIds.blueIcon19);
        this.rowIcon20.setImageResource(DrawableIds.blueIcon20);
        this.rowIcon21.setImageResource(DrawableIds.blueIcon21);
        this.rowIcon22.setImageResource(DrawableIds.blueIcon22);
        this.rowIcon23.setImageResource(DrawableIds.blueIcon23);
        this.rowIcon24.setImageResource(DrawableIds.blueIcon24);
        this.rowIcon26.setImageResource(DrawableIds.blueIcon26);
    }

    /**
     * Reached from onResume for "4" and from the theme receiver when pendingThemeCode is 4.
     */
    public void applyGraphiteTheme() {
        this.toolbar.setBackgroundColor(Color.parseColor("#34353D"));
        this.backgroundView.setBackground(getResources().getDrawable(DrawableIds.graphiteBackground));
        this.rowIcon1.setImageResource(DrawableIds.graphiteIcon1);
        this.rowIcon2.setImageResource(DrawableIds.graphiteIcon2);
        this.rowIcon3.setImageResource(DrawableIds.graphiteIcon3);
        this.rowIcon4.setImageResource(DrawableIds.graphiteIcon4);
        this.rowIcon5.setImageResource(DrawableIds.graphiteIcon5);
        this.rowIcon6.setImageResource(DrawableIds.graphiteIcon6);
        this.rowIcon7.setImageResource(DrawableIds.graphiteIcon7);
        this.rowIcon8.setImageResource(DrawableIds.graphiteIcon8);
        this.rowIcon9.setImageResource(DrawableIds.graphiteIcon9);
        this.rowIcon10.setImageResource(DrawableIds.graphiteIcon10);
        this.rowIcon11.setImageResource(DrawableIds.graphiteIcon11);
        this.rowIcon12.setImageResource(DrawableIds.graphiteIcon12);
        this.rowIcon13.setImageResource(DrawableIds.graphiteIcon13);
        this.rowIcon14.setImageResource(DrawableIds.graphiteIcon14);
        this.rowIcon15.setImageResource(DrawableIds.graphiteIcon15);
        this.rowIcon16.setImageResource(DrawableIds.graphiteIcon16);
        this.rowIcon17.setImageResource(DrawableIds.graphiteIcon17);
        this.rowIcon18.setImageResource(DrawableIds.graphiteIcon18);
        this.rowIcon19.setImageResource(DrawableIds.graphiteIcon19);
        this.rowIcon20.setImageResource(DrawableIds.graphiteIcon20);
        this.rowIcon21.setImageResource(DrawableIds.graphiteIcon21);
        this.rowIcon22.setImageResource(DrawableIds.graphiteIcon22);
        this.rowIcon23.setImageResource(DrawableIds.graphiteIcon23);
        this.rowIcon24.setImageResource(DrawableIds.graphiteIcon24);
        this.rowIcon26.setImageResource(DrawableIds.graphiteIcon26);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // tipsSnackbar is touched only while the magnetometer reports low or medium accuracy.
        if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD && (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_LOW || accuracy == SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM)) {
            // The snackbar is created in onCreate, which runs before onResume registers the
            // listener, so it exists by the time accuracy is reported.
            this.tipsSnackbar.show();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before any findViewById below, since every view lookup searches this layout.
        setContentView(LayoutRes.activityMain);
        // Loads the static toggles before applySoundSelection, applyVibrateSelection and
        // applyUnitSelection further down copy them onto the option views.
        SensorSettings.loadSettings(this);
        this.toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(this.toolbar);
        headerView = getLayoutInflater().inflate(LayoutRes.header, null);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setHomeAsUpIndicator(DrawableIds.backArrow);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The sheet's window background is made transparent so that only the sheet layout's own
        // shape shows, and a tap outside the sheet cancels it.
        themePicker = new BottomSheetDialog(this, StyleRes.bottomSheetTheme);
        themePicker.setContentView(LayoutRes.themePickerSheet);
        themePicker.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        themePicker.setCanceledOnTouchOutside(true);

        // Registered before the views are looked up. A broadcast handled before then would hit
        // null fields and is swallowed by the receiver's catch.
        registerThemeReceiver();

        themeButton = (ImageView) findViewById(ViewIds.themeButton);
        rowIcon1  = (ImageView) findViewById(ViewIds.rowIcon1);

        rowIcon2  = (ImageView) findViewById(ViewIds.rowIcon2);
        rowIcon3  = (ImageView) findViewById(ViewIds.rowIcon3);
        rowIcon4  = (ImageView) findViewById(ViewIds.rowIcon4);
        rowIcon5  = (ImageView) findViewById(ViewIds.rowIcon5);
        rowIcon6  = (ImageView) findViewById(ViewIds.rowIcon6);
        rowIcon7  = (ImageView) findViewById(ViewIds.rowIcon7);
        rowIcon8  = (ImageView) findViewById(ViewIds.rowIcon8);
        rowIcon9  = (ImageView) findViewById(ViewIds.rowIcon9);
        rowIcon10 = (ImageView) findViewById(ViewIds.rowIcon10);
        rowIcon11 = (ImageView) findViewById(ViewIds.rowIcon11);
        rowIcon12 = (ImageView) findViewById(ViewIds.rowIcon12);
        rowIcon13 = (ImageView) findViewById(ViewIds.rowIcon13);
        rowIcon14 = (ImageView) findViewById(ViewIds.rowIcon14);
        rowIcon15 = (ImageView) findViewById(ViewIds.rowIcon15);
        rowIcon16 = (ImageView) findViewById(ViewIds.rowIcon16);
        rowIcon17= (ImageView) findViewById(ViewIds.rowIcon17);
        rowIcon18 = (ImageView) findViewById(ViewIds.rowIcon18);
        rowIcon19 = (ImageView) findViewById(ViewIds.rowIcon19);
        rowIcon20 = (ImageView) findViewById(ViewIds.rowIcon20);
        rowIcon21 = (ImageView) findViewById(ViewIds.rowIcon21);
        rowIcon22 = (ImageView) findViewById(ViewIds.rowIcon22);
        rowIcon23 = (ImageView) findViewById(ViewIds.rowIcon23);
        rowIcon24 = (ImageView) findViewById(ViewIds.rowIcon24);
        rowIcon25 = (ImageView) findViewById(ViewIds.rowIcon25);
        rowIcon26 = (ImageView) findViewById(ViewIds.rowIcon26);

        themeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showThemePicker();
            }
        });
        // Must be assigned before the snackbar below is made, because Snackbar.make anchors to
        // this view.
        backgroundView = findViewById(ViewIds.body);
        // May leave mediaPlayer null if the sound cannot be loaded. onSensorChanged and onDestroy
        // both guard against that.
        this.mediaPlayer = MediaPlayer.create(this, BeepSounds.beep);
        this.metricOption = findViewById(ViewIds.metricOption);
        this.imperialOption = findViewById(ViewIds.imperialOption);
        this.soundToggle = findViewById(ViewIds.soundToggle);
        this.vibrateToggle = findViewById(ViewIds.vibrateToggle);
        this.soundOnOption = (TextView) findViewById(ViewIds.soundOnOption);
        this.soundOffOption = (TextView) findViewById(ViewIds.soundOffOption);
        this.vibrateOnOption = (TextView) findViewById(ViewIds.vibrateOnOption);
        this.vibrateOffOption = (TextView) findViewById(ViewIds.vibrateOffOption);
        this.shadowDisplay = (TextView) findViewById(ViewIds.shadowDisplay);
        this.tipText = (TextView) findViewById(ViewIds.tipText);
        this.tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Both the shadow text and the tip text use the digital font, and valueDisplay below gets
        // its own copy loaded from the same asset.
        Typeface digitalFont = Typeface.createFromAsset(getAssets(), "fonts/digital_7.ttf");
        this.shadowDisplay.setTypeface(digitalFont);
        this.tipText.setTypeface(digitalFont);
        this.valueDisplay = (TextView) findViewById(ViewIds.valueDisplay);
        this.valueDisplay.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/digital_7.ttf"));
        // Built once and shown only from the snackbar's TIPS action.
        this.calibrationDialog = new AlertDialog.Builder(this).setTitle("How to calibrate").setMessage(StringRes.calibrationHelp).setPositiveButton("OK", null).create();
        // backgroundView must already be assigned, since the snackbar anchors to it.
        Snackbar snackbar = Snackbar.make(this.backgroundView, "Calibrate your phone", Snackbar.LENGTH_LONG).setAction("TIPS", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.calibrationDialog.show();
            }
        });
        this.tipsSnackbar = snackbar;
        snackbar.setActionTextColor(getResources().getColor(ThemeColorIds.snackbarAction));
        // The three helper objects wrap their views. From here on, onSensorChanged talks only to
        // these wrappers, not to the views.
        this.levelIndicator = new LevelIndicator(findViewById(ViewIds.levelIndicator));
        this.progressGauge = new ProgressGauge(findViewById(ViewIds.progressGauge));
        this.calibrator = new SensorCalibrator(findViewById(ViewIds.calibrator));
        this.shadowDisplay.setText(formatReadout("88.88"));
        // formatReadout("00.00") has no 1s and its dot is at index 2, so the span covers "00" from
        // index 3 to 5.
        this.valueDisplay.setText(formatReadout("00.00"));
        applySoundSelection(SensorSettings.soundEnabled);
        applyVibrateSelection(SensorSettings.vibrateEnabled);
        applyUnitSelection(SensorSettings.metricEnabled);
        // Preferences are opened after the views are bound, but onResume is the first place a
        // theme is actually applied.
        this.preferences = getSharedPreferences("theams", MODE_PRIVATE);
        // The theme index is stored as a string under "standard" in the "theams" file. It is "0",
        // the black theme, when absent.
        themeName = preferences.getString("standard", "0");
        // Every onCreate sets the factor to the default, and each later reading is scaled by it.
        this.calibrator.setFactor(SensorSettings.DEFAULT_CALIBRATION);

        this.metricOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either unit option only sets the state and never toggles, so tapping the already
                // selected one changes nothing.
                MainActivity.this.applyUnitSelection(true);
            }
        });
        this.imperialOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.applyUnitSelection(false);
            }
        });
        this.soundToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the off option's selected state flips the setting: if sound was off, the
                // tap turns it on, and if it was on, the tap turns it off.
                MainActivity.this.applySoundSelection(MainActivity.this.soundOffOption.isSelected());
            }
        });
        this.vibrateToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips vibration the same way, using the off option's current selected state.
                MainActivity.this.applyVibrateSelection(MainActivity.this.vibrateOffOption.isSelected());
            }
        });

        // Fixing the separator as '.' matters because formatReadout and the shadow text look for
        // "."; with a comma the whole readout would be shrunk.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        decimalFormat = new DecimalFormat("#.00", symbols);
        // Assigned here and first used in onResume, which always runs after onCreate.
        this.sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Can be null on devices without a vibrator, which vibrate() checks for.
        this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is paused first if it is still looping, then released, so no beep outlives
        // the activity.
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            }
            this.mediaPlayer.release();
        }
        // Removes the receiver registered in onCreate, using the instance kept in themeReceiver.
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(this.themeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home arrow first closes an open theme sheet. Only when no sheet is open
            // does it act as back.
            if (themePicker.isShowing()) {
                themePicker.dismiss();
            } else {
                super.onBackPressed();
            }
            // Returning true marks the home click as handled, so the superclass does not process
            // it again.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor delivery while the screen is in the background. onResume registers the
        // listener again.
        this.sensorManager.unregisterListener(this);
        // Saves the unit, sound and vibration flags, so that the next onCreate's loadSettings gets
        // them back.
        SensorSettings.saveSettings(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // themeName is read from preferences in onCreate and follows each free theme picked, so
        // every resume re-applies the current choice. A string outside "0" to "4" applies no
        // theme and leaves the layout's own look.
        switch (themeName) {
            case "0" : applyBlackTheme();break;
            case "1" : applyBrownTheme();break;
            case "2" : applyNavyTheme();break;
            case "3" : applyBlueTheme();break;
            case "4" : applyGraphiteTheme();break;
        }
        // The listener is registered here and removed in onPause, so readings arrive only while
        // the screen is in the foreground.
        this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Example with a calibration factor of 100 and a field of x=30, y=40, z=0 µT: the magnitude is
     * 50, the reading is 50 × 100 × 0.02 = 100, d is 80, the level is 26, the progress is 5, the
     * text is "100.00", the shadow is "888.88", and metric distance is "< 60".
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        String distance;
        if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            float x = sensorEvent.values[0];
            float y = sensorEvent.values[1];
            float z = sensorEvent.values[2];
            // Android reports the magnetic field in microtesla. The Euclidean length of the three
            // axes makes the reading independent of how the phone is turned.
            double sqrt = Math.sqrt((x * x) + (y * y) + (z * z)) * this.calibrator.getFactor() * 0.02d;
            // Clamping to 20 keeps d from going negative, so the level and progress are never
            // below zero and the lowest possible readout is "20.00".
            if (sqrt < 20.0d) {
                sqrt = 20.0d;
            }
            double d = sqrt - 20.0d;
            // The integer casts truncate: a d of 80 gives a level of 26 (80/3 ≈ 26.7) and a
            // progress of 5 (80/14 ≈ 5.7).
            this.levelIndicator.setLevel((int) (d / 3.0d));
            this.progressGauge.setProgress((int) (d / 14.0d));
            String format = decimalFormat.format(sqrt);
            this.valueDisplay.setText(formatReadout(format));
            // The shadow text is built from the raw formatted string, before formatReadout adds
            // spaces. formatReadout then adds no spaces to it, because no 1s are left.
            this.shadowDisplay.setText(formatReadout(format.replaceAll("[^.]", "8")));
            // At 250 and above, vibrate() runs again on every sample while the reading stays high.
            if (sqrt >= 250.0d) {
                if (SensorSettings.vibrateEnabled) {
                    vibrate();
                }
                if (SensorSettings.soundEnabled) {
                    // The isPlaying check keeps start from being called on each sample. Looping
                    // keeps the beep going until a reading below 250 pauses it.
                    if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
                        this.mediaPlayer.setLooping(true);
                        this.mediaPlayer.start();
                    }
                }
            } else {
                if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                    // A paused player keeps its position, so the next start continues the loop
                    // rather than restarting it.
                    this.mediaPlayer.pause();
                }
            }
            // Estimated detection distance for the current field strength.
            if (sqrt == 20.0d) {
                // A reading of exactly 20 means the field was at or below the floor, so the
                // distance is shown as open-ended.
                // Each imperial figure is 0.4 of the metric one: 100 and 40, 60 and 24, 30 and 12,
                // 10 and 4.
                if (SensorSettings.metricEnabled) {
                    distance = "> 100";
                } else {
                    distance = "> 40";
                }
            } else if (sqrt > 20.0d && sqrt < 80.0d) {
                if (SensorSettings.metricEnabled) {
                    distance = "< 100";
                } else {
                    distance = "< 40";
                }
            } else if (sqrt > 80.0d && sqrt < 140.0d) {
                if (SensorSettings.metricEnabled) {
                    distance = "< 60";
                } else {
                    distance = "< 24";
                }
            } else if (sqrt > 140.0d && sqrt < 200.0d) {
                if (SensorSettings.metricEnabled) {
                    distance = "< 30";
                } else {
                    distance = "< 12";
                }
            } else if (sqrt > 200.0d) {
                if (SensorSettings.metricEnabled) {
                    distance = "< 10";
                } else {
                    distance = "< 4";
                }
            } else {
                return;
            }
            // Reached for every reading except the band edges, after the gauges and digits have
            // already been updated.
            this.tipText.setText(distance);
        }
    }
}
