package forumserver;

/** The forum server stand-in's paths for the friend service (friend list, black list, feedback). */
class FriendRoutes {
	static void register(ForumServer s) {
	}
}
