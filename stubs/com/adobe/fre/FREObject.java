// Stand-in for the Adobe AIR runtime (com.adobe.fre): an ActionScript value handed to Java. The host
// side builds one from its text with newObject; a value that is no number throws from getAsInt and
// getAsDouble, as the runtime does.
package com.adobe.fre;

public class FREObject {
	private final String value;

	FREObject(String value) {
		this.value = value;
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public String getAsString() {
		return value;
	}

	public int getAsInt() throws FRETypeMismatchException {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			throw new FRETypeMismatchException("not an int: " + value);
		}
	}

	public double getAsDouble() throws FRETypeMismatchException {
		try {
			return Double.parseDouble(value.trim());
		} catch (RuntimeException e) {
			throw new FRETypeMismatchException("not a number: " + value);
		}
	}
}
