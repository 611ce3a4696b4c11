package candle.fw.model;

/**	UserManager holds the user who is logged on.
*/
public class UserManager {
	/**
	 * This is null until a user is set, and there is one user for the whole program.
	 */
	private static User currentUser;

	public static User getCurrentUser() {
		return currentUser;
	}
	public static void setCurrentUser(User user) {
		currentUser = user;
	}
}
