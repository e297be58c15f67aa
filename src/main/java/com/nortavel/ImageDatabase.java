/*
 * One entry of the image database: identity and names of a trackable image plus its feature data
 * in OpenCV form. JSONParser.parseJSON fills id, names, the ImageDescriptor and the descriptor
 * Mat; the key-point, match-list, match-image and ImageMatix fields have only accessors here and
 * stay null until a caller sets them. No field is set at construction, so every getter returns
 * null until its setter runs.
 */
package com.nortavel;

import java.util.List;

import org.opencv.core.DMatch;
import org.opencv.core.Mat;
import org.opencv.core.MatOfKeyPoint;

public class ImageDatabase {
    private Integer id;
    private String trackableName;
    /**
     * Set by parseJSON from the book's mapped trackables, falling back to trackableName, or to ""
     * when there is no trackable name.
     */
    private String parentTrackableName;
    private String name;
    private ImageDescriptor imageDescriptor;
    /**
     * Rebuilt from imageDescriptor's Base64 data with its rows, cols and type; null when that data
     * is missing or empty.
     */
    private Mat descriptor;
    private MatOfKeyPoint imageKeyPoint;
    private List < DMatch > matchArrayList;
    private Mat matchImage;
    private ImageMatix imageMatix;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTrackableName() {
        return trackableName;
    }

    public void setTrackableName(String trackableName) {
        this.trackableName = trackableName;
    }

    public String getParentTrackableName() {
        return parentTrackableName;
    }

    public void setParentTrackableName(String parentTrackableName) {
        this.parentTrackableName = parentTrackableName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ImageDescriptor getImageDescriptor() {
        return imageDescriptor;
    }

    public void setImageDescriptor(ImageDescriptor imageDescriptor) {
        this.imageDescriptor = imageDescriptor;
    }

    public Mat getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(Mat descriptor) {
        this.descriptor = descriptor;
    }

    public MatOfKeyPoint getImageKeyPoint() {
        return imageKeyPoint;
    }

    public void setImageKeyPoint(MatOfKeyPoint imageKeyPoint) {
        this.imageKeyPoint = imageKeyPoint;
    }

    public List < DMatch > getMatchArrayList() {
        return matchArrayList;
    }

    public void setMatchArrayList(List < DMatch > matchArrayList) {
        this.matchArrayList = matchArrayList;
    }

    public Mat getMatchImage() {
        return matchImage;
    }

    public void setMatchImage(Mat matchImage) {
        this.matchImage = matchImage;
    }

    public ImageMatix getImageMatix() {
        return imageMatix;
    }

    public void setImageMatix(ImageMatix imageMatix) {
        this.imageMatix = imageMatix;
    }
}
