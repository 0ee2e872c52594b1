// A plain stand-in for the Google Maps Android API (v2), written so the app's code runs; it is
// not the real library.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A support fragment that owns one GoogleMap. Its view is a blank FrameLayout; a tap on it is
 * reported to the map's OnMapClickListener.
 */
public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	/**
	 * This never gives null, unlike the library's getMap, which gave null until the map was ready.
	 */
	public final GoogleMap getMap() {
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout view = new FrameLayout(inflater.getContext());
		final int touchSlop = ViewConfiguration.get(inflater.getContext())
				.getScaledTouchSlop();
		view.setOnTouchListener(new View.OnTouchListener() {
			private float downX, downY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();
					return true;
				case MotionEvent.ACTION_UP:
					// A finger that moved further than the touch slop did not tap.
					if (Math.abs(event.getX() - downX) <= touchSlop
							&& Math.abs(event.getY() - downY) <= touchSlop) {
						map.tap(event.getX(), event.getY(), v.getWidth(),
								v.getHeight(), v.getResources()
										.getDisplayMetrics().density);
					}
					return true;
				default:
					return true;
				}
			}
		});
		return view;
	}
}
