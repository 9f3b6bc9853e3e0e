/*
 * Plain mutable holder of seven fields with no checks. code and MD5Str have setters but no
 * getters, so outside code sees them only through toString. The boolean allowUpdate is read with
 * getAllowUpdate, while forceUpdate uses isForceUpdate.
 */
package com.meltavex.igames.domain;

/**
 * The newer version the update server offers.
 */
public class VersionInfo {
	private int code;
	private String name;
	private String downloadUrl;
	private boolean forceUpdate;
	private String improvments;
	private String MD5Str;
	private boolean allowUpdate;

	public void setCode(int code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public String getImprovments() {
		return improvments;
	}

	public void setImprovments(String improvments) {
		this.improvments = improvments;
	}

	public void setMD5Str(String MD5Str) {
		this.MD5Str = MD5Str;
	}

	public boolean getAllowUpdate() {
		return allowUpdate;
	}

	public void setAllowUpdate(boolean allowUpdate) {
		this.allowUpdate = allowUpdate;
	}

	/**
	 * Lists all seven fields, including the two without getters, in declaration order.
	 */
	@Override
	public String toString() {
		return "VersionInfo [code=" + code + ", name=" + name + ", downloadUrl=" + downloadUrl
				+ ", forceUpdate=" + forceUpdate + ", improvments=" + improvments + ", MD5Str="
				+ MD5Str + ", allowUpdate=" + allowUpdate + "]";
	}
}
