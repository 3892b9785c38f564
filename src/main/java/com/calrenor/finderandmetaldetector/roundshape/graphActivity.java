package com.calrenor.finderandmetaldetector.roundshape;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.detector.DetectorController;
import util.LayoutRes;
import util.ViewIds;

/**
 * Shows only the detector surface inside a square panel.
 */
public class graphActivity
  extends AppCompatActivity
{
  private DetectorController detector;
  
  /**
   * The panel found by ViewIds.digitalPanel in the graph layout becomes a square as wide as the
   * screen, e.g. 720×720 on a 720 px screen. That view must exist in activityGraph, or this
   * throws.
   */
  private void initSurface()
  {
    this.detector = new DetectorController(this);
    DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
    SurfaceView localSurfaceView = (SurfaceView)findViewById(ViewIds.surfaceView);
    RelativeLayout localRelativeLayout = (RelativeLayout)findViewById(ViewIds.digitalPanel);
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)localRelativeLayout.getLayoutParams();
    int i = localDisplayMetrics.widthPixels;
    localLayoutParams.height = i;
    localLayoutParams.width = i;
    localRelativeLayout.setLayoutParams(localLayoutParams);
    this.detector.attachSurface(localSurfaceView);
  }
  
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(LayoutRes.activityGraph);
    initSurface();
  }
  
  protected void onPause()
  {
    this.detector.pause();
    super.onPause();
  }
  
  protected void onResume()
  {
    super.onResume();
    this.detector.resume();
  }
}
