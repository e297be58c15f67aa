package com.garriza.model;

public class TagZip {

    private String zipUrl;
    private String page_name;
    private String thumb_image_url;
    private int isComingSoon=0;
    /**
     * Starts empty rather than null, so getComingSoonMsg returns text until a setter stores null.
     */
    private String comingSoonMsg="";
    private int isParentBook= 0;
    private String page_id;

    public TagZip() {
    }

    public TagZip(String zipUrl) {

        if (!zipUrl.contains("http://") && !zipUrl.contains("https://")) {
            this.zipUrl = com.garriza.manager.DataSource.getServerUrl() + "rebookPortal/" + zipUrl;
        } else {
            this.zipUrl = zipUrl;
        }
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {

        if (!zipUrl.contains("http://") && !zipUrl.contains("https://"))
            this.zipUrl = com.garriza.manager.DataSource.getServerUrl() + "rebookPortal/" + zipUrl;
        else
            this.zipUrl = zipUrl;
    }

    public int getIsComingSoon() {
        return isComingSoon;
    }

    public void setIsComingSoon(int isComingSoon) {
        this.isComingSoon = isComingSoon;
    }

    public String getComingSoonMsg() {
        return comingSoonMsg;
    }

    public void setComingSoonMsg(String comingSoonMsg) {
        this.comingSoonMsg = comingSoonMsg;
    }

    public int getIsParentBook() {
        return isParentBook;
    }

    public void setIsParentBook(int isParentBook) {
        this.isParentBook = isParentBook;
    }

    public String getPage_name() {
        return page_name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public String getThumb_image_url() {
        return thumb_image_url;
    }

    /**
     * Stored as given, with no server prefix added.
     */
    public void setThumb_image_url(String thumb_image_url) {
        this.thumb_image_url = thumb_image_url;
    }

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TagZip{");
        sb.append("zipUrl='").append(zipUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
