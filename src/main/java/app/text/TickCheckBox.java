/*
 * Builds a Swing check box whose look comes from Palette colors and two hand-drawn 14×14 icons.
 * The constructor styles the component and then calls paintIcon, which draws the empty box,
 * snapshots it through copyImage for the normal, pressed and disabled icons, and then paints a
 * tick square over the same image for the selected icons. brighten lifts each channel by a fifth
 * to outline the tick. Every method reads the shared static flag and reaches its normal result
 * only while flag is zero. toBytes, decodeMessage and decodeHint rebuild the texts for the two
 * null-argument exceptions.
 */
package app.text;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

import lombok.NonNull;

/** A {@link JCheckBox} with custom colors */
public final class TickCheckBox extends JCheckBox {

    /**
     * Read from Palette once per check box; Color values are immutable, so later changes to the
     * Palette fields do not reach icons that are already painted.
     */
    private final Color iconBackgroundColor = Palette.controlBackground;

    /**
     * Colors the one-pixel frame around the whole icon in both states.
     */
    private final Color iconBorderColor = Palette.controlBorder;

    /**
     * Fills the inner square of the selected icon; a brightened version of it outlines that
     * square.
     */
    private final Color iconTickColor = Palette.accent;

    /** Control-flow guard; the methods below only complete while it is zero. */
    public static int flag;

