package forumserver;

/** The forum server stand-in's paths for the sign-in service (users, tokens) and file uploads. */
class AccountRoutes {
	static void register(ForumServer s) {
	}
}
