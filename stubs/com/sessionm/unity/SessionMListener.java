/*
 * Stand-in for the SessionM rewards SDK's Unity bridge (not rebuilt here): it
 * keeps the game object that SessionM's callbacks are sent to.
 */
package com.sessionm.unity;

public class SessionMListener {

	private static final SessionMListener instance = new SessionMListener();

	private String callbackGameObjectName;

	public static SessionMListener getInstance() {

		return instance;
	}

	public String getCallbackGameObjectName() {

		return callbackGameObjectName;
	}

	public void setCallbackGameObjectName(String callbackGameObjectName) {

		this.callbackGameObjectName = callbackGameObjectName;
	}
}
