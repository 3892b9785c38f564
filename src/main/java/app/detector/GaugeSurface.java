/*
 * Draws a round gauge on a SurfaceView from its own render thread: background bitmap, rotated
 * needle, the reading rounded to whole µT, and a dashed arc overlaid by a solid arc whose sweep
 * and colour follow the reading. Readings enter through addSample into a five-sample
 * MovingAverage, which each frame reads. surfaceCreated builds the text paint; the first
 * surfaceChanged fixes a square size, and the next one at that size loads bitmaps, builds paints
 * and starts the thread; surfaceDestroyed stops and joins it. surfaceSize is static, so every
 * instance shares it.
 */
package app.detector;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import u2.DrawableIds;
import u2.ThemeColorIds;

class GaugeSurface implements SurfaceHolder.Callback {

	private static final int arcColor = Color.argb(255, 255, 169, 0);

	private final Context context;

	/**
	 * volatile so the render thread sees surfaceDestroyed clearing it; the loop checks it before
	 * every frame.
	 */
	private volatile boolean drawing;
	private Canvas canvas;

	private BitmapFactory.Options decodeOptions;

	private final MovingAverage smoother = new MovingAverage();

	private float scale;

	private static int surfaceSize;
	private long lastFrameTime;
	private float frameTime;

	private double smoothedDelta;

	private int direction = 1;
	private int phase = 0;

	private Paint textPaint;
	private Paint arcPaint, arcDashPaint;
	private int textX, textY;

	private Bitmap faceBitmap;
	private Bitmap needleBitmap;

	private RectF arcBounds;

	private Path arcPath;

	private boolean sized;

	private RenderThread renderThread;

	private final Matrix matrix = new Matrix();

	class RenderThread extends Thread {

		private final SurfaceHolder holder;

		public RenderThread(SurfaceHolder holder) {
			this.holder = holder;
		}

		public void run() {
			lastFrameTime = SystemClock.elapsedRealtime();
			while (drawing) {
				try {
					synchronized (holder) {
						canvas = holder.lockCanvas(null);
					}
					if (canvas != null) {
						drawFrame(canvas);
						holder.unlockCanvasAndPost(canvas);
					}
				} catch (Throwable t) {
					if (canvas != null) {
						drawFrame(canvas);
						holder.unlockCanvasAndPost(canvas);
					}
				}
			}

		}
	}


	public GaugeSurface(Context context) {
		this.context = context;
	}


	/**
	 * Log-6 scale: the level is clamped to at least 6 and divided by 10. A level of 10 gives 0°,
	 * and 360 gives log6(36) × 52 = 104°.
	 */
	private float computeAngle(float level) {

        float log=Math.max(6f,level);
        float scaled=log / 10f;

        // The clamp at 6 sets the lowest angle: log6(0.6) × 52 ≈ −14.8°.
        double angle= Math.log(scaled) / Math.log(6) * 52;

            // Above 250 the needle shakes: each frame adds direction × scaled × frameTime to the
            // stored offset and flips direction once it passes ±2°. At 300 and 60 fps that is 30 ×
            // 0.0167 ≈ 0.5° per frame, reversing on the fifth frame. Below 250 the offset is kept
            // but not added.
            if (log > 250f) {
					smoothedDelta = direction * scaled * frameTime + smoothedDelta;
					if (smoothedDelta > 2f || smoothedDelta < -2f) {
						direction = (int) (-Math.signum(smoothedDelta));
					}
					angle += smoothedDelta;
				}
		return (float) angle;
	}

	private void updateArcColor() {
		// Green is 255 minus the average, floored at 0: an average of 0 gives yellow, 100 gives
		// (255,155,0), and 255 or more gives pure red.
		int a = (int) (255f - smoother.getAverage());
		if (a < 0) {
			a = 0;
		}
		arcPaint.setColor(Color.argb(255, 255, a, 0));
	}

	private void drawBackground(Canvas canvas, Bitmap background) {
		if (background != null) {
			int left = (surfaceSize - background.getWidth()) / 2;
			int top = (surfaceSize - background.getHeight()) / 2;
			canvas.drawBitmap(background, left, top, null);
		} else {
			canvas.drawColor(Color.BLACK);
		}
	}

