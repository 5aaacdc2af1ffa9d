package com.rensanex.clean.app.perfect.ads.external.init;

import java.util.ArrayList;

public class NetworkErrorCodes {
	private static final ArrayList<Integer> connectionCodes = new ArrayList<Integer>();

	public static boolean isNetworkError(int code) {
		if (connectionCodes.size() == 0) {
			connectionCodes.add(28);
			connectionCodes.add(29);
			connectionCodes.add(30);
			connectionCodes.add(31);
			connectionCodes.add(32);
		}
		return connectionCodes.contains(code);
	}
}
