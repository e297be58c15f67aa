/*
 * Turns decoded JSON into model objects. parseAllCampaign builds one Tag with its campaigns and
 * menu tree from a page object; parsePageList reads the book's page.txt into Tags;
 * parseLocalizationData sorts languages into two lists. parseTag serves both page paths,
 * parseCampaign picks a Campaign subclass for each entry, and parseChildren recurses through
 * nested child arrays. parseAllCampaign and parseLocalizationData catch JSONException and return
 * null, while the page-list methods let it reach the caller.
 */
package com.garriza.manager;

import com.garriza.campaign.BlurImage;
import com.garriza.campaign.Campaign;
import com.garriza.campaign.CampaignBooks;
import com.garriza.campaign.Email;
import com.garriza.campaign.Gif;
import com.garriza.campaign.Png;
import com.garriza.campaign.Website;
import com.garriza.campaign.XRay;
import com.garriza.campaign.YoutubeVideo;
import com.garriza.model.LanguageCategories;
import com.garriza.model.LanguageItem;
import com.garriza.model.Tag;
import com.garriza.model.menuListModule.Child;
import com.garriza.model.menuListModule.Exercise;
import com.garriza.model.menuListModule.MenuModel;
import com.garriza.util.MyUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/*
 * JSON keys read here.
 * Page JSON (<trk>.txt in the tag directory, base64) and each entry of "pages" in page.txt (book
 * directory, base64, the page list of the book): id, book_id, trackable_name (required), name,
 * book_name, thumb_image_url, barcode, is_paid, is_new_menu, parent_copied_book_id, menu_type,
 * is_page_questions; page JSON only:
 *   campaigns[]: campaign_type, campaign_id, campaign_list_title, list_label, page_no, then by type
 *     1, 3, 5, 16, 17: uri; 13: image_url_blur, image_url_clean; 14: image_over, image_background;
 *     any other type: the campaign object itself is the JSON given to its CampaignLauncher.
 *   menus[]: title, icon_url, bg_color_code, child[] (these keys plus static_image_url), exercise[]
 *     (title, menu_list_title, play_button_type, section_id, url).
 * Localization: {"languages":[{all_language, language_isPopular, language_isIndian, language_isDeleted}]}.
 */
public class JSONParser {

