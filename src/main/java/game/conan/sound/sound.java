package game.conan.sound;

import ralnovia.Engine.View_Sound;

/**
 * The game's sound numbers on View_Sound: SE n plays resource se_%03d, BGM n bgm_%03d (View_Sound stays silent for
 * a name without a resource). Nothing sounds until the activity has made its View_Sound.
 * View_Sound plays every sound at one volume and needs nothing loaded or primed beforehand, so the set-up calls
 * (SoundInit, SoundInitEpisode, SoundPlayBgmDM) and the volume calls have nothing to do.
 */
public class sound {

	public static void SoundInit() {
	}

	public static void SoundInitEpisode(int episode) {
	}

	public static void SetSoundOption(int bgm, int se) {
		if (View_Sound.getIns() == null) return;
		View_Sound.getIns().SetSoundOption(bgm, se);
	}

	public static void SoundPlaySe(int no) {
		if (View_Sound.getIns() == null) return;
		View_Sound.SetSoundSE(String.format("se_%03d", no), no);
	}

	public static void SoundStopSe() {
		if (View_Sound.getIns() == null) return;
		View_Sound.StopSoundSE(0);
	}

	public static void SoundPlayLoopSe(int no) {
		if (View_Sound.getIns() == null) return;
		View_Sound.SetSoundSELoop(String.format("se_%03d", no));
	}

	public static void SoundPlayLoopSeVol(int vol) {
	}

	public static void SoundStopLoopSe() {
		if (View_Sound.getIns() == null) return;
		View_Sound.StopSoundSELoop(0);
	}

	public static void SoundPlayBgm(int no) {
		if (View_Sound.getIns() == null) return;
		View_Sound.SetSoundBGM(String.format("bgm_%03d", no), no);
	}

	public static void SoundPlayBgmDM() {
	}

	public static void SoundVolSetBgm(int vol) {
	}

	public static void SoundStopBgm() {
		if (View_Sound.getIns() == null) return;
		View_Sound.StopSoundBGM(0);
	}

	/** Stops everything that plays. */
	public static void SoundReInit(int mode) {
		SoundStopBgm();
		SoundStopSe();
		SoundStopLoopSe();
	}
}
