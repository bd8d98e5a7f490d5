/*
 * Builds two glow masks from a banner image and samples its frame colour. create turns each pixel
 * outside the central text panel into a white pixel whose alpha follows the source brightness.
 * That gives the rim, which is the same size as the source. It then blurs that alpha with a
 * separable Gaussian into a canvas padded by PADDING on every side, which gives the halo. panel
 * and textPanel scale DiscoveryBannerLayout's proportions to the real image size, so create and
 * frameColor leave out the same panel rows.
 */
package net.zenrera.wanderersdiscovery.client;

final class BannerGlowMask {

    /**
     * Kept larger than RADIUS so the 7-pixel blur spread around an edge pixel still fits inside
     * the padded canvas.
     */
    static final int PADDING = 8;
    private static final int RADIUS = 7;
    /**
     * RADIUS is a compile-time constant, so blurWeights already sees 7 while this static field is
     * being initialised.
     */
    private static final float[] BLUR_WEIGHTS = blurWeights();

    private BannerGlowMask() {
    }

    /**
     * source is read row-major as packed ARGB and must hold width*height values; pixels inside the
     * text panel stay fully transparent in both outputs.
     */
    static Pixels create(int[] source, int width, int height) {
        Panel panel = panel(width, height);
        int paddedWidth = width + PADDING * 2;
        int paddedHeight = height + PADDING * 2;
        int[] rimPixels = new int[source.length];
        float[] outerGlow = new float[paddedWidth * paddedHeight];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (textPanel(x, y, width, panel)) {
                    continue;
                }

                int argb = source[y * width + x];
                int brightness = Math.max((argb >> 16) & 0xFF, Math.max((argb >> 8) & 0xFF, argb & 0xFF));
                // A brightest channel at or below 35 gives no glow and 175 or more gives full
                // glow; for example 105 maps to (105-35)/140 = 0.5, so an opaque pixel gets alpha
                // 128.
                float luminance = Math.max(0.0F, Math.min(1.0F, (brightness - 35) / 140.0F));
                int alpha = Math.round((argb >>> 24) * luminance);
                rimPixels[y * width + x] = (alpha << 24) | 0x00FFFFFF;
                outerGlow[(y + PADDING) * paddedWidth + x + PADDING] = alpha / 255.0F;
            }
        }

        float[] horizontalGlow = new float[outerGlow.length];
        int[] glowPixels = new int[outerGlow.length];

        // Horizontal pass over the whole padded canvas; samples past the left or right edge are
        // skipped rather than renormalised, so glow near the canvas border comes out slightly
        // weaker.
        for (int y = 0; y < paddedHeight; y++) {
            for (int x = 0; x < paddedWidth; x++) {
                float sum = 0.0F;
                for (int offset = -RADIUS; offset <= RADIUS; offset++) {
                    if (x + offset >= 0 && x + offset < paddedWidth) {
                        sum += outerGlow[y * paddedWidth + x + offset] * BLUR_WEIGHTS[offset + RADIUS];
                    }
                }
                horizontalGlow[y * paddedWidth + x] = sum;
            }
        }

        // Vertical pass; panel cells are skipped here too, so no blurred glow spreads over the
        // text area.
        for (int y = 0; y < paddedHeight; y++) {
            for (int x = 0; x < paddedWidth; x++) {
                if (textPanel(x - PADDING, y - PADDING, width, panel)) {
                    continue;
                }

                float sum = 0.0F;
                for (int offset = -RADIUS; offset <= RADIUS; offset++) {
                    if (y + offset >= 0 && y + offset < paddedHeight) {
                        sum += horizontalGlow[(y + offset) * paddedWidth + x] * BLUR_WEIGHTS[offset + RADIUS];
                    }
                }
                // The 2.4 gain saturates quickly: any blurred coverage of about 0.42 or more
                // becomes fully opaque.
                int alpha = Math.round(Math.min(1.0F, sum * 2.4F) * 255.0F);
                glowPixels[y * paddedWidth + x] = (alpha << 24) | 0x00FFFFFF;
            }
        }
        return new Pixels(rimPixels, glowPixels, paddedWidth, paddedHeight);
    }

    /**
     * Gaussian weights exp(-o²/14) for o from -7 to 7, normalised to sum to 1; before normalising,
     * the outermost taps are about 3% of the centre tap.
     */
    private static float[] blurWeights() {
        float[] weights = new float[RADIUS * 2 + 1];
        float sum = 0.0F;
        for (int offset = -RADIUS; offset <= RADIUS; offset++) {
            weights[offset + RADIUS] = (float)Math.exp(-(offset * offset) / 14.0F);
            sum += weights[offset + RADIUS];
        }
        for (int index = 0; index < weights.length; index++) {
            weights[index] /= sum;
        }
        return weights;
    }

    /**
     * Rows are scaled from the 44-row layout with integer division and bottom is inclusive; a
     * 44-pixel image yields rows 14 to 29.
     */
    static Panel panel(int width, int height) {
        return new Panel(height * DiscoveryBannerLayout.PANEL_TOP / DiscoveryBannerLayout.HEIGHT,
                height * DiscoveryBannerLayout.PANEL_BOTTOM / DiscoveryBannerLayout.HEIGHT - 1);
    }

    /**
     * Averages only the middle half of the columns, outside the panel rows, skipping pixels with
     * alpha below 128. Each pixel is weighted by saturation times its brightest channel, so grey
     * pixels count for nothing, and a weight total under 1 returns the fallback. The average is
     * then scaled until its largest channel is 255; for example (100, 50, 25) lifts by 2.55 to
     * (255, 128, 64). The result has no alpha byte.
     */
    static int frameColor(int[] pixels, int width, int height, Panel panel, int fallback) {
        double red = 0.0;
        double green = 0.0;
        double blue = 0.0;
        double total = 0.0;
        for (int y = 0; y < height; y++) {
            for (int x = width / 4; x < width * 3 / 4; x++) {
                if (y >= panel.top() && y <= panel.bottom()) {
                    continue;
                }
                int pixel = pixels[y * width + x];
                if (pixel >>> 24 < 128) {
                    continue;
                }
                int r = (pixel >> 16) & 0xFF;
                int g = (pixel >> 8) & 0xFF;
                int b = pixel & 0xFF;
                int saturation = Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
                int maxChannel = Math.max(r, Math.max(g, b));
                // Saturated, bright pixels dominate the average frame colour
                double weight = saturation * maxChannel / 255.0;
                red += r * weight;
                green += g * weight;
                blue += b * weight;
                total += weight;
            }
        }
        if (total < 1.0) {
            return fallback;
        }
        double averageRed = red / total;
        double averageGreen = green / total;
        double averageBlue = blue / total;
        double lift = 255.0 / Math.max(averageRed, Math.max(averageGreen, averageBlue));
        return ((int)Math.round(averageRed * lift) << 16)
                | ((int)Math.round(averageGreen * lift) << 8)
                | (int)Math.round(averageBlue * lift);
    }

    /**
     * Columns use a half-open range and rows an inclusive one; at width 256 the panel covers
     * columns 48 to 207.
     */
    private static boolean textPanel(int x, int y, int width, Panel panel) {
        return x >= width * DiscoveryBannerLayout.PANEL_LEFT / DiscoveryBannerLayout.WIDTH
                && x < width * DiscoveryBannerLayout.PANEL_RIGHT / DiscoveryBannerLayout.WIDTH
                && y >= panel.top()
                && y <= panel.bottom();
    }

    record Panel(int top, int bottom) {
        float centerY() {
            // Midpoint of the inclusive row range; rows 14 to 29 give 22.0.
            return (top + bottom + 1) / 2.0F;
        }

        int height() {
            return bottom - top + 1;
        }
    }

    /**
     * rim has the source dimensions, while halo and the width and height fields describe the
     * padded canvas.
     */
    record Pixels(int[] rim, int[] halo, int width, int height) {
    }
}
