package com.garriza.campaign100;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * Reads a colouring book: "campaign_name", "help_video_uri", "help_video_orientation" and
 * "pictures" (outline image names, kept when their file is in the book's directory).
 */
public class Parser {

    public ColoringBook parseBook(String baseUri, JSONObject json) {
        ColoringBook book = new ColoringBook();
        book.setName(json.optString("campaign_name"));
        book.setHelp_video_uri(json.optString("help_video_uri"));
        book.setHelp_video_orientation(json.optString("help_video_orientation"));
        JSONArray pictures = json.optJSONArray("pictures");
        for (int i = 0; pictures != null && i < pictures.length(); i++) {
            File file = new File(baseUri, pictures.optString(i));
            if (file.isFile()) {
                book.getPictures().add(file.getPath());
            }
        }
        return book;
    }
}
