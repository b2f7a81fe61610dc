/*
 * Loads ten sound effects once into a shared static SoundPool and plays them by name. playSound
 * calls InitSound itself, so callers need not initialize first. cleanUpIfEnd releases the pool,
 * and the next InitSound rebuilds it and reloads every sound.
 */
package com.garbevan.findwordsoup;

import android.content.Context;
import android.media.SoundPool;

public class CustomSoundPool {

    static SoundPool soundPool;
    static int[] soundIds = null;

    public static void InitSound(Context context){
        // Returns early while a pool exists, so the sounds load only once per pool.
        if(soundPool!=null)return;
        soundPool = new SoundPool.Builder().setMaxStreams(5).build();

        // Each array index is the slot that playSound's switch maps a name to, so the order here
        // must match that switch.
        soundIds = new int[10];
        soundIds[0] = soundPool.load(context, R.raw.already_sound, 1);
        soundIds[1] = soundPool.load(context, R.raw.button_click, 1);
        soundIds[2] = soundPool.load(context, R.raw.coin, 1);
        soundIds[3] = soundPool.load(context, R.raw.correct_sound, 1);
        soundIds[4] = soundPool.load(context, R.raw.error_sound, 1);
        soundIds[5] = soundPool.load(context, R.raw.finish, 1);
        soundIds[6] = soundPool.load(context, R.raw.select, 1);
        soundIds[7] = soundPool.load(context, R.raw.shuffle, 1);
        soundIds[8] = soundPool.load(context, R.raw.start, 1);
        soundIds[9] = soundPool.load(context, R.raw.tip_sound, 1);
    }


    static void playSound(Context context, String soundName) {
        InitSound(context);
        if(soundPool==null)return;

        // An unknown name matches no case and keeps 0, so it plays already_sound.
        int soundId = 0;
        switch (soundName){
            case "already_sound": soundId = 0; break;
            case "button_click": soundId = 1; break;
            case "coin": soundId = 2; break;
            case "correct_sound": soundId = 3; break;
            case "error_sound": soundId = 4; break;
            case "finish": soundId = 5; break;
            case "select": soundId = 6; break;
            case "shuffle": soundId = 7; break;
            case "start": soundId = 8; break;
            case "tip_sound": soundId = 9; break;
        }
        // Plays at full volume on both channels, with priority 1, no loop (0) and normal rate (1).
        soundPool.play(soundIds[soundId], 1, 1, 1, 0, 1);

    }


    /**
     * Clears the shared static state, so a later playSound loads all sounds again.
     */
    public final void cleanUpIfEnd(){
        soundIds =null;
        soundPool.release();
        soundPool = null;
    }


}
