/*
 * Each test creates a Game for one platform type and runs its codes in a game's order: 1
 * initialises with the platform's keys (usually ending with an fValue), 2 logs in, and 3 charges.
 * The codes from 4 up open screens, exit or fetch user info. The tests check the login event's
 * JSON, the value a call returns, the lines the SDK stubs log under their tags, toasts, and
 * whether the activity is finishing. The parameters of code 3 differ for each platform, so each
 * test passes that platform's own list.
 */
package com.meltavex.igames.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.iapppay.mpay.tools.PayRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Each platform's jobs in the order a game runs them, through the store SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {

	@Before
	public void player() {
		// Set before the Game is built so that sign-in succeeds. nd91dj overrides it with a
		// number.
		System.setProperty("player", "alice");
	}

	@After
	public void noPlayer() {
		System.clearProperty("player");
	}

	/** The last login event's payload; fails when there is none. */
	private static String lastLogin(Game game) {
		// reduce((a, b) -> b) keeps the last match. get() throws when there is no login event,
		// which fails the test. substring(6) drops the six characters of "login:".
		return game.events.stream().filter(e -> e.startsWith("login:")).reduce((a, b) -> b).get().substring(6);
	}

	private static JSONObject login(Game game) throws Exception {
		// A cancelled login carries "", which is not JSON. For that reason assertLoginCancelled
		// compares the text instead of calling this.
		return new JSONObject(lastLogin(game));
	}

	/** With no player the login screen is closed: the login event carries "". */
	private static void assertLoginCancelled(Game game, String... params) {
		// Earlier events are kept. If this call adds no login event, lastLogin returns the
		// previous successful payload, and the assertion fails with the whole event list as its
		// message.
		System.clearProperty("player");
		game.call(2, params);
		assertEquals(game.events.toString(), "", lastLogin(game));
	}

	@Test
	public void ledou() throws Exception {
		Game game = new Game("ledou");
		// The first init parameter comes back as gameid. The code 2 parameter "extra" comes back
		// as ext.
		game.call(1, "key", "secret", "fv");
		game.call(2, "extra");
		JSONObject login = login(game);
		assertEquals("alice", login.getString("openid"));
		assertEquals("key", login.getString("gameid"));
		assertEquals("extra", login.getString("ext"));
		assertEquals("fv", login.getString("fValue"));
		// The charge returns the order id, which starts with "DGC". The game's order reaches the
		// payment log as extraInfo.
		assertTrue(game.call(3, "order-1").startsWith("DGC"));
		assertTrue(Game.log("PaymentAPI").contains("extraInfo=order-1"));
		assertLoginCancelled(game, "extra");
	}

	@Test
	public void nd91() throws Exception {
		Game game = new Game("nd91");
		game.call(1, "123", "key", "fv");
		game.call(2);
		assertEquals("alice", login(game).getString("openid"));
		assertEquals("fv", login(game).getString("fValue"));
		// The nd91 charge returns null but still logs the order. The whole JSON extra info becomes
		// the description, and amount is 0.
		assertNull(game.call(3, "{\"orderid\":\"A1\"}"));
		assertTrue(Game.log("NdCommplatform").contains("orderId=A1,amount=0,description={\"orderid\":\"A1\"}"));
		game.call(4);
		assertTrue(Game.log("NdCommplatform").contains("platform opened"));
		assertLoginCancelled(game);
	}

	@Test
	public void nd91jj() throws Exception {
		Game game = new Game("nd91jj");
		game.call(1, "123", "key", "fv");
		game.call(2);
		assertEquals("alice", login(game).getString("openid"));
		game.call(10);
		// Code 10 is only tried after sign-in, and the toast checked here is the one it shows
		// then.
		assertEquals("积金墙：你已登录", ShadowToast.getTextOfLatestToast());
		game.call(4);
		assertTrue(Game.log("NdIncentiveWall").contains("incentive mall opened"));
		assertFalse(game.activity.isFinishing());
		// a second login while signed in logs out and closes the game
		game.call(2);
		assertTrue(game.activity.isFinishing());
		// Only the first login is in the list; the second login added no event.
		assertEquals(1, game.events.size());
	}

	@Test
	public void nd91dj() throws Exception {
		// DPay user ids are ints, so the player must be numeric for sign-in to succeed.
		System.setProperty("player", "1001");
		Game game = new Game("nd91dj");
		game.call(1, "fv");
		game.call(2);
		assertEquals("1001", login(game).getString("uid"));
		game.call(3, "extra", "order-1");
		// The DPay stub submits the recharge and at once finishes it with status 2, after which
		// this toast is shown.
		assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
		game.call(4);
		game.call(10);
		assertTrue(Game.log("DPayManager").contains("shopping mall opened"));
		game.call(2);
		// A second login while signed in ends with a "leave:" event. Unlike nd91jj, it leaves the
		// activity running.
		assertEquals("leave:", game.events.get(game.events.size() - 1));
		assertFalse(game.activity.isFinishing());
	}

	@Test
	public void nd91djPlayerThatIsNoNumberFailsSignIn() {
		Game game = new Game("nd91dj");
		game.call(1, "fv");
		game.call(2);
		// "alice" fails to parse as a user id, so userId stays 0 and no login event is sent. The
		// stub still calls the exit listener, and the activity ends up finishing.
		assertEquals("[]", game.events.toString());
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void pps() throws Exception {
		Game game = new Game("pps");
		game.call(1, "game", "qudao", "fv");
		game.call(2);
		JSONObject login = login(game);
		assertEquals("alice", login.getString("uid"));
		assertEquals("fv", login.getString("fValue"));
		// The pps charge returns "1".
		assertEquals("1", game.call(3, "role", "s12"));
		game.call(4, "role", "server3");
		// These calls with code 4 and the following codes cover the server id mapping checked
		// below: "s12" gives ppsmobile_s12, "server3" gives ppsmobile_s3, "abc7x" gives
		// ppsmobile_s7x, and "x", which has no digit, gives ppsmobile_s1.
		game.call(6, "abc7x");
		game.call(7, "x");
		String log = Game.log("PPSPlatform");
		assertTrue(log.contains("payment roleId=role,serverId=ppsmobile_s12"));
		assertTrue(log.contains("account centre roleId=role,serverId=ppsmobile_s3"));
		assertTrue(log.contains("createRole serverId=ppsmobile_s7x"));
		assertTrue(log.contains("enterGame serverId=ppsmobile_s1"));
		// None of these calls sends the exit event.
		assertFalse(game.events.contains("exitapp:"));
		assertLoginCancelled(game);
	}

	@Test
	public void downjoy() throws Exception {
		Game game = new Game("downjoy");
		game.call(1, "m1", "app", "1", "key", "fv");
		game.call(2, "5");
		assertEquals("alice", login(game).getString("memberId"));
		assertEquals("fv", login(game).getString("fValue"));
		// The amount goes in as text and is logged as money=6.5. The returned order id starts with
		// the first init parameter, "m1".
		assertTrue(game.call(3, "6.5", "gold", "ext").startsWith("m1-"));
		assertTrue(Game.log("Downjoy").contains("money=6.5,productName=gold,extInfo=ext"));
		game.call(4);
		game.call(9);
		// Code 9 sends a "userinfo:" event whose level is JSON. The player's level reads 1.
		JSONObject info = new JSONObject(game.events.get(game.events.size() - 1).substring("userinfo:".length()));
		assertEquals("alice", info.getString("username"));
		assertEquals(1, info.getInt("level"));
		game.call(8);
		// Code 8 sends "leave:" with an empty level.
		assertEquals("leave:", game.events.get(game.events.size() - 1));
		assertLoginCancelled(game, "5");
	}

	@Test
	public void douwan() throws Exception {
		Game game = new Game("douwan");
		game.call(1, "fv");
		// Init alone sends initApp with an empty level, before any login.
		assertEquals("[initApp:]", game.events.toString());
		game.call(2);
		assertEquals("alice", login(game).getString("userid"));
		assertEquals("", game.call(3, "s15", "role", "info", "server", "name"));
		// "s15" is logged as serverId=15. The other arguments reach the payment view reordered:
		// server name, role id, role name, then info.
		assertTrue(Game.log("DouwanSDKManager").contains("serverId=15,serverName=server,roleId=role,roleName=name,info=info"));
		assertLoginCancelled(game);
	}

	@Test
	public void uc() throws Exception {
		Game game = new Game("uc");
		game.call(1, "5", "7", "fv");
		assertEquals("[initApp:]", game.events.toString());
		game.call(2);
		// The session id in the login payload is 32 characters long.
		assertEquals(32, login(game).getString("sid").length());
		assertEquals("", game.call(3, "role", "3", "ext"));
		assertTrue(Game.log("UCGameSDK").contains("payment roleId=role,serverId=3,customInfo=ext"));
		game.call(4);
		game.call(8);
		assertTrue(Game.log("UCPlatformService").contains("uc UCGameSDK.defaultSDK().exitSDK()"));
		assertLoginCancelled(game);
	}

	@Test
	public void ucInitRefused() {
		Game game = new Game("uc");
		game.call(1, "0", "7", "fv");
		// A cpId of "0" makes the UC stub's initSDK answer -100, and the event's level becomes
		// "fail".
		assertEquals("[initApp:fail]", game.events.toString());
	}

	@Test
	public void duoku() throws Exception {
		Game game = new Game("duoku");
		game.call(1, "app", "key", "secret", "fv");
		game.call(2);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("alice", login(game).getString("openid"));
		game.call(3, "order-1");
		assertTrue(Game.log("DkPlatform").contains("orderId=order-1"));
		game.call(4);
		// Code 4 leaves the activity running.
		assertFalse(game.activity.isFinishing());
		assertLoginCancelled(game);
	}

	@Test
	public void baoruan() throws Exception {
		Game game = new Game("baoruan");
		game.call(1, "appid", "unique", "cid", "key", "fv");
		game.call(2);
		JSONObject login = login(game);
		assertEquals("alice", login.getString("openid"));
		game.call(3, "http://notify?id=", "42");
		// The notify URL is the first param with the second appended. The charge token is the
		// sessionid from the login payload.
		assertTrue(Game.log("LewanSDK").contains("cid=cid,token=" + login.getString("sessionid") + ",notifyUrl=http://notify?id=42"));
	}

	@Test
	public void anzhi() {
		Game game = new Game("anzhi");
		game.call(1, "key", "secret");
		// No login is needed to charge here. The price "6" is logged as the float 6.0, and the
		// order id is wrapped in JSON. The stub fails every payment, which the service logs as
		// onPaymentsFail.
		assertNull(game.call(3, "6", "A1"));
		assertTrue(Game.log("AnzhiPayments").contains("price=6.0,desc=安智提示：\n您准备支付 的金额为6元,orderId={\"orderId\":\"A1\"}"));
		assertTrue(Game.log("AnZhiPlatformService").contains("onPaymentsFail"));
	}

	@Test
	public void samsungIApppayRequestIsSignedWithTheAppKey() {
		Game game = new Game("samsung");
		game.call(1, "appid", "appkey", "http://notify");
		assertNull(game.call(3, "1", "order-1", "3", "100", "1", "appid"));
		// (?s) lets the pattern span lines. The pattern keeps only the request text between
		// "payment screen " and ",paid=false".
		String request = Game.log("SDKApi").replaceAll("(?s).*payment screen (.*),paid=false.*", "$1");
		assertTrue(request, request.startsWith("notifyurl=http%3A%2F%2Fnotify&appid=appid&waresid=3&quantity=1&exorderno=order-1&price=100"));
		// The request verifies with "appkey" and not with another key, so it was signed with the
		// appkey from init.
		assertTrue(PayRequest.isLegalSign(request, "appkey"));
		assertFalse(PayRequest.isLegalSign(request, "other"));
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
	}
}
