// Stand-in for OpenCV's Android OpenCVLoader: initDebug() loads openpnp's bundled natives.
package org.opencv.android;

public class OpenCVLoader {

    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