	private void drawNeedle(Canvas canvas, Bitmap needle, float angle) {
		if (needle != null) {
			matrix.reset();
			// Centres the bitmap on the origin, rotates it by angle − 90, then moves it to the
			// pivot at half the width and 47.2% of the height.
			matrix.postTranslate(-needle.getWidth() / 2, -needle.getHeight() / 2);
			matrix.postRotate(angle - 90);
			matrix.postTranslate(surfaceSize / 2, surfaceSize * 0.472f);
			canvas.drawBitmap(needle, matrix, textPaint);
        }
    }

	private void drawArc(float angle) {

		arcPath.reset();
		// The dashed track always spans 141° from 200°; the solid arc over it sweeps angle + 9.5°,
		// e.g. 0° gives 9.5° and 104° gives 113.5°.
		arcPath.arcTo(arcBounds, 200f, 141f, true);
		canvas.drawPath(arcPath, arcDashPaint);

		arcPath.reset();

		arcPath.arcTo(arcBounds, 200f, angle + 9.5f, true);
		updateArcColor();
		canvas.drawPath(arcPath, arcPaint);
	}

	private void drawValueText(float level) {
		canvas.drawText(formatValue(level), textX, textY, textPaint);
	}

	private String formatValue(float level) {
		return String.format("%d%s", Math.round(level), "\u00b5T");
	}

	private void initPaints() {
		// Sizes are given for a 1250-pixel surface and scaled; at 810 pixels the scale is 0.648,
		// the stroke ≈ 27.2 and the arc box ≈ 456.8.
		scale = surfaceSize * 1.0f / 1250;
		DashPathEffect dashPathEffect = new DashPathEffect(new float[]{30 * scale, 9.25f * scale}, 1);

		arcDashPaint = new Paint(textPaint);
		arcDashPaint.setPathEffect(dashPathEffect);
		arcDashPaint.setColor(Color.WHITE);
		arcDashPaint.setStyle(Paint.Style.STROKE);
		float strokeWidth = scale * 42;
		// The solid arc is one pixel wider and the dash one narrower, so the fill covers the dash
		// edges.
		arcDashPaint.setStrokeWidth(strokeWidth - 1);

		float arcSize = scale * 705;
		float strokeOffset = strokeWidth / 2;
		float leftOffset = (surfaceSize - arcSize) / 2 + strokeOffset;
		float topOffset = strokeOffset + surfaceSize * 0.472f - arcSize / 2;

		// Insetting by half the stroke keeps the stroke's outer edge within arcSize; the box
		// centre works out to (surfaceSize/2, 0.472 × surfaceSize), the needle's pivot.
		RectF arcBounds = new RectF(leftOffset,
				topOffset, leftOffset + arcSize - strokeWidth,
				arcSize + topOffset - strokeWidth);
		this.arcBounds = arcBounds;
		arcPaint = new Paint(arcDashPaint);

		arcPaint.setStrokeWidth(strokeWidth + 1);


		arcPaint.setColor(arcColor);

		arcPath = new Path();
	}

	private void drawFrame(Canvas canvas) {

		drawBackground(canvas, faceBitmap);

		float angle = computeAngle(smoother.getAverage());
		drawNeedle(canvas, needleBitmap, angle);

		// Measured after computeAngle, so the jitter uses the previous frame's interval, in
		// seconds.
		frameTime = (SystemClock.elapsedRealtime() - lastFrameTime) / 1000f;
		lastFrameTime = SystemClock.elapsedRealtime();

		drawValueText(smoother.getAverage());

		drawArc(angle);

	}

