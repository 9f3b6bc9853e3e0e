package com.meltavex.igames.ane.service;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;

/**
 * ANE插件接口
 *
 */
public interface IPlatformService {

	/**
	 * 初始化
	 *
	 * @param freCtx
	 * @param params
	 * @throws Exception
	 */
	public void initApp(FREContext freCtx, FREArray params) throws Exception;

	/**
	 * 登录
	 *
	 * @param freCtx
	 * @param params
	 * @throws Exception
	 */
	public void accountLogin(FREContext freCtx, FREArray params) throws Exception;


	/**
	 * 充值
	 *
	 * @param freCtx
	 * @param params
	 * @throws Exception
	 */
	public String charge(FREContext freCtx, FREArray params) throws Exception;

	/**
	 * 用户中心
	 *
	 * @param freCtx
	 * @param params
	 * @throws Exception
	 */
	public String showPlatform(FREContext freCtx, FREArray params) throws Exception;

	
	/**
	 * 版本更新
	 *
	 * @param freCtx
	 * @param params
	 * @throws Exception
	 */
	public String versionUpdate(FREContext freCtx, FREArray params) throws Exception;
	
	/**
	 * 创建角色
	 * @param freCtx
	 * @param params
	 * @throws Exception
	 */
	public void createRole(FREContext freCtx, FREArray params) throws Exception;
	/**
	 * 进入游戏
	 * @param freCtx
	 * @param params
	 * @throws Exception
	 */	
	public void enterGame(FREContext freCtx, FREArray params) throws Exception;
	
	/**
	 * 退出 游戏
	 * @param freCtx
	 * @param params
	 * @throws Exception
	 */
	public void logout(FREContext freCtx, FREArray params) throws Exception;
	/**
	 * 获取用户信息
	 * @param freCtx
	 * @param params
	 * @throws Exception
	 */	
	public void getUserInfo(FREContext freCtx, FREArray params) throws Exception;
	/**
	 * 进入购物
	 * @param freCtx
	 * @param params
	 * @throws Exception
	 */	
	public void shop(FREContext freCtx, FREArray params) throws Exception;
	/**
	 * 版本更新检查
	 * @param freCtx
	 * @param params
	 * @throws Exception
	 */
	public void checkVersion(FREContext freCtx, FREArray params) throws Exception;
	
	// 初始化事件
	public static final String INIAPP_EVENT = "initApp";
	// 登录事件
	public static final String LOGIN_EVENT = "login";
	// 版本更新事件
	public static final String VERSION_EVENT = "version";
	// 用户信息事件
	public static final String USERINFO_EVENT = "userinfo";
	// 退出游戏事件
	public static final String LEAVE_EVENT = "leave";
	// 退出事件
	public static final String EXITAPP_EVENT = "exitapp";

}
