/*
 * Holds an image's encoded bytes with a resource id and record id, and decodes them into an LCDUI
 * Image only on the first getIcon call, then drops the bytes to free memory. serialize and
 * deserialize write and read the id, the byte length, the bytes and the record id in that order
 * with Data streams, so a resource can be serialized only before it has been decoded. Equality
 * compares ids, record ids, decoded pixels and any remaining bytes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ImageResource implements CachedImage {

    public Image image;
    public String resourceId;
    /**
     * Encoded image bytes; null once decodeImage has run, after which serialize throws
     * IllegalStateException.
     */
    public byte[] data = null;
    public int recordId = 0;

    public ImageResource(String resourceId, byte[] data) {
        this(resourceId, data, 0);
    }

    public ImageResource(String resourceId, byte[] data, int recordId) {
        this.resourceId = resourceId;
        this.data = data;
        this.recordId = recordId;
    }

    /**
     * Decodes at most once: after the first call image is non-null, so later calls return the same
     * Image. With no image and no bytes, decodeImage throws instead.
     */
    public Image getIcon() {
        if (image == null) {
            decodeImage();
        }
        return image;
    }

    public String getUrl() {
        return resourceId;
    }

    private void decodeImage() {
        if (data == null) {
            throw new RuntimeException("Attempting to create image with no byte data for " + resourceId);
        }
        image = Image.createImage(data, 0, data.length);
        // Clearing the bytes lets them be collected; getIcon never needs them again because image
        // is now set.
        data = null;
        System.gc(); 
    }

    public boolean equals(Object o) {
        if (o instanceof ImageResource == false) {
            return false;
        }
        ImageResource otherImage = (ImageResource)o;
        if (resourceId.equals(otherImage.resourceId) == false
                || recordId != otherImage.recordId) {
            return false;
        }
        // Both sides must be in the same state, so a decoded resource never equals an undecoded
        // one, even if both were built from identical bytes.
        if ((image == null) != (otherImage.image == null)) {
            return false;
        }
        if (image != null) {
            // Pixels are compared as 0xAARRGGBB ints, so images decoded from different encodings
            // of the same picture still match if their ids agree.
            int[] myPixels = getPixels(image);
            int[] theirPixels = getPixels(otherImage.image);
            if (myPixels.length != theirPixels.length) {
                return false;
            }
            for (int i = 0; i < myPixels.length; i++) {
                if (myPixels[i] != theirPixels[i]) {
                    return false;
                }
            }
        }
        if ((data == null) != (otherImage.data == null)) {
            return false;
        }
        if (data != null) {
            if (data.length != otherImage.data.length) {
                return false;
            }
            for (int i = 0; i < data.length; i++) {
                if (data[i] != otherImage.data[i]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Layout is writeUTF id (2-byte length plus bytes), 4-byte data length, the data, then a
     * 4-byte record id; id "a" with 3 data bytes gives 2+1+4+3+4 = 14 bytes. An IOException is
     * caught, and whatever was written so far is returned.
     */
    public static byte[] serialize(ImageResource resource) {
        if (resource.data == null) {
            throw new IllegalStateException("Attempting to serialize resource "
                    + resource.resourceId
                    + " though the resource has no byte data to serialize.");
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(data);
        try {
            out.writeUTF(resource.resourceId);
            out.writeInt(resource.data.length);
            out.write(resource.data);
            out.writeInt(resource.recordId);
        } catch (IOException e) {
        }
        return data.toByteArray();
    }

    /**
     * Reads the fields in the order serialize writes them; if the input ends early, the
     * IOException is caught and null is returned.
     */
    public static ImageResource deserialize(byte[] data) {
        DataInputStream in = new DataInputStream(
                new ByteArrayInputStream(data));
        ImageResource resource = null;
        try {
            String resourceId = in.readUTF();
            byte[] imageData = new byte[in.readInt()];
            in.readFully(imageData);
            int recordId = in.readInt();
            resource = new ImageResource(resourceId, imageData, recordId);
        } catch (IOException e) {
        }
        return resource;
    }

    /**
     * Returns the pixel array of the given image.
     * 
     * @return pixels in the form 0xAARRGGBB
     */
    private static int[] getPixels(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];

        image.getRGB(pixels, 0, width, 0, 0, width, height);

        return pixels;
    }

    public String toString() {
        return "id=\"" + resourceId + "\" recordId=\"" + recordId
                + "\" imagedata=\"" + (image == null ? "NULL" : "NOT NULL")
                + "\" bytedata=\"" + (data == null ? "NULL" : "NOT NULL")
                + "\"";
    }

}
