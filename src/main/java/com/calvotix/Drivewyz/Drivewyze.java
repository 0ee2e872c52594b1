/*
 * Shows a single fixed link and opens it when tapped; LINK feeds both the text and the intent, so
 * what is shown is always what opens.
 */
package com.calvotix.Drivewyz;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldevio.R;

public class Drivewyze extends Fragment implements View.OnClickListener {

	private static final String LINK = "http://vendor.example/drivewyze";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.drivewyze, null);
		TextView txtLink = (TextView) view.findViewById(R.id.txt_link);
		txtLink.setText(LINK);
		txtLink.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// ACTION_VIEW on an http URI lets the system pick the app; with none installed,
		// startActivity throws ActivityNotFoundException.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)));
	}
}
