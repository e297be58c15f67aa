/*
 * Turns the image-database JSON written by ImageDatabaseCreationAsyncTask back into ImageDatabase
 * objects and holds process-wide static state. parseJSON walks the image_database array, copies
 * each entry's id and names, resolves a parent trackable name from the book's mapped-trackables
 * file, and rebuilds the descriptor Mat from its Base64 data. The two static fields are shared by
 * every caller and changed through their setters; nothing here synchronizes them.
 */
package com.nortavel;

import android.util.Base64;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.core.Mat;

public class JSONParser {

    public static JSONObject jsonObjectImageDataBase;
    public static ArrayList < Mat > matArrayList;
    public static final String KEY_IMAGE_DATABASE = "image_database";
    public static final String KEY_ID = "id";
    public static final String KEY_TRACKABLE_NAME = "trackable_name";
    public static final String KEY_NAME = "name";
    public static final String KEY_IMAGE_DESCRIPTOR = "image_descriptor";
    public static final String KEY_IMAGE_DESCRIPTOR_ROWS = "rows";
    public static final String KEY_IMAGE_DESCRIPTOR_COLS = "cols";
    public static final String KEY_IMAGE_DESCRIPTOR_TYPE = "type";
    public static final String KEY_IMAGE_DESCRIPTOR_DATA = "data";
    public static final String KEY_PARENT_TRACKABLE_NAME = "parent_trackable_name";

    /**
     * A key counts only if present and not JSON null, so the typed getters below are not called on
     * JSONObject.NULL.
     */
    static boolean isValid(JSONObject jsonObject, String keyname) {
        return jsonObject.has(keyname) && !jsonObject.isNull(keyname);
    }

    /**
     * Returns null, not an empty list, when the JSON or bookId is missing, the mapped-trackables
     * file cannot be read, or image_database is absent or empty; a value of the wrong type inside
     * an entry throws JSONException to the caller.
     */
    public static ArrayList < ImageDatabase > parseJSON(JSONObject jsonObject, long bookId) throws JSONException {
        ImageDatabase imageDatabase;
        ArrayList < ImageDatabase > databaseArrayList = null;
        JSONObject objJsonObject = null;
        JSONArray jsonArray = null;
        ImageDescriptor imageDescriptor = null;
        byte[] descriptorBytes = null;
        Mat matdescriptor = null;
        JSONObject jsonObjectDecriptor = null;

        // A bookId of 0 is treated as no book.
        if (jsonObject == null || bookId == 0) {
            return null;
        }
        JSONObject mappedTrackables = SDKUtils.getMappedTrackable(bookId);
        if (mappedTrackables == null) {
            return null;
        }
        databaseArrayList = new ArrayList < ImageDatabase > ();
        if (isValid(jsonObject, KEY_IMAGE_DATABASE)) {
            jsonArray = jsonObject.getJSONArray(KEY_IMAGE_DATABASE);
            if (jsonArray.length() <= 0) {
                return null;
            }
            for (int imgId = 0; imgId < jsonArray.length(); imgId++) {
                imageDatabase = new ImageDatabase();
                imageDescriptor = new ImageDescriptor();
                objJsonObject = jsonArray.getJSONObject(imgId);

                if (objJsonObject != null) {
                    if (isValid(objJsonObject, KEY_ID)) {
                        imageDatabase.setId(objJsonObject.getInt(KEY_ID));
                    }
                    if (isValid(objJsonObject, KEY_TRACKABLE_NAME)) {
                        imageDatabase.setTrackableName(objJsonObject.getString(KEY_TRACKABLE_NAME));
                    }
                    // With mappings {"page2":"page1"}, trackable "page2" gets parent "page1", an
                    // unmapped "page3" is its own parent, and an entry without a trackable name
                    // gets "".
                    if (imageDatabase.getTrackableName() != null && !imageDatabase.getTrackableName().equals("")) {
                        if (isValid(mappedTrackables, imageDatabase.getTrackableName())) {
                            imageDatabase.setParentTrackableName(mappedTrackables.getString(imageDatabase.getTrackableName()));
                        } else {
                            imageDatabase.setParentTrackableName(imageDatabase.getTrackableName());
                        }
                    } else {
                        imageDatabase.setParentTrackableName("");
                    }
                    if (isValid(objJsonObject, KEY_NAME)) {
                        imageDatabase.setName(objJsonObject.getString(KEY_NAME));
                    }
                    // Without a descriptor object the entry is still added, but has neither an
                    // ImageDescriptor nor a descriptor Mat.
                    if (isValid(objJsonObject, KEY_IMAGE_DESCRIPTOR))
                        jsonObjectDecriptor = objJsonObject.getJSONObject(KEY_IMAGE_DESCRIPTOR);
                    else
                        jsonObjectDecriptor = null;
                    if (jsonObjectDecriptor != null) {
                        if (isValid(jsonObjectDecriptor, KEY_IMAGE_DESCRIPTOR_ROWS)) {
                            imageDescriptor.setRows(jsonObjectDecriptor.getInt(KEY_IMAGE_DESCRIPTOR_ROWS));
                        }
                        if (isValid(jsonObjectDecriptor, KEY_IMAGE_DESCRIPTOR_COLS)) {
                            imageDescriptor.setCols(jsonObjectDecriptor.getInt(KEY_IMAGE_DESCRIPTOR_COLS));
                        }

                        if (isValid(jsonObjectDecriptor, KEY_IMAGE_DESCRIPTOR_TYPE)) {
                            imageDescriptor.setType(jsonObjectDecriptor.getInt(KEY_IMAGE_DESCRIPTOR_TYPE));
                        }
                        if (isValid(jsonObjectDecriptor, KEY_IMAGE_DESCRIPTOR_DATA)) {
                            imageDescriptor.setData(jsonObjectDecriptor.getString(KEY_IMAGE_DESCRIPTOR_DATA));
                        }
                        imageDatabase.setImageDescriptor(imageDescriptor);
                        if (imageDescriptor.getData() != null && !imageDescriptor.getData().equals("")) {
                            descriptorBytes = Base64.decode(imageDescriptor.getData().getBytes(), Base64.DEFAULT);
                            // The Mat takes its shape from rows, cols and type, and the decoded
                            // bytes fill it from element 0, 0; for example 120 rows of 61 one-byte
                            // columns need 7320 bytes.
                            matdescriptor = new Mat(imageDescriptor.getRows(), imageDescriptor.getCols(), imageDescriptor.getType());
                            matdescriptor.put(0, 0, descriptorBytes);
                            imageDatabase.setDescriptor(matdescriptor);
                        }
                    }
                    databaseArrayList.add(imageDatabase);
                }
            }
        } else {
            return null;
        }
        return databaseArrayList;
    }

    public static JSONObject getJsonObjectImageDataBase() {
        return jsonObjectImageDataBase;
    }

    public static void setJsonObjectImageDataBase(
        JSONObject jsonObjectImageDataBase) {
        JSONParser.jsonObjectImageDataBase = jsonObjectImageDataBase;
    }

       /**
        * Never returns null: while no list is set, each call returns a new empty list, so anything
        * added to it is not kept.
        */
       public static ArrayList<Mat> getMatArrayList() {

        if (matArrayList != null)
            return matArrayList;
        return new ArrayList<Mat>();
    }

    public static void setMatArrayList(ArrayList<Mat> matArrayList) {
        JSONParser.matArrayList = matArrayList;
    }

}
