// Stand-in for the Adobe AIR runtime (com.adobe.fre): a function ActionScript calls on a context.
package com.adobe.fre;

public interface FREFunction {
	FREObject call(FREContext ctx, FREObject[] args);
}
