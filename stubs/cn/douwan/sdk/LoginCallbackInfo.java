// Stand-in for the douwan SDK: the login result (statusCode 0 signed in, -1 failed, -2 closed).
package cn.douwan.sdk;

public class LoginCallbackInfo {
	public int statusCode;
	public String desc;
	public String sign;
	public long timestamp;
	public String userId;
	public String userName;

	@Override
	public String toString() {
		return "statusCode=" + statusCode + ",desc=" + desc + ",userId=" + userId + ",userName=" + userName;
	}
}
