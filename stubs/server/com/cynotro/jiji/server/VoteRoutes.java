/*
 * Part of the replacement server (see ReplacementServer): the vote endpoints (issue 7).
 */
package com.cynotro.jiji.server;

class VoteRoutes {

	static void register(ReplacementServer server) {
	}
}
