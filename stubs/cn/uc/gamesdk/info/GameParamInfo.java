// Stand-in for the UC game SDK: the game's ids.
package cn.uc.gamesdk.info;

public class GameParamInfo {
	private int cpId;
	private int gameId;
	private int channelId;

	public int getCpId() {
		return cpId;
	}

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	/**
	 * This stub drops the switches, while the UC SDK keeps them with the game's ids.
	 */
	public void setFeatureSwitch(FeatureSwitch featureSwitch) {
	}
}
