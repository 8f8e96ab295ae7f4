/*
 * Builds the intro panel with absolute positioning: a shadowed title label, a body paragraph, a
 * name input field and two image buttons. Button and label texts and image names come from private
 * helpers that unpack XOR-masked long arrays through decode. The input field's validity listener
 * enables or disables the continue button. Clicking continue registers the typed name with the
 * users service and passes a callback that shows NextScreen, while customize opens NextScreen
 * directly.
 */
package app.text;

import java.awt.Font;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.swing.SwingConstants;

/**
 * Welcome screen, here user can enter his name
 */
public final class WelcomeScreen extends BasePanel {

    /**
     * Create a new welcome screen
     * @param context The app context
     */
    public WelcomeScreen(AppContext context) {
        super(context);
        context.setIntroMode(true);
        // With no layout manager, the setBounds calls below fix every child's position and size in
        // pixels.
        setLayout(null);

        ShadowLabel appName = new ShadowLabel(appNameText());
        appName.setFont(context.getAppFont().deriveFont(24F));
        appName.setBounds(251, 253, 400, 38);
        appName.setHorizontalAlignment(SwingConstants.CENTER);

        appName.attachShadow(this, 3);

        Paragraph paragraph = buildBody(context);

        paragraph.addTo(this, 2);

        InputField name = new InputField(Texts.getBody(), Fonts.regular);
        name.setFont(context.getAppFont().deriveFont(16F));
        name.setBounds(313, 378, 276, 38);
        add(name);

        ImageButton continueButton = new ImageButton(continueButtonText(), continueButtonImage());
        continueButton.setFont(context.getAppFont().deriveFont(18F));
        continueButton.setFitIcon(false);
        continueButton.setContentShadows(true);
        continueButton.setBounds(313, 456, 276, 54);
        // The name is read when the button is clicked, not when the panel is built, so it reflects
        // the latest input.
        continueButton.addActionListener(e -> {
            context.getUsers().register(name.getText(), () -> context.showScreen(new NextScreen(context)));
        });
        add(continueButton);

        // The method reference keeps the button's enabled state in step with each validity change
        // the field reports.
        name.addValidityListener(continueButton::setEnabled);

        ImageButton customizeButton = new ImageButton(customizeButtonText(), customizeButtonImage());
        customizeButton.setFont(context.getAppFont().deriveFont(18F));
        customizeButton.setFitIcon(false);
        customizeButton.setContentShadows(true);
        customizeButton.addActionListener(e -> parent.showScreen(new NextScreen(parent)));
        customizeButton.setBounds(346, 577, 210, 54);

        add(customizeButton);
    }

    private Paragraph buildBody(AppContext context) {
        Paragraph paragraph = new Paragraph();
        paragraph.setText(bodyText());
        Font font = context.getAppFont();
        // The body runs once and repeats only while the static flag is nonzero; in each pass the
        // font is derived at 16 points from the previous one.
        do {
            font = font.deriveFont(16F);
        } while (flag != 0);
        paragraph.setFont(font);
        paragraph.setForeground(Colors.text);
        paragraph.updateLayout();
        paragraph.setBounds(201, 301, 500, 50);
        return paragraph;
    }

    private static String bodyText() {
        long[] data = {
                -1590132505781080230L, -5366921755684374694L, -5367484258655953862L, 2600597377358994482L,
                -5352004679034980441L, 5022882172630572082L, -2454693722317619806L, -5366921119716142422L,
                -2598808392437818062L, -5364951428904399013L, -5350597304518939340L, -5367765690680763086L,
                7295564813113204017L
        };
        // Thirteen longs unpack to 104 bytes, and copyOf trims that to the 101 bytes decoded as
        // UTF-8.
        byte[] bytes = Arrays.copyOf(decode(data, 7295564462273940874L), 101);
        return new String(bytes, 0, 101, StandardCharsets.UTF_8);
    }

    private static String continueButtonText() {
        long[] data = {7594609037230537271L, 6873703247842432823L, -1462472857348350665L};
        byte[] bytes = Arrays.copyOf(decode(data, -1462319133981383193L), 22);
        return new String(bytes, 0, 22, StandardCharsets.UTF_8);
    }

    private static String continueButtonImage() {
        long[] data = {-5239245575993457128L, -2660189736801631973L};
        byte[] bytes = Arrays.copyOf(decode(data, -2660189737390967942L), 12);
        // Unlike the text helpers, this and customizeButtonImage build the string with the
        // platform default charset.
        return new String(bytes, 0, 12);
    }

    private static String customizeButtonText() {
        long[] data = {-2299238147236899455L, 5820833004116442241L};
        byte[] bytes = Arrays.copyOf(decode(data, 5820833004116396113L), 10);
        return new String(bytes, 0, 10, StandardCharsets.UTF_8);
    }

    private static String customizeButtonImage() {
        long[] data = {-3081837421184733611L, -5159872607631556782L};
        byte[] bytes = Arrays.copyOf(decode(data, -5159872421692220617L), 13);
        return new String(bytes, 0, 13);
    }

    private static String appNameText() {
        long[] data = {
                5545009091532951043L, 2883381712025494531L, 2923875234153450597L,
                -2838761757901697946L, -566367906328076029L
        };
        byte[] bytes = Arrays.copyOf(decode(data, -566501704880448301L), 38);
        return new String(bytes, 0, 38, StandardCharsets.UTF_8);
    }

    /**
     * XORs each long with the key and unpacks it into 8 bytes, lowest byte first
     */
    private static byte[] decode(long[] data, long key) {
        // Each long yields eight bytes, so the array size is a multiple of eight and callers trim
        // it with Arrays.copyOf.
        byte[] bytes = new byte[data.length * 8];
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < 8; j++) {
                // Precedence groups this as ((data[i] ^ key) >> (j * 8)) & 0xFF, and the mask
                // drops sign bits from the arithmetic shift. For example, if data[i] ^ key is
                // 0x4241, j = 0 gives 0x41 and j = 1 gives 0x42.
                bytes[i * 8 + j] = (byte) ((data[i] ^ key) >> j * 8 & 0xFFL);
            }
        }
        return bytes;
    }

    /**
     * Flag for control flow
     */
    public static int flag = 0;
}