	private void loadBitmaps() {
		decodeOptions = new BitmapFactory.Options();

		// inScaled false decodes at the resource's own pixel size whatever the screen density;
		// below 625 pixels images are decoded at half size.
		decodeOptions.inScaled = false;
		decodeOptions.inDither = true;
		decodeOptions.inSampleSize = 1;
		if (surfaceSize < 625) {
			decodeOptions.inSampleSize = 2;
		}
		decodeOptions.inPreferQualityOverSpeed = true;
		scale = (float) surfaceSize / 1250;
		Resources resources = context.getResources();


		SharedPreferences pref=context.getSharedPreferences("theams",Context.MODE_PRIVATE);
		String layoutType=pref.getString("layout2","0");
		if(layoutType.equals("0")) {
			faceBitmap = BitmapFactory.decodeResource(resources, DrawableIds.backgroundLayout0, decodeOptions);
			int id = DrawableIds.faceLayout0;
			needleBitmap = BitmapFactory.decodeResource(resources, id, decodeOptions);	
		} else if(layoutType.equals("1")) {
			faceBitmap = BitmapFactory.decodeResource(resources, DrawableIds.backgroundLayout1, decodeOptions);
			int id = DrawableIds.faceLayout1;
			needleBitmap = BitmapFactory.decodeResource(resources, id, decodeOptions);	
		} else if(layoutType.equals("2")) {
			faceBitmap = BitmapFactory.decodeResource(resources, DrawableIds.backgroundLayout2, decodeOptions);
			int id = DrawableIds.faceLayout234;
			needleBitmap = BitmapFactory.decodeResource(resources, id, decodeOptions);	
			 // Layouts 2 and 3 recolour the text paint, so textPaint must already exist from
			 // surfaceCreated.
			 textPaint.setColor(context.getColor(ThemeColorIds.layout2Color));
		}  else if(layoutType.equals("3")) {
			faceBitmap = BitmapFactory.decodeResource(resources, DrawableIds.backgroundLayout3, decodeOptions);
			int id = DrawableIds.faceLayout234;
			needleBitmap = BitmapFactory.decodeResource(resources, id, decodeOptions);	
			 textPaint.setColor(context.getColor(ThemeColorIds.layout3Color));
		}else if(layoutType.equals("4")) {
			faceBitmap = BitmapFactory.decodeResource(resources, DrawableIds.backgroundLayout4, decodeOptions);
			int id = DrawableIds.faceLayout234;
			needleBitmap = BitmapFactory.decodeResource(resources, id, decodeOptions);	
		}
		

		faceBitmap = scaleBitmap(faceBitmap, scale);
		needleBitmap = scaleBitmap(needleBitmap, scale);

	}

	private void updateTextSize() {
		float textSize = surfaceSize * 0.15f;
		textPaint.setTextSize(textSize);
		textX = (int) (surfaceSize * 0.7f);
		textY = (int) (surfaceSize * 0.56f);
	}


	private Bitmap scaleBitmap(Bitmap original, float ratio) {
		// Multiplying by inSampleSize undoes the half-size decode: at surfaceSize 500, scale 0.4,
		// a 1000-pixel image decoded to 500 comes out 500 × 0.4 × 2 = 400.
		return Bitmap.createScaledBitmap(original, (int) (original.getWidth() * ratio * decodeOptions.inSampleSize), (int) (original.getHeight() * ratio * decodeOptions.inSampleSize), true);
	}

	public void stopRendering() {
		// Clearing the size makes the next surfaceChanged redo the sizing step; the thread ends
		// only in surfaceDestroyed.
		sized = false;
		surfaceSize = 0;
	}

	public void addSample(float level) {
		if (level > 0) {
			smoother.add(level);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (!sized) {

			sized = true;

			// Three quarters of the width, made even: width 1079 gives 809.25, cut to 809, then
			// 810. setFixedSize causes a further surfaceChanged at that width, which takes the
			// branch below; other widths are ignored.
			surfaceSize = (int) (width * 0.75f);
			// keep the size even
			if (surfaceSize % 2 == 1) {
				surfaceSize++;
			}
			holder.setFixedSize(surfaceSize, surfaceSize);
		} else if (width == surfaceSize) {

			// Bitmaps and paints are built only while faceBitmap is null; later passes only resize
			// the text.
			if (faceBitmap == null) {
				loadBitmaps();
				initPaints();
			}

			updateTextSize();

			if (!drawing) {
				renderThread = new RenderThread(holder);
				drawing = true;
				renderThread.start();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		holder.setFormat(PixelFormat.RGBA_8888);
		holder.addCallback(this);

		// A recreated surface keeps the paint, and with it the layout's text colour.
		if (textPaint != null) {
			return;
		}
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setFilterBitmap(true);
		textPaint.setDither(true);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		textPaint.setColor(Color.WHITE);


	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (renderThread != null) {
			boolean retry = true;
			// join is retried after interrupts, so this callback returns only once the render loop
			// has ended.
			while (retry) {
				drawing = false;
				try {
					renderThread.join();
					retry = false;
				} catch (InterruptedException ignored) {

				}
			}
		}
	}


}
