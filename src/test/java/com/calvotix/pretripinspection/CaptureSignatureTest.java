/*
 * Checks the signature pad. A stroke that is drawn and then saved ends the activity with RESULT_OK
 * and a file path under "imge_path". That file decodes to a PNG that is black under the stroke and
 * white above it.
 */
package com.calvotix.pretripinspection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.calvotix.AppRunner;
import com.soldevio.R;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics make Robolectric really draw into bitmaps; without it the pixels read back would
 * not show the stroke.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureSignatureTest extends AppRunner {

	/** Draws a stroke from (20, 50) to (120, 50) on the pad. */
	static void stroke(Activity pad) {
		ViewGroup sheet = pad.findViewById(R.id.linearLayout1);
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// DOWN at x=20, MOVE at 70, UP at 120, all at y=50 and the same time, go to the first
		// child of linearLayout1.
		for (int i = 0; i < 3; i++)
			sheet.getChildAt(0).dispatchTouchEvent(
					MotionEvent.obtain(t, t, actions[i], 20 + 50 * i, 50, 0));
	}

	@Test
	public void saveGivesThePngOfTheStrokes() throws Exception {
		CaptureSignature pad = Robolectric.buildActivity(CaptureSignature.class).setup().visible().get();
		stroke(pad);
		pad.findViewById(R.id.getsign).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
		byte[] file = Files.readAllBytes(
				Paths.get(shadowOf(pad).getResultIntent().getStringExtra("imge_path")));
		Bitmap png = BitmapFactory.decodeByteArray(file, 0, file.length);
		// OR-ing in full alpha compares only the colour; (70, 50) is mid-stroke, while (70, 10) is
		// 40 px above it.
		assertEquals(Color.BLACK, png.getPixel(70, 50) | 0xFF000000);
		assertEquals(Color.WHITE, png.getPixel(70, 10));
	}
}
