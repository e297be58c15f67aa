/*
 * Sets up and starts a campaign screen: it clears the help fields in the DataHolder singleton,
 * stores the campaign's ids and paths there, parses the campaign JSON into a CampData, then
 * chooses which activity to start. If the campaign names a help video that exists under
 * helpBaseUri and its play count is below AppConsts.HELP_VIDEO_MAX_PLAY_COUNT, the count is raised
 * and FullscreenPlaybackHelp118 starts; in every other case MainActivity starts with the CampData.
 * Play counts live in played_help_video.txt in the help directory as
 * {"record":[{"file_name","count"}]}; readPlayedHelpVideoFileRecord loads that object and
 * saveRecordOfPlayingHelpVideo rewrites it whole.
 */
package com.garriza.campaign118;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.AppConsts;
import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.campaign118.model.CampData;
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


    /**
     * Intent extra key under which the parsed CampData is passed to MainActivity.
     */
    public final static String CAMPDATA = "camp_data";

    public void runCampaign(String baseUri, JSONObject campData, Context context, int publisher_id, long campId, long bookId, String trackableName,int bookPublisherId,String helpBaseUri,String appContentUri) {

        // Cleared before the argument check, so a rejected call still leaves no help video or
        // CampData from an earlier campaign.
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp118Model(null);
        DataHolder.getInstance().setCampData(null);

        // On this early return nothing is launched, and ids such as baseUri and campId keep
        // whatever an earlier call stored.
        if (campData == null || baseUri == null || baseUri.equals("")) {
            return;
        }
        // campId and publisher_id go to both DataHolderResult and DataHolder.
        DataHolderResult.getInstance().setCampId(campId);
        DataHolder.getInstance().setCampId(campId);
        DataHolder.getInstance().setBookId(bookId);
        DataHolder.getInstance().setTrackableName(trackableName);
        DataHolder.getInstance().setBaseUri(baseUri);
        DataHolder.getInstance().setHelpBaseUri(helpBaseUri);
        DataHolder.getInstance().setAppContentURI(appContentUri);
        DataHolder.getInstance().setPublisher_id(publisher_id);
        DataHolderResult.getInstance().setPublisher_id(publisher_id);
        DataHolder.getInstance().setBookPublisherId(bookPublisherId);

        // A null result falls through to the last branch, which then starts nothing.
        CampData mCampData = JSONParser.parseToArrayList(campData);
        if(mCampData!=null && mCampData.getHelp_video_uri()!=null && !mCampData.getHelp_video_uri().equals("")){
            String help_video_uri = mCampData.getHelp_video_uri();
            // helpBaseUri is joined by plain concatenation here but as a parent directory in new
            // File(helpBaseUri, ...), so it needs its trailing separator for the two paths to
            // agree.
            String filePath = helpBaseUri+mCampData.getHelp_video_uri();
            VideoHelp118Model helpModel = new VideoHelp118Model();
            helpModel.setMoviePath(filePath);
            File file = new File(filePath);
            if(!file.exists()){
                // an .mp4 help video may be stored under its md5 name with a .pdf extension
                if(mCampData.getHelp_video_uri().contains(".mp4")){
                    help_video_uri = CommonAndroidUtilities.md5(help_video_uri) + ".pdf";
                }
                File helpVideoFile = new File(helpBaseUri+help_video_uri);
                if(helpVideoFile.exists()){
                    // The rename result is ignored; the later exists() call on file re-checks the
                    // disk, so a successful rename counts as found.
                    helpVideoFile.renameTo(new File(helpBaseUri+mCampData.getHelp_video_uri()));
                }
            }

            // Null when the record file is missing or not valid JSON; then isPlaZeroTime stays
            // true and the video plays.
            JSONObject josnObjFile_played_video_record = readPlayedHelpVideoFileRecord(helpBaseUri);
            boolean isPlaZeroTime = true;
            if (josnObjFile_played_video_record != null) {
                try {
                    JSONArray jsonArray = josnObjFile_played_video_record.getJSONArray("record");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Names must match exactly; only an entry that has reached the limit stops
                        // playback.
                        if (jsonObject.getString("file_name").equals(mCampData.getHelp_video_uri())) {

                            if (jsonObject.getInt("count") >= AppConsts.HELP_VIDEO_MAX_PLAY_COUNT) {
                                isPlaZeroTime = false;
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed record (no "record", "file_name" or "count") ends up here with
                    // isPlaZeroTime still true, since the loop breaks right after setting it
                    // false.
                    e.printStackTrace();
                }

            }

            if(file.exists()) {
                // CampData and the help model are stored only on this path; on the others they
                // stay null from the reset above.
                DataHolder.getInstance().setCampData(mCampData);
                DataHolder.getInstance().setVideoHelp118Model(helpModel);
                if(isPlaZeroTime){
                    // help video has been played fewer than 3 times
                    saveRecordOfPlayingHelpVideo(josnObjFile_played_video_record,mCampData.getHelp_video_uri(),helpBaseUri);
                    Intent intent = new Intent(context, FullscreenPlaybackHelp118.class);
                    intent.putExtra("videoHelp118Model", helpModel);
                    context.startActivity(intent);
                }else{
                    if(mCampData != null){
                        Intent intent1 = new Intent(context, MainActivity.class);
                        intent1.putExtra(CAMPDATA, mCampData);
                        context.startActivity(intent1);
                    }
                }
            }else{
                // The help video was found neither under its own name nor through the fallback
                // rename.
                if(mCampData != null){
                    Intent intent1 = new Intent(context, MainActivity.class);
                    intent1.putExtra(CAMPDATA, mCampData);
                    context.startActivity(intent1);
                }
            }
        }else {
            if (mCampData != null) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra(CAMPDATA, mCampData);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Rebuilds the whole record and overwrites the file. For example, with [{a,2},{b,1}], playing
     * b gives [{a,2},{b,2}]; playing c gives [{a,2},{b,1},{c,1}]; a null record gives [{c,1}].
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject josnObjFile_played_video_record,String help_video_uri,String helpBaseUri) {
        JsonArray resultArray = new JsonArray();

        JsonObject nObj = new JsonObject();
        JsonObject root = new JsonObject();
        boolean isVideoFileNameFound = false;
        try {

            if(josnObjFile_played_video_record != null){
                JSONArray jsonArray = josnObjFile_played_video_record.getJSONArray("record");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    JsonObject ncObj = new JsonObject();

                    // Every entry with the matching name is incremented, so duplicate entries each
                    // go up by one.
                    if (help_video_uri.equals(jsonObject.getString("file_name"))) {
                        isVideoFileNameFound = true;

                        ncObj.addProperty("file_name", jsonObject.getString("file_name"));
                        ncObj.addProperty("count", jsonObject.getInt("count") + 1);
                        resultArray.add(ncObj);
                    }else{

                        ncObj.addProperty("file_name", jsonObject.getString("file_name"));
                        ncObj.addProperty("count", jsonObject.getInt("count"));
                        resultArray.add(ncObj);
                    }

                }
            }

            if(!isVideoFileNameFound){
                nObj.addProperty("file_name", help_video_uri);
                nObj.addProperty("count", 1);
                resultArray.add(nObj);
            }

            root.add("record", resultArray);

            // The Gson tree is turned into org.json by serialising it and parsing the string.
            JSONObject result = new JSONObject(root.toString());


            File file = new File(helpBaseUri, "played_help_video.txt");

            if (file.exists())
                file.delete();
            file.createNewFile();
            FileWriter fw = new FileWriter(file);
            try {
                fw.append(result.toString());
                fw.flush();
            } finally {
                // The writer is closed even when append or flush throws.
                fw.close();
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
     * Reads the whole record file and returns it as a JSONObject, or null when the file can't be
     * read or its text is not a JSON object.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String helpBaseUri){
        BufferedReader br = null;
        File file = new File(helpBaseUri, "played_help_video.txt");
        String string;
        StringBuilder stringBuilder = new StringBuilder();
        JSONObject jsonObject = null;
        try {
            br = new BufferedReader(new FileReader(file));
            // readLine drops line breaks, which is harmless here because JSON does not need them
            // between tokens.
            while ((string = br.readLine()) != null) {
                stringBuilder.append(string);
            }
            jsonObject = new JSONObject(stringBuilder.toString());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            try {

                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
}
