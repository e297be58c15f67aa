// Stand-in for OpenCV 3's FeatureDetector (dropped in OpenCV 4): create(AKAZE) wraps OpenCV 4's AKAZE.
package org.opencv.features2d;

public class FeatureDetector {
    public static final int AKAZE = 12;

    private final Feature2D detector;

    private FeatureDetector(Feature2D detector) {
        this.detector = detector;
    }

    public static FeatureDetector create(int detectorType) {
        return new FeatureDetector(org.opencv.features2d.AKAZE.create());
    }
}
