package unnamed;

/**
 * Marks a window the user navigates into (BundlePage); it has no members.
 */
public interface Navigable {
}
