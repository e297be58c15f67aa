// Stand-in for OpenCV 3's DescriptorExtractor (dropped in OpenCV 4): create(AKAZE) wraps OpenCV 4's AKAZE.
package org.opencv.features2d;

public class DescriptorExtractor {
    public static final int AKAZE = 7;

    private final Feature2D extractor;

    private DescriptorExtractor(Feature2D extractor) {
        this.extractor = extractor;
    }

    public static DescriptorExtractor create(int extractorType) {
        return new DescriptorExtractor(org.opencv.features2d.AKAZE.create());
    }
}
