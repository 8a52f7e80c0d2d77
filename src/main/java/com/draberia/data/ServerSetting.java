package com.draberia.data;

/**
 * The one server setting: the system property draberia.server (scheme://host:port) takes the place of the
 * scheme, host and port of every server address that the code names, which keeps its path. Unset, the
 * code's own addresses stand.
 */
public final class ServerSetting {
	public static final String PROPERTY = "draberia.server";

	private ServerSetting() {
	}

	/** A whole address, "http://host:port/path", with the setting's scheme, host and port. */
	public static String url(String url) {
		String server = System.getProperty(PROPERTY);
		if (server == null || server.length() == 0) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("://") + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}

	/** A "host:port" as the code writes it behind "http://", with the setting's host and port. */
	public static String host(String hostPort) {
		String server = System.getProperty(PROPERTY);
		if (server == null || server.length() == 0) {
			return hostPort;
		}
		return server.substring(server.indexOf("://") + 3);
	}
}
