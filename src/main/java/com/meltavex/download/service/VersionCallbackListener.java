/*
 * Result codes, plus the single callback through which update checks and downloads report their
 * outcome, a message text and the parsed VersionData, which may be null.
 */
package com.meltavex.download.service;

import com.meltavex.igames.domain.VersionData;

public interface VersionCallbackListener {
	int UPDATE_VERSION_ERROR = 1;//获取不到版本信息
	int NET_ERROR = 2;//获取不到网络状态
	int UPDATE_VERSION_ISNEW = 3;//当前版本是否为最新版本
	int UPDATE_VERSION_CANCEL = 4;//取消升级
	int SDCARD_ERROR = 5;//SDCard不存在，写保护或SD空间不足
	int UPDATE_VERSION_DOWNFILE_FAIL = 6;//文件下载失败
	int UPDATE_VERSION_DOWNFILE_STOP = 7;//停止文件下载主动停止
	int UPDATE_VERSION_CONN_ERROR = 9;//版本数据获取失败
	int UPDATE_VERSION_OTHER=10;//第三方平台自行升级
	void callback(int what,String msg,VersionData versionData);
}