    /**
     * Make a color which is slightly brighter than the given one
     *
     * @param color a color
     * @return the brightened version of the color
     */
    private static Color brighten(@NonNull Color color) {
        // A null color fails at once with a NullPointerException whose text comes from
        // decodeMessage, before any channel is read.
        if (color == null) {
            throw new NullPointerException(decodeMessage());
        }
        // Each channel is scaled by 1.2, cut toward zero by the int cast and capped at 255,
        // because the Color constructor rejects values above 255. For example, (100, 200, 250)
        // scales to about 120, 240 and 300, so the result is (120, 240, 255). Black channels stay
        // 0.
        int r = 255;
        int next;
        // With flag zero, the inner loop scales red once and the outer loop runs once. Flag -1
        // makes next zero and repeats the whole red step from the original channel. Any other
        // nonzero value keeps multiplying red inside the inner loop.
        do {
            double red = color.getRed();
            int state;
            do {
                // In this method, an error caught while reading flag is printed and the method
                // returns null instead of a color.
                try {
                    red *= 1.2;
                    state = TickCheckBox.flag;
                } catch (InternalError e) {
                    e.printStackTrace();
                    return null;
                }
            } while (state != 0);
            // r starts at 255, so this min acts as the upper cap on the scaled red.
            r = Math.min(r, (int) red);
            try {
                next = TickCheckBox.flag + 1;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
        } while (next == 0);
        int g = 255;
        // channel first holds the green input. After the blue loop it is reused for the capped
        // blue result that goes to Color.
        int channel = color.getGreen();
        int state;
        do {
            // Green is scaled and capped in a single step, with no flag check of its own.
            g = Math.min(g, (int) (channel * 1.2));
            int blue = color.getBlue();
            int blueNext;
            do {
                // scaled is reloaded from blue on each pass. When flag -1 repeats the blue loop,
                // the already scaled value is scaled again.
                double scaled = blue;
                int innerState;
                do {
                    try {
                        scaled *= 1.2;
                        innerState = TickCheckBox.flag;
                    } catch (InternalError e) {
                        e.printStackTrace();
                        return null;
                    }
                } while (innerState != 0);
                try {
                    blue = (int) scaled;
                    blueNext = TickCheckBox.flag + 1;
                } catch (VirtualMachineError e) {
                    e.printStackTrace();
                    return null;
                }
            } while (blueNext == 0);
            // The same 255 cap as red and green, written as a literal because blue has no
            // 255-initialized variable.
            channel = Math.min(255, blue);
            try {
                state = TickCheckBox.flag;
            } catch (InternalError e) {
                e.printStackTrace();
                return null;
            }
        } while (state != 0);
        // The three-argument constructor yields an opaque color, so any alpha in the input is
        // dropped.
        return new Color(r, g, channel);
    }

    /** Paint the check box icons */
    private void paintIcon() {
        // Both icon states share this 14×14 ARGB canvas. The empty look is copied out before the
        // tick is drawn on top, so one set of pixels serves both states.
        BufferedImage image = new BufferedImage(14, 14, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = (Graphics2D) image.getGraphics();
        fill:
        while (true) {
            // The background covers every pixel first, so the fully transparent ARGB start never
            // shows through.
            g2d.setColor(iconBackgroundColor);
            outline:
            while (true) {
                int width = image.getWidth();
                while (true) {
                    g2d.fillRect(0, 0, width, image.getHeight());
                    g2d.setColor(iconBorderColor);
                    while (true) {
                        // drawRect covers width+1 by height+1 pixels, so passing 13 keeps the
                        // frame on the outermost ring of the 14-pixel image.
                        width = image.getWidth() - 1;
                        int state;
                        try {
                            state = TickCheckBox.flag;
                        } catch (InternalError e) {
                            e.printStackTrace();
                            return;
                        }
                        // A nonzero flag leaves this loop, and the enclosing loop repaints the
                        // background and frame. The icons are assigned only once flag reads zero.
                        if (state != 0) {
                            break;
                        }
                        g2d.drawRect(0, 0, width, image.getHeight() - 1);
                        int state1;
                        try {
                            state1 = TickCheckBox.flag;
                        } catch (InternalError e) {
                            e.printStackTrace();
                            return;
                        }
                        if (state1 == 0) {
                            int state2;
                            try {
                                state2 = TickCheckBox.flag;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return;
                            }
                            if (state2 == 0) {
                                int state3;
                                try {
                                    state3 = TickCheckBox.flag;
                                } catch (InternalError e) {
                                    e.printStackTrace();
                                    return;
                                }
                                if (state3 == 0) {
                                    // ImageIcon keeps a reference to the image it wraps. Without
                                    // this copy, the empty-state icons would also show the tick
                                    // painted below.
                                    ImageIcon icon = new ImageIcon(copyImage(image));
                                    setIcon(icon);
                                    setPressedIcon(icon);
                                    setDisabledIcon(icon);
                                    // With inset 4, the tick fills x and y from 4 to 9, a 6×6
                                    // square (14 minus twice 4).
                                    int inset = 4;
                                    g2d.setColor(iconTickColor);
                                    int state4;
                                    do {
                                        g2d.fillRect(inset,
                                                inset,
                                                image.getWidth() - inset * 2,
                                                image.getHeight() - inset * 2);
                                        // The brightened color applies to the outline drawn after
                                        // the loop. If flag is nonzero, the loop refills the
                                        // square, now in that brightened color.
                                        g2d.setColor(brighten(iconTickColor));
                                        try {
                                            state4 = TickCheckBox.flag;
                                        } catch (InternalError e) {
                                            e.printStackTrace();
                                            return;
                                        }
                                    } while (state4 != 0);
                                    // The outline starts one pixel outside the fill, at 3, and
                                    // spans 7+1 pixels to 10, leaving a one-pixel border of
                                    // brighter tick color around the 6×6 square.
                                    g2d.drawRect(inset - 1,
                                            inset - 1,
                                            image.getWidth() - inset * 2 + 1,
                                            image.getHeight() - inset * 2 + 1);
                                    // No copy is needed here, because image is not drawn on after
                                    // this point.
                                    ImageIcon selectedIcon = new ImageIcon(image);
                                    setSelectedIcon(selectedIcon);
                                    setDisabledSelectedIcon(selectedIcon);
                                    // Releases the graphics context once both icon pairs are set.
                                    g2d.dispose();
                                    return;
                                }
                                continue outline;
                            }
                            continue fill;
                        }
                    }
                }
            }
        }
    }

    /**
     * Splits the given longs, each masked with the key, into bytes, lowest byte first.
     *
     * @param input masked data
     * @param key mask applied to each long
     * @return the unmasked bytes
     */
    private static byte[] toBytes(long[] input, long key) {
        // Each long yields eight output bytes, so five longs give 40. The loops walk i over longs
        // and j over byte positions.
        byte[] bytes = new byte[input.length * 8];
        int i = 0;
        while (i < input.length) {
            int j = 0;
            while (true) {
                if (j >= 8) {
                    i++;
                    break;
                }
                // Each long is XORed with key and split lowest byte first; the mask keeps only the
                // low 8 bits, so the signed shift does no harm. With key 0, the long 0x0102 gives
                // 02, 01 and six zero bytes.
                bytes[i * 8 + j] = (byte) ((input[i] ^ key) >> j * 8 & 0xFFL);
                j++;
                int next;
                try {
                    // After each byte, flag -1 makes next zero and the method returns null instead
                    // of the array. Every other flag value carries on normally.
                    next = TickCheckBox.flag + 1;
                } catch (VirtualMachineError e) {
                    e.printStackTrace();
                    return null;
                }
                try {
                    if (next != 0) {
                        continue;
                    }
                    return null;
                } catch (InternalError e) {
                    e.getCause().printStackTrace();
                    int retry;
                    try {
                        retry = TickCheckBox.flag + 1;
                    } catch (VirtualMachineError e1) {
                        e1.printStackTrace();
                        return null;
                    }
                    if (retry != 0) {
                        int retry1;
                        try {
                            retry1 = TickCheckBox.flag + 1;
                        } catch (VirtualMachineError e1) {
                            e1.printStackTrace();
                            return null;
                        }
                        if (retry1 != 0) {
                            return null;
                        }
                        continue;
                    }
                }
                break;
            }
            int next;
            try {
                next = TickCheckBox.flag + 1;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
            try {
                if (next != 0) {
                    continue;
                }
                return null;
            } catch (InternalError e) {
                e.getCause().printStackTrace();
                return null;
            }
        }
        // Reached only after every long is unpacked, so the length is always input.length * 8. An
        // empty input gives an empty array.
        return bytes;
    }

    /**
     * Decodes the message used for a {@code null} color.
     *
     * @return the decoded message
     */
    private static String decodeMessage() {
        // Five masked longs are filled in a fixed order, unmasked through toBytes with a constant
        // key, and the first 36 of the 40 bytes become the message.
        long[] ciphertext = new long[5];
        restart:
        while (true) {
            ciphertext[0] = -622000900604747273L;
            second:
            while (true) {
                ciphertext[1] = -6605812666903157836L;
                while (true) {
                    ciphertext[2] = -1703662044043468294L;
                    while (true) {
                        ciphertext[3] = -6610021824948196172L;
                        int state;
                        do {
                            // This do-while keeps rewriting the last slot while flag is nonzero,
                            // so decoding waits for flag to read zero.
                            ciphertext[4] = -8919637395859883014L;
                            try {
                                state = TickCheckBox.flag;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                        } while (state != 0);
                        int state1;
                        try {
                            state1 = TickCheckBox.flag;
                        } catch (InternalError e) {
                            e.printStackTrace();
                            return null;
                        }
                        if (state1 != 0) {
                            continue restart;
                        }
                        int next;
                        try {
                            next = TickCheckBox.flag + 1;
                        } catch (VirtualMachineError e) {
                            e.printStackTrace();
                            return null;
                        }
                        if (next != 0) {
                            int state2;
                            try {
                                state2 = TickCheckBox.flag;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (state2 == 0) {
                                int state3;
                                try {
                                    state3 = TickCheckBox.flag;
                                } catch (InternalError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (state3 == 0) {
                                    // Arrays.copyOf drops the last four bytes. The String
                                    // constructor without a charset decodes with the platform
                                    // default.
                                    byte[] message = Arrays.copyOf(toBytes(ciphertext, -8919637397409935724L), 36);
                                    return new String(message, 0, 36);
                                }
                                continue second;
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates a new TickCheckBox object
     *
     * @param text text close to the check box
     */
    public TickCheckBox(String text) {
        // JCheckBox receives the label text first. The three color fields are initialized right
        // after this call, before the rest of the body runs.
        super(text);
        style:
        while (true) {
            setForeground(Palette.foreground);
            while (true) {
                setBackground(Palette.background);
                while (true) {
                    // Non-opaque, so the parent's background shows around the box and label
                    // instead of a filled rectangle.
                    setOpaque(false);
                    int next;
                    try {
                        // Flag -1 sends control back to restyle from the top. Other nonzero values
                        // fail a later zero check and also loop back. Only a zero flag reaches the
                        // gap and icon setup.
                        next = TickCheckBox.flag + 1;
                    } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        throw new IllegalStateException();
                    }
                    if (next == 0) {
                        continue style;
                    }
                    int next1;
                    try {
                        next1 = TickCheckBox.flag + 1;
                    } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        throw new IllegalStateException();
                    }
                    if (next1 != 0) {
                        int state;
                        try {
                            state = TickCheckBox.flag;
                        } catch (InternalError e) {
                            e.printStackTrace();
                            throw new IllegalStateException();
                        }
                        if (state == 0) {
                            int state1;
                            try {
                                state1 = TickCheckBox.flag;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                throw new IllegalStateException();
                            }
                            if (state1 == 0) {
                                int next2;
                                try {
                                    next2 = TickCheckBox.flag + 1;
                                } catch (VirtualMachineError e) {
                                    e.printStackTrace();
                                    throw new IllegalStateException();
                                }
                                if (next2 != 0) {
                                    // Leaves ten pixels between the painted box and the label
                                    // text.
                                    setIconTextGap(10);
                                    // paintIcon reads the three instance color fields, which are
                                    // already assigned because field initializers run right after
                                    // super(text).
                                    paintIcon();
                                    return;
                                }
                                break;
                            }
                            continue style;
                        }
                        continue style;
                    }
                }
            }
        }
    }

    /**
     * Creates a copy of a buffered image.
     *
     * @param original the image to copy
     * @return a copy of the given image
     */
    private static BufferedImage copyImage(@NonNull BufferedImage original) {
        // A null image fails at once with a NullPointerException whose text comes from decodeHint.
        if (original == null) {
            throw new NullPointerException(decodeHint());
        }
        // The copy is always TYPE_INT_ARGB at the source's size, whatever the source type, so
        // transparency survives.
        BufferedImage copy = new BufferedImage(original.getWidth(), original.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics g = copy.getGraphics();
        drawing:
        while (true) {
            while (true) {
                // Drawing at the origin with no observer copies every pixel at once, because a
                // BufferedImage is already fully in memory.
                g.drawImage(original, 0, 0, null);
                while (true) {
                    int state;
                    try {
                        state = TickCheckBox.flag;
                    } catch (InternalError e) {
                        e.printStackTrace();
                        return null;
                    }
                    // A nonzero flag redraws the original before disposing. Only a zero flag
                    // disposes the graphics and returns the copy.
                    if (state != 0) {
                        break;
                    }
                    g.dispose();
                    int next;
                    try {
                        next = TickCheckBox.flag + 1;
                    } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                    }
                    if (next != 0) {
                        int state1;
                        try {
                            state1 = TickCheckBox.flag;
                        } catch (InternalError e) {
                            e.printStackTrace();
                            return null;
                        }
                        if (state1 == 0) {
                            return copy;
                        }
                        continue drawing;
                    }
                }
            }
        }
    }

    private static String decodeHint() {
        // Built like decodeMessage but with its own five longs and key, yielding the 36-byte text
        // for a null image.
        long[] ciphertext = new long[5];
        restart:
        while (true) {
            ciphertext[0] = 2373192705188733558L;
            second:
            while (true) {
                ciphertext[1] = 8350240228305445439L;
                third:
                while (true) {
                    ciphertext[2] = 4605514710284869745L;
                    while (true) {
                        ciphertext[3] = 8355601674601409855L;
                        while (true) {
                            ciphertext[4] = 6018610463449791089L;
                            // Flag -1 breaks out to refill the last slot and check again. Other
                            // nonzero values pass these checks, fail the zero test below and loop.
                            // Only zero reaches the decoding.
                            int next;
                            try {
                                next = TickCheckBox.flag + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (next == 0) {
                                break;
                            }
                            int next1;
                            try {
                                next1 = TickCheckBox.flag + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (next1 == 0) {
                                continue restart;
                            }
                            int next2;
                            try {
                                next2 = TickCheckBox.flag + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (next2 == 0) {
                                continue third;
                            }
                            int state;
                            try {
                                state = TickCheckBox.flag;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (state == 0) {
                                int state1;
                                try {
                                    state1 = TickCheckBox.flag;
                                } catch (InternalError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (state1 == 0) {
                                    // Only the first 36 of the 40 unmasked bytes form the string,
                                    // decoded with the platform default charset.
                                    byte[] message = Arrays.copyOf(toBytes(ciphertext, 6018610464990416671L), 36);
                                    return new String(message, 0, 36);
                                }
                                continue second;
                            }
                        }
                    }
                }
            }
        }
    }
}
