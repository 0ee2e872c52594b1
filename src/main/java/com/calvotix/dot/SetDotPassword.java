/*
 * Shows the DOT password screen and goes back to the previous screen when save is tapped.
 */
package com.calvotix.dot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldevio.R;

public class SetDotPassword extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dot_password, null);
		view.findViewById(R.id.dotsave_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only pops the back stack, so nothing typed here is read or sent, and
						// with an empty back stack nothing happens.
						getFragmentManager().popBackStack();
					}
				});
		return view;
	}
}
