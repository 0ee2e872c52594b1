/*
 * Pairs each key's display text with a category. CalculatorMain switches on the category for
 * behavior but compares constants such as PLUS, MINUS, MULTIPLY and M_ADD for the arithmetic, so a
 * constant and its category must stay in step.
 */
package com.calvotix.calculator;

/**
 * The calculator's keys, each with its text and the category KeypadAdapter draws it by.
 */
public enum KeypadButton {
	MC("MC", KeypadButtonCategory.MC),
	MR("MR", KeypadButtonCategory.MR),
	M_ADD("M+", KeypadButtonCategory.MPLUS),
	M_REMOVE("M-", KeypadButtonCategory.MSUB),
	C("C", KeypadButtonCategory.C),
	/**
	 * Unicode escapes: the plus-minus sign here, then the left arrow for backspace, the division
	 * sign and the multiplication sign.
	 */
	SIGN("\u00B1", KeypadButtonCategory.SIGN),
	PERCENT("%", KeypadButtonCategory.PER),
	BACKSPACE("\u2190", KeypadButtonCategory.BSPACE),
	SEVEN("7", KeypadButtonCategory.SEVEN),
	EIGHT("8", KeypadButtonCategory.EIGHT),
	NINE("9", KeypadButtonCategory.NINE),
	DIV("\u00F7", KeypadButtonCategory.DIV),
	FOUR("4", KeypadButtonCategory.FOUR),
	FIVE("5", KeypadButtonCategory.FIVE),
	SIX("6", KeypadButtonCategory.SIX),
	MULTIPLY("\u00D7", KeypadButtonCategory.MUL),
	ONE("1", KeypadButtonCategory.ONE),
	TWO("2", KeypadButtonCategory.TWO),
	THREE("3", KeypadButtonCategory.THREE),
	MINUS("-", KeypadButtonCategory.SUB),
	DECIMAL_SEP(".", KeypadButtonCategory.DEC),
	ZERO("0", KeypadButtonCategory.ZERO),
	PLUS("+", KeypadButtonCategory.ADD),
	CALCULATE("=", KeypadButtonCategory.EQL),
	/**
	 * Empty text and the DUMMY category fall to the default branch of the calculator's switch, so
	 * this key does nothing.
	 */
	DUMMY("", KeypadButtonCategory.DUMMY);

	CharSequence mText;
	KeypadButtonCategory mCategory;

	KeypadButton(CharSequence text, KeypadButtonCategory category) {
		mText = text;
		mCategory = category;
	}

	public CharSequence getText() {
		return mText;
	}
}
