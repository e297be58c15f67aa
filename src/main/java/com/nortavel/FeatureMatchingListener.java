/*
 * Callback interface with one method that hands the current frame to its implementer as an OpenCV
 * Mat.
 */
package com.nortavel;

import org.opencv.core.Mat;

public interface FeatureMatchingListener
{
	void setOnFrameFeatureMatchnig(Mat currentMat);
}
