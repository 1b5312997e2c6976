/*
 * Part of the replacement server (see ReplacementServer): the push endpoints (issue 10).
 */
package com.cynotro.jiji.server;

class PushRoutes {

	static void register(ReplacementServer server) {
	}
}
