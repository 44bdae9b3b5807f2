/*
 * The decor view is measured and laid out during setup, so its width and height give the bitmap
 * its size, and drawing works on real pixels only because of the NATIVE graphics mode. The output
 * path is relative to the working directory, and FileOutputStream throws if the target directory
 * does not exist.
 */
package com.valbenor.osomatsusan;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: Robolectric launches MainActivity as a launcher tap would, the title
 * screen's texts and buttons are printed, and target/title-screen.png shows the window.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = Intent.makeMainActivity(new ComponentName("com.valbenor.osomatsusan", MainActivity.class.getName()));
		View window = Robolectric.buildActivity(MainActivity.class, launch).setup().get().getWindow().getDecorView();
		print(window);
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/title-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("PNG: target/title-screen.png");
	}

	static void print(View view) {
		if (view instanceof ImageButton) {
			System.out.println("[image button] " + view.getContentDescription());
		} else if (view instanceof TextView) {
			// Buttons are TextViews too, so clickability tells a button from plain text; image
			// buttons carry no text and are printed by their content description.
			String kind = view.isClickable() ? "[button] " : "[text] ";
			System.out.println(kind + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			// Other containers are walked depth first in child order, so the output follows the
			// layout; views of any other kind print nothing.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
