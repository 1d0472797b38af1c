/*
 * Declares actions an item can receive: activation, check state, selection, clearing, removal,
 * visibility.
 */
package unnamed;

public interface Callback
{
	void activate();

	void setChecked(boolean val);

	void select(int index);

	void clear();

	void remove(int index);

	void setVisible(boolean val);
}
