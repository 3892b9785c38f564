/*
 * Shows the graph layout with a DetectorController drawing on its surface view, pausing the
 * controller before the activity pauses and resuming it after the activity resumes.
 */
package com.calrenor.finderandmetaldetector.roundshape;

import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.detector.DetectorController;
import util.LayoutRes;
import util.ViewIds;

public class graphActivity
  extends AppCompatActivity
{
  private DetectorController detector;
  
  private void initSurface()
  {
    this.detector = new DetectorController(this);
    SurfaceView surfaceView = findViewById(ViewIds.surfaceView);
    RelativeLayout panel = findViewById(ViewIds.digitalPanel);
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)panel.getLayoutParams();
    // The digital panel is made a square as wide as the screen in pixels, e.g. 720 × 720 on a 720
    // px wide display, before the surface is attached.
    int side = getResources().getDisplayMetrics().widthPixels;
    params.height = side;
    params.width = side;
    panel.setLayoutParams(params);
    this.detector.attachSurface(surfaceView);
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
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
