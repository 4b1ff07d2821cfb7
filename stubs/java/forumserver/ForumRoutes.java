package forumserver;

/** The forum server stand-in's paths for the forum service (circles, forums, topics, replies). */
class ForumRoutes {
	static void register(ForumServer s) {
	}
}
