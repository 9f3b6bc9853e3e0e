/*
 * Before each test a local SignServer is started on port 9015 with a fixed merchant id, and after
 * each test it is stopped. A charge with recharge type 2 is expected to be signed by that server
 * and passed on to the UnionPay plugin, which the PluginHelper stub logs. One test traces a signed
 * order into the plugin's XML. The other shows that a refused amount or a stopped server leaves
 * the plugin uncalled.
 */
package com.meltavex.igames.unionpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meltavex.igames.ane.Game;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servers.SignServer;

/**
 * A charge of recharge type 2 is signed by the sign server and handed to the UnionPay plugin.
 * The build points unionpay.sign.host at 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionpayRechargeTest {
	private SignServer server;

	@Before
	public void signServer() throws Exception {
		// This merchant id must come back in the plugin XML's merchantId.
		server = SignServer.start("port=9015", "merchantId=898000000000002");
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	@Test
	public void rechargeReachesThePluginWithTheSignedOrder() {
		Game game = new Game("samsungUniponpay");
		// Code 1 takes no parameters for this type.
		game.call(1);
		assertNull(game.call(3, "2", "order-1", "3", "100", "6", "1234567890abc"));
		String plugin = Game.log("PluginHelper");
		// matches covers the whole log, so there was exactly one plugin call. The merchant order
		// id begins with the first ten characters of the last param. The signature is 32 lowercase
		// hex digits.
		assertTrue(plugin, plugin.matches("plugin cmd_pay_plugin xml=<\\?xml version=\"1.0\" encoding=\"UTF-8\" \\?>"
				+ "<upomp application=\"LanchPay.Req\" version=\"1.0.0\"><merchantId>898000000000002</merchantId>"
				+ "<merchantOrderId>1234567890\\d{8}00\\d{6}</merchantOrderId><merchantOrderTime>\\d{14}</merchantOrderTime>"
				+ "<sign>[0-9a-f]{32}</sign></upomp>,paid=false\n"));
	}

	@Test
	public void aRefusedOrNoSignStopsBeforeThePlugin() throws Exception {
		Game game = new Game("samsung");
		game.call(1, "appid", "appkey", "http://notify");
		// a zero amount is refused by the sign server
		game.call(3, "2", "order-1", "3", "100", "0", "1234567890abc");
		// Stopping the server makes the next charge fail for want of a signature.
		server.stop();
		game.call(3, "2", "order-2", "3", "100", "6", "1234567890abc");
		assertEquals("", Game.log("PluginHelper"));
		// The UnionPay log shows respCode0001, the failure answer received from the sign step.
		assertTrue(Game.log("Unionpay").contains("respCode0001"));
	}
}
