/*
 * Implements a colouring canvas on a SurfaceView: a background thread started by resume() repaints
 * the surface in a loop with white, then the paint layer `bitmap`, then the outline
 * `pictureBitmap` on top. Touches either draw strokes into `bitmap` through `pathCanvas`, or, in
 * fill mode, start a scanline flood fill on a worker thread over a freshly decoded copy of the
 * outline file. The fill result is posted back through a Handler and composited into the paint
 * layer. resume() must run before touches are handled, since it creates `pathCanvas`. The render
 * thread, the fill worker and the UI thread share `bitmap`, the outline bitmaps, the fill masks
 * and the fill flags.
 */
package com.garriza.campaign100;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.LinkedList;
import java.util.Queue;

public  class ColorGFX extends SurfaceView  implements Runnable {
	/**
	 * Set by pause() while a fill worker is alive. floodFill polls it to stop scanning, and the
	 * posted result step skips compositing while it is true; it is reset when the last pending
	 * fill finishes.
	 */
	public boolean isThreadBroken = false;
	public Thread mThread;
	/**
	 * Number of fills in flight; fillHandler starts a fill only while this is below 1, so at most
	 * one flood fill runs at a time.
	 */
	private int mRunnableCounter = 0;
	private Handler mHandler;

  	public Bitmap pictureBitmap;
    public Paint paint;
    public MaskFilter blur;
    public MaskFilter emboss;
    public int selectedColor = Color.BLACK;
    public boolean isFillEnabled = false;
    public boolean isFillModeEnabled = false;
    public boolean isEraseModeEnabled = false;
    public int imageWidth;
	public int imageHeight;
	/**
	 * Minimum finger travel in pixels, on either axis, before touch_move adds a segment.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	public Bitmap pictureBitmapBuffer;
	private Thread mOurThread = null;
	/**
	 * Request flag read by the render thread, which reloads pictureBitmap from pictureBitmapBuffer
	 * and then clears it.
	 */
	public boolean isNextImage = false;
	private float mX, mY;
	private PlayingMediaPlayer playingMediaPlayer;
	public Path mPath;
	private boolean mIsDrawn = false;
	public int gapPlaySound = 0;
	
	boolean islocked=false; 
	
	private SurfaceHolder mOurHolder;
	private Context mContext;
	public Canvas canvas;
	public Canvas pathCanvas;
	public  Canvas trialcanvas; 
	public	Canvas fillCanvas;
	/**
	 * Paint layer that strokes and fills are drawn into through pathCanvas; a constructor may
	 * supply it as saved data.
	 */
	public Bitmap bitmap;
	
	public String paintBitmapPath;
	public String paintBitmapName;
	
	public Paint bitmapPaint;
	public boolean isSavedData;

	/**
	 * Last in-range touch coordinates, -1 until the first one; used to clamp touches that leave
	 * the view.
	 */
	float lastX = -1;
	float lastY = -1;
	/**
	 * Per-pixel masks indexed [x][y] for the last filled area and its bordering pixels, handed
	 * over by the fill worker and cleared after compositing.
	 */
	private boolean[][] mFloodfillList;
	private boolean[][] mStrokefillList;
	public ColorGFX(Context context) {
		super(context);
		mContext = context;
		mPath = new Path();
		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		mOurHolder = getHolder();
		playingMediaPlayer = new PlayingMediaPlayer(context);
	}

	public ColorGFX(Context context, int width, int height, boolean saved_data, Bitmap mBitmap) {
		super(context);
		mContext = context;
		imageWidth = width;
		imageHeight = height;
		isSavedData = saved_data;
		bitmap = mBitmap;
		
		
		mPath = new Path();
		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		mOurHolder = getHolder();
		playingMediaPlayer = new PlayingMediaPlayer(context);
	}

