/*
 * Turns a campaign JSON object into a CampData holding its Exercise list, and stores the
 * about-exercise text directly in the shared DataHolder. Optional keys are read only when present
 * and not JSON null, while the "exercises" array is required. Each question text marks answer
 * letters with tildes; it is turned into the correct letter list, a row of cells with blanks, and
 * the blank positions an exercise is filled through.
 */
package com.garriza.campaign188;

import com.garriza.campaign188.model.CampData;
import com.garriza.campaign188.model.Cell;
import com.garriza.campaign188.model.Exercise;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONParser {
    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    private static final String KEY_EXERCISE_ARRAY = "exercises";
    private static final String KEY_QUESTION_TEXT = "question_text";
    private static final String KEY_OPTION_TEXT = "option_text";
    private static final String KEY_ANSWER_OPTIONS_ARRAY = "options";
    private static final String KEY_QUESTION_HEADING = "question_heading";
    private static final String KEY_QUESTION_IMAGE = "image_url";
    private static final String KEY_QUESTION_NUMBER = "question_number";
    private static final String KEY_HELP_VIDEO_URI = "help_video_uri";
    private static final String KEY_QUESTION_HEADING_AUDIO_URI = "question_heading_audio_uri";
    private static final String KEY_ABOUT_EXERCISE = "about_exercise";
    private static final String KEY_CAMP_MODE = "play_mode";
    private static final String KEY_HELP_VIDEO_ORIENTATION="help_video_orientation";
    /**
     * Any exception is printed and null is returned instead of a partly filled CampData.
     */
    static CampData parseToArraylist(JSONObject jsonObject) {
        CampData data = new CampData();
        ArrayList<Exercise> exerciseArrayList = new ArrayList<>();
        try {
            // Throws when "exercises" is missing or not an array, so the whole parse returns null.
            JSONArray jsonArray = jsonObject.getJSONArray(KEY_EXERCISE_ARRAY);

            if (isValidJSONObject(jsonObject, KEY_CAMPAIGN_NAME)) {
                data.setCampaignName(jsonObject.getString(KEY_CAMPAIGN_NAME));
            }
            // A missing help video URI or orientation is stored as an empty string, not null.
            if (isValidJSONObject(jsonObject, KEY_HELP_VIDEO_URI)) {
                data.setHelp_video_uri(jsonObject.getString(KEY_HELP_VIDEO_URI));
            } else
                data.setHelp_video_uri("");

            if (isValidJSONObject(jsonObject,KEY_HELP_VIDEO_ORIENTATION))
                data.setHelp_video_orientation(jsonObject.getString(KEY_HELP_VIDEO_ORIENTATION));
            else
                data.setHelp_video_orientation("");

            // The heading audio becomes base URI + relative path; a web address is kept. It is null
            // when the path is empty or there is no base URI, and left unset when the key is absent.
            if (isValidJSONObject(jsonObject, KEY_QUESTION_HEADING_AUDIO_URI)) {
                if (DataHolder.getInstance().getBaseUri() != null) {
                    if (!jsonObject.getString(KEY_QUESTION_HEADING_AUDIO_URI).equals("")) {
                        data.setHeading_audio((jsonObject.getString(KEY_QUESTION_HEADING_AUDIO_URI).contains("http://") ? "" : DataHolder.getInstance().getBaseUri()) + jsonObject.getString(KEY_QUESTION_HEADING_AUDIO_URI));
                    } else {
                        data.setHeading_audio(null);
                    }
                } else
                    data.setHeading_audio(null);
            }

            if (isValidJSONObject(jsonObject, KEY_ABOUT_EXERCISE)) {
                // Written to DataHolder at once, so it stays set even if a later step fails and
                // null is returned.
                DataHolder.getInstance().setAboutExercise(jsonObject.getString(KEY_ABOUT_EXERCISE));
            }

            if (isValidJSONObject(jsonObject, KEY_CAMP_MODE)) {
                // getInt throws on a non-numeric value, which fails the whole parse.
                data.setCampMode(jsonObject.getInt(KEY_CAMP_MODE));
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                Exercise exercise = new Exercise();
                // An element that is not an object throws and fails the whole parse.
                JSONObject exerciseObject = jsonArray.getJSONObject(i);

                if (isValidJSONObject(exerciseObject, KEY_QUESTION_NUMBER)) {
                    exercise.setQuestionNumber(exerciseObject.getString(KEY_QUESTION_NUMBER));
                }

                if (isValidJSONObject(exerciseObject, KEY_QUESTION_HEADING)) {
                    exercise.setQuestionHeading(exerciseObject.getString(KEY_QUESTION_HEADING));
                }

                if (isValidJSONObject(exerciseObject, KEY_QUESTION_IMAGE)) {
                    // An empty image URL is stored as null, the same as a missing one.
                    if (exerciseObject.getString(KEY_QUESTION_IMAGE).equals("")) {
                        exercise.setImageUrl(null);
                    } else {
                        exercise.setImageUrl(exerciseObject.getString(KEY_QUESTION_IMAGE));
                    }
                } else {
                    exercise.setImageUrl(null);
                }

                // Without question text the exercise is still added, just with no cells, answer or
                // fill positions.
                if (isValidJSONObject(exerciseObject, KEY_QUESTION_TEXT)) {
                    exercise.setQuestionText(exerciseObject.getString(KEY_QUESTION_TEXT));
                    String question_text = exerciseObject.getString(KEY_QUESTION_TEXT);
                    // Example: "c~a~t" gives right answer "cat", so rightList is [c, a, t].
                    String rightAnswer = question_text.replaceAll("~", "");
                    // Each single character other than a double quote between two tildes becomes
                    // "_", so "c~a~t" gives "c_t".
                    String cellArray = question_text.replaceAll("~[^\"]~", "_");

                    ArrayList<String> rightList = new ArrayList<>();
                    for(int y = 0; y < rightAnswer.length(); y++)
                    {
                        // Spaces are dropped from both the answer and the cells.
                        if(!String.valueOf(rightAnswer.charAt(y)).equalsIgnoreCase(" "))
                            rightList.add(String.valueOf(rightAnswer.charAt(y)));
                    }
                    exercise.setRightAnswer(rightList);
                    ArrayList<Cell> cellList = new ArrayList<>();
                    for(int x = 0; x < cellArray.length(); x++)
                    {
                        Cell cell = new Cell();
                        // Cells are only kept for non-space characters, so cell indices ignore
                        // spaces.
                        if(!String.valueOf(cellArray.charAt(x)).equalsIgnoreCase(" "))
                        {
                            cell.setDefaultValue(String.valueOf(cellArray.charAt(x)));
                            cellList.add(cell);
                        }
                    }
                    exercise.setCells(cellList);

                    // Spaces are removed before counting, so each stored index matches a position
                    // in cellList; "c_t" gives ["1"].
                    String successCells = cellArray.replaceAll(" ", "");
                    char[] c = successCells.toCharArray();
                    ArrayList<String> doubleArrayList = new ArrayList<>();
                    for(int y = 0; y < successCells.length(); y++) {
                        if(c[y]=='_'){
                            doubleArrayList.add(""+y);
                        }
                    }
                    // Text with no blank leaves the list empty, so that exercise is skipped.
                    if (doubleArrayList.isEmpty()) {
                        continue;
                    }
                    // The first blank is selected and filling starts at entry 0; positions ["1",
                    // "4"] select cell 1.
                    exercise.setCurrentSelectedCellPosition(Integer.parseInt(doubleArrayList.get(0)));
                    exercise.setCurrentFillPosition(0);
                    exercise.setFillPosition(doubleArrayList);
                }

                if (isValidJSONObject(exerciseObject, KEY_OPTION_TEXT)) {
                    exercise.setOptionText(exerciseObject.getString(KEY_OPTION_TEXT));
                }

                if (isValidJSONObject(exerciseObject, KEY_ANSWER_OPTIONS_ARRAY)) {
                    JSONArray answerArray = exerciseObject.getJSONArray(KEY_ANSWER_OPTIONS_ARRAY);
                    ArrayList<String> answerList = new ArrayList<>();
                    for (int j = 0; j < answerArray.length(); j++) {
                        // Options are trimmed of surrounding whitespace.
                        answerList.add(answerArray.getString(j).trim());
                    }
                    exercise.setAnsweroptions(answerList);
                }

                // Exercises keep the order of the JSON array.
                exerciseArrayList.add(exercise);
            }

            data.setExerciseData(exerciseArrayList);

        } catch (Exception e) {
                e.printStackTrace();
                return null;
        }

        return data;
    }

    private static boolean isValidJSONObject(JSONObject jsonObject, String key) {
        // A key present with a JSON null value counts as absent.
        return (jsonObject != null && jsonObject.has(key) && !jsonObject.isNull(key));
    }
}
