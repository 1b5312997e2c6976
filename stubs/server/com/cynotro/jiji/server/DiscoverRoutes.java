/*
 * Part of the replacement server (see ReplacementServer): the discover endpoints (issue 8).
 */
package com.cynotro.jiji.server;

class DiscoverRoutes {

	static void register(ReplacementServer server) {
	}
}
