// Stand-in for the Adobe AIR runtime (com.adobe.fre): thrown when a value is read as the wrong type.
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {
	public FRETypeMismatchException(String message) {
		super(message);
	}
}
