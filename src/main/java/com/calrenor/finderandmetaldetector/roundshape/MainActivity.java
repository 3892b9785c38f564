/*
 * Hosts the metal detector screen. The "detectortype" extra selects the digital or graph panel and
 * toolbar title, the saved "layout2" preference picks one of five backgrounds and toolbar colors,
 * and a DetectorController draws on the surface view. The glow button flips the sound setting and
 * its icon, and the theme button opens a bottom sheet of five previews. Picking theme 0 or 1 saves
 * it and restarts the screen through the loading activity, while themes 2 to 4 go to
 * PremiumRewarded, and each of codes 0 to 4 finishes this activity. A screen wake lock and the
 * controller follow pause and resume, and a local broadcast receiver can close or restart the
 * screen.
 */
package com.calrenor.finderandmetaldetector.roundshape;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.finderandmetaldetector.AdManager;
import com.calrenor.finderandmetaldetector.PremiumRewarded;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import app.detector.DetectorController;
import adapter.ThemeAdapter;
import u2.Preferences;
import util.DrawableIds;
import util.LayoutRes;
import util.StyleRes;
import util.ViewIds;

public class MainActivity
  extends AppCompatActivity
{
  private static boolean orientationLocked;
  /**
   * Backed by the "theams" file, whose "layout2" key holds the chosen theme as a string such as
   * "0" or "4".
   */
  SharedPreferences prefs;
  private GlowButton glowButton;
  private DetectorController detector;
  PowerManager.WakeLock wakeLock;
  private Activity hostActivity;
  private ImageView themeButton;
  String detectorType;
  private RelativeLayout graphPanel;
  private RelativeLayout digitalPanel= null;
  private boolean started;
  Toolbar toolbar;
  View headerView;
  int layoutStyle;
  public BottomSheetDialog bottomSheet;
  BroadcastReceiver finishReceiver;
  RelativeLayout themeBackground;
  private boolean pendingUpdate = false;
  
  /**
   * Flips the static flag, which is shared by all instances. When set, it requests landscape;
   * otherwise it requests unspecified so the system decides again.
   */
  private void toggleScreenOrientation()
  {
    setRequestedOrientation((orientationLocked ^= true) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
  }
  
  private void initButtons()
  {
    this.glowButton = ((GlowButton)findViewById(ViewIds.glowButton));
    // The icon is synced from the stored setting before the click listener is set, so the first
    // tap inverts what is shown.
    updateGlowIcon();
    this.glowButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        MainActivity.this.toggleSetting();
      }
    });
    this.themeButton = ((ImageView)findViewById(ViewIds.themeButton));
    this.themeButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        MainActivity.this.showThemePicker();
      }
    });
    initOrientationButton();
  }
  
  private void initOrientationButton()
  {
    findViewById(ViewIds.orientationButton).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        MainActivity.this.toggleScreenOrientation();
      }
    });
  }
  
  private void initSurface()
  {
    this.detector = new DetectorController(this);
    SurfaceView surfaceView = findViewById(ViewIds.surfaceView);
    RelativeLayout panel = findViewById(ViewIds.digitalPanel);
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)panel.getLayoutParams();
    // Makes the digital panel a square as wide as the screen in pixels, e.g. 1080 × 1080 on a 1080
    // px wide display, then hands the surface view to the controller.
    int side = getResources().getDisplayMetrics().widthPixels;
    params.height = side;
    params.width = side;
    panel.setLayoutParams(params);
    this.detector.attachSurface(surfaceView);
  }
  
  private void updateGlowIcon()
  {
    // Shows the on drawable when sound is enabled and the off drawable otherwise.
    if (Preferences.get(getApplication()).isSoundEnabled()) {
      this.glowButton.getSrcImage().setImageResource(DrawableIds.toggleOn);
    } else {
      this.glowButton.getSrcImage().setImageResource(DrawableIds.toggleOff);
    }
  }
  
  private void toggleSetting()
  {
    // Reads the current value, stores its inverse, then redraws the icon, so two taps return to
    // the starting state.
    boolean enabled = !Preferences.get(getApplicationContext()).isSoundEnabled();
    Preferences.get(getApplication()).setSoundEnabled(enabled);
    updateGlowIcon();
  }
  
  public void registerFinishReceiver() {
    // One editor is created here and shared by every later delivery to the receiver.
    SharedPreferences.Editor editor = prefs.edit();
    // Finishes on the finish action; for style 1 or 4 it saves that theme and restarts through the loading screen
    finishReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        try {
          String action = intent.getAction();

          if ("your.action.finish".equals(action)) {
            finish();
            return;
          }

          // layoutStyle is read each time a broadcast arrives, not when the receiver is
          // registered.
          int styleId = layoutStyle;

          if (styleId == 1 || styleId == 4) {
            String prefValue = (styleId == 1) ? "1" : "4";
            int background = (styleId == 1) ? DrawableIds.themeBackground1 : DrawableIds.themeBackground4;

            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the restarted screen reads the new value.
            editor.putString("layout2", prefValue);
            editor.apply();
            Log.e("TAG", "onClick:2 ");

            themeBackground.setBackgroundResource(background);

            AdManager.getInstance().start(MainActivity.this);

            Intent loadingIntent = new Intent(MainActivity.this, loading.class);
            loadingIntent.putExtra("detectortype", detectorType);
            startActivity(loadingIntent);
          }
        } catch (NullPointerException e) {
          e.printStackTrace();
        }
      }
    };

    // Both actions reach the same receiver; only "your.action.finish" closes the activity, and
    // anything else, such as "quch", goes through the style check.
    IntentFilter filter = new IntentFilter("quch");
    filter.addAction("your.action.finish");
    LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(finishReceiver, filter);
  }
  
  public void showThemePicker()
  {
    // Each call builds a new list and adapter and sets the close listener again, so the sheet
    // follows the current detectorType.
    this.bottomSheet.show();
    ArrayList list = new ArrayList();
    // Only "digital" gets the digital previews; any other type, including "grapgh" or "", gets the
    // graph previews.
    boolean isDigital = this.detectorType.equals("digital");
    if (isDigital)
    {
      list.add(Integer.valueOf(DrawableIds.digitalPreview0));
      list.add(Integer.valueOf(DrawableIds.digitalPreview1));
      list.add(Integer.valueOf(DrawableIds.digitalPreview2));
      list.add(Integer.valueOf(DrawableIds.digitalPreview3));
      list.add(Integer.valueOf(DrawableIds.digitalPreview4));
    }
    else
    {
      list.add(Integer.valueOf(DrawableIds.graphPreview0));
      list.add(Integer.valueOf(DrawableIds.graphPreview1));
      list.add(Integer.valueOf(DrawableIds.graphPreview2));
      list.add(Integer.valueOf(DrawableIds.graphPreview3));
      list.add(Integer.valueOf(DrawableIds.graphPreview4));
    }
    RecyclerView themeList = (RecyclerView)this.bottomSheet.findViewById(ViewIds.themeList);
    themeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    themeList.setAdapter(new ThemeAdapter(detectorType,list, new ThemeAdapter.OnThemeSelectedListener()
    {
      @Override
      public void onThemeSelected(int themeCode)
      {
        Log.e("TAG", "callback: "+themeCode);
        SharedPreferences.Editor editor = prefs.edit();
        // Codes 0 and 1 save the choice, set the first background and restart through the loading
        // screen with the code as "theamnumber"; a code outside 0 to 4 matches no branch and
        // leaves the sheet open.
        if (themeCode == 0)
        {
          editor.putString("layout2", "0");
          Log.e("TAG", "onClick:1 ");
          themeBackground.setBackgroundResource(DrawableIds.themeBackground0);
          editor.apply();
          // finish only schedules the close, so the loading screen below is still started from
          // this activity.
          finish();
          Intent intent = new Intent(MainActivity.this, loading.class);
          intent.putExtra("theamnumber",0);
          intent.putExtra("detectortype", detectorType);
          startActivity(intent);
          bottomSheet.dismiss();
        }
        else if (themeCode == 1)
        {
          editor.putString("layout2", "1");
          Log.e("TAG", "onClick:1 ");
          themeBackground.setBackgroundResource(DrawableIds.themeBackground0);
          editor.apply();
          finish();
          Intent intent = new Intent(MainActivity.this, loading.class);
          intent.putExtra("theamnumber",1);
          intent.putExtra("detectortype", detectorType);
          startActivity(intent);
          bottomSheet.dismiss();
        }
        else if (themeCode == 2)
        {
          // Code 2 saves nothing here; the theme number and detector type are passed to
          // PremiumRewarded instead, as for codes 3 and 4.
          Intent intent = new Intent(MainActivity.this, PremiumRewarded.class);
          intent.putExtra("detectortype", detectorType);
          intent.putExtra("theamnumber",2);
          startActivity(intent);
          finish();
          bottomSheet.dismiss();
        }
        else if (themeCode == 3 || themeCode == 4)
        {
          Intent intent = new Intent(MainActivity.this, PremiumRewarded.class);
          intent.putExtra("detectortype", detectorType);
          intent.putExtra("theamnumber", themeCode);
          startActivity(intent);
          finish();
          bottomSheet.dismiss();
        }
      }
    }));
    this.bottomSheet.findViewById(ViewIds.closeButton).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        bottomSheet.dismiss();
      }
    });
  }
  
  public void buttonClick(View view)
  {
    // A view with no tag makes this String switch throw NullPointerException, so every view wired
    // to this handler needs a tag.
    switch ((String)view.getTag())
    {
    case "RateUsNo":
    case "RateUsYes":
      break;
    }
  }
  
  public void onBackPressed()
  {
    // Back closes an open theme sheet before it can leave the activity.
    if (this.bottomSheet.isShowing()) {
      this.bottomSheet.dismiss();
    } else {
      super.onBackPressed();
    }
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.activityMain);
    PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
    if (powerManager != null)
    {
      // The wake lock is held while the activity is resumed: onPause releases it, onResume takes it
      // again.
      this.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "MyWakeLockTag");
      // ON_AFTER_RELEASE makes each release reset the user activity timer, so the screen stays on
      // a little longer after leaving; the lock is taken with no timeout.
      this.wakeLock.acquire();
    }
    this.bottomSheet = new BottomSheetDialog(this, StyleRes.bottomSheetTheme);
    
    this.bottomSheet.setContentView(LayoutRes.themeSheet);
    // A transparent window background leaves only the sheet layout's own background visible.
    this.bottomSheet.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    this.bottomSheet.setCanceledOnTouchOutside(true);
    LinearLayout mainContainer = (LinearLayout)findViewById(ViewIds.mainContainer);
    this.headerView = getLayoutInflater().inflate(LayoutRes.header, null);
    this.graphPanel = (RelativeLayout)findViewById(ViewIds.graphPanel);
    this.digitalPanel = (RelativeLayout)findViewById(ViewIds.digitalPanel);
    this.toolbar = ((Toolbar)findViewById(ViewIds.toolbar));
    // The extra is required: a missing value makes the equals call below throw
    // NullPointerException. The loading screen passes "" instead, which matches neither branch and
    // leaves both panels and the title as the layout defines them.
    this.detectorType = getIntent().getStringExtra("detectortype");
    if (this.detectorType.equals("digital"))
    {
      // Only one panel shows.
      this.graphPanel.setVisibility(View.GONE);
      this.digitalPanel.setVisibility(View.VISIBLE);
      this.toolbar.setTitle("Digital Metal Detector");
    }
    else if (this.detectorType.equals("grapgh"))
    {
      this.graphPanel.setVisibility(View.VISIBLE);
      this.digitalPanel.setVisibility(View.GONE);
      this.toolbar.setTitle("Graph Metal Detector");
    }
    setSupportActionBar(this.toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    this.hostActivity = this;
    // prefs is set before registerFinishReceiver, which calls prefs.edit() right away.
    this.prefs = getSharedPreferences("theams", MODE_PRIVATE);
    registerFinishReceiver();
    this.themeBackground = ((RelativeLayout)findViewById(ViewIds.themeBackground));
    // A missing key defaults to "0"; a value outside "0" to "4" matches no branch and keeps the
    // layout's own background and toolbar color.
    String layout = this.prefs.getString("layout2", "0");
    if (layout.equals("0"))
    {
      this.themeBackground.setBackgroundResource(DrawableIds.themeBackground0);
      this.toolbar.setBackgroundColor(Color.parseColor("#14242A"));
    }
    else if (layout.equals("1"))
    {
      this.themeBackground.setBackgroundResource(DrawableIds.themeBackground1);
      this.toolbar.setBackgroundColor(Color.parseColor("#0B002E"));
    }
    else if (layout.equals("2"))
    {
      this.themeBackground.setBackgroundResource(DrawableIds.themeBackground2);
      this.toolbar.setBackgroundColor(Color.parseColor("#1F2125"));
    }
    else if (layout.equals("3"))
    {
      this.themeBackground.setBackgroundResource(DrawableIds.themeBackground3);
      this.toolbar.setBackgroundColor(Color.parseColor("#002D33"));
    }
    else if (layout.equals("4"))
    {
      this.themeBackground.setBackgroundResource(DrawableIds.themeBackground4);
      this.toolbar.setBackgroundColor(Color.parseColor("#212D3A"));
    }
    initSurface();
    initButtons();
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    // onPause may already have released the lock, so it is released here only if still held.
    if ((this.wakeLock != null) && (this.wakeLock.isHeld())) {
      this.wakeLock.release();
    }
    this.detector.release();
    LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(this.finishReceiver);
  }
  
  public boolean onOptionsItemSelected(MenuItem item) {
    // The Up button closes an open theme sheet first; otherwise it acts as back.
    if (item.getItemId() == android.R.id.home) {
      if (bottomSheet.isShowing()) {
        bottomSheet.dismiss();
      } else {
        // super.onBackPressed skips this class's override, whose sheet check is already done
        // above.
        super.onBackPressed();
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  
  protected void onPause()
  {
    // The controller is paused before the superclass call here, mirroring onResume, which resumes
    // it after.
    this.detector.pause();
    if ((this.wakeLock != null) && (this.wakeLock.isHeld())) {
      this.wakeLock.release();
    }
    super.onPause();
  }
  
  protected void onResume()
  {
    super.onResume();
    this.detector.resume();
    // Wake locks are reference counted by default, so acquiring only when not held keeps one
    // release in onPause enough to free it.
    if ((this.wakeLock != null) && (!this.wakeLock.isHeld())) {
      this.wakeLock.acquire();
    }
  }
  
  protected void onStart()
  {
    super.onStart();
    this.started = true;
  }
  
  protected void onStop()
  {
    super.onStop();
    this.started = false;
  }
  
}
