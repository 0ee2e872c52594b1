/*
 * Adapter that supplies one Button for each entry of mButtons, in array order. getView picks the
 * button's background from the key's mCategory, attaches the shared click listener, and tags the
 * button with its key so a recycled view is reused only for the same key. setOnButtonClickListener
 * must be called before the buttons are created, because each button takes the listener at
 * creation time.
 */
package com.calvotix.calculator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.soldevio.R;

public class KeypadAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * 24 keys in groups of four; a key's index here is its adapter position.
	 */
	private KeypadButton[] mButtons = {
			KeypadButton.MC, KeypadButton.MR, KeypadButton.M_ADD, KeypadButton.M_REMOVE, 
			KeypadButton.C, KeypadButton.SIGN, KeypadButton.PERCENT, KeypadButton.BACKSPACE, 
			KeypadButton.SEVEN, KeypadButton.EIGHT, KeypadButton.NINE, KeypadButton.DIV, 
			KeypadButton.FOUR, KeypadButton.FIVE, KeypadButton.SIX, KeypadButton.MULTIPLY,
			KeypadButton.ONE, KeypadButton.TWO, KeypadButton.THREE, KeypadButton.MINUS,
			KeypadButton.DECIMAL_SEP, KeypadButton.ZERO, KeypadButton.PLUS, KeypadButton.CALCULATE,
	};
	
	/**
	 * Read only when getView creates a button, so buttons made before setOnButtonClickListener
	 * keep the earlier value.
	 */
	private View.OnClickListener mOnButtonClick;
	
	/**
	 * Constructor
	 * 
	 * @param c The context
	 */
	public KeypadAdapter(Context c) {
		super();
		mContext = c;
	}
	
	/**
	 * Set the click listener for the calculator buttons
	 * @param listener
	 */
	public void setOnButtonClickListener(View.OnClickListener listener) {
		mOnButtonClick = listener;
	}
	
	@Override
	public int getCount() {
		return mButtons.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the KeypadButton itself; a position outside 0 to 23 throws
		// ArrayIndexOutOfBoundsException.
		return mButtons[position];
	}

	@Override
	public long getItemId(int position) {
		// All items report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Button btn;
		
		// Re-use a button made for the same key; create one otherwise
		if (convertView == null || convertView.getTag() != mButtons[position]) {
			btn = new Button(mContext);
			
			KeypadButton kpbtn = mButtons[position];
			// Categories with no case here, such as ZERO or EQL, reach default and keep the
			// button's default background.
			switch (kpbtn.mCategory) {
			case ONE:
				btn.setBackgroundResource(R.drawable.one);
				btn.setTextColor(android.R.color.transparent);
				break;
			case TWO:
				btn.setBackgroundResource(R.drawable.two);
				btn.setTextColor(android.R.color.transparent);
				break;
			case THREE:
				btn.setBackgroundResource(R.drawable.three);
				btn.setTextColor(android.R.color.transparent);
				break;
			case FOUR:
				btn.setBackgroundResource(R.drawable.four);
				btn.setTextColor(android.R.color.transparent);
				break;
			case FIVE:
				btn.setBackgroundResource(R.drawable.five);
				btn.setTextColor(android.R.color.transparent);
				break;
			case SIX:
				btn.setBackgroundResource(R.drawable.six);
				btn.setTextColor(android.R.color.transparent);
				break;
			case SEVEN:
				btn.setBackgroundResource(R.drawable.seven);
				btn.setTextColor(android.R.color.transparent);
				break;
			case EIGHT:
				btn.setBackgroundResource(R.drawable.eight);
				btn.setTextColor(android.R.color.transparent);
				break;
			case NINE:
				btn.setBackgroundResource(R.drawable.nine);
				btn.setTextColor(android.R.color.transparent);
				break;
			case DEC:
				btn.setBackgroundResource(R.drawable.dot);
				btn.setTextColor(android.R.color.transparent);
				break;
			case MC:
				btn.setBackgroundResource(R.drawable.mc);
				btn.setTextColor(android.R.color.transparent);
				break;
			case MR:
				btn.setBackgroundResource(R.drawable.mr);
				btn.setTextColor(android.R.color.transparent);
				break;
			case MPLUS:
				btn.setBackgroundResource(R.drawable.m_plus);
				btn.setTextColor(android.R.color.transparent);
				break;
			case MSUB:
				btn.setBackgroundResource(R.drawable.m_minus);
				btn.setTextColor(android.R.color.transparent);
				break;
			case C:
				btn.setBackgroundResource(R.drawable.c);
				btn.setTextColor(android.R.color.transparent);
				break;
			case SIGN:
				btn.setBackgroundResource(R.drawable.plusminus);
				btn.setTextColor(android.R.color.transparent);
				break;
			case ADD:
				btn.setBackgroundResource(R.drawable.plus);
				btn.setTextColor(android.R.color.transparent);
				break;
			case SUB:
				btn.setBackgroundResource(R.drawable.minus);
				btn.setTextColor(android.R.color.transparent);
				break;
			case DIV:
				btn.setBackgroundResource(R.drawable.devide);
				btn.setTextColor(android.R.color.transparent);
				break;
			case MUL:
				btn.setBackgroundResource(R.drawable.multiply);
				btn.setTextColor(android.R.color.transparent);
				break;
			default:
				break;
			}
			
			// DUMMY keys get no listener and are made unclickable; all other keys share
			// mOnButtonClick.
			if (kpbtn != KeypadButton.DUMMY) {
				btn.setOnClickListener(mOnButtonClick);
			}
			else {
				btn.setClickable(false);
			}
			
			// This tag is what the reuse check above compares against.
			btn.setTag(kpbtn);
		}
		else {
			btn = (Button)convertView;
		}
		
		// Set the text of the button
		btn.setText(mButtons[position].getText());
		
		return btn;
	}
}
