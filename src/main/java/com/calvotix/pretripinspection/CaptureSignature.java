/*
 * Puts a drawing pad in the layout and answers the caller through the activity result. Clear
 * empties the pad. Save draws the pad's view into a bitmap the size of the view, writes it as PNG
 * to the app's private files directory and returns the path; if writing fails it returns
 * RESULT_CANCELED. Cancel returns RESULT_CANCELED.
 */
package com.calvotix.pretripinspection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.soldevio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The driver signs with a finger; save returns the signature as a PNG file in "imge_path".
 */
public class CaptureSignature extends Activity implements View.OnClickListener {

	private Signature signature;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signature);
		signature = new Signature(this);
		((LinearLayout) findViewById(R.id.linearLayout1)).addView(signature,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.clear).setOnClickListener(this);
		findViewById(R.id.getsign).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear:
			// The path is the pad's only drawing state, so resetting it and redrawing leaves a
			// blank white sheet.
			signature.path.reset();
			signature.invalidate();
			break;
		case R.id.getsign:
			try {
				// The time in the name gives each save its own file.
				File file = new File(getFilesDir(), "signature_" + System.currentTimeMillis() + ".png");
				Bitmap bitmap = Bitmap.createBitmap(signature.getWidth(), signature.getHeight(),
						Bitmap.Config.ARGB_8888);
				// Drawing the view itself, instead of reading the screen, takes in the white
				// background from onDraw, so the PNG is opaque.
				signature.draw(new Canvas(bitmap));
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				setResult(RESULT_OK, new Intent().putExtra("imge_path", file.getPath()));
			} catch (IOException e) {
				e.printStackTrace();
				setResult(RESULT_CANCELED);
			}
			finish();
			break;
		case R.id.cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	/** The pad: a white sheet with the finger's strokes in black. */
	private static class Signature extends View {
		private final Path path = new Path();
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Signature(Context context) {
			super(context);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(5);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(Color.WHITE);
			canvas.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// A down event starts a new stroke, and every other action, including moves and the
			// final up, extends the current one, so separate touches are not joined.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				path.moveTo(event.getX(), event.getY());
			else
				path.lineTo(event.getX(), event.getY());
			invalidate();
			return true;
		}
	}
}
