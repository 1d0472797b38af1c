package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Sprite that shows BannerEntry images one after another on a background thread, either once or
 * looping.
 */
public class RotatingBanner extends ImageSprite
{
  public boolean loop = true;
  public boolean secondPass = false;
  public final Vector entries;
  public Hashtable imageCache = null;
  public Thread cycler = null;

  public RotatingBanner(Vector entries, boolean loop, Rect bounds,
      Image fallbackImage)
  {
    super(bounds, null, fallbackImage, true);

    this.entries = entries;
    imageCache = new Hashtable();

    // Do we need to loop infinitely
    this.loop = loop;

    // Try to lift and rescale our fallback image from cache so we can always display at least something
    if (entries != null && entries.size() > 0)
    {
      // Only the first entry's image is used here, and only if it is already cached. It is scaled
      // to the bounds so something shows at once.
      String name = ((BannerEntry) entries.elementAt(0)).name;
      if (name != null && !"".equals(name))
      {
        CachedImage image = ImageCache.getInstance().getCachedImage(name);
        if (image != null)
        {
          super.image = image.getIcon();
          if (super.image != null && (super.image.getHeight() != this.bounds.height || super.image.getWidth() != this.bounds.width))
          {
            super.image = ClipState.scale(super.image, this.bounds.width, this.bounds.height);
          }
        }
      }
    }

  }// RotatingBanner

  public void showImage(String imageName, boolean waitOnLoad)
  {
    if (imageName != null)
    {
      if (imageCache != null && imageCache.containsKey(imageName))
      {
        setImage((CachedImage) imageCache.get(imageName));
      }
      try {
        // Try to get the image from the cache
        CachedImage label = ImageCache.getInstance().getCachedImage(imageName);
        if (label != null)
        {
          setImage(label);
          invalidate();
        }
        else
        {
          // Otherwise fetch so we won't need to do so next time
          if (waitOnLoad)
          {
            // A missing image is loaded only when waitOnLoad is set. The second pass skips it
            // instead of blocking.
            label = ImageCache.getInstance().loadImage(imageName);
            if (label != null)
            {
              if (imageCache != null)
              {
                // Save a reference to the image so we can
                // release the reference from ImageCache when stopping the cycle
                imageCache.put(imageName, label);
              }
              setImage(label);
              invalidate();
            }
          }
        }
      } catch (Exception ex) {
      }
    }
  }

  /**
   * A Thread can be started only once, so call this again only after stopCycle or awaitCycle has
   * cleared cycler.
   */
  public synchronized void startCycle()
  {
    if (entries != null && cycler == null)
    {
      cycler = new BannerCycler();
    }
    if (cycler != null)
    {
      cycler.start();
    }
  }

  public synchronized void awaitCycle()
  {
    try {
      if (cycler != null)
      {
        // Because this method is synchronized, startCycle also waits while this join blocks.
        cycler.join(); // blocks UI if loop = true 
        cycler = null;
      }
    } catch (Exception ex) {
    }
    releaseResources();
  }

  public void stopCycle()
  {
    try {
      if (cycler != null)
      {
        if (cycler.isAlive())
        {
          ((BannerCycler) cycler).stopped = true;
          cycler.interrupt();
          cycler.join();
        }
        cycler = null;
      }
    } catch (Exception ex) {
    }
    releaseResources();
  }

  /**
   * Hands each entry's cached image back through releaseImage. Nulling imageCache makes later
   * showImage calls skip local storing.
   */
  private void releaseResources()
  {
    if (entries != null)
    {
      Enumeration e = entries.elements();
      while (e.hasMoreElements())
      {
        BannerEntry entry = (BannerEntry) e.nextElement();
        CachedImage image = ImageCache.getInstance().getCachedImage(entry.name);
        // Release image
        if (image != null)
        {
          ImageCache.getInstance().releaseImage(image);
        }
      }
    }
    if (imageCache != null)
    {
      imageCache.clear();
      imageCache = null;
    }
  }

  /**
   * Showing starts the cycle unless it runs; hiding stops it.
   */
  public void setShown(boolean value)
  {
    super.setShown(value);
    if (!value)
    {
      stopCycle();
    }
    else if (cycler == null)
    {
      startCycle();
    }
  }

  public class BannerCycler extends Thread
  {
    public boolean stopped = false;
    public Enumeration pending = null;

    public void run()
    {
      pending = entries.elements();

      while (!stopped)
      {
        try {
          // Any failure just continues with the next pass
          if (pending.hasMoreElements())
          {
            BannerEntry entry = (BannerEntry) pending.nextElement();
            // Get the image
            showImage(entry.name, !secondPass); // don't wait for load on second pass
            // Wait for next fetch
            Thread.sleep(Math.max(1000, (entry.duration * 1000)));
          }
          else if (loop && !entries.isEmpty())
          {
            // Once set, secondPass stays true for the rest of this banner's life.
            secondPass = true;
            pending = entries.elements();
            // Start from beginning
            if (pending.hasMoreElements())
            {
              BannerEntry entry = (BannerEntry) pending.nextElement();
              // Get the image
              showImage(entry.name, !secondPass); // don't wait for load on second pass              
              // Wait for next fetch
              Thread.sleep(Math.max(1000, (entry.duration * 1000)));
            }
          }
          else
          {
            // Nothing left to do
            stopped = true;
          }
        } catch (InterruptedException ex) {
        } catch (Exception ex) {
        }
      }
    }// run
  }// BannerCycler

}
