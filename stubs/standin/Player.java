// Shared by the store SDK stand-ins in stubs/: who signs in, and fresh random sessions.
package standin;

import java.util.UUID;

public final class Player {
	private Player() {
	}

	/** The player's account: the system property "player"; null when the player closes the login screen. */
	public static String account() {
		String player = System.getProperty("player");
		return player == null || player.isEmpty() ? null : player;
	}

	/** A fresh random session id or token. */
	public static String newSession() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
