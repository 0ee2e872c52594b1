package com.calvotix.main;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.calvotix.helper.Helper;
import com.soldevio.R;

/**
 * The app's start: the header over a container that shows one screen at a time, sign in
 * first.
 */
public class MainController extends FragmentActivity implements
		View.OnClickListener {

	private View homeBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		homeBtn = findViewById(R.id.home_btn);
		homeBtn.setOnClickListener(this);
		// The device's ANDROID_ID is stored under "udid" on every start.
		Helper.saveData("udid", Settings.Secure.getString(
				getContentResolver(), Settings.Secure.ANDROID_ID), this);
		// After a recreation the fragment manager restores the shown screen; adding again would
		// stack a second SignIn.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new SignIn()).commit();
	}

	public void hideHomeBtn() {
		homeBtn.setVisibility(View.GONE);
	}

	public void showHomeBtn() {
		homeBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Home returns to the dashboard, the first screen on the back stack.
		FragmentManager manager = getSupportFragmentManager();
		// With an empty stack there is nothing to pop. Popping entry 0 inclusively also removes
		// every entry above it.
		if (manager.getBackStackEntryCount() > 0)
			manager.popBackStack(manager.getBackStackEntryAt(0).getId(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
}
