/*
 * Static helpers that convert OpenCV key points and Mats to and from JSON text, read JSON from app
 * assets or files, and locate per-book storage. matToJson and matFromJson share a layout of rows,
 * cols, type and Base64 data, the one JSONParser.parseJSON also reads; keypointsToJson and
 * keypointsFromJson share an array of objects carrying the seven KeyPoint fields.
 * getMappedTrackable reads the per-book mapping of trackable names to parent names that parseJSON
 * uses.
 */
package com.nortavel;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.garriza.android.AndroidUtilities;
import com.garriza.app.MyApplication;
import com.garriza.util.MyUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.core.KeyPoint;
import org.opencv.core.Mat;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.core.Point;

public class SDKUtils {

  private static final String TAG = "Utils";


  public static String keypointsToJson(MatOfKeyPoint mat) {
    // A null or empty Mat yields the text {} (an object), not an empty array, while
    // keypointsFromJson expects an array.
    if (mat == null || mat.empty()) {
      return "{}";
    }

    Gson gson = new Gson();

    JsonArray keypoints = new JsonArray();
    KeyPoint[] arr = mat.toArray();
    for(int i = 0; i < arr.length; i++) {
      KeyPoint kp = arr[i];
      JsonObject jsonObject = new JsonObject();
      jsonObject.addProperty("class_id", kp.class_id);
      jsonObject.addProperty("x", kp.pt.x);
      jsonObject.addProperty("y", kp.pt.y);
      jsonObject.addProperty("size", kp.size);
      jsonObject.addProperty("angle", kp.angle);
      jsonObject.addProperty("octave", kp.octave);
      jsonObject.addProperty("response", kp.response);
      keypoints.add(jsonObject);
    }

    String json = gson.toJson(keypoints);
    Log.d("OpenCV", json);
    return json;
  }

  public static MatOfKeyPoint keypointsFromJson(String json) {
    MatOfKeyPoint mat = new MatOfKeyPoint();

    JsonArray arr = JsonParser.parseString(json)
        .getAsJsonArray();

    // Each element must hold all seven fields; a missing one makes get return null and the
    // following getAs call throw.
    KeyPoint[] keypoints = new KeyPoint[arr.size()];
    for(int i = 0 ; i < keypoints.length; i++) {
      KeyPoint keypoint = new KeyPoint();
      JsonObject jsonObject = (JsonObject) arr.get(i);
      keypoint.pt = new Point(
          jsonObject.get("x").getAsDouble(),
          jsonObject.get("y").getAsDouble());
      keypoint.class_id = jsonObject.get("class_id").getAsInt();
      keypoint.size = jsonObject.get("size").getAsFloat();
      keypoint.angle = jsonObject.get("angle").getAsFloat();
      keypoint.octave = jsonObject.get("octave").getAsInt();
      keypoint.response = jsonObject.get("response").getAsFloat();
      keypoints[i] = keypoint;
    }

    mat.fromArray(keypoints);
    return mat;
  }

  public static String matToJson(Mat mat) {
    JsonObject obj = new JsonObject();

    // Only a continuous Mat can be copied by one get into a flat array; otherwise the error is
    // logged and "{}" is returned.
    if(mat.isContinuous()){
      int cols = mat.cols();
      int rows = mat.rows();
      int elemSize = (int) mat.elemSize();
      // Buffer size is rows times cols times element size in bytes, e.g. 100 rows of 61 one-byte
      // columns give 6100 bytes.
      byte[] data = new byte[cols * rows * elemSize];
      mat.get(0, 0, data);

      obj.addProperty("rows", mat.rows());
      obj.addProperty("cols", mat.cols());
      obj.addProperty("type", mat.type());
      obj.addProperty("data", new String(Base64.encode(data, Base64.DEFAULT)));

      Gson gson = new Gson();
      return gson.toJson(obj);
    } else {
      Log.e(TAG, "Mat not continuous.");
    }
    return "{}";
  }

  public static Mat matFromJson(String json) {
    JsonObject obj = JsonParser.parseString(json)
        .getAsJsonObject();

    int rows = obj.get("rows").getAsInt();
    int cols = obj.get("cols").getAsInt();
    int type = obj.get("type").getAsInt();

    // Reverses matToJson; the "{}" produced for a non-continuous Mat has no rows key, so get
    // returns null and getAsInt throws.
    byte[] data = Base64.decode(obj.get("data").getAsString().getBytes(), Base64.DEFAULT);

    Mat mat = new Mat(rows, cols, type);
    mat.put(0, 0, data);
    return mat;
  }

  public static String parseJSONDataFromAssets(Context context) {
    String json = null;
    try {
      // The buffer size comes from available() and is filled by a single read; an IOException
      // returns null.
      InputStream is = context.getAssets().open("trackablesnew.txt");
      int size = is.available();
      byte[] buffer = new byte[size];

      is.read(buffer);
      is.close();
      json = new String(buffer, "UTF-8");
    } catch (IOException ex) {
      ex.printStackTrace();
      return null;
    }
    return json;
  }
  /**
   * Lines are joined without line breaks before parsing; any read or parse failure prints the
   * stack trace and returns null.
   */
  public static JSONObject readJsonObjectFromPath(File file) {
    StringBuilder text = new StringBuilder();
    JSONObject jsonObject = null;
    BufferedReader br = null;
    try {
      br = new BufferedReader(new FileReader(file));
      String line;
      while ((line = br.readLine()) != null) {
        text.append(line);
      }
      jsonObject = new JSONObject(text.toString());
    } catch (IOException | JSONException e) {
      e.printStackTrace();
    } finally {
      if(br!=null){
        try {
          br.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return jsonObject;
  }

  /**
   * Builds the absolute path of fileName in the book's folder under external files/local, creating
   * the folder if needed; returns null when external storage is unavailable or any exception
   * occurs.
   */
  public static String getBookDirFile(long bookId, String fileName) {
    String path = null;
    try {
      File file = MyApplication.applicationContext.getExternalFilesDir(null);
      if (file != null) {
        File localDir = new File(file, "local");
        File directory = new File(localDir, "" + bookId);

        // A directory named by the plain book id is renamed to the MD5 of the book id
        if (directory.exists()) {
          directory.renameTo(new File(localDir, AndroidUtilities.md5("" + bookId)));
        }

        // The returned path uses the hashed folder name whether or not the rename above succeeded.
        directory = new File(localDir, AndroidUtilities.md5("" + bookId));
        File object = new File(directory, fileName);

        if (!directory.exists()) {
          directory.mkdirs();
        }

        path = object.getAbsolutePath();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return path;
  }

  /**
   * Returns null when the file is missing, unreadable or not valid JSON; otherwise an object that
   * parseJSON reads as trackable name to parent name.
   */
  public static JSONObject getMappedTrackable(long bookId) {
    JSONObject jsonObject = null;
    BufferedReader br = null;
    File mappedTrackablesFile = new File(MyUtils.getBookDirFile(bookId, bookId + ".txt"));
    if(!mappedTrackablesFile.exists()){
      return null;
    }
    StringBuilder text = new StringBuilder();
    try {
      br = new BufferedReader(new FileReader(mappedTrackablesFile));
      String line;
      while ((line = br.readLine()) != null) {
        text.append(line);
      }
      jsonObject = new JSONObject(text.toString());
    } catch (IOException | JSONException e) {
      e.printStackTrace();
      return null;
    } finally {
      if(br!=null){
        try {
          br.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return jsonObject;
  }
}
