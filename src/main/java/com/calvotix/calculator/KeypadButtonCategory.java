/*
 * Key categories: seven broad groups, then key-level constants that KeypadAdapter switches on for
 * backgrounds.
 */
package com.calvotix.calculator;

public enum KeypadButtonCategory {
	MEMORYBUFFER,
	NUMBER,
	OPERATOR,
	DUMMY,
	CLEAR,
	RESULT,
	OTHER,
	
	ONE,
	TWO,
	THREE,
	FOUR,
	FIVE,
	SIX,
	SEVEN,
	EIGHT,
	NINE,
	ZERO,
	DEC,
	MC,
	MR,
	MPLUS,
	MSUB,
	C,
	CE,
	SIGN,
	BSPACE,
	ADD,
	SUB,
	DIV,
	MUL,
	PER,
	EQL,
	
}
