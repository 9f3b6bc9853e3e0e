// Stand-in for the Adobe AIR runtime (com.adobe.fre): the interface the runtime loads an extension by.
package com.adobe.fre;

public interface FREExtension {
	void initialize();

	FREContext createContext(String type);

	void dispose();
}
