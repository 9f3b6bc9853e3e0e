// Stand-in for the pps SDK: the signed-in user.
package com.pps.sdk.services;

public class PPSUser {
	public String face;
	public int level;
	public String name;
	public String nickName;
	public int ppsDou;
	public String sign;
	public long timestamp;
	public String uid;
}
