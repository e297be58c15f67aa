/*
 * Turns the campaign JSON into a CampData tree in one pass. Each exercise's questions become
 * Question objects with their answer rows, and its sub-questions become SubQuestions with their
 * options. Each of these gets a freshly made Cell list sized to match its rows or options. The
 * exercise heading is written to DataHolder before the exercises key is checked, so it changes
 * even when null is returned. Any JSONException stops parsing and yields null.
 */
package com.garriza.campaign186;

import com.garriza.campaign186.Model.CampData;
import com.garriza.campaign186.Model.Cell;
import com.garriza.campaign186.Model.Exercise;
import com.garriza.campaign186.Model.Question;
import com.garriza.campaign186.Model.SubQuestions;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads {campaign_name, about_exercise, exercises[{questions[{question_text, option_answer[{shown
 * key: right answer}]}], sub_questions[{question_text, options[], answer}]}]}. Every answer row
 * and every option gets a cell; about_exercise goes to DataHolder. Null without exercises.
 */
public class JSONParser {
    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    private static final String KEY_ABOUT_EXERCISE = "about_exercise";
    private static final String KEY_EXERCISES = "exercises";
    private static final String KEY_QUESTIONS = "questions";
    private static final String KEY_SUB_QUESTIONS = "sub_questions";
    private static final String KEY_QUESTION_TEXT = "question_text";
    private static final String KEY_OPTION_ANSWER = "option_answer";
    private static final String KEY_OPTIONS = "options";
    private static final String KEY_ANSWER = "answer";

    public static CampData parseToArrayList(JSONObject jsonObject) {
        CampData campData = new CampData();
        try {
            // optString gives "" for a missing name, so the name is never null here.
            campData.setCampaignName(jsonObject.optString(KEY_CAMPAIGN_NAME));
            DataHolder.getInstance().setExerciseHeading(jsonObject.optString(KEY_ABOUT_EXERCISE));
            // A missing key returns null. An empty exercises array still passes and yields a
            // CampData with no exercises.
            if (!jsonObject.has(KEY_EXERCISES)) {
                return null;
            }
            JSONArray exercisesJson = jsonObject.getJSONArray(KEY_EXERCISES);
            ArrayList<Exercise> exercises = new ArrayList<>();
            for (int i = 0; i < exercisesJson.length(); i++) {
                JSONObject exerciseJson = exercisesJson.getJSONObject(i);
                Exercise exercise = new Exercise();
                ArrayList<Question> questions = new ArrayList<>();
                // Missing questions or sub_questions arrays are tolerated through optJSONArray and
                // give empty lists. option_answer and options, by contrast, must be present, or
                // getJSONArray throws and the whole parse returns null.
                JSONArray questionsJson = exerciseJson.optJSONArray(KEY_QUESTIONS);
                for (int q = 0; questionsJson != null && q < questionsJson.length(); q++) {
                    JSONObject questionJson = questionsJson.getJSONObject(q);
                    Question question = new Question();
                    question.setQuestionText(questionJson.optString(KEY_QUESTION_TEXT));
                    ArrayList<HashMap<String, String>> optionAnswer = new ArrayList<>();
                    JSONArray rows = questionJson.getJSONArray(KEY_OPTION_ANSWER);
                    for (int r = 0; r < rows.length(); r++) {
                        // Only the first key of each row object is kept. For
                        // {"A":"apple","B":"bat"}, whichever key the iterator yields first wins.
                        // An empty row object makes next() throw NoSuchElementException, which the
                        // JSONException catch does not handle.
                        String key = rows.getJSONObject(r).keys().next();
                        HashMap<String, String> row = new HashMap<>();
                        row.put(key, rows.getJSONObject(r).getString(key));
                        optionAnswer.add(row);
                    }
                    question.setOptionAnswer(optionAnswer);
                    // One cell is made per row, so cells.get(r) lines up with optionAnswer.get(r).
                    // Three rows give three cells, each starting with status 0 and a null typed
                    // value.
                    question.setCells(cells(optionAnswer.size()));
                    questions.add(question);
                }
                ArrayList<SubQuestions> subQuestions = new ArrayList<>();
                JSONArray subJson = exerciseJson.optJSONArray(KEY_SUB_QUESTIONS);
                for (int s = 0; subJson != null && s < subJson.length(); s++) {
                    JSONObject sub = subJson.getJSONObject(s);
                    SubQuestions subQuestion = new SubQuestions();
                    subQuestion.setQuestionText(sub.optString(KEY_QUESTION_TEXT));
                    subQuestion.setAnswer(sub.optString(KEY_ANSWER));
                    ArrayList<String> options = new ArrayList<>();
                    // The options array is looked up again on every pass. It is the same array
                    // each time, so the loop runs once per option.
                    for (int o = 0; o < sub.getJSONArray(KEY_OPTIONS).length(); o++) {
                        options.add(sub.getJSONArray(KEY_OPTIONS).getString(o));
                    }
                    subQuestion.setOptions(options);
                    subQuestion.setCells(cells(options.size()));
                    subQuestions.add(subQuestion);
                }
                exercise.setQuestions(questions);
                exercise.setSubQuestions(subQuestions);
                // The size equals the number of parsed questions. This is the same count the
                // exercise pager uses for its pages.
                exercise.setExerciseSize(questions.size());
                exercises.add(exercise);
            }
            campData.setExercises(exercises);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return campData;
    }

    /**
     * Cells keep their defaults: int status 0 and a null typed value.
     */
    private static ArrayList<Cell> cells(int count) {
        ArrayList<Cell> cells = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            cells.add(new Cell());
        }
        return cells;
    }
}
