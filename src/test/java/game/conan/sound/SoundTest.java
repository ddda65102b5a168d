/*
 * Starts ConanActivity with the ringer at normal and collects each ShadowMediaPlayer made
 * afterwards. A sound-effect number with a resource must make one player and a number without one
 * none, and one-shot plays must leave a looping player started.
 */
package game.conan.sound;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import bng.conan.google2.ConanActivity;
import bng.conan.google2.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	@Test
	public void aSeNumberPlaysItsResourceAndOneWithoutResourceNothing() {
		List<ShadowMediaPlayer> made = players();
		sound.SoundPlaySe(14);
		// 162 has no resource, so the count of players stays at 1.
		sound.SoundPlaySe(162);
		assertEquals(1, made.size());
		assertEquals(R.drawable.se_014, made.get(0).getSourceResId());
	}

	@Test
	public void sesInARowLeaveTheLoopingSePlaying() {
		List<ShadowMediaPlayer> made = players();
		sound.SoundPlayLoopSe(14);
		for (int i = 0; i < 3; i++) sound.SoundPlaySe(14);
		// made.get(0) is the looping player, created before the three one-shots.
		assertEquals(ShadowMediaPlayer.State.STARTED, made.get(0).getState());
	}

	/** Starts the game with its sound on; the list gets each media player made from then on (each plays 0.1 s). */
	private static List<ShadowMediaPlayer> players() {
		ConanActivity act = Robolectric.buildActivity(ConanActivity.class).setup().get();
		act.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
				.putExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_NORMAL));
		// Broadcasts are delivered on the main looper, so it is idled for the receiver to see the
		// normal ringer before any sound plays.
		shadowOf(Looper.getMainLooper()).idle();
		List<ShadowMediaPlayer> made = new ArrayList<>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// The listener is set after setup, so players the activity makes while starting are not in
		// the list.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(shadow));
		return made;
	}
}
