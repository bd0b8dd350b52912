/*
 * Builds MainMenu with the network left as it is. It polls until the week title has loaded, lets
 * one more second of main-looper time pass, then renders the whole window into a bitmap and writes
 * it as a PNG.
 */
package com.demo.lol;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs MainMenu, the launcher, on the host (README), lets its web fetch finish and saves
 * the screen to target/start.png. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		TextView title = (TextView) menu.findViewById(R.id.wk_title);
		// Up to 100 polls, 100 ms apart, which is about 10 s. When the limit is reached it goes on
		// and saves whatever the screen shows.
		for (int i = 0; i < 100 && !title.getText().toString().startsWith("第"); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Advances the looper clock by one second, so tasks posted with a delay up to then also
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View screen = menu.getWindow().getDecorView();
		// The decor view has been laid out by setup. A zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist, or the stream constructor throws.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(title.getText() + " -> target/start.png");
	}
}
