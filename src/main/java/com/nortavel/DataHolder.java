/*
 * Process-wide singleton that shares image-matching results and the last captured picture across
 * the app. It holds ten GoodMatchDetail lists, one for each distance threshold from 5 to 50 in
 * steps of 5, plus one OpenCV Mat that CustomCameraActivity sets after each capture. Each getter
 * returns exactly the reference its setter stored, so all callers share, and can change, the same
 * list or Mat. Every field is null until it is set.
 */
package com.nortavel;

import java.util.ArrayList;

import org.opencv.core.Mat;

public class DataHolder
{
	/**
	 * Thresholds in steps of 5; each one pairs with the goodMatchDetails list that has the same
	 * suffix.
	 */
	public static final int DISTANCE_THRESHOLD_D5 = 5;
	public static final int DISTANCE_THRESHOLD_D10 = 10;
	public static final int DISTANCE_THRESHOLD_D15 = 15;
	public static final int DISTANCE_THRESHOLD_D20 = 20;
	public static final int DISTANCE_THRESHOLD_D25 = 25;
	public static final int DISTANCE_THRESHOLD_D30 = 30;
	public static final int DISTANCE_THRESHOLD_D35 = 35;
	public static final int DISTANCE_THRESHOLD_D40 = 40;
	public static final int DISTANCE_THRESHOLD_D45 = 45;
	public static final int DISTANCE_THRESHOLD_D50 = 50;

	/**
	 * volatile, so a thread that reads instance sees a fully built object once it has been
	 * assigned.
	 */
	private volatile static DataHolder instance;
	/**
	 * Lists for thresholds 5 through 50; each starts null and is set and read only through its own
	 * accessor pair.
	 */
	private ArrayList<GoodMatchDetail> goodMatchDetails_D5;
	private ArrayList<GoodMatchDetail> goodMatchDetails_D10;
	private ArrayList<GoodMatchDetail> goodMatchDetails_D15;
	private ArrayList<GoodMatchDetail> goodMatchDetails_D20;
	private ArrayList<GoodMatchDetail> goodMatchDetails_D25;
	private ArrayList<GoodMatchDetail> goodMatchDetails_D30;
	private ArrayList<GoodMatchDetail> goodMatchDetails_D35;
	private ArrayList<GoodMatchDetail> goodMatchDetails_D40;
	private ArrayList<GoodMatchDetail> goodMatchDetails_D45;
	private ArrayList<GoodMatchDetail> goodMatchDetails_D50;

	// Picture captured in CustomCameraActivity
	private Mat takenAPictureMat;

	/**
	 * Creates the holder on the first call and returns that same object afterwards, so its state
	 * lasts as long as the loaded class, not as long as any activity.
	 */
	public static DataHolder getInstance()
	{
		if (instance == null) instance = new DataHolder();
		return instance;
	}

	/**
	 * Returns null until setGoodMatchDetails_D5 has been called; the list is not copied.
	 */
	public ArrayList<GoodMatchDetail> getGoodMatchDetails_D5()
	{
		return goodMatchDetails_D5;
	}

	/**
	 * Stores the caller's own list and replaces any earlier one; later changes to that list are
	 * seen by every reader.
	 */
	public void setGoodMatchDetails_D5(ArrayList<GoodMatchDetail> goodMatchDetails_D5)
	{
		this.goodMatchDetails_D5 = goodMatchDetails_D5;
	}

	public ArrayList<GoodMatchDetail> getGoodMatchDetails_D10()
	{
		return goodMatchDetails_D10;
	}

	public void setGoodMatchDetails_D10(ArrayList<GoodMatchDetail> goodMatchDetails_D10)
	{
		this.goodMatchDetails_D10 = goodMatchDetails_D10;
	}

	public ArrayList<GoodMatchDetail> getGoodMatchDetails_D15()
	{
		return goodMatchDetails_D15;
	}

	public void setGoodMatchDetails_D15(ArrayList<GoodMatchDetail> goodMatchDetails_D15)
	{
		this.goodMatchDetails_D15 = goodMatchDetails_D15;
	}

	public ArrayList<GoodMatchDetail> getGoodMatchDetails_D20()
	{
		return goodMatchDetails_D20;
	}

	public void setGoodMatchDetails_D20(ArrayList<GoodMatchDetail> goodMatchDetails_D20)
	{
		this.goodMatchDetails_D20 = goodMatchDetails_D20;
	}

	public ArrayList<GoodMatchDetail> getGoodMatchDetails_D25()
	{
		return goodMatchDetails_D25;
	}

	public void setGoodMatchDetails_D25(ArrayList<GoodMatchDetail> goodMatchDetails_D25)
	{
		this.goodMatchDetails_D25 = goodMatchDetails_D25;
	}

	public ArrayList<GoodMatchDetail> getGoodMatchDetails_D30()
	{
		return goodMatchDetails_D30;
	}

	public void setGoodMatchDetails_D30(ArrayList<GoodMatchDetail> goodMatchDetails_D30)
	{
		this.goodMatchDetails_D30 = goodMatchDetails_D30;
	}

	public ArrayList<GoodMatchDetail> getGoodMatchDetails_D35()
	{
		return goodMatchDetails_D35;
	}

	public void setGoodMatchDetails_D35(ArrayList<GoodMatchDetail> goodMatchDetails_D35)
	{
		this.goodMatchDetails_D35 = goodMatchDetails_D35;
	}

	public ArrayList<GoodMatchDetail> getGoodMatchDetails_D40()
	{
		return goodMatchDetails_D40;
	}

	public void setGoodMatchDetails_D40(ArrayList<GoodMatchDetail> goodMatchDetails_D40)
	{
		this.goodMatchDetails_D40 = goodMatchDetails_D40;
	}

	public ArrayList<GoodMatchDetail> getGoodMatchDetails_D45()
	{
		return goodMatchDetails_D45;
	}

	public void setGoodMatchDetails_D45(ArrayList<GoodMatchDetail> goodMatchDetails_D45)
	{
		this.goodMatchDetails_D45 = goodMatchDetails_D45;
	}

	public ArrayList<GoodMatchDetail> getGoodMatchDetails_D50()
	{
		return goodMatchDetails_D50;
	}

	public void setGoodMatchDetails_D50(ArrayList<GoodMatchDetail> goodMatchDetails_D50)
	{
		this.goodMatchDetails_D50 = goodMatchDetails_D50;
	}

	/**
	 * Null until a capture sets it; each new capture replaces the previous Mat.
	 */
	public Mat getTakenAPictureMat()
	{
		return takenAPictureMat;
	}

	public void setTakenAPictureMat(Mat takenAPictureMat)
	{
		this.takenAPictureMat = takenAPictureMat;
	}
}
