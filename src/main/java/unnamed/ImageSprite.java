/*
 * Draws one image centred in the widget's bounds, scaled to those bounds, and shows a fallback
 * image while the main one is missing. The first constructor shows the fallback at once. When it
 * is given an image id, it loads the real image from the image cache on a new thread, which swaps
 * the image in and requests a repaint. The factory methods pick either a loading placeholder or no
 * fallback, depending on whether the URL is already cached. paint copies only the part of the
 * image inside the clip, then draws the busy indicator, then the children.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageSprite extends Widget
{
    /**
     * Null until a load finishes or the second constructor sets it. Once it is non-null, paint
     * draws it and ignores the fallback.
     */
    public Image image = null;

    public Image fallbackImage = null;

    public String caption = null;

    public ImageSprite(Rect rect, String imageId, Image fallback,
            boolean focusable)
    {
        this.setBounds(rect);
        this.focusable = focusable;
        this.fallbackImage = fallback;

        // Scaled once here. scale does not rescale the fallback.
        if ((this.fallbackImage != null)
                && (this.fallbackImage.getHeight() != this.bounds.height || this.fallbackImage
                        .getWidth() != this.bounds.width))
        {
            this.fallbackImage = ClipState.scale(fallback, this.bounds.width,
                    this.bounds.height);
        }

        // A null id starts no load, so the sprite keeps the fallback, or shows no image at all if
        // the fallback is also null.
        if (imageId != null)
        {
            try
            {
                // One thread per sprite. setImage and invalidate then run on that thread. A
                // failed or empty load leaves the fallback showing.
                new Thread()
                {
                    public void run()
                    {
                        try
                        {
                            CachedImage icon = ImageCache.getInstance().loadImage(imageId);
                            if (icon != null)
                            {
                                setImage(icon);
                                invalidate();
                            }
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }.start();
            }
            catch (Exception e)
            {
                // Ignore
            }
        }
    }

    public ImageSprite(Rect rect, Image image)
    {
        this.setBounds(rect);
        this.image = image;

        // The image must be non-null, because its size is read right away. It is scaled whenever
        // either side differs from the bounds.
        if ((this.image.getHeight() != this.bounds.height)
                || (this.image.getWidth() != this.bounds.width))
        {
            this.image = ClipState.scale(this.image, this.bounds.width,
                    this.bounds.height);
        }
    }

    public void setImage(CachedImage icon)
    {
        Image loaded = icon.getIcon();
        // The loaded image is kept as it is only when both sides already match the bounds.
        // Otherwise a copy scaled to the current bounds is stored.
        if ((loaded.getHeight() == this.bounds.height)
                && (loaded.getWidth() == this.bounds.width))
        {
            this.image = loaded;
        }
        else
        {
            this.image = ClipState.scale(loaded, this.bounds.width,
                    this.bounds.height);
        }
    }

    public void scale(double width, double height)
    {
        super.scale(width, height);

        // There is nothing to rescale before the load finishes. setImage scales to the new bounds
        // when the image arrives.
        if (this.image == null)
        {
            return;
        }

        // It is the stored, already scaled image that gets rescaled to the new bounds.
        if ((this.image.getHeight() != this.bounds.height)
                || (this.image.getWidth() != this.bounds.width))
        {
            this.image = ClipState.scale(this.image, this.bounds.width,
                    this.bounds.height);
        }
    }

    public void paint(GraphicsContext graphics, Rect clip)
    {
        if (!this.visible)
        {
            return;
        }

        try
        {
            if ((this.image == null) && (this.fallbackImage != null))
            {
                // Size is used as a point here: width holds x and height holds y. With bounds at x
                // 10, 100 wide, and a 60-wide image, x = 10 + 20 = 30. After scale() the fallback
                // may no longer match the bounds, so this offset can be non-zero or even negative.
                Size position = new Size(this.bounds.x
                        + ((this.bounds.width - this.fallbackImage.getWidth()) / 2),
                        this.bounds.y
                                + ((this.bounds.height - this.fallbackImage
                                        .getHeight()) / 2));
                Rect imageRect = new Rect(position.width, position.height,
                        this.fallbackImage.getWidth(),
                        this.fallbackImage.getHeight());

                // Copies only the clipped part. The source offset is the visible corner minus the
                // image corner.
                if (imageRect.intersects(clip))
                {
                    Rect visibleRect = clip.intersection(imageRect);

                    try
                    {
                        // A clip that starts at x 40 over an image placed at x 30 copies from
                        // source column 10.
                        graphics.drawRegion(this.fallbackImage,
                                visibleRect.x - position.width, visibleRect.y
                                        - position.height, visibleRect.width,
                                visibleRect.height, 0, visibleRect.x,
                                visibleRect.y, Graphics.TOP | Graphics.LEFT);
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
            else if (this.image != null)
            {
                // Same centring and clipped copy as the fallback branch, applied whenever the main
                // image exists.
                Size position = new Size(this.bounds.x
                        + ((this.bounds.width - this.image.getWidth()) / 2),
                        this.bounds.y
                                + ((this.bounds.height - this.image.getHeight()) / 2));
                Rect imageRect = new Rect(position.width, position.height,
                        this.image.getWidth(), this.image.getHeight());

                if (imageRect.intersects(clip))
                {
                    Rect visibleRect = clip.intersection(imageRect);

                    try
                    {
                        graphics.drawRegion(this.image,
                                visibleRect.x - position.width, visibleRect.y
                                        - position.height, visibleRect.width,
                                visibleRect.height, 0, visibleRect.x,
                                visibleRect.y, Graphics.TOP | Graphics.LEFT);
                    }
                    catch (Exception e)
                    {
                    }
                }
            }

            // Runs even when no image was drawn, so the busy indicator and the children still
            // appear over an empty sprite.
            this.renderBusy(graphics, clip);

            for (int i = 0; i < this.children.size(); i++)
            {
                Widget child = (Widget) this.children.elementAt(i);
                if (clip.intersects(child.bounds))
                {
                    // Each child receives the clip narrowed to its own bounds.
                    child.paint(graphics, clip.intersection(child.bounds));
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    public String getCaption()
    {
        return this.caption;
    }

    public static ImageSprite createForItem(Rect rect, ListItem item,
            boolean focusable)
    {
        ImageSprite sprite;

        // Uses the loading placeholder when there is no item, no logo URL, or no cached logo. A
        // null item or a null URL gives a null id, so no load thread starts.
        if ((item == null)
                || (item.getLogoUrl() == null)
                || (ImageCache.getInstance().getCachedImage(item.getLogoUrl()) == null))
        {
            sprite = new ImageSprite(rect, item == null ? null : item.getLogoUrl(),
                    ImageRegistry.getLoadingImage(), focusable);
        }
        else
        {
            // A cached logo gets no fallback. The image still arrives through the load thread, so
            // nothing is drawn for it until that thread calls setImage.
            sprite = new ImageSprite(rect, item.getLogoUrl(), null, focusable);
        }

        return sprite;
    }

    public static ImageSprite createForSubscription(Rect rect,
            Bundle bundle, boolean focusable)
    {
        ImageSprite sprite;

        // Same choice as createForItem, based on the bundle URL.
        if ((bundle == null)
                || (bundle.getUrl() == null)
                || (ImageCache.getInstance().getCachedImage(bundle.getUrl()) == null))
        {
            sprite = new ImageSprite(rect, bundle == null ? null : bundle.getUrl(),
                    ImageRegistry.getLoadingImage(), focusable);
        }
        else
        {
            sprite = new ImageSprite(rect, bundle.getUrl(), null,
                    focusable);
        }

        return sprite;
    }
}
