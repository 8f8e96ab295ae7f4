package app.text;

import java.awt.Image;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.NonNull;

/**
 * Stores and retrieves images that can be loaded synchronously.
 */
public final class ImageCache {

    /**
     * Shared by all callers. Entries are never removed, so each distinct path keeps its image for
     * the life of the class.
     */
    private final static Map<String, Image> cache = new ConcurrentHashMap<>();

    /**
     * Get the message used when a null image path is passed.
     *
     * @return the decoded message
     */
    private static String decodeNullMessage() {
        long[] encoded = new long[5];
        int length = 35;
        encoded[0] = -7847790180090531418L;
        encoded[1] = -2502874204003520069L;
        encoded[2] = -7852015796518732103L;
        encoded[3] = -2502851164808698444L;
        encoded[4] = -5520175877096227677L;

        // Five values give 40 bytes, and only the first 35 are kept.
        byte[] decodedArray = Arrays.copyOf(decodeBytes(encoded, -5520175877103300394L), length);
        return new String(decodedArray, 0, length);
    }

    /**
     * XORs each value with the key and splits the result into bytes, least significant byte first.
     *
     * @param data the encoded values
     * @param pad  the key to XOR each value with
     * @return a byte array holding the 8 bytes of each decoded value, in order
     */
    private static byte[] decodeBytes(long[] data, long pad) {
        byte[] out = new byte[data.length * 8];
        for (int i = 0; i < data.length; i++) {
            for (int shift = 0; shift < 8; shift++) {
                out[i * 8 + shift] = (byte) (((data[i] ^ pad) >> (shift * 8)) & 0xFF);
            }
        }
        return out;
    }

    /**
     * Get an image from the cache or from the image loader.
     *
     * @param name The image path.
     * @return The image.
     */
    public static Image getImage(@NonNull final String name) {
        if (name == null) {
            throw new NullPointerException(decodeNullMessage());
        }
        // ConcurrentHashMap runs the loader at most once per absent path, even with concurrent
        // callers. If the loader returns null nothing is stored, so the next call loads again; if
        // it throws, nothing is cached.
        return cache.computeIfAbsent(                                           // Get the image if it's cached, otherwise load and add
                name,                                                           // Provide the image path
                ImageLoader::loadImage                                          // Use the image loader if the image isn't cached
        );
    }
}
