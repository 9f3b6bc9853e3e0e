/*
 * Plain mutable holder of a result code, a message, a latest-version flag and a VersionInfo, each
 * set and read through accessors with no checks. toString prints all four fields, the nested info
 * through its own toString, or null when none was set.
 */
package com.meltavex.igames.domain;

/**
 * The update server's answer to a version check.
 */
public class VersionData {
	private int ret;
	private String msg;
	private boolean latestVersion;
	private VersionInfo latestVersionInfo;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isLatestVersion() {
		return latestVersion;
	}

	public void setLatestVersion(boolean latestVersion) {
		this.latestVersion = latestVersion;
	}

	public VersionInfo getLatestVersionInfo() {
		return latestVersionInfo;
	}

	public void setLatestVersionInfo(VersionInfo latestVersionInfo) {
		this.latestVersionInfo = latestVersionInfo;
	}

	@Override
	public String toString() {
		return "VersionData [ret=" + ret + ", msg=" + msg + ", latestVersion=" + latestVersion
				+ ", latestVersionInfo=" + latestVersionInfo + "]";
	}
}
