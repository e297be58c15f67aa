/*
 * Starts a campaign from its JSON. It stores the launch settings in the DataHolder singleton,
 * parses the JSON into CampaignContent, and then opens either the help video player or
 * MainActivity. A help video plays only when its file is found and played_help_video.txt in the
 * help directory shows it has not reached AppConsts.HELP_VIDEO_MAX_PLAY_COUNT plays.
 * readPlayedHelpVideoFileRecord loads that record, and saveRecordOfPlayingHelpVideo rewrites it
 * with the count raised just before the player starts.
 */
package com.garriza.campaign176;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.AppConsts;
import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.result.DataHolderResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignLauncher {

    public static final String CAMPDATA = "camp_data";

    /**
     * Needs a non-null JSON object and a non-empty baseUri. Otherwise only the clearing below
     * happens and no activity starts.
     */
    public void runCampaign(String baseUri, JSONObject jsonObject, Context context, int pub_id, int bookPublisherId, String helpBasePath, String appContentUri) {


        // Clears values a previous launch may have left before any early return, so a run that
        // stops early leaves no stale help paths, video model or campaign behind.
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp176Model(null);
        DataHolder.getInstance().setCampData(null);


        if (jsonObject != null && (baseUri != null && !baseUri.equals(""))) {
            DataHolder.getInstance().setBaseUri(baseUri); // store base path of resource
            DataHolder.getInstance().setHelpBaseUri(helpBasePath); // store base path of help video

            DataHolder.getInstance().setAppContentURI(appContentUri);
            DataHolder.getInstance().setJsonObject(jsonObject); // store campaign json

            DataHolder.getInstance().setPublisher_id(pub_id);  // publisher id
            // The publisher id also goes to DataHolderResult so both holders carry the same value.
            DataHolderResult.getInstance().setPublisher_id(pub_id);  //  publisher id

            DataHolder.getInstance().setBookPublisherId(bookPublisherId);


            CampaignContent campaignContent = JSONParser.parseCampaignContent(jsonObject);
            if (campaignContent == null) {
                return;
            }
            // now check help video field is available or not ?
            if (campaignContent.getHelp_video_uri() != null && !campaignContent.getHelp_video_uri().equals("")) {


                // This is plain concatenation, so helpBasePath must end with a path separator. For
                // example, /help/ with intro.mp4 gives /help/intro.mp4.
                String exactMoviePath = helpBasePath + campaignContent.getHelp_video_uri();


                VideoHelp176Model videoHelp176Model = new VideoHelp176Model();
                videoHelp176Model.setMoviePath(exactMoviePath);


                boolean isHelpVideoAvailable = false;
                File videoFile = new File(exactMoviePath);
                if (videoFile.exists()) {
                    isHelpVideoAvailable = true;
                } else {
                    // When the expected file is missing, a second name is tried: for names
                    // containing .mp4, the result of CommonAndroidUtilities.md5 on the name plus
                    // .pdf. A file found under that name is renamed to the expected name, so the
                    // next launch finds it directly.
                    String fileName = campaignContent.getHelp_video_uri();

                    if (campaignContent.getHelp_video_uri().contains(".mp4")) {
                        fileName = CommonAndroidUtilities.md5(fileName) + ".pdf";
                    }

                    videoFile = new File(helpBasePath + fileName);
                    if (videoFile.exists()) {
                        videoFile.renameTo(new File(helpBasePath + campaignContent.getHelp_video_uri()));
                        isHelpVideoAvailable = true;

                    }
                }

                // Defaults to playing. Only a record whose file_name matches and whose count has
                // reached the maximum turns it off, so with no record file the video plays.
                boolean isShouldPlayNow = true;
                JSONObject jsonObjectPlayFile = readPlayedHelpVideoFileRecord(helpBasePath);
                if (jsonObjectPlayFile != null) {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = jsonObjectPlayFile.getJSONArray("record");


                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(index);
                            if (jsonObj.getString("file_name").equals(campaignContent.getHelp_video_uri())) {
                                // For example, with a maximum of N, a count of N-1 still plays and
                                // is saved as N, so the next launch skips the video. A
                                // JSONException, such as a missing record array, leaves the
                                // decision as it stood.
                                if (jsonObj.getInt("count") < AppConsts.HELP_VIDEO_MAX_PLAY_COUNT) {
                                    isShouldPlayNow = true;
                                } else {
                                    isShouldPlayNow = false;
                                    break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                // The campaign and video model are stored in DataHolder only in this branch. When
                // no help video is set or found, campData stays null from the clearing above, and
                // the campaign travels only in the intent.
                if (isHelpVideoAvailable) {

                    DataHolder.getInstance().setCampData(campaignContent);
                    DataHolder.getInstance().setVideoHelp176Model(videoHelp176Model);

                    if (isShouldPlayNow) {

                        // The play is counted before the player starts, so the count rises even if
                        // the player is closed early.
                        saveRecordOfPlayingHelpVideo(jsonObjectPlayFile, campaignContent.getHelp_video_uri(), helpBasePath);

                        Intent intent = new Intent(context, FullscreenPlaybackHelp176.class);
                        intent.putExtra("videoHelp176Model", videoHelp176Model);
                        context.startActivity(intent);
                    } else {
                        if (campaignContent != null) {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra(CAMPDATA, campaignContent);
                            context.startActivity(intent);
                        }
                    }
                } else {

                    if (campaignContent != null) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra(CAMPDATA, campaignContent);
                        context.startActivity(intent);
                    }
                }

            } else {
                if (campaignContent != null) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra(CAMPDATA, campaignContent);
                    context.startActivity(intent);
                }

            }

        }
    }


    /**
     * Rebuilds the whole record as {record:[{file_name, count}]}. Every existing entry is copied,
     * and the one matching helpVideoFileName gets its count plus one. A new entry with count 1 is
     * appended when none matches or when jsonObjectPlayFile is null. The Gson tree becomes an
     * org.json object through its string form, and the file is then deleted, recreated and fully
     * rewritten. Errors are printed and not passed on to the caller.
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject jsonObjectPlayFile,
                                             String helpVideoFileName,
                                             String helpBasePath) {

        try {


            JsonArray jsonArray = new JsonArray();
            JsonObject jsonObjectData = new JsonObject();
            JsonObject jObjectSend = new JsonObject();
            boolean isFoundOrNotVideoFile = false;

            if (jsonObjectPlayFile != null) {
                JSONArray jsonArrayRead = null;
                // A record object without a record array throws here, which ends the method before
                // the file is touched.
                jsonArrayRead = jsonObjectPlayFile.getJSONArray("record");

                for (int index = 0; index < jsonArrayRead.length(); index++) {
                    JsonObject currentCount = new JsonObject();

                    JSONObject jsonObj = jsonArrayRead.getJSONObject(index);
                    if (helpVideoFileName.equals(jsonObj.getString("file_name"))) {
                        currentCount.addProperty("file_name", jsonObj.getString("file_name"));
                        currentCount.addProperty("count", jsonObj.getInt("count") + 1);
                        isFoundOrNotVideoFile = true;
                    } else {
                        currentCount.addProperty("file_name", jsonObj.getString("file_name"));
                        currentCount.addProperty("count", jsonObj.getInt("count"));
                    }
                    jsonArray.add(currentCount);
                }

            }

            if (!isFoundOrNotVideoFile) {
                jsonObjectData.addProperty("file_name", helpVideoFileName);
                jsonObjectData.addProperty("count", 1);
                jsonArray.add(jsonObjectData);
            }


            jObjectSend.add("record", jsonArray);
            JSONObject sendObject = new JSONObject(jObjectSend.toString());

            // now save changes in file
            File fileReadRecord = new File(helpBasePath, "played_help_video.txt");
            // Deleting and recreating leaves the file holding only the new JSON.
            if(fileReadRecord.exists()){
                fileReadRecord.delete();
            }
            fileReadRecord.createNewFile();

            FileWriter file = new FileWriter(fileReadRecord);
            try {
                file.append(sendObject.toString());
                file.flush();
            } finally {
                file.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * @param helpBasePath is path of help directory.
     * @return played help video count information
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String helpBasePath) {
        // Returns null when the file does not exist, since FileNotFoundException is an
        // IOException, or when its text is not valid JSON.
        JSONObject jObj = null;
        File fileReadRecord = new File(helpBasePath, "played_help_video.txt");
        StringBuilder buffer = new StringBuilder();
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(fileReadRecord));
            String line;
            // Lines are joined with no separator, which is harmless for JSON because line breaks
            // only separate tokens.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            jObj = new JSONObject(buffer.toString());

        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed in every case; it stays null only when the file could not be
            // opened.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }


        return jObj;
    }

}
