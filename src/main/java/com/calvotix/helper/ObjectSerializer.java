/*
 * Uses Java serialization wrapped in Base64 without line breaks, so the result fits in a one-line
 * preference string. deserialize reverses this and returns null for a null or empty string, such
 * as a key that was never saved.
 */
package com.calvotix.helper;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable into a string for the shared preferences and back.
 */
public class ObjectSerializer {

	public static String serialize(Serializable object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.close();
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	public static Object deserialize(String string) throws IOException {
		if (string == null || string.length() == 0)
			return null;
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
				Base64.decode(string, Base64.NO_WRAP)));
		try {
			return in.readObject();
		} catch (ClassNotFoundException e) {
			// A class that can't be found on read comes out as IOException, the only checked
			// exception callers have to handle.
			throw new IOException(e);
		} finally {
			in.close();
		}
	}
}
