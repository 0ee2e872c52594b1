package com.calvotix.password;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soldevio.R;

public class DotPassword extends Fragment {

	TextView heading_txt;
	Button save_btn;
	EditText ed_password,ed_confirm_password;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.dot_password, null);

		heading_txt=(TextView) view.findViewById(R.id.heading_name);

		ed_password=(EditText)view.findViewById(R.id.ed_password);
		ed_confirm_password=(EditText)view.findViewById(R.id.ed_confirm_pswd);
		save_btn=(Button)view.findViewById(R.id.dotsave_btn);

		save_btn.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				Log.e("save_btn","save_btn");
				
			}
		});
		
		return view;

	}
}
