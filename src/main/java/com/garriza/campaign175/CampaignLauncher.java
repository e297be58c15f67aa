/*
 * Starts a campaign: it clears the shared DataHolder state, stores the given paths and publisher
 * id, parses the JSON into CampData and then opens either a help-video activity or MainActivity.
 * Help video plays are counted in a JSON file named played_help_video.txt under helpBaseUri, of
 * the form {"record":[{"file_name":...,"count":...}]}. readPlayedHelpVideoFileRecord loads that
 * file and saveRecordOfPlayingHelpVideo rewrites it with the count raised. A video whose count has
 * reached AppConsts.HELP_VIDEO_MAX_PLAY_COUNT, or whose file is missing, is skipped, and
 * MainActivity opens with the CampData as an extra.
 */
package com.garriza.campaign175;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.AppConsts;
import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.campaign175.Model.CampData;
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
     * Intent extra key under which the parsed CampData is handed to MainActivity.
     */
    public static final String CAMPDATA = "camp_data";

    /**
     * Nothing is started when jsonObject is null, baseUri is null or empty, or the parser returns
     * null; in those cases only the cleared state remains.
     */
    public void runCampaign(String baseUri, JSONObject jsonObject, Context context, int book_publisher_id, String helpBaseUri, String appContentUri) {
        // Values from an earlier run are cleared first, so a run that stops early leaves no
        // earlier campaign or video model in DataHolder.
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp175Model(null);
        DataHolder.getInstance().setCampData(null);
        if (jsonObject != null && baseUri != null && !baseUri.equals("")) {
            DataHolder.getInstance().setBaseUri(baseUri);
            DataHolder.getInstance().setHelpBaseUri(helpBaseUri);
            DataHolder.getInstance().setAppContentURI(appContentUri);
            DataHolder.getInstance().setBookPublisherId(book_publisher_id);
            Intent intent;
            CampData campData = JSONParser.parseToArrayList(jsonObject);
            if (campData == null) {
                return;
            }
            if(campData.getHelp_video_uri()!=null && !campData.getHelp_video_uri().equals(""))
            {
                // Plain string joining, so helpBaseUri must end with a path separator: "/help/"
                // plus "intro.mp4" gives "/help/intro.mp4".
                String moviePath = helpBaseUri + campData.getHelp_video_uri();
                VideoHelp175Model videoHelp175Model = new VideoHelp175Model();
                videoHelp175Model.setMoviePath(moviePath);
                // exists() asks the file system each time, so the check further down sees a file
                // renamed into place below.
                File HelpVideoFile = new File(moviePath);
                if(!HelpVideoFile.exists())
                {
                    // the video may be stored under its md5 name with a .pdf extension
                    String help_video_uri = campData.getHelp_video_uri();
                    if (campData.getHelp_video_uri().contains(".mp4")) {
                       // Only names containing ".mp4" are mapped to an md5 name; other names are
                       // looked up unchanged.
                       help_video_uri = CommonAndroidUtilities.md5(help_video_uri) + ".pdf";
                    }
                    File storedVideoFile = new File(helpBaseUri + help_video_uri);
                    if (storedVideoFile.exists()) {
                        // The rename result is ignored; if it fails, the later existence check
                        // finds no file and MainActivity opens instead.
                        storedVideoFile.renameTo(new File(helpBaseUri + campData.getHelp_video_uri()));
                    }
                }
                // Null when the record file is missing or not valid JSON, in which case every
                // video counts as never played.
                JSONObject jsonObjectHelpPlayed = readPlayedHelpVideoFileRecord(helpBaseUri);
                boolean playHelpVideo = true;
                if(jsonObjectHelpPlayed!= null )
                {
                    try {
                        JSONArray jsonArray = jsonObjectHelpPlayed.getJSONArray("record");
                        for(int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // A count of 3 or more suppresses the video. If the record is
                            // malformed, the JSONException leaves playHelpVideo true and the video plays.
                            if(jsonObject1.getString("file_name").equals(campData.getHelp_video_uri())
                                    && jsonObject1.getInt("count")>=AppConsts.HELP_VIDEO_MAX_PLAY_COUNT)
                            {
                                playHelpVideo = false;
                                break;
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

               if(HelpVideoFile.exists())
               {
                   // The playback activity gets only the video model as an extra, while campData
                   // stays reachable through DataHolder.
                   DataHolder.getInstance().setCampData(campData);
                   DataHolder.getInstance().setVideoHelp175Model(videoHelp175Model);
                   if(playHelpVideo)
                   {

                       // The count is saved before the activity starts, so it rises with each
                       // launch of the video and not with each full viewing.
                       saveRecordOfPlayingHelpVideo(jsonObjectHelpPlayed,campData.getHelp_video_uri(),helpBaseUri);
                       intent = new Intent(context,FullscreenPlaybackHelp175.class);
                       intent.putExtra("videoHelp175Model", videoHelp175Model);
                       context.startActivity(intent);
                   }
                   else
                   {
                       if (campData != null) {
                           intent = new Intent(context, MainActivity.class);
                           intent.putExtra(CAMPDATA, campData);
                           context.startActivity(intent);
                       }
                   }
               }
               else
               {
                   if (campData != null) {
                       intent = new Intent(context, MainActivity.class);
                       intent.putExtra(CAMPDATA, campData);
                       context.startActivity(intent);
                   }
               }
            }
            else
            {
                if (campData != null) {
                    intent = new Intent(context, MainActivity.class);
                    intent.putExtra(CAMPDATA, campData);
                    context.startActivity(intent);
                }
            }

        }
    }

    /**
     * Rebuilds the full record list, adding one to the count of file_name or appending it with
     * count 1, then overwrites the file. Example: [{a,2}] with "a" becomes [{a,3}], and with "b"
     * becomes [{a,2},{b,1}].
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject jsonObjectHelpPlayed, String file_name, String baseUri)
    {
        boolean isFound = false;
        JsonArray recordArray = new JsonArray();
        JsonObject recordJsonObject = new JsonObject();
        JsonObject rootObject = new JsonObject();

        try{
            if(jsonObjectHelpPlayed!=null)
            {
                // A missing "record" key or entry field throws here, before any file change, so a
                // malformed file is left untouched.
                JSONArray jsonArray = jsonObjectHelpPlayed.getJSONArray("record");

                for(int i=0;i<jsonArray.length();i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    JsonObject jsonObject1 = new JsonObject();
                    if(file_name.equals(jsonObject.getString("file_name")))
                    {
                        isFound = true;
                        jsonObject1.addProperty("file_name",jsonObject.getString("file_name"));
                        jsonObject1.addProperty("count",jsonObject.getInt("count")+1);
                        recordArray.add(jsonObject1);
                    }
                    else
                    {
                        jsonObject1.addProperty("file_name",jsonObject.getString("file_name"));
                        jsonObject1.addProperty("count",jsonObject.getInt("count"));
                        recordArray.add(jsonObject1);
                    }

                }

            }
            if(!isFound)
            {
                recordJsonObject.addProperty("file_name",file_name);
                recordJsonObject.addProperty("count",1);
                recordArray.add(recordJsonObject);
            }

            rootObject.add("record",recordArray);
            // The Gson tree is turned into an org.json object through its string form before being
            // written.
            JSONObject jsonObject = new JSONObject(rootObject.toString());
            File file = new File(baseUri,"played_help_video.txt");
            if (file.exists())
                file.delete();
            file.createNewFile();
            FileWriter writer = new FileWriter(file);
            try {
                writer.append(jsonObject.toString());
                writer.flush();
            } finally {
                writer.close();
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file, joining lines without breaks, and parses it as one JSON object; a
     * missing file or bad JSON gives null.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String baseUri)
    {
        File file = new File(baseUri,"played_help_video.txt");
        StringBuilder text = new StringBuilder();
        BufferedReader br = null;
        JSONObject jsonObject = null;

        try {
            br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
            }
            jsonObject = new JSONObject(text.toString());
        }
        catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        finally {
            if(br!=null)
                try {
                    br.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return jsonObject;
    }

}
