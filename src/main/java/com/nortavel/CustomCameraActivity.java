/*
 * Full-screen camera screen that takes one still for image matching. onCreate opens the camera and
 * places a TakePictureCameraPreview in the layout, giving it this activity as its
 * CameraEventListener. Pressing capture runs a three-step count-down, and its end calls
 * enablePreviewRunning on the preview. A frame passed to cameraPreviewFrame is rotated, cropped to
 * the on-screen guide image, narrowed to the book's picture width, converted to an OpenCV Mat and
 * stored in DataHolder. The user then retakes, which restarts the preview, or accepts, which
 * finishes with RESULT_OK.
 */
package com.nortavel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.commonResources.PlayingAudio;
import com.garriza.model.Book;
import com.garriza.rebook.R;
import com.nortavel.camera.CameraEventListener;
import com.nortavel.camera.CountDownAnimation;
import com.nortavel.camera.TakePictureCameraPreview;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class CustomCameraActivity extends AppCompatActivity implements View.OnClickListener, CountDownAnimation.CountDownListener, CameraEventListener
{
	private final String TAG = "CustomCameraActivity";

	private Camera mCamera;
	private TakePictureCameraPreview mPreview;
	FrameLayout preview;
	private ImageButton ibCapture, ibPhotoClose, ibPhotoOkay, ibPhotoFlash;
	private ImageView imvPreview, imvShowGif;

	private TextView textViewCount;
	private CountDownAnimation countDownAnimation;

	private ProgressBar progressBar;

	private FrameLayout fl_bottom_view;
	private RelativeLayout rl_camera;

	/**
	 * Optional book from the launching intent; a positive take_picture_size on it overrides the
	 * 800-pixel width limit for the stored picture.
	 */
	private Book book;
	public static final String BOOK = "book";
	/**
	 * Measured size of rl_camera, filled in by the one-shot layout listener just before
	 * setCameraAreaSize reads it.
	 */
	int width, height;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// requestWindowFeature has to run before setContentView, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_custom_camera);

		book  = getIntent().getParcelableExtra(BOOK);
		// May be null if the camera cannot be opened; the preview view is still built with that
		// value.
		mCamera = getCameraInstance();

		textViewCount = (TextView) findViewById(R.id.textViewCount);
		initCountDownAnimation();

		imvPreview = (ImageView) findViewById(R.id.imvPreview);
		ibCapture = (ImageButton) findViewById(R.id.ib_Capture);
		ibPhotoClose = (ImageButton) findViewById(R.id.ib_Photo_Close);
		ibPhotoOkay = (ImageButton) findViewById(R.id.ib_Photo_Okay);
		ibPhotoFlash = (ImageButton) findViewById(R.id.ib_Photo_Flash);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		fl_bottom_view = (FrameLayout) findViewById(R.id.fl_bottom_view);

		progressBar.setVisibility(View.GONE);
		ibCapture.setOnClickListener(this);
		ibPhotoClose.setOnClickListener(this);
		ibPhotoOkay.setOnClickListener(this);
		ibPhotoFlash.setOnClickListener(this);

		ibPhotoClose.setVisibility(View.GONE);
		ibPhotoOkay.setVisibility(View.GONE);

		mPreview = new TakePictureCameraPreview(this, mCamera, this);
		preview = (FrameLayout) findViewById(R.id.camera_preview);
		preview.addView(mPreview);

		imvShowGif = (ImageView) findViewById(R.id.imv_Show_Gif);

		rl_camera = (RelativeLayout) findViewById(R.id.rl_camera);

		ViewTreeObserver vto = rl_camera.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removing the listener first makes the sizing run only once; measured sizes are
				// zero before the first layout pass.
				rl_camera.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				width = rl_camera.getMeasuredWidth();
				height = rl_camera.getMeasuredHeight();

				setCameraAreaSize();
			}
		});
	}

	/**
	 * Sizes the guide image to a portrait 1 : 1.414 rectangle that fits inside rl_camera. For a
	 * 1080 x 1920 area, 1920 / 1.414 gives 1357, which is wider than 1080, so the width is clamped
	 * to 1080 and the height becomes (int)(1080 * 1.414) = 1527. The estimated names are swapped
	 * on assignment, so estimatedHeight becomes the view's width.
	 */
	private void setCameraAreaSize(){

		// Estimate should have the same aspect ratio as the photo (1 : 1.414)
		final double ASPECT_RATIO = 1.414;

		int estimatedWidth = height;
		int estimatedHeight = width;


		estimatedHeight = (int) (estimatedWidth/ASPECT_RATIO);

		if (estimatedHeight > width) {
			estimatedHeight = width;
			estimatedWidth = (int) (estimatedHeight * ASPECT_RATIO);
		}

		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
				imvShowGif.getLayoutParams();
		params.width = estimatedHeight;
		params.height = estimatedWidth;
		imvShowGif.setLayoutParams(params);
		imvShowGif.requestLayout();
		imvShowGif.forceLayout();
		imvShowGif.setScaleType(ImageView.ScaleType.FIT_XY);
	}




	/** A safe way to get an instance of the Camera object. */
	public static Camera getCameraInstance() {
		// Camera.open() opens the first back-facing camera; any failure, such as the camera being
		// in use, yields null.
		Camera c = null;
		try {
			c = Camera.open();
		} catch (Exception e) {
		}
		return c;
	}

	@Override
	protected void onResume() {
		super.onResume();

		ibCapture.setVisibility(View.VISIBLE);
		ibPhotoClose.setVisibility(View.GONE);
		ibPhotoOkay.setVisibility(View.GONE);

		// If the camera was released in onStop or never opened, it is opened again here and a new
		// preview view is attached.
		if (mCamera == null) {
			mCamera = getCameraInstance();
			if (mCamera != null) {
				mPreview = new TakePictureCameraPreview(this, mCamera, this);
				preview.addView(mPreview);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "Activity stopped method is called");
		// The count-down is cancelled before the camera is released, and capture is re-enabled so
		// the screen works again after onResume.
		cancelCountDownAnimation();
		releaseCamera();
		imvPreview.setVisibility(View.GONE);
		ibCapture.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseCamera();
		cancelCountDownAnimation();
		setResult(RESULT_CANCELED, new Intent());
	}


	/**
	 * Called from both onStop and onDestroy; the null check makes the second call a no-op. The
	 * preview is stopped and its callback cleared before release, then the view is removed so
	 * onResume can add a fresh one.
	 */
	private void releaseCamera() {
		if (mCamera != null) {
			mPreview.stopPreviewRunning();
			mCamera.stopPreview();
			mCamera.setPreviewCallback(null);
			mCamera.release();        // release the camera for other applications
			mCamera = null;

			preview.removeView(mPreview);
			mPreview = null;
		}
	}

	/**
	 * Rotates and downsizes a still the same way cameraPreviewFrame does, but without cropping it
	 * to the guide image.
	 */
	private Camera.PictureCallback mPicture = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera)
		{
			Log.d(TAG, "Captured Image Successfully");

			Matrix matrix = new Matrix();
			int angle = 0;
			if (mPreview != null) {
				angle = mPreview.getRotationOfCamera();
				matrix.postRotate(angle);
			}

			Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length);
			Bitmap bmpRotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

			imvPreview.setVisibility(View.VISIBLE);
			imvPreview.setImageBitmap(bmpRotated);

			// For matching
			Mat matForMatching = new Mat();

			int takePictureSize = 800;
			if (book != null && book.getTake_picture_size() > 0 ){
				takePictureSize = book.getTake_picture_size();
			}

			int width = bmpRotated.getWidth();
			int height = bmpRotated.getHeight();
			if (width > takePictureSize){
				float ratio = (float)width/takePictureSize;
				int desWidth = takePictureSize;
				int desHeight = (int) (height/ratio);
				Bitmap resizedBitmap = Bitmap.createScaledBitmap(bmpRotated, desWidth, desHeight, false);

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
				try {
					stream.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}

				Utils.bitmapToMat(resizedBitmap, matForMatching);
			}else{
				Utils.bitmapToMat(bmpRotated, matForMatching);
			}


			// Send taken picture mat to DataHolder for further use
			DataHolder.getInstance().setTakenAPictureMat(matForMatching);

			progressBar.setVisibility(View.GONE);
			ibCapture.setVisibility(View.GONE);
			ibPhotoClose.setVisibility(View.VISIBLE);
			ibPhotoOkay.setVisibility(View.VISIBLE);
		}
	};



	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ib_Capture: {
				// Stays disabled until a retake or onStop enables it again, so a second tap cannot
				// start another count-down.
				ibCapture.setEnabled(false);
				startCountDownAnimation();
				break;
			}
			case R.id.ib_Photo_Close: {
				// Restarts the live preview after a shot and returns the buttons to their capture
				// state.
				mCamera.startPreview();
				ibCapture.setVisibility(View.VISIBLE);
				imvPreview.setVisibility(View.GONE);
				ibPhotoClose.setVisibility(View.GONE);
				ibPhotoOkay.setVisibility(View.GONE);
				ibCapture.setEnabled(true);
				break;
			}
			case R.id.ib_Photo_Okay: {
				// Accepting returns RESULT_OK with an empty intent; the picture itself travels
				// through DataHolder, not the intent.
				setResult(RESULT_OK, new Intent());
				finish();
				break;
			}
		}
	}

	private void initCountDownAnimation() {
		countDownAnimation = new CountDownAnimation(textViewCount, 3);//count down from 3
		countDownAnimation.setCountDownListener(this);
	}

	private void startCountDownAnimation() {
		Animation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		countDownAnimation.setAnimation(scaleAnimation);
		// The same CountDownAnimation is reused for every capture, so the start count is reset to
		// 3 before each start; the scale shrinks from full size to zero about the view's centre.
		countDownAnimation.setStartCount(3);
		countDownAnimation.start();//start animation
	}

	private void cancelCountDownAnimation(){
		countDownAnimation.cancel();
	}

	@Override
	public void onCountDownEnd(CountDownAnimation animation) {
		// The progress bar stays visible until cameraPreviewFrame hides it after storing the
		// picture.
		PlayingAudio.getInstance().playMediaPlayer(this, R.raw.camera_shutter);
		mPreview.enablePreviewRunning();
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void cameraPreviewStopped() {

	}

	@Override
	public void cameraPreviewFrame(byte[] data) {
		Log.d(TAG, "Captured Image Successfully");

		Matrix matrix = new Matrix();
		int angle = 0;
		if (mPreview != null) {
			angle = mPreview.getRotationOfCamera();
			matrix.postRotate(angle);
		}

		// data is decoded as a compressed image and rotated by the preview's reported angle; the
		// matrix stays identity when there is no preview.
		Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length);
		Bitmap bmpRotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);


		// Get position of the gif image in view
		int [] location = new int[2];
		// The guide's screen coordinates are used directly as pixel offsets into the rotated
		// frame.
		imvShowGif.getLocationOnScreen(location);

		int x = location[0];
		int y = location[1];

		int imageHight = imvShowGif.getHeight();
		int imageWidth = imvShowGif.getWidth();

		// Crops only when the guide rectangle fits inside the frame: a guide at (0, 196) sized
		// 1080 x 1527 fits a 1080 x 1920 frame, since 196 + 1527 = 1723 <= 1920. Otherwise the
		// whole frame is kept.
		if (y + imageHight <= bmpRotated.getHeight() && x + imageWidth <= bmpRotated.getWidth()) {
			bmpRotated = scaleCenterCrop(bmpRotated, imageHight, imageWidth, x, y);
		}

		imvPreview.setVisibility(View.VISIBLE);
		imvPreview.setImageBitmap(bmpRotated);

		// For matching
		Mat matForMatching = new Mat();

		int takePictureSize = 800;
		if (book != null && book.getTake_picture_size() > 0 ){
			takePictureSize = book.getTake_picture_size();
		}

		int width = bmpRotated.getWidth();
		int height = bmpRotated.getHeight();
		// Width is capped while the aspect ratio is kept: a 1080 x 1527 crop with a limit of 800
		// gives a ratio of 1.35 and a height of (int)(1527 / 1.35) = 1131.
		if (width > takePictureSize){
			float ratio = (float)width/takePictureSize;
			int desWidth = takePictureSize;
			int desHeight = (int) (height/ratio);
			Bitmap resizedBitmap = Bitmap.createScaledBitmap(bmpRotated, desWidth, desHeight, false);

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
			try {
				stream.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}

			Utils.bitmapToMat(resizedBitmap, matForMatching);
		}else{
			Utils.bitmapToMat(bmpRotated, matForMatching);
		}


		// Send taken picture mat to DataHolder for further use
		DataHolder.getInstance().setTakenAPictureMat(matForMatching);

		// The capture button is swapped for retake and accept only once the picture has been
		// stored.
		progressBar.setVisibility(View.GONE);
		ibCapture.setVisibility(View.GONE);
		ibPhotoClose.setVisibility(View.VISIBLE);
		ibPhotoOkay.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns a plain crop of newWidth x newHeight starting at (xStartPoint, yStartpoint), with no
	 * scaling; the height parameter comes before the width. Bitmap.createBitmap throws
	 * IllegalArgumentException if the rectangle leaves the source or the start is negative.
	 */
	public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth, int xStartPoint, int yStartpoint) {
		return Bitmap.createBitmap(source, xStartPoint, yStartpoint, newWidth, newHeight);
	}
}
