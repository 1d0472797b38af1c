package unnamed;

/**
 * Marks a window the user navigates into (Loader); it has no members.
 */
public interface Navigable {
}
