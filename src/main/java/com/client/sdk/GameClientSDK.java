package com.client.sdk;

import android.webkit.WebView;

/**
 * Holds the game page's WebView, which the game hands in.
 */
public class GameClientSDK {

	private static GameClientSDK gameClientSDK;
	private WebView web;

	public static GameClientSDK getIntance() {
		if (gameClientSDK == null) {
			gameClientSDK = new GameClientSDK();
		}
		return gameClientSDK;
	}

	public WebView getWeb() {
		return this.web;
	}

	public void setWeb(WebView web) {
		this.web = web;
	}
}
