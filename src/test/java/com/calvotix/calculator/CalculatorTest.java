/*
 * Tests the calculator by clicking the keypad's own buttons, found by their labels in the grid's
 * adapter. The stack line shows operands and pending operators, the input line shows the current
 * entry or the result, and a memory line shows any stored value. Each test starts signed in on the
 * calculator screen, opened in the @Before method.
 */
package com.calvotix.calculator;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.calvotix.AppRunner;
import com.soldevio.R;

import org.junit.Before;
import org.junit.Test;

public class CalculatorTest extends AppRunner {

	@Before
	public void openCalculator() {
		signIn();
		click(R.id.calc_btn);
	}

	@Test
	public void calculatesWithThePendingOperationShown() {
		// Digits join into 12; the stack shows the pending "12 + 7 ×" while the input shows the
		// last entry.
		press("1 2 + 7 × 2");
		assertEquals("12 + 7 ×", text(R.id.txtStack));
		assertEquals("2", text(R.id.txtInput));
		// × binds tighter than +: 12 + 7 × 2 = 12 + 14 = 26, and the stack is emptied.
		press("=");
		assertEquals("", text(R.id.txtStack));
		assertEquals("26", text(R.id.txtInput));
		// Pressing ÷ after dividing by 0 gives "Error" and clears the stack.
		press("÷ 0 ÷");
		assertEquals("", text(R.id.txtStack));
		assertEquals("Error", text(R.id.txtInput));
	}

	@Test
	public void memoryKeepsAddsTakesAndRecalls() {
		// 5 M+ stores 5, 3 M+ brings it to 8, and 2 M- leaves 6.
		press("5 M+ 3 M+ 2 M-");
		assertEquals("M = 6", text(R.id.txtMemory));
		// C clears the entry and MR recalls the stored 6 into the input.
		press("C MR");
		assertEquals("6", text(R.id.txtInput));
		// MC empties memory: its label goes blank and MR then gives 0.
		press("MC MR");
		assertEquals("", text(R.id.txtMemory));
		assertEquals("0", text(R.id.txtInput));
	}

	/**
	 * Presses the keys named by their texts, through the keypad's own buttons, each made as the
	 * grid recycles: from the button of the key before.
	 */
	private void press(String keys) {
		GridView grid = view(R.id.grdButtons);
		ListAdapter keypad = grid.getAdapter();
		View button = null;
		for (String key : keys.split(" ")) {
			int i = 0;
			// Linear search with no bound, so every name passed has to be a key on the keypad.
			while (!((KeypadButton) keypad.getItem(i)).getText().toString().equals(key))
				i++;
			button = keypad.getView(i, button, grid);
			button.performClick();
		}
	}
}
