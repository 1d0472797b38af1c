/*
 * Plain holder for item and pending vectors and a banner listener.
 */
package unnamed;

import java.util.Vector;

public class ViewState {

    public Vector items = null;
    public Vector pending = null;
    public BannerEntry listener = null;

}
