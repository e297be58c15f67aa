/*
 * Feeds page JSON to JSONParser.parseAllCampaign and checks the resulting Tag. The page fields,
 * the thumbnail path, one campaign object per entry and the nested menu tree are all checked. The
 * campaign_type of each entry picks its class, and the list keeps the JSON order. Unreadable
 * input, or a campaign that lacks its type, must make the whole call return null.
 */
package com.garriza.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garriza.campaign.BlurImage;
import com.garriza.campaign.Campaign;
import com.garriza.campaign.CampaignBooks;
import com.garriza.campaign.Email;
import com.garriza.campaign.Gif;
import com.garriza.campaign.Png;
import com.garriza.campaign.Website;
import com.garriza.campaign.XRay;
import com.garriza.campaign.YoutubeVideo;
import com.garriza.model.Tag;
import com.garriza.model.menuListModule.MenuModel;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {

    /**
     * One campaign of each type under test, in a fixed order. Types 1, 3, 5, 13, 14, 16, 17 and
     * 103 are expected to become Website, YoutubeVideo, Email, BlurImage, XRay, Gif, Png and
     * CampaignBooks, checked by index below.
     */
    private static final String PAGE = "{id:7, book_id:24, trackable_name:'101', name:'Wheat', book_name:'Hen',"
            + " thumb_image_url:'101_small.png', is_paid:1, menu_type:2, campaigns:["
            + "{campaign_type:1, campaign_id:11, list_label:'Web', page_no:'3', uri:'https://example.org/'},"
            + "{campaign_type:3, uri:'https://youtube.com/watch?v=abc'},"
            + "{campaign_type:5, uri:'a@example.org'},"
            + "{campaign_type:13, image_url_blur:'b.png', image_url_clean:'c.png'},"
            + "{campaign_type:14, image_over:'o.png', image_background:'g.png'},"
            + "{campaign_type:16, uri:'x.gif'},"
            + "{campaign_type:17, uri:'content/101_small.png'},"
            + "{campaign_type:103, campaign_id:12, questions:[1,2]}],"
            + " menus:[{title:'Read', icon_url:'r.png', bg_color_code:3,"
            + "  child:[{title:'Ch1', static_image_url:'s.png', exercise:[{title:'Ex', section_id:9, play_button_type:2, url:'u'}]}]}]}";

    @Test
    public void pageJsonGivesTheTagWithTheCampaignClassOfEachTypeAndItsMenus() throws Exception {
        Tag tag = JSONParser.parseAllCampaign(new JSONObject(PAGE));

        assertEquals(7, tag.getId());
        assertEquals(24, tag.getBookId());
        assertEquals("101", tag.getTrackableName());
        assertEquals("Hen", tag.getBookName());
        assertEquals(1, tag.getIs_paid());
        assertEquals(2, tag.getMenu_type());
        // a relative thumbnail lies in the page's directory
        assertEquals("file:///" + MyUtils.getTagDirPath(24, "101") + "101_small.png", tag.getThumbImageUrl());

        List<Campaign> c = tag.getCampaigns();
        // Eight entries in and eight campaigns out, so no entry is dropped or merged and the casts
        // by index hold.
        assertEquals(8, c.size());
        Website website = (Website) c.get(0);
        assertEquals("https://example.org/", website.getUri());
        assertEquals(11, website.getCampaign_id());
        assertEquals("Web", website.getList_label());
        assertEquals("3", website.getPage_no());
        assertEquals("https://youtube.com/watch?v=abc", ((YoutubeVideo) c.get(1)).getUri());
        assertEquals("a@example.org", ((Email) c.get(2)).getUri());
        assertEquals("b.png", ((BlurImage) c.get(3)).getImageUrlBlur());
        assertEquals("c.png", ((BlurImage) c.get(3)).getImageUrlClean());
        assertEquals("o.png", ((XRay) c.get(4)).getImageOver());
        assertEquals("g.png", ((XRay) c.get(4)).getImageBackground());
        assertEquals("x.gif", ((Gif) c.get(5)).getUri());
        // Unlike the thumbnail, a Png campaign's uri is kept exactly as written, with no file
        // prefix.
        assertEquals("content/101_small.png", ((Png) c.get(6)).getUri());
        // a launcher type keeps its whole object for its CampaignLauncher
        CampaignBooks launcher = (CampaignBooks) c.get(7);
        assertEquals(103, launcher.getCampaign_type());
        // The questions array has no field of its own and is read back from the kept object; its
        // two entries show the array survived intact.
        assertEquals(2, launcher.getJsonObject().getJSONArray("questions").length());

        MenuModel menu = tag.getMenuModels().get(0);
        assertEquals("Read", menu.getTitle());
        assertEquals(3, menu.getBgColorCode());
        assertEquals("s.png", menu.getChild().get(0).getStaticImageUrl());
        // Menus are parsed three levels deep, from menu to child to exercise, and each keeps its
        // own numeric fields.
        assertEquals(9, menu.getChild().get(0).getExercise().get(0).getSection_ID());
        assertEquals(2, menu.getChild().get(0).getExercise().get(0).getPlayButtonType());
    }

    @Test
    public void badPageJsonGivesNoTag() throws Exception {
        // The page's own text file in the book-24 directory is filled with text that is not JSON.
        File file = new File(MyUtils.getTagDirFile(24, "101", "101.txt"));
        FileWriter writer = new FileWriter(file);
        writer.write("not a page");
        writer.close();
        // Reading that file and parsing it yields no Tag instead of throwing.
        assertNull(JSONParser.parseAllCampaign(MyUtils.readFileFromPath(file)));
        // a campaign without its type spoils the whole page
        assertNull(JSONParser.parseAllCampaign(new JSONObject("{id:1, book_id:24, trackable_name:'1', campaigns:[{uri:'u'}]}")));
    }
}
