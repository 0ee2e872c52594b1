/*
 * Keeps the number being typed as text in mInput, plus two parallel stacks, mValues and
 * mOperators, which have equal length between key presses. Each click updates this state by the
 * key's category. show() then redraws the pending expression and the input. A "NaN" input turns
 * into an Error display that resets everything. Results pass through format(), so division by zero
 * or overflow surfaces as that "NaN".
 */
package com.calvotix.calculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.soldevio.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;

/**
 * The calculator: digits build the number shown, operators wait on the stack (× and ÷ before + and
 * -), = works the stack out; MC, MR, M+ and M- keep one value in memory.
 */
public class CalculatorMain extends Fragment implements View.OnClickListener {
	private TextView mInputText, mMemoryText, mStackText;
	private String mInput = "0";
	/**
	 * mNewNumber means the next digit replaces the display instead of appending; mOperatorLast
	 * marks that the previous key was an operator, so a second operator replaces it.
	 */
	private boolean mNewNumber = true, mOperatorLast;
	private double mMemory;
	private ArrayList<Double> mValues = new ArrayList<Double>();
	private ArrayList<KeypadButton> mOperators = new ArrayList<KeypadButton>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calculator_main, null);
		mInputText = (TextView) view.findViewById(R.id.txtInput);
		mMemoryText = (TextView) view.findViewById(R.id.txtMemory);
		mStackText = (TextView) view.findViewById(R.id.txtStack);
		KeypadAdapter adapter = new KeypadAdapter(getActivity());
		adapter.setOnButtonClickListener(this);
		((GridView) view.findViewById(R.id.grdButtons)).setAdapter(adapter);
		show();
		return view;
	}

	@Override
	public void onClick(View v) {
		KeypadButton key = (KeypadButton) v.getTag();
		// The flag is read and then reset, so any key other than an operator ends the window for
		// replacing an operator.
		boolean operatorLast = mOperatorLast;
		mOperatorLast = false;
		switch (key.mCategory) {
		case ONE: case TWO: case THREE: case FOUR: case FIVE:
		case SIX: case SEVEN: case EIGHT: case NINE: case ZERO:
			// Replacing a lone "0" avoids leading zeros: "0" followed by 7 gives "7", not "07".
			mInput = mNewNumber || mInput.equals("0") ? key.getText().toString()
					: mInput + key.getText();
			mNewNumber = false;
			break;
		case DEC:
			if (mNewNumber)
				mInput = "0.";
			else if (!mInput.contains("."))
				mInput += ".";
			mNewNumber = false;
			break;
		case SIGN:
			mInput = mInput.startsWith("-") ? mInput.substring(1)
					: mInput.equals("0") ? mInput : "-" + mInput;
			break;
		case PER:
			mInput = format(Double.parseDouble(mInput) / 100);
			mNewNumber = true;
			break;
		case BSPACE:
			if (!mNewNumber)
				mInput = mInput.substring(0, mInput.length() - 1);
			if (mInput.isEmpty() || mInput.equals("-"))
				mInput = "0";
			break;
		case C:
			clear();
			break;
		case MC:
			mMemory = 0;
			mMemoryText.setText("");
			break;
		case MR:
			mInput = format(mMemory);
			mNewNumber = true;
			break;
		case MPLUS:
		case MSUB:
			// The sign comes from the constant, not the category: M+ adds the shown value and M-
			// subtracts it.
			mMemory += (key == KeypadButton.M_ADD ? 1 : -1) * Double.parseDouble(mInput);
			mMemoryText.setText("M = " + format(mMemory));
			mNewNumber = true;
			break;
		case ADD: case SUB: case MUL: case DIV:
			mOperatorLast = true;
			if (operatorLast) {
				// Two operators in a row swap the pending one, so 5 + × 2 = works out 5 × 2.
				mOperators.set(mOperators.size() - 1, key);
				break;
			}
			mValues.add(Double.parseDouble(mInput));
			// Operators of equal or higher rank on the stack are worked out first, which keeps
			// left-to-right order: after 2 × 3, pressing + reduces to 6 and leaves "6 +".
			while (!mOperators.isEmpty() && rank(last(mOperators)) >= rank(key))
				reduce();
			mOperators.add(key);
			mInput = format(last(mValues));
			mNewNumber = true;
			break;
		case EQL:
			mValues.add(Double.parseDouble(mInput));
			while (!mOperators.isEmpty())
				reduce();
			// After all reductions exactly one value remains: for 2 + 3 × 4 =, it pushes 4,
			// reduces 3 × 4 to 12, then 2 + 12 to 14.
			mInput = format(mValues.remove(0));
			mNewNumber = true;
			break;
		default:
			break;
		}
		show();
	}

	private void show() {
		if (mInput.equals("NaN")) {
			clear();
			mStackText.setText("");
			mInputText.setText("Error");
			return;
		}
		StringBuilder stack = new StringBuilder();
		for (int i = 0; i < mOperators.size(); i++)
			stack.append(format(mValues.get(i))).append(' ')
					.append(mOperators.get(i).getText()).append(' ');
		mStackText.setText(stack.toString().trim());
		mInputText.setText(mInput);
	}

	private void clear() {
		mValues.clear();
		mOperators.clear();
		mInput = "0";
		mNewNumber = true;
	}

	/** Works out the last operator on its two values. */
	private void reduce() {
		double right = mValues.remove(mValues.size() - 1);
		double left = mValues.remove(mValues.size() - 1);
		KeypadButton operator = mOperators.remove(mOperators.size() - 1);
		double result = operator == KeypadButton.PLUS ? left + right
				: operator == KeypadButton.MINUS ? left - right
				: operator == KeypadButton.MULTIPLY ? left * right
				: right == 0 ? Double.NaN : left / right;
		mValues.add(result);
	}

	private static int rank(KeypadButton operator) {
		return operator == KeypadButton.PLUS || operator == KeypadButton.MINUS ? 1 : 2;
	}

	private static <T> T last(ArrayList<T> list) {
		return list.get(list.size() - 1);
	}

	/** Twelve significant digits, without trailing zeros. */
	private static String format(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value))
			return "NaN";
		// The exact binary value is rounded to twelve significant digits, so 0.1 + 0.2 shows as
		// "0.3"; toPlainString avoids exponent notation.
		return new BigDecimal(value).round(new MathContext(12)).stripTrailingZeros()
				.toPlainString();
	}
}
