// Stand-in for the Adobe AIR runtime (com.adobe.fre): an ActionScript Array handed to Java. The host
// side builds one from values with newArray.
package com.adobe.fre;

import java.util.ArrayList;
import java.util.List;

public class FREArray extends FREObject {
	private final List<FREObject> items = new ArrayList<FREObject>();

	private FREArray() {
		super(null);
	}

	public static FREArray newArray(String... values) {
		FREArray array = new FREArray();
		for (String value : values) {
			array.items.add(newObject(value));
		}
		return array;
	}

	public FREObject getObjectAt(long index) {
		return items.get((int) index);
	}
}