	public ColorGFX(Context context, int width, int height) {
		super(context);
		mContext = context;
		imageWidth = width;
		imageHeight = height;
		mPath = new Path();
		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		mOurHolder = getHolder();
		playingMediaPlayer = new PlayingMediaPlayer(context);
	}

	/**
	 * The fill worker is only flagged, not interrupted; the render thread is interrupted and its
	 * reference nulled, which also ends the run loop condition.
	 */
	public void pause() {
		try {
			if (mThread != null && mThread.isAlive()) {
				isThreadBroken = true;
			}
			if (mOurThread != null && mOurThread.isAlive()) {
				mOurThread.interrupt();
				mOurThread = null;
			}
		} catch (Exception e) {
			Log.e("GFXPause", e.getMessage());
		}
	}

	public void resume() {
		// A blank layer of the target size is made only when none was passed and the data is not
		// flagged as saved. onTouchEvent reads pathCanvas for its size, so this must run before
		// touches arrive.
		if(bitmap==null && !isSavedData)
			bitmap = Bitmap.createBitmap(imageWidth, imageHeight,Bitmap.Config.ARGB_8888);	
		pathCanvas = new Canvas(bitmap);
		mOurThread = new Thread(this);
		mOurThread.start();
	}

	@Override
	public void run() {
		try {
			while (mOurThread != null && !mOurThread.isInterrupted()) {

				// There is no sleep, so the loop spins until the surface becomes valid.
				if (!mOurHolder.getSurface().isValid())	 continue;
				canvas = mOurHolder.lockCanvas();
				if (canvas == null) continue;
				try {
				
				Log.e("run", "canvas locked"); 
				canvas.drawColor(Color.WHITE);

				// Layer order is white background, paint layer, then outline, so outline lines
				// stay above the colour.
				if (bitmap!=null && !bitmap.isRecycled())
					canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

				if (mIsDrawn) {
					mPath.reset();
					mIsDrawn = false;
					canvas.drawPath(mPath, paint);
				}

				// The outline is reloaded between the paint draw and the outline draw, so the new
				// outline appears in the same frame.
				if (isNextImage) {
					loadNewImages();
					isNextImage = false;
				}

				if (pictureBitmap!=null)	
					canvas.drawBitmap(pictureBitmap, 0, 0, null);
				
				} catch (Exception e) {
					Log.e("GFXrun", "frame failed", e);
				} finally {
					// Unlocking in finally posts the surface even when a draw throws; a canvas
					// left locked would stop later lockCanvas calls.
					mOurHolder.unlockCanvasAndPost(canvas);
				}
				Log.e("run", "canvas unlocked");
			}
			if (mOurThread != null && mOurThread.isInterrupted())
				mOurThread = null;
		} catch (Exception e) {
			Log.e("GFXrun", e.getMessage());
			if(mOurThread!=null && mOurThread.isInterrupted())
				mOurThread=null;
		}
	}

