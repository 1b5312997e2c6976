/*
 * Part of the replacement server (see ReplacementServer): the collect endpoints (issue 11).
 */
package com.cynotro.jiji.server;

class CollectRoutes {

	static void register(ReplacementServer server) {
	}
}
