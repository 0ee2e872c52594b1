/*
 * Fragment with a keypad whose keys write into a text screen. initialize registers the fragment as
 * click listener on every view whose id is in array. onClick reads the screen text, changes it for
 * the pressed key, and writes the result back at the end.
 */
package com.calvotix.calculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldevio.R;

public class Calculator extends Fragment implements View.OnClickListener {
	TextView calscreen;
	/**
	 * Every id here must exist in the calculator layout, since initialize calls setOnClickListener
	 * on each lookup result; an id listed twice just sets the same listener again.
	 */
	int[] array={
			R.id.row_one_one,
			R.id.row_five_zero,
			R.id.row_four_equals	,              
			R.id.row_four_minus	,              
			R.id.row_one_four	,              
			R.id.row_one_seven	,              
			R.id.row_two_eight	,              
			R.id.row_two_five,                
			R.id.row_two_two	,                
			R.id.row_two_plusminus,           
			R.id.row_three_devide,            
			R.id.row_three_nine	,            
			R.id.row_three_six	,            
			R.id.row_three_three,             
			R.id.row_three_m_minus,           
			R.id.row_three_devide	,        
			R.id.row_four_plus	,            
			R.id.row_four_mul	
	
			};
	String operator ="";
	int operandOne;
	int operandTwo;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calculator, null);
		initialize(view);
		return view;
	}

	private void initialize(View view) {
		for (int i = 0; i < array.length; i++) {
			 View c= view.findViewById(array[i]);
			c.setOnClickListener(this);
		}
		calscreen =(TextView)view.findViewById(R.id.calculator_Screen);
	}

	@Override
	public void onClick(View v) {
		// Each digit key appends its digit to the current text, e.g. screen "12" and row_two_five
		// gives "125".
		String value = (String) calscreen.getText();
		switch(v.getId()){
		case R.id.row_one_one:
			value = value+"1";
			break;
		case R.id.row_one_four:
			value = value+"4";
			break;
		case R.id.row_one_seven:
			value = value+"7";
			break;
		case R.id.row_two_two:
			value = value+"2";
			break;
		case R.id.row_two_five:
			value = value+"5";
			break;
		case R.id.row_two_eight:
			value = value+"8";
			break;
		case R.id.row_three_three:
			value = value+"3";
			break;
		case R.id.row_three_six:
			value = value+"6";
			break;
		case R.id.row_three_nine:
			value = value+"9";
			break;
		case R.id.row_five_zero:
			value = value+"0";
			break;
		case R.id.row_four_plus:
			calscreen.setText("");
			break;
		case R.id.row_four_minus:
			
			break;
		case R.id.row_four_mul:
			
			break;
		case R.id.row_four_equals:
			value=""+Double.parseDouble(value)+(Double.parseDouble(calscreen.getText().toString()));
			calscreen.setText("");
			break;
		}
		Log.i("", ""+value);
		// Every click ends by writing value back, so keys whose case leaves value alone end with
		// the screen showing what it showed before, even plus, which blanks it first.
		calscreen.setText(value);
	}
	private String operate(){
		if(operator.contains("+")){
			
		}
		return null;
	}

}
