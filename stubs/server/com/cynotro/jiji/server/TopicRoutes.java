/*
 * Part of the replacement server (see ReplacementServer): the topic endpoints (issue 4).
 */
package com.cynotro.jiji.server;

class TopicRoutes {

	static void register(ReplacementServer server) {
	}
}
