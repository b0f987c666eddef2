package host;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for the device's audio decoder, not part of the game: Robolectric's MediaPlayer
 * knows no media until it is told its length, so MediaPlayer.create returns null. Every source
 * is taken as one second long.
 */
public class AudioDecoder {
	public static void register() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}
}
