/*
 * Holds a session's host, port and credentials, built through a fluent Builder whose setters each
 * return the builder. build() copies the current values into a new object, so one builder can
 * produce several configurations, and fields never set stay null or 0.
 */
package com.xm.trader.v3.ui.activity.user.tradsession;

public class TradMarSesConfiguration {

	String host;

	int port;

	String username;

	String password;

	public TradMarSesConfiguration() {
		super();
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder{

		private String mHost;

		private int mPort;

		private String mUsername;

		private String mPassword;

		private Builder() {
			super();
		}

		public Builder setHost(String host) {
			mHost = host;
			return this;
		}

		public Builder setPort(int port) {
			mPort = port;
			return this;
		}

		public Builder setUsernameAndPassword(String username, String password) {
			mUsername = username;
			mPassword = password;
			return this;
		}

		public TradMarSesConfiguration build() {
			TradMarSesConfiguration cfg = new TradMarSesConfiguration();
			cfg.host = mHost;
			cfg.port = mPort;
			cfg.username = mUsername;
			cfg.password = mPassword;
			return cfg;
		}

	}

}
