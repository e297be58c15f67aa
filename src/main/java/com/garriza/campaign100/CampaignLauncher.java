package com.garriza.campaign100;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.AppConsts;
import com.example.commonResources.CommonAndroidUtilities;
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


    /**
     * Starts the coloring flow for a campaign book, showing the help video first
     * as long as it has been played fewer than three times.
     *
     * @param baseUri Uri where book is located from where it is to be launched
     * @param bookJson book data which is to be launched, in json format
     * @param context context from where API is called
     * @param myBookName name of the book, kept in DataHolder
     * @param help_video_uri base directory of the help video and of its play record
     * @param appContentUri parent directory of app content
     */
    public void runCampaign(String baseUri, JSONObject bookJson, Context context, String myBookName,
                                   String help_video_uri, String appContentUri) {

        // The help, video and campaign entries are cleared before the early return. Otherwise a
        // rejected call would leave data from a previous launch in DataHolder.
        DataHolder.getInstance().setBaseUri(baseUri);
        DataHolder.getInstance().setMybookName(myBookName);
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp100Model(null);
        DataHolder.getInstance().setCampData(null);

        // A null book or an empty base Uri starts no activity. Only the base Uri and book name
        // stay set.
        if(bookJson==null || baseUri==null || baseUri.equals("")){
            return;
        }

        DataHolder.getInstance().setHelpBaseUri(help_video_uri);
        DataHolder.getInstance().setAppContentURI(appContentUri);

        ColoringBook book = new Parser().parseBook(baseUri, bookJson);

        if(book.getHelp_video_uri()!=null && !book.getHelp_video_uri().equals("")){

            // Plain concatenation, so help_video_uri must end with a separator, e.g.
            // "/sdcard/help/" + "intro.mp4".
            String path = help_video_uri+book.getHelp_video_uri();
            VideoHelp100Model videoHelp100Model = new VideoHelp100Model();
            videoHelp100Model.setMoviePath(path);

            File file = new File(path);

            if(!file.exists()){
                // the video may be stored under the md5 of its name with a .pdf extension
                String fName = book.getHelp_video_uri();
                // Only names containing ".mp4" are hashed. Other names are looked up unchanged, so
                // the fallback equals the missing path and cannot help.
                if(book.getHelp_video_uri().contains(".mp4")){
                    fName = CommonAndroidUtilities.md5(fName)+".pdf";
                }
                File file1 = new File(help_video_uri+fName);
                if(file1.exists()){
                    // Moves the fallback file to the expected path. The later file.exists() check
                    // then finds it and the video can play.
                    file1.renameTo(new File(help_video_uri+book.getHelp_video_uri()));
                }
            }


            // Null when the record file is missing or not valid JSON. In that case the video
            // plays.
            JSONObject jsonObject = readPlayedHelpVideoFileRecord(help_video_uri);
            boolean toPlayVideo = true;

            if(jsonObject!=null) {
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("record");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // The video is skipped once its count reaches 3. Each play adds 1 before
                        // starting, so it plays at most three times per file name.
                        if (jsonObject1.getString("file_name").equals(book.getHelp_video_uri())
                                && jsonObject1.getInt("count") >= AppConsts.HELP_VIDEO_MAX_PLAY_COUNT) {
                            toPlayVideo = false;
                            break;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Without the video, the coloring screen opens directly and the book is not stored in
            // DataHolder.
            if(file.exists() == false) {
                if (book != null) {
                    ColorActivity.startActivity(context, book);
                }
            }else {

                DataHolder.getInstance().setCampData(book);
                DataHolder.getInstance().setVideoHelp100Model(videoHelp100Model);

                if(toPlayVideo){
                    // The play is recorded before playback starts, so leaving the video early
                    // still counts toward the limit.
                    saveRecordOfPlayingHelpVideo(jsonObject, book.getHelp_video_uri(), help_video_uri);
                    Intent intent = new Intent(context, FullscreenPlaybackHelp100.class);
                    intent.putExtra("videoHelp100Model", videoHelp100Model);
                    context.startActivity(intent);
                }else{
                    if (book != null) {
                        ColorActivity.startActivity(context, book);
                    }
                }

            }
        }else{
            if (book != null) {
                ColorActivity.startActivity(context, book);
            }
        }
    }


    /**
     * Save record for playing tutorial
     *
     * @param previousRecord previous json object
     * @param fName     file name of the video to be played
     * @param path       directory of the played record file
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject previousRecord, String fName,
                                                    String path) {
        JsonArray jsonArray = new JsonArray();
        boolean matched = false;
        // copies the previous entries, incrementing the count of the entry matching fName;
        // if none matches, a new entry with count 1 is added
        try {
            if (previousRecord != null) {

                // If the previous record has no "record" array, this throws and nothing is
                // written.
                JSONArray jsonArrayRespStatuses = previousRecord.getJSONArray("record");

                for (int i = 0; i < jsonArrayRespStatuses.length(); i++) {
                    JSONObject jsonObject = jsonArrayRespStatuses.getJSONObject(i);
                    JsonObject jsonObjectTemp = new JsonObject();
                    if (fName.equals(jsonObject.getString("file_name"))) {
                        matched = true;
                        jsonObjectTemp.addProperty("file_name", jsonObject.getString("file_name"));
                        jsonObjectTemp.addProperty("count", jsonObject.getInt("count") + 1);
                    } else {
                        jsonObjectTemp.addProperty("file_name", jsonObject.getString("file_name"));
                        jsonObjectTemp.addProperty("count", jsonObject.getInt("count"));
                    }
                    jsonArray.add(jsonObjectTemp);
                }

            }

            if (!matched) {

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("file_name", fName);
                jsonObject.addProperty("count", 1);

                jsonArray.add(jsonObject);
            }

            JsonObject complete_obj = new JsonObject();
            complete_obj.add("record", jsonArray);

            // The Gson tree is re-parsed into org.json before writing.
            JSONObject jsonObject = new JSONObject(complete_obj.toString());

            File f = new File(path, "played_help_video.txt");
            // The whole record is rewritten each time rather than appended.
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            FileWriter writer = new FileWriter(f);
            try {
                writer.append(jsonObject.toString());

                writer.flush();
            } finally {
                writer.close();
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
     * Returns null if the file is absent, unreadable or not JSON. Lines are joined without
     * newlines, which JSON parsing tolerates.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String path) {
        File file = new File(path, "played_help_video.txt");
        StringBuilder text = new StringBuilder();
        BufferedReader buffReader = null;
        JSONObject jsonObject = null;
        try {
            buffReader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = buffReader.readLine()) != null) {
                text.append(line);
            }
            jsonObject = new JSONObject(text.toString());


        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            try {
                if (buffReader != null) {
                    buffReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }
}
