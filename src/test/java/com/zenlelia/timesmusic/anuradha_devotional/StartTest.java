/*
 * Starts the app, checks the list-title grid, song list and player drawer against fixed values,
 * prints what is shown, then saves the whole window as a PNG.
 */
package com.zenlelia.timesmusic.anuradha_devotional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

public class StartTest extends AppTest {

	/** The README's start command: prints the home screen and writes target/home.png. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void launcherOpensHomeWithListsAndSongs() throws Exception {
		MainActivity main = startApp();

		GridView titles = (GridView) main.findViewById(R.id.listTitles);
		assertEquals(3, titles.getChildCount());
		StringBuilder shown = new StringBuilder("Lists:");
		// The loop casts each grid child to TextView, so any other child type throws
		// ClassCastException.
		for (int i = 0; i < titles.getChildCount(); i++)
			shown.append(" [").append(((TextView) titles.getChildAt(i)).getText()).append("]");
		assertEquals("Lists: [Bhajans] [Aartis] [Mantras]", shown.toString());

		ListView songs = HomeFragment.lv_SongList;
		// The adapter count covers every row; the loop below walks only the row views currently
		// attached.
		assertEquals(4, songs.getAdapter().getCount());
		for (int i = 0; i < songs.getChildCount(); i++) {
			TextView title = (TextView) songs.getChildAt(i).findViewById(R.id.txtPrimary_SongTitle);
			TextView artist = (TextView) songs.getChildAt(i).findViewById(R.id.txtSecondary_SongArtist);
			// A row without a title view prints as an ad slot.
			shown.append("\nSong: ").append(title == null ? "(ad slot)" : title.getText() + " - " + artist.getText());
		}
		System.out.println(shown);
		assertEquals("Morning Bhajan", ((TextView) songs.getChildAt(0).findViewById(R.id.txtPrimary_SongTitle)).getText());

		assertNotNull(MainActivity.mainPlayerDrawer.findViewById(R.id.btnPlay));
		assertNotNull(MainActivity.mainPlayerDrawer.findViewById(R.id.songProgressBar));
		assertEquals("0:00", GenericOnTouchListner.duration.getText());

		View screen = main.getWindow().getDecorView();
		// NATIVE graphics mode lets draw produce real pixels; a zero-sized decor view makes
		// createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new android.graphics.Canvas(shot));
		// The path is relative to the working directory, whose target folder must already exist.
		FileOutputStream png = new FileOutputStream("target/home.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
	}
}