	/**
	 * Recycles the old outline, then retries the copy up to about 20001 times whenever it throws
	 * IllegalStateException or returns null. If every try fails, pictureBitmap is left null.
	 */
	public void loadNewImages() {
		if (pictureBitmap!=null)	pictureBitmap.recycle();
		pictureBitmap = null;
		int counter = 0;
		while (true) {
			try {
				pictureBitmap = pictureBitmapBuffer.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

			if (pictureBitmap != null)	break;
			if (counter > 20000) break;
			counter++;
		}
	}

	public void clear() {
		pathCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	}

	public void clearAllCanvases() {
		 
		pathCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		fillCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();
		float y = event.getY();

		// An out-of-range coordinate becomes the last valid one, or the nearest edge if none is
		// known yet. For example, with width 800 a touch at x=850 gives 800 when lastX is -1 and
		// 600 when lastX is 600. Only in-range values update lastX.
		if (x < 0)
			x = (lastX == -1) ? 0 : lastX;
		else if (x > pathCanvas.getWidth())
			x = (lastX == -1) ? pathCanvas.getWidth() : lastX;
		else
			lastX = x;

		if (y < 0)
			y = (lastY == -1) ? 0 : lastY;
		else if (y > pathCanvas.getHeight())
			y = (lastY == -1) ? pathCanvas.getHeight() : lastY;
		else
			lastY = y;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Strokes are drawn when fill mode is off or erase mode is on; the fill runs only on
			// ACTION_UP, with fill on and erase off.
			if (!isFillModeEnabled || isEraseModeEnabled) {
				touch_start(x, y);
				invalidate();
			}
			break;
			case MotionEvent.ACTION_MOVE:
			// The counter cycles 1..99 and then 0, so the eraser sound fires at 30, 60, 90 and 0,
			// roughly every thirty move events.
			if (++gapPlaySound==100)
				gapPlaySound=0;
			
				if (!isFillModeEnabled || isEraseModeEnabled) {
					if(isEraseModeEnabled && gapPlaySound%30==0)
					playingMediaPlayer.playSound(R.raw.eraser);
					touch_move(x, y);
					invalidate();
				}
			
			break;
			case MotionEvent.ACTION_UP:
				playingMediaPlayer.playColorRandomSound();
				if (isFillModeEnabled && !isEraseModeEnabled) {
				isFillEnabled = true;
				fillHandler(x, y);
			} else {
				touch_up();
				invalidate();
			}
			break;
		}
		return true;
	}

