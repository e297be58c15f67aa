/*
 * Builds a feature database from a directory of images on a background thread and writes it as
 * JSON to an output file. For each name in imageFileListFinal it decodes the image, scales it down
 * to the book's trackable width, runs AKAZE and stores the descriptor Mat as JSON. After writing
 * the result it deletes the source images. A progress dialog shows from onPreExecute until
 * onPostExecute, which then calls one of two listener methods chosen by flag.
 */
package com.nortavel;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.garriza.model.MyBook;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.features2d.AKAZE;
import org.opencv.features2d.DescriptorExtractor;
import org.opencv.features2d.FeatureDetector;

public class ImageDatabaseCreationAsyncTask extends AsyncTask < File, Void, Void > {

  private MyBook myBook;

  private OnCallBackListener onCallBackListener;
  private int flag;
  private ArrayList < String > imageFileListFinal;
  private ProgressDialog dialog;

  public ImageDatabaseCreationAsyncTask(Context context, MyBook myBook,
      ArrayList < String > imageFileListFinal, OnCallBackListener listener, int flag) {
    dialog = new ProgressDialog(context);
    this.myBook = myBook;
    this.imageFileListFinal = imageFileListFinal;
    onCallBackListener = listener;
    this.flag = flag;
  }

  @Override
  protected void onPreExecute() {
    this.dialog.setMessage("Processing, please wait.");
    // Not cancelable, so the user cannot dismiss it while the database is built; onPostExecute
    // dismisses it.
    this.dialog.setCancelable(false);
    this.dialog.show();
  }

  @Override
  protected Void doInBackground(File...files) {
    try {
      FeatureDetector.create(FeatureDetector.AKAZE);
      DescriptorExtractor.create(DescriptorExtractor.AKAZE);

      // files[0] is the image directory and files[1] the output JSON file; both must be passed to
      // execute.
      File file = files[0];
      File f = files[1];

      JsonArray imageDataBaseJsonArray = new JsonArray();

      for (int i = 0; i < imageFileListFinal.size(); i++) {
        Mat imgDescriptor = new Mat();
        Bitmap bmp = null;
        // Target width defaults to 400 pixels and is replaced by the book's trackable_image_size
        // only when that is positive.
        int trackable_image_size = 400;
        if (myBook != null && myBook.getBook() != null && myBook.getBook()
            .getTrackable_image_size() > 0) {
          trackable_image_size = myBook.getBook()
              .getTrackable_image_size();
        } else {
          trackable_image_size = 400;
        }

        FileInputStream imageStream = new FileInputStream(new File(file, imageFileListFinal.get(i)));
        Bitmap decoded;
        try {
          decoded = BitmapFactory.decodeStream(imageStream);
        } finally {
          imageStream.close();
        }
        // An image BitmapFactory cannot decode is skipped and adds no entry.
        if (decoded == null) {
          imgDescriptor.release();
          continue;
        }
        bmp = decoded.copy(Bitmap.Config.ARGB_8888, true);
        decoded.recycle();
        Bitmap scaledBitmap;
        Mat mat = new Mat();

        int w = bmp.getWidth();
        int h = bmp.getHeight();
        // Only wider images are scaled, keeping aspect ratio: 1200x900 with a limit of 400 gives
        // ratio 3 and a 400x300 bitmap; images at or under the limit go to the Mat unchanged.
        if (w > trackable_image_size) {
          float ratio = (float) w / trackable_image_size;
          int height = (int)(h / ratio);
          scaledBitmap = Bitmap.createScaledBitmap(
              bmp, trackable_image_size, height, false);

          ByteArrayOutputStream stream = new ByteArrayOutputStream();
          scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
          stream.close();

          Utils.bitmapToMat(scaledBitmap, mat);
          scaledBitmap.recycle();
        } else {
          Utils.bitmapToMat(bmp, mat);
        }

        JsonObject imageDataBaseboject = new JsonObject();
        MatOfKeyPoint imgKeypoints = new MatOfKeyPoint();
        Mat mask = new Mat();
        // Runs on the whole image (empty mask); one descriptor row is written per key point, and
        // the key points themselves are not stored.
        AKAZE.create().detectAndCompute(mat, mask, imgKeypoints, imgDescriptor);
        // The id is the 1-based list position, so it keeps matching the file's index even when
        // earlier files were skipped.
        imageDataBaseboject.addProperty(JSONParser.KEY_ID, (i + 1));
        // "cover.jpg" becomes trackable name "cover"; a name with none of the three extensions
        // gets no trackable_name property.
        if (imageFileListFinal.get(i).contains(".jpg")) {
          imageDataBaseboject.addProperty(JSONParser.KEY_TRACKABLE_NAME,
              imageFileListFinal.get(i)
                  .replace(".jpg", ""));
        } else if (imageFileListFinal.get(i)
            .contains(".jpeg")) {
          imageDataBaseboject.addProperty(JSONParser.KEY_TRACKABLE_NAME,
              imageFileListFinal.get(i)
                  .replace(".jpeg", ""));
        } else if (imageFileListFinal.get(i)
            .contains(".png")) {
          imageDataBaseboject.addProperty(JSONParser.KEY_TRACKABLE_NAME,
              imageFileListFinal.get(i)
                  .replace(".png", ""));
        }
        imageDataBaseboject.addProperty(JSONParser.KEY_NAME, imageFileListFinal.get(i));
        // Stored as a nested object with rows, cols, type and Base64 data, the layout parseJSON
        // reads back, or an empty object when the Mat is not continuous.
        imageDataBaseboject.add(JSONParser.KEY_IMAGE_DESCRIPTOR, JsonParser.parseString(SDKUtils.matToJson(imgDescriptor))
            .getAsJsonObject());

        imageDataBaseJsonArray.add(imageDataBaseboject);

        mask.release();
        imgKeypoints.release();
        mat.release();
        imgDescriptor.release();
        bmp.recycle();
      }

      JsonObject resultMain = new JsonObject();
      resultMain.add(JSONParser.KEY_IMAGE_DATABASE, imageDataBaseJsonArray);

      JSONObject jsonObject = new JSONObject(resultMain.toString());

      if (f.exists()) {
        f.delete();
      }
      f.createNewFile();
      FileWriter file1 = new FileWriter(f);
      try {
        file1.append(jsonObject.toString());
        file1.flush();
      } finally {
        file1.close();
      }
      // Only plain files directly inside the directory are removed; the final delete leaves the
      // directory in place if any child remains.
      if (f.exists() && file != null && file.exists() && file.isDirectory()) {
        // Remove the source image directory once the database is written
        String[] children = file.list();
        for (int i = 0; i < children.length; i++) {

          new File(file, children[i]).delete();
        }

        file.delete();
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    return null;
  }

  @Override
  protected void onPostExecute(Void result) {
    if (this.dialog.isShowing()) {
      this.dialog.dismiss();
    }
    // Called with the constructor's MyBook even when doInBackground caught an exception and wrote
    // nothing.
    if (flag == POST_EXECUTE_CALL_BACK_SECOND) {
      onCallBackListener.onPostExecuteSecond(myBook);
    } else {
      onCallBackListener.onPostExecute(myBook);
    }
  }

  public static final int POST_EXECUTE_CALL_BACK_FIRST = 1;
  public static final int POST_EXECUTE_CALL_BACK_SECOND = 2;

  /**
   * This task never calls onPreExcute; only the two post-execute methods are invoked.
   */
  public interface OnCallBackListener {
    void onPreExcute();

    void onPostExecute(MyBook mybook);

    void onPostExecuteSecond(MyBook mybook);
  }
}