    /**
     * A missing id, trackable_name or book_id, a campaign without campaign_type, or an array entry
     * that is not an object gives null for the whole page rather than a partial Tag.
     */
    public static Tag parseAllCampaign(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            // Here book_id comes from the page object itself, while parsePageList passes in the
            // book id it was asked for.
            Tag tag = parseTag(jsonObject, jsonObject.getLong("book_id"));
            ArrayList<Campaign> campaigns = new ArrayList<>();
            JSONArray array = jsonObject.optJSONArray("campaigns");
            // Testing array != null in the loop condition turns a missing campaigns key into an
            // empty list rather than an error.
            for (int i = 0; array != null && i < array.length(); i++) {
                campaigns.add(parseCampaign(array.getJSONObject(i)));
            }
            tag.setCampaigns(campaigns);
            ArrayList<MenuModel> menuModels = new ArrayList<>();
            array = jsonObject.optJSONArray("menus");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject menu = array.getJSONObject(i);
                // Missing menu fields become "" or 0, and missing child or exercise arrays become
                // empty lists.
                menuModels.add(new MenuModel(menu.optString("title"), menu.optString("icon_url"),
                        menu.optInt("bg_color_code"), parseChildren(menu.optJSONArray("child")),
                        parseExercises(menu.optJSONArray("exercise"))));
            }
            tag.setMenuModels(menuModels);
            return tag;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deleted languages are left out; the rest go to the popular and/or the Indian list.
     */
    public static LanguageCategories parseLocalizationData(JSONObject jsonObject) {
        try {
            LanguageCategories languageCategories = new LanguageCategories();
            // getJSONArray makes a missing languages key a JSONException, so the method returns
            // null.
            JSONArray array = jsonObject.getJSONArray("languages");
            for (int i = 0; i < array.length(); i++) {
                JSONObject language = array.getJSONObject(i);
                // optInt falls back to 0, so an entry without the deleted flag is kept.
                if (language.optInt("language_isDeleted") != 0) {
                    continue;
                }
                LanguageItem item = new LanguageItem();
                item.setActualFlagName(language.getString("all_language"));
                item.setIs_popular_language(language.optInt("language_isPopular"));
                item.setIs_indian_language(language.optInt("language_isIndian"));
                // The two checks are independent: an item with both flags set to 1 lands in both
                // lists, and one with neither flag set lands in neither, though it is not deleted.
                if (item.getIs_popular_language() == 1) {
                    languageCategories.getPopularLanguages().add(item);
                }
                if (item.getIs_indian_language() == 1) {
                    languageCategories.getIndianLanguages().add(item);
                }
            }
            return languageCategories;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ArrayList<Tag> parseFreeTags(long bookId) throws JSONException {
        // Free and non-free both return the same full page list; nothing here filters by is_paid.
        return parsePageList(bookId);
    }

    public static ArrayList<Tag> parseNonFreeTags(long bookId) throws JSONException {
        return parsePageList(bookId);
    }

    /**
     * The pages listed in the book's page.txt; an empty list when the file is missing or unreadable.
     */
    private static ArrayList<Tag> parsePageList(long bookId) throws JSONException {
        ArrayList<Tag> tags = new ArrayList<>();
        JSONObject jsonObject = MyUtils.readFileFromPath(new File(MyUtils.getBookDirFile(bookId, "page.txt")));
        if (jsonObject == null) {
            return tags;
        }
        // A readable file without a pages array throws JSONException to the caller instead of
        // returning an empty list.
        JSONArray pages = jsonObject.getJSONArray("pages");
        for (int i = 0; i < pages.length(); i++) {
            tags.add(parseTag(pages.getJSONObject(i), bookId));
        }
        return tags;
    }

    private static Tag parseTag(JSONObject jsonObject, long bookId) throws JSONException {
        Tag tag = new Tag();
        // id and trackable_name use get calls and throw when missing; every other field falls back
        // to "" or 0.
        tag.setId(jsonObject.getLong("id"));
        tag.setBookId(bookId);
        tag.setTrackableName(jsonObject.getString("trackable_name"));
        tag.setName(jsonObject.optString("name"));
        tag.setBookName(jsonObject.optString("book_name"));
        // After bookId and trackableName: a relative thumbnail becomes a file in the tag directory.
        if (jsonObject.has("thumb_image_url")) {
            // The setter is skipped when the key is absent, so the Tag keeps its default
            // thumbnail.
            tag.setThumbImageUrl(jsonObject.getString("thumb_image_url"));
        }
        tag.setBarcode(jsonObject.optString("barcode"));
        tag.setIs_paid(jsonObject.optInt("is_paid"));
        tag.setIs_new_menu(jsonObject.optInt("is_new_menu"));
        tag.setParentCopiedBookId(jsonObject.optInt("parent_copied_book_id"));
        tag.setMenu_type(jsonObject.optInt("menu_type"));
        tag.setIs_page_questions(jsonObject.optInt("is_page_questions"));
        return tag;
    }

    /**
     * The subclass follows campaign_type, as CampaignManager.doAction casts it.
     */
    private static Campaign parseCampaign(JSONObject jsonObject) throws JSONException {
        Campaign campaign;
        // getInt throws when campaign_type is missing or not numeric, which aborts the whole page.
        switch (jsonObject.getInt("campaign_type")) {
            case CampaignType.SHOW_A_PNG:
                Png png = new Png();
                png.setUri(jsonObject.optString("uri"));
                campaign = png;
                break;
            case CampaignType.SHOW_GIF_FILE:
                Gif gif = new Gif();
                gif.setUri(jsonObject.optString("uri"));
                campaign = gif;
                break;
            case CampaignType.PLAY_YOUTUBE_VIDEO:
                YoutubeVideo video = new YoutubeVideo();
                video.setUri(jsonObject.optString("uri"));
                campaign = video;
                break;
            case CampaignType.SEND_EMAIL:
                Email email = new Email();
                email.setUri(jsonObject.optString("uri"));
                campaign = email;
                break;
            case CampaignType.OPEN_WEBSITE_URL:
                Website website = new Website();
                website.setUri(jsonObject.optString("uri"));
                campaign = website;
                break;
            case CampaignType.CLEAR_BLUR_IMAGE:
                BlurImage blurImage = new BlurImage();
                blurImage.setImageUrlBlur(jsonObject.optString("image_url_blur"));
                blurImage.setImageUrlClean(jsonObject.optString("image_url_clean"));
                campaign = blurImage;
                break;
            case CampaignType.X_RAY_VISION:
                XRay xRay = new XRay();
                xRay.setImageOver(jsonObject.optString("image_over"));
                xRay.setImageBackground(jsonObject.optString("image_background"));
                campaign = xRay;
                break;
            // Every type not listed above, including unknown values, becomes a CampaignBooks
            // holding the raw object.
            default:
                CampaignBooks campaignBooks = new CampaignBooks();
                campaignBooks.setJsonObject(jsonObject);
                campaign = campaignBooks;
                break;
        }
        // The shared fields are set after the switch, so every subclass gets them; campaign_type
        // is read a second time here.
        campaign.setCampaign_type(jsonObject.getInt("campaign_type"));
        campaign.setCampaign_id(jsonObject.optInt("campaign_id"));
        campaign.setCampaign_list_title(jsonObject.optString("campaign_list_title"));
        campaign.setList_label(jsonObject.optString("list_label"));
        // page_no is stored as a string, even if the JSON holds a number.
        campaign.setPage_no(jsonObject.optString("page_no"));
        return campaign;
    }

    private static ArrayList<Child> parseChildren(JSONArray array) throws JSONException {
        ArrayList<Child> children = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject child = array.getJSONObject(i);
            // Recurses into each child's own child array, so the depth follows the JSON nesting;
            // each level also gets its own exercise list.
            children.add(new Child(child.optString("title"), child.optString("icon_url"),
                    child.optInt("bg_color_code"), child.optString("static_image_url"),
                    parseChildren(child.optJSONArray("child")), parseExercises(child.optJSONArray("exercise"))));
        }
        return children;
    }

    private static ArrayList<Exercise> parseExercises(JSONArray array) throws JSONException {
        ArrayList<Exercise> exercises = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject exercise = array.getJSONObject(i);
            // Missing exercise fields become "" or 0, so no entry is rejected here.
            exercises.add(new Exercise(exercise.optString("title"), exercise.optString("menu_list_title"),
                    exercise.optInt("play_button_type"), exercise.optInt("section_id"), exercise.optString("url")));
        }
        return exercises;
    }
}
