/*
 * Wraps a layout holding a glow image over a source image, and adds the glow image to the shared
 * ViewFader instance while the button is visible or gains view or window focus. It removes the
 * image when any of these turns off. All three events write the same registration, so whichever
 * came last decides; for example, losing window focus while still visible removes the glow image.
 */
package com.calrenor.finderandmetaldetector.roundshape;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import util.LayoutRes;
import util.StyleableRes;
import util.ViewIds;

import app.detector.ViewFader;

public class GlowButton
  extends RelativeLayout
{
  private ImageView glowImage;
  private ImageView srcImage;
  
  private void initViews(Context context)
  {
    // Inflating with this as the root attaches the layout's views directly to the button, so both
    // images can only be found after this call.
    LayoutInflater.from(context).inflate(LayoutRes.glowButton, this);
    this.glowImage = findViewById(ViewIds.glowImage);
    this.srcImage = findViewById(ViewIds.srcImage);
  }
  
  /**
   * Only View.VISIBLE starts blinking; INVISIBLE and GONE stop it.
   */
  private void setBlinking(int visibility)
  {
    setBlinking(visibility == VISIBLE);
  }
  
  private void setBlinking(boolean blinking)
  {
    if (blinking) {
      ViewFader.getInstance().addView(this.glowImage);
    } else {
      ViewFader.getInstance().removeView(this.glowImage);
    }
  }
  
  public ImageView getGlowImage()
  {
    return this.glowImage;
  }
  
  public ImageView getSrcImage()
  {
    return this.srcImage;
  }
  
  /**
   * Returning false lets the framework apply alpha to this view without first drawing it into an
   * offscreen buffer.
   */
  public boolean hasOverlappingRendering()
  {
    return false;
  }
  
  protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
  {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    setBlinking(gainFocus);
  }
  
  public void onWindowFocusChanged(boolean hasWindowFocus)
  {
    super.onWindowFocusChanged(hasWindowFocus);
    setBlinking(hasWindowFocus);
  }
  
  public void setVisibility(int visibility)
  {
    super.setVisibility(visibility);
    setBlinking(visibility);
  }
  
  private void applyAttributes(Context context, AttributeSet attrs)
  {
    initViews(context);
    context.obtainStyledAttributes(attrs, StyleableRes.GlowButton).recycle();
  }
  
  public GlowButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    applyAttributes(context, attrs);
  }
}
