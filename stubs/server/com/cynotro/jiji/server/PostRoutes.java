/*
 * Part of the replacement server (see ReplacementServer): the post endpoints (issue 6).
 */
package com.cynotro.jiji.server;

class PostRoutes {

	static void register(ReplacementServer server) {
	}
}
