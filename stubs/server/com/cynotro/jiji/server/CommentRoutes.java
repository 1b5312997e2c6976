/*
 * Part of the replacement server (see ReplacementServer): the comment endpoints (issue 5).
 */
package com.cynotro.jiji.server;

class CommentRoutes {

	static void register(ReplacementServer server) {
	}
}
