/*
 * Reads the campaign JSON into CampaignContent in one pass, chapter by chapter. The base URI must
 * already be in DataHolder, because the intro video path is prefixed with it. A JSONException is
 * only printed, so the content can come back partly filled: fields set before the failing key keep
 * their values, and later lists stay unset.
 */
package com.garriza.campaign187;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Maps the campaign JSON into CampaignContent: the languages, then per chapter its image and its
 * text and mp3 in each language (listed in the order of the languages' positions).
 */
public class JSONParser {

    public static CampaignContent parseCampaignContent(JSONObject json) {
        CampaignContent content = new CampaignContent();
        try {
            content.setCampaign_name(json.optString("campaign_name"));
            content.setDefault_lang(json.optString("default_lang"));
            DataHolder.getInstance().setTap_type(json.optString("tap_type"));
            // optString returns "" for a missing key, so an absent or empty intro_video_uri leaves
            // video_uri unset. Otherwise the two strings are joined with no separator added, so
            // "media/" and "intro.mp4" become "media/intro.mp4".
            if (!json.optString("intro_video_uri").equals("")) {
                content.setVideo_uri(DataHolder.getInstance().getBaseUri() + json.getString("intro_video_uri"));
            }
            ArrayList<MultiLangList> languages = new ArrayList<>();
            // multi_lang_list and exercise are required. getJSONArray throws when either is
            // missing, which ends the parse at that point.
            JSONArray languageArray = json.getJSONArray("multi_lang_list");
            for (int i = 0; i < languageArray.length(); i++) {
                JSONObject object = languageArray.getJSONObject(i);
                MultiLangList language = new MultiLangList();
                language.setLanguage(object.getString("language"));
                language.setLanguage_code(object.optString("language_code"));
                // The position defaults to the entry's index, so without positions the first
                // language gets 0 and the second gets 1. MainActivity uses this number to pick the
                // mp3 from each chapter's entries.
                language.setPosition(object.optInt("position", i));
                languages.add(language);
            }
            content.setMulti_lang_list(languages);
            ArrayList<ChapterContent> chapters = new ArrayList<>();
            JSONArray chapterArray = json.getJSONArray("exercise");
            for (int i = 0; i < chapterArray.length(); i++) {
                JSONObject object = chapterArray.getJSONObject(i);
                ChapterContent chapter = new ChapterContent();
                if (!object.optString("content_img_uri").equals("")) {
                    // The chapter image path is stored as given, without the base-URI prefix that
                    // the video gets.
                    chapter.setContent_img_uri(object.getString("content_img_uri"));
                }
                ArrayList<MultiLangQuestion> questions = new ArrayList<>();
                JSONArray questionArray = object.getJSONArray("multi_lang_questions");
                for (int k = 0; k < questionArray.length(); k++) {
                    MultiLangQuestion question = new MultiLangQuestion();
                    JSONObject text = questionArray.getJSONObject(k);
                    question.setContent_desc(text.optString("content_desc"));
                    // As with the video, an empty or missing mp3 leaves the field unset. playAudio
                    // plays only a non-null mp3 URI.
                    if (!text.optString("content_mp3_uri").equals("")) {
                        question.setContent_mp3_uri(text.getString("content_mp3_uri"));
                    }
                    questions.add(question);
                }
                chapter.setMultiLangQuestions(questions);
                chapters.add(chapter);
            }
            content.setChapterContents(chapters);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }
}
