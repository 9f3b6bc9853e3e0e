/*
 * Each test builds a Game, which loads PlatformExtension for one type string and calls its single
 * function with a numeric code and an array of string params. The tests then check three things:
 * which service class the static PlatformExtension.pmService holds after the context is created,
 * that malformed or out-of-range calls return null without reaching the service, and that an
 * exception inside a service comes back as null. The "player" system property is set by some tests
 * and cleared after every test, so no test inherits a signed-in player.
 */
package com.meltavex.igames.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;
import com.meltavex.igames.ane.service.DummyPlatformService;
import com.meltavex.igames.ane.service.impl.DsPlatformService;
import com.meltavex.igames.ane.service.impl.NdPlatformService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The runtime creates a context for a platform type and calls its one function. */
@RunWith(RobolectricTestRunner.class)
public class PlatformExtensionTest {

	@After
	public void noPlayer() {
		// Without this, a player set by one test would still be set when
		// aServiceThatThrowsGivesNull runs, since that test sets none.
		System.clearProperty("player");
	}

	@Test
	public void startPicksTheServiceAndRoutesLoginToIt() {
		System.setProperty("player", "alice");
		Game game = new Game("nd91");
		// pmService is read through the class, so it is static and reflects the context created
		// last.
		assertSame(NdPlatformService.class, PlatformExtension.pmService.getClass());
		game.call(1, "123", "key", "fv");
		game.call(2);
		assertEquals(1, game.events.size());
		// Events are stored as "code:level", so the login payload is everything after "login:".
		assertTrue(game.events.get(0), game.events.get(0).startsWith("login:{\"openid\":\"alice\""));
	}

	@Test
	public void typesMatchExactlyAndTheRestGetTheDummy() {
		new Game("ledou");
		assertSame(DsPlatformService.class, PlatformExtension.pmService.getClass());
		// "UC" and "nd91 " differ from the types "uc" and "nd91" only by case or a trailing space.
		// That both fall to the dummy shows the match is exact. A null type also gives the dummy
		// rather than throwing.
		for (String type : new String[] { "UC", "nd91 ", "unknown", null }) {
			new Game(type);
			assertSame(type, DummyPlatformService.class, PlatformExtension.pmService.getClass());
		}
	}

	@Test
	public void rejectedCallsReturnNullAndCallNothing() {
		System.setProperty("player", "alice");
		Game game = new Game("nd91");
		game.call(1, "123", "key", "fv");
		// The rejected calls are: a negative code, a plain object where the params array belongs,
		// a code that is no number, and codes 0 and 11, which lie just outside the 1 to 10 used in
		// PlatformJobsTest.
		assertNull(game.call(-2));
		assertNull(game.call(FREObject.newObject("2"), FREObject.newObject("no array")));
		assertNull(game.call(FREObject.newObject("two"), FREArray.newArray()));
		assertNull(game.call(0));
		assertNull(game.call(11));
		// An empty list proves that none of the rejected calls reached the service. In particular,
		// the code 2 call with no array produced no login.
		assertEquals("[]", game.events.toString());
	}

	@Test
	public void aServiceThatThrowsGivesNull() {
		Game game = new Game("nd91");
		game.call(1, "123", "key", "fv");
		// nd91's charge needs JSON extra info with an "orderid"
		assertNull(game.call(3, "not json"));
		// Every line from "initial" onward is stripped. Nothing is left afterwards, so the failed
		// charge logged nothing under that tag before it threw.
		assertEquals("", Game.log("NdCommplatform").replaceAll("initial.*\n", ""));
	}
}
