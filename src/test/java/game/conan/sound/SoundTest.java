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
		ConanActivity act = Robolectric.buildActivity(ConanActivity.class).setup().get();
		act.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
				.putExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_NORMAL));
		shadowOf(Looper.getMainLooper()).idle();
		List<ShadowMediaPlayer> made = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(shadow));
		sound.SoundPlaySe(14);
		sound.SoundPlaySe(162);
		assertEquals(1, made.size());
		assertEquals(R.drawable.se_014, made.get(0).getSourceResId());
	}
}
