package de.ixtavik.android.caloriecalculatorfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in Robolectric with its real resources and writes a picture of the screen to
 * target/main-screen.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity curActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();

		View curContent = curActivity.findViewById(android.R.id.content);
		Bitmap curBitmap = Bitmap.createBitmap(curContent.getWidth(), curContent.getHeight(), Bitmap.Config.ARGB_8888);
		curContent.draw(new Canvas(curBitmap));

		File curFile = new File("target/main-screen.png").getAbsoluteFile();
		try (FileOutputStream curStream = new FileOutputStream(curFile)) {
			curBitmap.compress(Bitmap.CompressFormat.PNG, 100, curStream);
		}
		System.out.println("Screen written to " + curFile);
	}
}
