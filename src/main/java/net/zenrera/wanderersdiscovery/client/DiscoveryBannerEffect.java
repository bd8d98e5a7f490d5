/*
 * Drives the glow and spark effects of a discovery banner. start resets state and creates a
 * FireflyPath only for camps. prepareMask then loads the banner texture once, picks a colour and
 * registers rim and halo textures built by BannerGlowMask. The render methods draw these with a
 * strength that depends on the banner's age. Camps time their effects around an impact tick with a
 * short burst, while other banners swell and fade across the whole display time; reset releases
 * the textures and allows the mask to load again.
 */
package net.zenrera.wanderersdiscovery.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ThreadLocalRandom;

import net.zenrera.wanderersdiscovery.WanderersDiscovery;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

final class DiscoveryBannerEffect {

    private static final Identifier HALO = WanderersDiscovery.id("dynamic/banner_halo");
    private static final Identifier RIM = WanderersDiscovery.id("dynamic/banner_rim");
    private static final float REWARD_TICKS = 12.0F;
    /**
     * Set only for camps, from start until reset; renderSpark draws nothing without it.
     */
    private @Nullable FireflyPath path;
    /**
     * Same as themeColor's default.
     */
    private int color = 0xFFE0A0;
    private boolean camp;
    private int displayTicks = 200;
    /**
     * maskAttempted limits loading to one try per start or reset, even when that try fails;
     * maskReady means both textures are registered and must be released.
     */
    private boolean maskAttempted;
    private boolean maskReady;
    private int haloWidth;
    private int haloHeight;

    /**
     * reset runs first so textures from a previous banner are released before the new one loads.
     */
    void start(boolean camp, int displayTicks) {
        reset();
        this.camp = camp;
        this.displayTicks = displayTicks;
        if (camp) {
            this.path = new FireflyPath(ThreadLocalRandom.current());
        }
    }

    void reset() {
        if (this.maskReady) {
            Minecraft minecraft = Minecraft.getInstance();
            minecraft.getTextureManager().release(HALO);
            minecraft.getTextureManager().release(RIM);
        }
        this.maskReady = false;
        this.maskAttempted = false;
        this.path = null;
    }

    /**
     * Smoothstep of the remaining fraction over 12 ticks: 1 at impact, 0.5 six ticks later, 0 from
     * twelve ticks on, and 0 before impact.
     */
    static float reward(float age, int impactTick) {
        float elapsed = age - impactTick;
        if (elapsed < 0.0F) {
            return 0.0F;
        }
        float fade = 1.0F - clamp(elapsed / REWARD_TICKS);
        return fade * fade * (3.0F - 2.0F * fade);
    }

    /**
     * A short pop: scale eases up to 1.08 during the first tick after impact, then shrinks
     * quadratically back to 1 by tick 8, for example 1.02 at 4.5 ticks; outside that window it is
     * 1.
     */
    static float scale(float age, int impactTick) {
        float elapsed = age - impactTick;
        if (elapsed < 0.0F || elapsed >= 8.0F) {
            return 1.0F;
        }
        if (elapsed < 1.0F) {
            return 1.0F + 0.08F * elapsed * elapsed * (3.0F - 2.0F * elapsed);
        }
        float fade = (8.0F - elapsed) / 7.0F;
        return 1.0F + 0.08F * fade * fade;
    }

    /**
     * Checks run in order and the first match wins, so a path containing both snowy and ocean gets
     * the snowy colour.
     */
    static int themeColor(String texture) {
        if (texture.contains("snowy")) return 0xBCEEFF;
        if (texture.contains("ancient_city")) return 0x55E6DB;
        if (texture.contains("bastion") || texture.contains("nether") || texture.contains("fortress")) return 0xFF9961;
        if (texture.contains("end_city")) return 0xD4A2FF;
        if (texture.contains("ocean") || texture.contains("shipwreck")) return 0x79DED9;
        return 0xFFE0A0;
    }

    void prepareMask(Identifier texture) {
        if (this.maskAttempted) {
            return;
        }
        // Marked before loading so a failed or wrong-sized texture is not retried on every call.
        this.maskAttempted = true;
        // This theme colour stays in place if loading fails.
        this.color = themeColor(texture.getPath());
        Minecraft client = Minecraft.getInstance();
        try (
            InputStream input = client.getResourceManager().getResourceOrThrow(texture).open();
            NativeImage source = NativeImage.read(input)
        ) {
            // Wrong dimensions are handled like a read failure: they end in the warning below and
            // leave maskReady false.
            if (source.getWidth() != DiscoveryBannerLayout.WIDTH || source.getHeight() != DiscoveryBannerLayout.HEIGHT) {
                throw new IOException("Discovery banner must be 256 x 44 pixels");
            }

            int[] pixels = source.getPixels();
            BannerGlowMask.Panel panel = BannerGlowMask.panel(source.getWidth(), source.getHeight());
            this.color = BannerGlowMask.frameColor(pixels, source.getWidth(), source.getHeight(), panel, themeColor(texture.getPath()));
            // End city banners always use the theme colour rather than the sampled frame colour.
            if (texture.getPath().contains("end_city")) {
                this.color = themeColor(texture.getPath());
            }
            if (this.path != null) {
                // The firefly frame spans from the row just above the text panel to the row just
                // below it.
                this.path.setFrame(panel.top() - 1, panel.bottom() + 1);
            }
            BannerGlowMask.Pixels mask = BannerGlowMask.create(pixels, source.getWidth(), source.getHeight());
            client.getTextureManager().register(RIM, dynamicTexture(mask.rim(), source.getWidth(), source.getHeight()));
            client.getTextureManager().register(HALO, dynamicTexture(mask.halo(), mask.width(), mask.height()));
            // Kept as the halo blit's texture size; for a 256 by 44 banner it is 272 by 60.
            this.haloWidth = mask.width();
            this.haloHeight = mask.height();
            // Set only after both textures are registered, so reset never releases textures that
            // were not registered.
            this.maskReady = true;
        } catch (IOException exception) {
            WanderersDiscovery.LOGGER.warn("Could not load discovery banner glow mask: {}", texture, exception);
        }
    }

