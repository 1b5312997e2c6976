/*
 * Part of the replacement server (see ReplacementServer): the chat endpoints (issue 9).
 */
package com.cynotro.jiji.server;

class ChatRoutes {

	static void register(ReplacementServer server) {
	}
}
