/*
 * Describes one recorded file by id, name, type, path, trackable name, book id, creation date and
 * status, and does nothing beyond storing these values. The eight-argument constructor fills every
 * field at once. The no-arg constructor leaves strings null and numbers 0 for the setters to fill.
 */
package com.garriza.model;

public class RecordingData {

    private int fileID;
    private String fileName;
    private String fileType;
    private String filePath;
    private String fileTrackableName;
    /**
     * A long, unlike the int fileID, so it can hold values past Integer.MAX_VALUE.
     */
    private long fileBookID;
    /**
     * Stored as a String; no date parsing or format check is done here.
     */
    private String fileCreationDate;
    /**
     * Plain int with no range check.
     */
    private int fileStatus;

    public RecordingData() {
    }

    /**
     * Arguments are assigned in the order they are declared, with no validation.
     */
    public RecordingData(int fileID, String fileName, String fileType, String filePath, String fileTrackableName, long fileBookID,
                         String fileCreationDate, int fileStatus) {
        this.fileID = fileID;
        this.fileName = fileName;
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileTrackableName = fileTrackableName;
        this.fileBookID = fileBookID;
        this.fileCreationDate = fileCreationDate;
        this.fileStatus = fileStatus;
    }


    public int getFileID() {
        return fileID;
    }

    public void setFileID(int fileID) {
        this.fileID = fileID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileTrackableName() {
        return fileTrackableName;
    }

    public void setFileTrackableName(String fileTrackableName) {
        this.fileTrackableName = fileTrackableName;
    }

    public long getFileBookID() {
        return fileBookID;
    }

    public void setFileBookID(long fileBookID) {
        this.fileBookID = fileBookID;
    }

    public String getFileCreationDate() {
        return fileCreationDate;
    }

    public void setFileCreationDate(String fileCreationDate) {
        this.fileCreationDate = fileCreationDate;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }
}