    /**
     * Copies a row-major pixel array into a new image of the given size; the returned texture
     * holds that image.
     */
    private static DynamicTexture dynamicTexture(int[] pixels, int width, int height) {
        NativeImage image = new NativeImage(width, height, false);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setPixel(x, y, pixels[y * width + x]);
            }
        }
        return new DynamicTexture(() -> "Discovery banner glow", image);
    }

    void renderHalo(GuiGraphicsExtractor graphics, int x, int y, int width, int height, float age, int impactTick, float alpha, int color) {
        // Camps use the impact burst and other banners a sine arch across displayTicks, both
        // scaled by the caller's alpha.
        float strength = (this.camp ? reward(age, impactTick) : revealGlow(age, this.displayTicks)) * alpha;
        if (!this.maskReady || strength < 0.005F) {
            return;
        }
        // Drawn PADDING pixels up and to the left of the banner and larger on every side, so the
        // padded halo mask surrounds it.
        graphics.blit(
            RenderPipelines.GUI_TEXTURED,
            HALO,
            x - BannerGlowMask.PADDING,
            y - BannerGlowMask.PADDING,
            0.0F,
            0.0F,
            width + BannerGlowMask.PADDING * 2,
            height + BannerGlowMask.PADDING * 2,
            this.haloWidth,
            this.haloHeight,
            this.haloWidth,
            this.haloHeight,
            tint(color, strength)
        );
    }

    void renderRim(GuiGraphicsExtractor graphics, int x, int y, int width, int height, float age, int impactTick, float alpha, int color) {
        float strength = (this.camp ? reward(age, impactTick) : revealGlow(age, this.displayTicks)) * alpha;
        if (!this.maskReady || strength < 0.005F) {
            return;
        }
        // For the first two ticks after a camp's impact the rim flashes warm white at full
        // strength; otherwise it uses the given colour at 72%.
        boolean flash = this.camp && age - impactTick < 2.0F;
        graphics.blit(RenderPipelines.GUI_TEXTURED, RIM, x, y, 0.0F, 0.0F, width, height, DiscoveryBannerLayout.WIDTH, DiscoveryBannerLayout.HEIGHT,
                DiscoveryBannerLayout.WIDTH, DiscoveryBannerLayout.HEIGHT, tint(flash ? 0xFFF5DB : color, strength * (flash ? 1.0F : 0.72F)));
    }

    void renderSpark(GuiGraphicsExtractor graphics, int x, int y, float age, int impactTick, float alpha, int color) {
        if (this.path == null) {
            return;
        }
        FireflyPath.Point target = this.path.target();
        // Before impact the spark travels along the path; for two ticks after impact a
        // triple-sized spark sits at the target and fades linearly to zero.
        if (age < impactTick) {
            FireflyPath.Point spark = this.path.position(age, impactTick);
            spark(graphics, x + spark.x(), y + spark.y(), color, alpha, 1.0F);
        }
        float impact = age - impactTick;
        if (impact >= 0.0F && impact < 2.0F) {
            spark(graphics, x + target.x(), y + target.y(), 0xFFF8E8, alpha * (1.0F - impact / 2.0F), 3.0F);
        }
    }

    static boolean isCamp(String typeId) {
        return typeId.equals("wanderers_discovery:abandoned_camp");
    }

    /**
     * Smoothstep over 24 ticks, for example 0.5 at age 12 and 1 from age 24 on.
     */
    static float reveal(float age) {
        float progress = clamp(age / 24.0F);
        return progress * progress * (3.0F - 2.0F * progress);
    }

    /**
     * Zero at both ends and 1 halfway; with 200 display ticks, age 100 gives 1 and age 50 about
     * 0.71.
     */
    static float revealGlow(float age, int displayTicks) {
        if (age <= 0.0F || age >= displayTicks) {
            return 0.0F;
        }
        float progress = clamp(age / Math.max(1, displayTicks));
        return (float)Math.sin(Math.PI * progress);
    }

    int color() {
        return this.color;
    }

    /**
     * Layers a faint 7 by 7 square, a 5 by 5 square, a 3-pixel cross and a full-alpha warm-white
     * centre pixel, all scaled by size around the point. The pose is pushed and popped so the
     * scale does not leak into later drawing.
     */
    private static void spark(GuiGraphicsExtractor graphics, float x, float y, int color, float alpha, float size) {
        graphics.pose().pushMatrix();
        graphics.pose().translate(x, y);
        graphics.pose().scale(size, size);
        graphics.fill(-3, -3, 4, 4, tint(color, alpha * 0.05F));
        graphics.fill(-2, -2, 3, 3, tint(color, alpha * 0.14F));
        graphics.fill(-1, 0, 2, 1, tint(color, alpha * 0.75F));
        graphics.fill(0, -1, 1, 2, tint(color, alpha * 0.75F));
        graphics.fill(0, 0, 1, 1, tint(0xFFF8E8, alpha));
        graphics.pose().popMatrix();
    }

    /**
     * Clamps alpha to 0..1 and places it in the top byte; color needs an empty top byte, as the
     * constants and frameColor results here have.
     */
    private static int tint(int color, float alpha) {
        return (Math.round(clamp(alpha) * 255.0F) << 24) | color;
    }

    private static float clamp(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }
}
