package unnamed;

/**
 * A doubly linked list node and some traversal methods
 */
public class LinkedNode
{

  /**
   * Plain public fields. The accessors add nothing beyond the equality check in setFocused.
   */
  public boolean focused = false; 
  public LinkedNode prev; 
  public LinkedNode next; 

  // Previous node
  public LinkedNode getPrev()
  {
    return prev;
  }
  
  // Next node
  public LinkedNode getNext()
  {
    return next;
  }
  
  /**
   * Changes the focused state of the node
   * @param focused
   */
  public void setFocused(boolean focused)
  {
    if (focused != this.focused) 
    {
      this.focused = focused;
    }
  }
  
  public boolean isFocused()
  {
    return this.focused;
  }
}
