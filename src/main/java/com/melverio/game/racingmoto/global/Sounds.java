package com.melverio.game.racingmoto.global;

import com.melverio.game.racingengine.sound.SoundType;
import com.melverio.game.racingmoto.R;

/**
 * Declares each sound effect as a SoundType made from a raw resource, a boolean flag and a factor
 * of 1.0. The three gear sounds pass false, while every other sound passes true.
 */
public class Sounds {
	public static final SoundType Click = new SoundType(R.raw.snd_clicknormal,
			true, 1.0f);
	public static final SoundType ClickEngine = new SoundType(
			R.raw.snd_clickengine, true, 1.0f);
	public static final SoundType Overtake = new SoundType(
			R.raw.snd_overtake, true, 1.0f);
	public static final SoundType TutorialEnd = new SoundType(
			R.raw.snd_tutorial_end, true, 1.0f);
	
	
    public static final SoundType CrashShort = new SoundType(R.raw.snd_crash_short, true, 1.0f);
    public static final SoundType GearUpLoop = new SoundType(R.raw.snd_gearup_short, false, 1.0f);
    public static final SoundType GearNormalLoop = new SoundType(R.raw.snd_gearnormal_short, false, 1.0f);
    public static final SoundType GearDownLoop = new SoundType(R.raw.snd_geardown, false, 1.0f);
	  
    /**
     * Collects the eight constants above in one array for code that needs all of them. A new
     * constant must be added here as well.
     */
    public static final SoundType[] ALL_SOUNDS = { 
    	Click, Overtake,
    	GearDownLoop, GearUpLoop, GearNormalLoop,
    	CrashShort, ClickEngine, TutorialEnd
    };
}
