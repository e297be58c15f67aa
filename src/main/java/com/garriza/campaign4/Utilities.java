/*
 * Stateless conversions between milliseconds, a progress value from 0 to 100, and a display
 * string.
 */
package com.garriza.campaign4;

/**
 * Seek bar helpers of the audio player.
 */
public class Utilities {

    /**
     * "m:ss", or "h:mm:ss" from one hour on.
     */
    public String milliSecondsToTimer(long milliseconds) {
        // Truncates to whole seconds. E.g. 3725000 ms is 1 h, 2 min, 5 s and shows as "1:02:05";
        // 65000 shows as "1:05".
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        return (hours > 0 ? hours + ":" + String.format("%02d", minutes) : String.valueOf(minutes))
                + ":" + String.format("%02d", seconds);
    }

    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        // Integer division truncates, e.g. 1999 of 4000 gives 49.
        return (int) (currentDuration * 100 / totalDuration);
    }

    public int progressToTimer(int progress, int totalDuration) {
        // Widens to long so that progress times duration cannot overflow int. E.g. 50 of 200000
        // gives 100000.
        return (int) ((long) progress * totalDuration / 100);
    }
}
