/*
 * A Robolectric test used as a launcher that asserts nothing; its steps must run in order. The
 * server and its proxy settings come first, then async tasks are made to run inline and ANDROID_ID
 * is fixed. Only then is the activity built and the main looper drained, before the view tree is
 * read and drawn.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvotix.main.MainController;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.FleetServer;

/**
 * The host's part of a start: brings up the server replacement, starts MainController under
 * Robolectric, prints what its first screen shows and writes a picture of it to
 * target/screen.png. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		FleetServer server = FleetServer.start();
		// AsyncTasks now run on the calling thread, so their network work has finished by the time
		// the looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Whatever the app reads as ANDROID_ID is now the known value "device-1".
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "device-1");
		MainController activity = Robolectric.buildActivity(MainController.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		print(root);
		// The decor view must already be laid out with a non-zero size, which setup() provides;
		// otherwise createBitmap throws.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative folder target must exist in the working directory, or opening the stream
		// fails.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the screen: target/screen.png");
		server.stop();
	}

	/**
	 * Walks the tree depth first. A view that is not VISIBLE is skipped along with all its
	 * children, because the return comes before the recursion. A TextView with no text prints its
	 * hint in brackets, and "[null]" when it has none. Any other view prints only when it has a
	 * content description.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: "[" + text.getHint() + "]";
			System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
		} else if (view.getContentDescription() != null) {
			System.out.println("  " + view.getClass().getSimpleName() + ": "
					+ view.getContentDescription());
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
