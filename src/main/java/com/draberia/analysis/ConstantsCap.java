package com.draberia.analysis;

import com.draberia.data.GlobalConstantITF;

import java.util.List;
import java.util.Vector;

/**
 * Settings of the analysis agent.
 */
public class ConstantsCap {

	/** The log addresses given by addHost: [0] the main one, [1] the minor one. */
	public static List<String> APPURL_LIST = new Vector<String>();

	/** Log addresses to fall back on when none was added; [0] is used. */
	public static String[] APPLOG_URL_LIST = { GlobalConstantITF.ip_analysys_host };

	/** The policy address built by setAppCenterUrl. */
	public static String APP_CENTER_RUL = GlobalConstantITF.ip_analysys;

	/** Logs the agent's own misuse and payloads. */
	public static boolean testMode = false;
}
