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

/**
 * Compound view with a glow image over a source image. Each focus, window-focus or visibility
 * change adds or removes the glow from ViewFader, and the latest event wins.
 */
public class GlowButton
  extends RelativeLayout
{
  private ImageView glowImage;
  private ImageView srcImage;
  
  private void initViews(Context paramContext)
  {
    ((LayoutInflater)paramContext.getSystemService("layout_inflater")).inflate(LayoutRes.glowButton, this);
    this.glowImage = ((ImageView)findViewById(ViewIds.glowImage));
    this.srcImage = ((ImageView)findViewById(ViewIds.srcImage));
  }
  
  /**
   * Only View.VISIBLE (0) starts blinking; INVISIBLE and GONE stop it.
   */
  private void setBlinking(int paramInt)
  {
    setBlinking(paramInt == 0);
  }
  
  private void setBlinking(boolean paramBoolean)
  {
    if (paramBoolean) {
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
   * Returning false lets the framework apply alpha fades without an offscreen layer.
   */
  public boolean hasOverlappingRendering()
  {
    return false;
  }
  
  protected void onFocusChanged(boolean paramBoolean, int paramInt, Rect paramRect)
  {
    super.onFocusChanged(paramBoolean, paramInt, paramRect);
    setBlinking(paramBoolean);
  }
  
  public void onWindowFocusChanged(boolean paramBoolean)
  {
    super.onWindowFocusChanged(paramBoolean);
    setBlinking(paramBoolean);
  }
  
  public void setVisibility(int paramInt)
  {
    super.setVisibility(paramInt);
    setBlinking(paramInt);
  }
  
  /**
   * initViews must run first; until it does, both image fields and their getters are null.
   */
  private void applyAttributes(Context paramContext, AttributeSet paramAttributeSet)
  {
    initViews(paramContext);
    paramContext.obtainStyledAttributes(paramAttributeSet, StyleableRes.GlowButton).recycle();
  }
  
  public GlowButton(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    applyAttributes(paramContext, paramAttributeSet);
  }
}