	private void touch_start(float x, float y) {
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	/**
	 * Draws the segment up to the previously stored point, paints it into the layer at once, and
	 * restarts the path there. For example, with mX=10 a finger at 12 (dx 2) is ignored, while a
	 * finger at 15 (dx 5) draws the segment and stores 15.
	 */
	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.lineTo(mX, mY);
			pathCanvas.drawPath(mPath, paint);
			mPath.reset();
			mPath.moveTo(mX, mY);
			mX = x;
			mY = y;
		}
	}

	/**
	 * Closes the stroke at the last stored point. mIsDrawn tells the render thread to reset the
	 * path on its next pass.
	 */
	private void touch_up() {
		mPath.lineTo(mX, mY);
		pathCanvas.drawPath(mPath, paint);
		mIsDrawn = true;
		mPath.reset();
	}

	private void fillHandler(float x, float y) {
		if (isFillModeEnabled) {
			if (isFillEnabled) {
				if (mRunnableCounter<1){
					
					// The outline is decoded from paintBitmapPath at its scaled size, and a touch
					// beyond its width or height is ignored.
					Bitmap bitm = decodeImageSDCard(paintBitmapPath);
					
					Bitmap imagebitm = bitm.copy(Bitmap.Config.ARGB_8888,  true);
					bitm.recycle();
					if ((int) x >= imagebitm.getWidth() || (int) y >= imagebitm.getHeight()) {
						imagebitm.recycle();
						return;
					}
	
					int targetColor = imagebitm.getPixel((int) x, (int) y);
					Point aPoint = new Point((int) x, (int) y);
					
					// only transparent areas of the outline image can be filled
					if(targetColor==0){ 
						mRunnableCounter++;
						
						((ColorActivity)mContext).pbFloodFill.setVisibility(View.VISIBLE);
						LoadViewTask task = new LoadViewTask();
						
						task.image = imagebitm;
						task.point = aPoint;
						task.target = targetColor;
						task.replacementColor = selectedColor;
						mHandler = new Handler();
						// mHandler is created on the calling thread, so the worker's posted steps
						// run there.
						mThread = new Thread(task, "FloodFillThread");
						mThread.start();
					}
					
				} else 
					isFillEnabled = false;
			}
		}

	}

	/**
	 * The fill runs on the worker thread. The posted result step paints both masks in the
	 * replacement colour into a layer-size bitmap and draws it onto pathCanvas with SRC_OVER.
	 */
	private class LoadViewTask implements Runnable {
		
		public boolean[][] list;
		public boolean[][] strokeList;
		public Bitmap image;
		public Point point;
		public int target;
		public int replacementColor;
		public void run() {
			
			synchronized (mThread) {
				 floodFill(point, target, replacementColor, image);
				
				 mHandler.post(new Runnable() {
						public void run() {
					
					 }
					 });
			}
			
			// Even when a pause skipped compositing, the lists are cleared and the counter
			// decremented, so the next fill can start. The progress bar hides only when the
			// counter reaches zero.
			mHandler.post(new Runnable() {
				 
			public void run() {  
				if (!isThreadBroken) {
					image.recycle();
					mFloodfillList = list;
					mStrokefillList=strokeList;
	 
					
					Bitmap tempBitmap = 
		                        Bitmap.createBitmap( imageWidth,imageHeight,Bitmap.Config.ARGB_8888);  
					
					// Painting the border mask as well spreads the colour onto the one-pixel ring
					// of outline next to the filled area.
					colorPixels(tempBitmap,replacementColor);
						Paint paint = new Paint();
					    paint.setXfermode(
					        new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
						pathCanvas.drawBitmap(tempBitmap, 0, 0, paint);					
					}
				 
				clearPixelLists();
				mRunnableCounter--;
				if (mRunnableCounter == 0){
					((ColorActivity)mContext).pbFloodFill.setVisibility(View.GONE);
					isThreadBroken=false;
				}
			}
		});
		synchronized (mThread)
		{
			mThread.interrupt();
		}
	}

		// scanline flood fill; also marks the border pixels next to the filled area
		 public void floodFill(Point node, int target, int replacement, Bitmap image) {

			// Both masks are allocated before the target check, so with target equal to
			// replacement they stay all false.
			int width = image.getWidth();
			int height = image.getHeight();
	
			list = new boolean[width][height];  
			strokeList=new boolean[width][height];
	
			if (target != replacement) {
				Queue<Point> queue = new LinkedList<Point>();
	
				do {
					if(isThreadBroken)
					 break;
					
					int x = node.x;
					int y = node.y;
	
					// Each run is walked left to its start and then painted rightwards; one seed
					// per contiguous stretch above and below is queued. For example, if row 5 is
					// target at x 3..7 and row 4 is target at 3..4 and 6..7, the queue gets (3,4)
					// and (6,4).
					while (x > 0 && image.getPixel(x - 1, y) == target) {
						x--;
					}
	
					boolean spanUp = false;
					boolean spanDown = false;
	
					while (x < width && image.getPixel(x, y) == target) {
						// Painted pixels no longer match target, which keeps queued seeds from
						// refilling the same run.
						image.setPixel(x, y, replacement);
						list[x][y] = true;
	
						// These bounds never mark border pixels in column 0 or row 0, nor in the
						// last column or row. With height 100, a neighbour at y=99 is never
						// marked.
						if ((y + 1) < (height-1) && image.getPixel(x, y + 1) != target)
							strokeList[x][y+1]=true;
						if ((x+1) < (width-1) && image.getPixel(x+1, y) != target)
							strokeList[x+1][y]=true;
						if ((x-1) >0  && image.getPixel(x-1, y) != target)
							strokeList[x-1][y]=true;
						if ((y-1) >0  && image.getPixel(x, y-1) != target)
							strokeList[x][y-1]=true;
						
						
						if (!spanUp && y > 0 && image.getPixel(x, y - 1) == target) {
							queue.add(new Point(x, y - 1));
							spanUp = true;
						} else if (spanUp && y > 0 && image.getPixel(x, y - 1) != target) {
							spanUp = false;
						}
	
						if (!spanDown&& y < (height-1) && image.getPixel(x, y + 1) == target) {
							queue.add(new Point(x, y + 1));
							spanDown = true;
						} else if (spanDown && y < (height-1)&& image.getPixel(x, y + 1) != target) {
							spanDown = false;
						}
	
						x++;
					}
	
				} while ((node = queue.poll()) != null);
			}
			// Runs on the worker thread, so isFillEnabled is cleared there when the scan ends or
			// is broken off.
			isFillEnabled = false;
		}

	}
	/**
	 * Both loops are bounded by the mask size and the bitmap size, so a mask larger than the
	 * bitmap is cropped. Both lists must be non-null.
	 */
	public void colorPixels(Bitmap bitmap,int color) {
		 
		 
		for (int i = 0; i < mFloodfillList.length && i < bitmap.getWidth(); i++) {
			for (int j = 0; j < mFloodfillList[i].length && j < bitmap.getHeight(); j++) {
				if (mFloodfillList[i][j]) {
					bitmap.setPixel(i, j, color);
				}
				if (mStrokefillList[i][j]) {
					bitmap.setPixel(i, j, color);
				}
			}
		}
		
		
	}
	public void clearPixelLists() {
		mFloodfillList = mStrokefillList = null;
	}

	/**
	 * A bounds-only pass reads the size first. When scaling applies, the image is resized by
	 * height/imageHeight, so its height becomes imageHeight and its aspect ratio is kept. For
	 * example, a 1200x1600 image with imageHeight 800 gives scale 2 and becomes 600x800.
	 * inSampleSize stays 1.
	 */
	private Bitmap decodeImage(String name) {
		int resId = mContext.getResources().getIdentifier(name, "drawable",
				mContext.getPackageName());

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), resId, options);

		float scale = 1;
		boolean isScale = false;
		int sampleSize = 1;

		int width = options.outWidth;
		int height = options.outHeight;

		if (width <= imageWidth && height <= imageHeight
				&& height >= imageWidth && height >= imageHeight) {
			isScale = false;
		} else {
			isScale = true;
			scale = (float) height / (float) this.imageHeight;
		}

		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId,
				options);
		if (isScale) {
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
					(int) (bitmap.getWidth() / scale),
					(int) (bitmap.getHeight() / scale), true);
			bitmap.recycle();
			bitmap = scaledBitmap;
		}
		return bitmap;
	}

	/**
	 * Same bounds check and height-based scaling as decodeImage, but it reads from a file path.
	 */
	private Bitmap decodeImageSDCard(String bitmapPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(bitmapPath, options);
		float scale = 1;
		boolean isScale = false;
		int sampleSize = 1;

		int width = options.outWidth;
		int height = options.outHeight;

		if (width <= imageWidth && height <= imageHeight
				&& height >= imageWidth && height >= imageHeight) {
			isScale = false;
		} else {
			isScale = true;
			scale = (float) height / (float) this.imageHeight;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath, options);
		if (isScale) {
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
					(int) (bitmap.getWidth() / scale),
					(int) (bitmap.getHeight() / scale), true);
			bitmap.recycle();
			bitmap = scaledBitmap;
		}
		return bitmap;
	}
	
	/**
	 * Returns a new bitmap with the paint layer drawn first and the outline buffer on top.
	 */
	public Bitmap getSignatureBitmap() 
	{ 
		Bitmap b=getTransparentSignatureBitmap();
		Bitmap result= Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888); 
		Canvas canvas=new Canvas(result); 
		canvas.drawBitmap(b, 0f, 0f, null); 
		canvas.drawBitmap(pictureBitmapBuffer,0f,0f, null); 
		return result; 
	} 
	public Bitmap getTransparentSignatureBitmap() 
	{ 
		ensureSignatureBitmap(); 
		return bitmap; 
	} 
	/**
	 * Creates a view-size layer only when none exists, and points the canvas field at it.
	 */
	private void ensureSignatureBitmap() { 
	 	 
		if (bitmap == null) { 
			bitmap= Bitmap.createBitmap(getWidth(), 
	                                    getHeight(), 
	                                    Bitmap.Config.ARGB_8888); 
			if (bitmap != null) { 
				canvas=new Canvas(bitmap); 
			} 
		} 
	}
}
