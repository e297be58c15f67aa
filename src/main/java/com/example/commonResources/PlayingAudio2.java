package com.example.commonResources;

/**
 * A second player, so a heading audio can play beside the sounds of PlayingAudio.
 */
public class PlayingAudio2 extends PlayingAudio {
    private static PlayingAudio2 instance;

    public static PlayingAudio2 getInstance() {
        if (instance == null) {
            instance = new PlayingAudio2();
        }
        return instance;
    }
}
