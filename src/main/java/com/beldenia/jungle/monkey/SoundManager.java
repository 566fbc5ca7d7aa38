/*
 * Loads the game's music and four effects once and plays them on request, gated by the shared
 * soundEnabled flag. init builds the single instance on its first call. playSound picks an effect
 * by the JUMP, COINS, GAMEOVER or GAMEPASS constant. setSoundEnabled(false) stops everything that
 * is playing.
 */
package com.beldenia.jungle.monkey;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * <p>
 * <p>
 * 管理游戏的声音的工具类中的工具类
 */
public final class SoundManager {
    // boolean变量是标记音乐的开关
    public static boolean soundEnabled = true;
    // 音效和音乐
    private Music bgMusic = Gdx.audio.newMusic(Gdx.files.internal("sound/gamebg.mp3"));
    /**
     * These initializers call Gdx.audio, so the files load when the instance is built and need the
     * framework already running.
     */
    private Sound gameOverSound = Gdx.audio.newSound(Gdx.files.internal("sound/gameover.mp3"));
    private Sound gamePassSound = Gdx.audio.newSound(Gdx.files.internal("sound/gamepass.mp3"));
    private Sound jumpSound = Gdx.audio.newSound(Gdx.files.internal("sound/jump2.mp3"));
    private Sound coinSound = Gdx.audio.newSound(Gdx.files.internal("sound/coin.mp3"));

    public static final int JUMP = 1;
    public static final int COINS = 2;
    public static final int GAMEOVER = 3;
    public static final int GAMEPASS = 4;
    public static SoundManager instance;


    /**
     * Only the first call builds the instance, so the sounds are loaded once; instance stays null
     * until then.
     */
    public static void init() {
        if (instance == null) {
            instance = new SoundManager();
        }
    }

    private SoundManager() {
    }

    /**
     * 播放音效
     *
     * @param id 音效的id
     */
    public final void playSound(int id) {
        if (soundEnabled) { // 如果音乐打开
            try {
                // An id outside 1 to 4 plays nothing, and any exception from playback is ignored.
                switch (id) {
                    case JUMP:
                        jumpSound.play();
                        break;
                    case COINS:
                        coinSound.play();
                        break;
                    case GAMEOVER:
                        gameOverSound.play();
                        break;
                    case GAMEPASS:
                        gamePassSound.play();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }
    }

    public final void playMusic() {
        if (soundEnabled) { // 如果音乐打开
            try {
                // Plays at half volume and loops until stopped; does nothing while sound is
                // disabled.
                bgMusic.setVolume(0.5f);
                bgMusic.play();
                bgMusic.setLooping(true);
            } catch (Exception e) {
            }
        }
    }

    public final void setSoundEnabled(boolean enabled) {
        SoundManager.soundEnabled = enabled;
        // Turning sound back on starts nothing; music resumes only on the next playMusic call.
        if (!enabled) {
            try {
                jumpSound.stop();
                coinSound.stop();
                bgMusic.stop();
                gameOverSound.stop();
                gamePassSound.stop();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Releases all five assets; the static instance field still points at this object afterwards.
     */
    public final void dispose() {
        try {
            jumpSound.dispose();
            coinSound.dispose();
            bgMusic.dispose();
            gameOverSound.dispose();
            gamePassSound.dispose();
        } catch (Exception e) {
        }
    }

    public static boolean isSoundEnabled() {
        return SoundManager.soundEnabled;
    }
}
