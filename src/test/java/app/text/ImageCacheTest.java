/*
 * Checks ImageCache.getImage, which loads PNG resources by name through the thread's context class
 * loader and keeps what it found. Each test points that loader at a temp directory and uses a name
 * no earlier call has seen. It then deletes or creates the file to tell a cache hit from a fresh
 * load.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageCacheTest {

    @TempDir
    Path dir;

    interface Body {
        void run(String name) throws Exception;
    }

    /** Runs the body with dir on the context class loader and a fresh resource name. */
    void withResources(Body body) throws Exception {
        ClassLoader old = Thread.currentThread().getContextClassLoader();
        // The parent loader is null, so only dir is searched and no classpath resource of the same
        // name can answer.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.toUri().toURL()}, null)) {
            Thread.currentThread().setContextClassLoader(loader);
            // The nanoTime suffix keeps names unique, since entries cached by earlier calls
            // persist.
            body.run("image-" + System.nanoTime() + ".png");
        } finally {
            // Restoring in finally keeps a failing body from leaving the closed loader in place
            // for later code on this thread.
            Thread.currentThread().setContextClassLoader(old);
        }
    }

    void writePng(String name) throws Exception {
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB), "png", dir.resolve(name).toFile());
    }

    @Test
    void getImageLoadsOnceThenGivesTheCachedImage() throws Exception {
        withResources(name -> {
            writePng(name);
            Image image = ImageCache.getImage(name);
            assertEquals(3, image.getWidth(null));
            // With the file gone, the second call can only succeed from the cache.
            Files.delete(dir.resolve(name));
            assertSame(image, ImageCache.getImage(name));
        });
    }

    @Test
    void missingImageIsNullAndNotCachedAndNullNameIsRejected() throws Exception {
        withResources(name -> {
            // A miss gives null and is not remembered, so the file written next is found by the
            // following call.
            assertNull(ImageCache.getImage(name));
            writePng(name);
            assertNotNull(ImageCache.getImage(name));
        });
        assertThrows(NullPointerException.class, () -> ImageCache.getImage(null));
    }
}
