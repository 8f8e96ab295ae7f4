package app.text;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

import javax.imageio.ImageIO;

/** Reads images from the classpath. */
public final class ImageLoader {

    /**
     * Reads the image resource of that name through the thread's context class loader.
     *
     * @param name the resource name, with or without a leading '/'
     * @return the image, or null when there is no such resource
     */
    public static BufferedImage loadImage(String name) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // Falls back to this class's loader when the thread has no context loader.
        URL url = (loader != null ? loader : ImageLoader.class.getClassLoader())
                .getResource(name.startsWith("/") ? name.substring(1) : name);
        if (url == null) {
            return null;
        }
        try {
            // ImageIO.read also gives null when no reader knows the format; read errors become
            // UncheckedIOException.
            return ImageIO.read(url);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private ImageLoader() {
    }
}
