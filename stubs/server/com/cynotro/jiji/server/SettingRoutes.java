/*
 * Part of the replacement server (see ReplacementServer): the setting endpoints (issue 12).
 */
package com.cynotro.jiji.server;

class SettingRoutes {

	static void register(ReplacementServer server) {
	}
}
