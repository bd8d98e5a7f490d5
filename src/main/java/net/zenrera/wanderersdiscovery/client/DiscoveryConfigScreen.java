/*
 * A configuration screen that edits a draft copy of the client options. Buttons and the slider
 * change only the draft fields. Done builds DiscoveryClientOptions from them and saves, Cancel
 * returns to the parent without saving, and Reset loads the defaults into the draft and rebuilds
 * the widgets so their labels match. A header image is fitted above the controls, and a hint or
 * save error appears at the bottom of tall screens.
 */
package net.zenrera.wanderersdiscovery.client;

import net.zenrera.wanderersdiscovery.client.config.DiscoveryClientConfig;
import net.zenrera.wanderersdiscovery.client.config.DiscoveryClientOptions;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public final class DiscoveryConfigScreen extends Screen {

    private static final Identifier HEADER = Identifier.fromNamespaceAndPath("wanderers_discovery", "textures/gui/config_header.png");
    private static final int HEADER_WIDTH = 1024;
    private static final int HEADER_HEIGHT = 176;
    private final @Nullable Screen parent;
    /**
     * Draft values, read from the saved options on construction and written back only by
     * saveAndClose.
     */
    private boolean firstTypeOnly;
    private int headerWidth;
    private boolean banners;
    private boolean locationLabel;
    private double volume;
    private boolean saveFailed;

    public DiscoveryConfigScreen(@Nullable Screen parent) {
        super(Component.translatable("config.wanderers_discovery.title"));
        this.parent = parent;
        setDraft(DiscoveryClientConfig.options());
    }

    private void setDraft(DiscoveryClientOptions options) {
        firstTypeOnly = options.firstTypeOnly();
        banners = options.banners();
        locationLabel = options.locationLabel();
        volume = options.soundVolume();
    }

    @Override
    protected void init() {
        // Controls are at most 310 wide and keep at least 16 pixels of margin on each side.
        int buttonWidth = Math.min(310, this.width - 32);
        int x = (this.width - buttonWidth) / 2;
        // Centres the controls when there is room, keeping them at least 94 down for the header,
        // never lower than height - 184 and never above 36; a 240-tall screen gives 56.
        int y = Math.max(36, Math.min(Math.max(94, (this.height - 190) / 2), this.height - 184));
        // Header width is limited so its scaled height fits between row 30 and just above the
        // first button; at y 56 it is 116 wide and 20 tall, ending 6 rows above the controls.
        this.headerWidth = Math.min(Math.min(310, this.width - 32), (y - 36) * HEADER_WIDTH / HEADER_HEIGHT);

        this.addRenderableWidget(new WoodenButton(x, y, buttonWidth, toggleLabel("banners", this.banners), button -> {
            this.banners = !this.banners;
            button.setMessage(toggleLabel("banners", this.banners));
        }));
        this.addRenderableWidget(new WoodenButton(x, y + 26, buttonWidth, toggleLabel("location_label", this.locationLabel), button -> {
            this.locationLabel = !this.locationLabel;
            button.setMessage(toggleLabel("location_label", this.locationLabel));
        }));
        WoodenButton firstType = new WoodenButton(x, y + 52, buttonWidth, toggleLabel("first_type_only", this.firstTypeOnly), button -> {
            this.firstTypeOnly = !this.firstTypeOnly;
            button.setMessage(toggleLabel("first_type_only", this.firstTypeOnly));
        });
        firstType.setTooltip(Tooltip.create(Component.translatable("config.wanderers_discovery.first_type_only_hint")));
        this.addRenderableWidget(firstType);

        // value runs from 0 to 1 and is shown as a percentage; applyValue copies it into the draft
        // volume.
        AbstractSliderButton slider = new AbstractSliderButton(x, y + 78, buttonWidth, 20, Component.empty(), this.volume) {
            @Override
            protected void updateMessage() {
                this.setMessage(Component.translatable("config.wanderers_discovery.volume", Math.round(this.value * 100.0)));
            }

            @Override
            protected void applyValue() {
                DiscoveryConfigScreen.this.volume = this.value;
            }

            @Override
            public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
                WoodenControls.frame(graphics, this.getX(), this.getY(), this.getWidth(), this.getHeight(), this.isHoveredOrFocused() ? 1.0F : 0.0F, this.active, false, this.alpha);
                // The handle's left edge moves from the slider's left edge at value 0 to width - 8
                // at value 1.
                int handleX = this.getX() + (int)Math.round(this.value * (this.getWidth() - 8));
                WoodenControls.handle(graphics, handleX, this.getY(), this.getHeight(), this.isHoveredOrFocused());
                this.extractScrollingStringOverContents(graphics.textRenderer(), this.getMessage(), 2);
                this.handleCursor(graphics);
            }
        };
        // Set here because the slider was built with an empty message.
        slider.setMessage(Component.translatable("config.wanderers_discovery.volume", Math.round(this.volume * 100.0)));
        this.addRenderableWidget(slider);
        // Plays the preview at the draft volume, which may not be saved yet.
        this.addRenderableWidget(new WoodenButton(x, y + 104, buttonWidth, Component.translatable("config.wanderers_discovery.preview_sound"), button -> DiscoverySoundPlayer.preview(this.volume)));
        this.addRenderableWidget(new WoodenButton(x, y + 132, buttonWidth, Component.translatable("config.wanderers_discovery.reset"), button -> {
            this.setDraft(DiscoveryClientOptions.DEFAULTS);
            // rebuildWidgets runs init again, so every toggle label and the slider show the
            // defaults.
            this.rebuildWidgets();
        }));

        // Two buttons with a 6-pixel gap; at full width each is 152 wide.
        int half = (buttonWidth - 6) / 2;
        this.addRenderableWidget(new WoodenButton(x, y + 158, half, CommonComponents.GUI_CANCEL, button -> this.onClose()));
        this.addRenderableWidget(new WoodenButton(x + half + 6, y + 158, half, CommonComponents.GUI_DONE, button -> this.saveAndClose()));
    }

    private void saveAndClose() {
        DiscoveryClientOptions options = new DiscoveryClientOptions(this.banners, this.locationLabel, this.volume, this.firstTypeOnly);
        if (DiscoveryClientConfig.save(options)) {
            this.onClose();
        } else {
            // The screen stays open with the draft intact. The failure message appears only on
            // screens at least 296 tall.
            this.saveFailed = true;
        }
    }

    private static Component toggleLabel(String key, boolean enabled) {
        return Component.translatable(
            "config.wanderers_discovery." + key,
            Component.translatable(enabled ? "options.on" : "options.off")
        );
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // Keeps the 1024 by 176 aspect ratio of the header image.
        int headerHeight = Math.round(this.headerWidth * (HEADER_HEIGHT / (float)HEADER_WIDTH));
        graphics.blit(
            RenderPipelines.GUI_TEXTURED,
            HEADER,
            (this.width - this.headerWidth) / 2,
            30,
            0.0F,
            0.0F,
            this.headerWidth,
            headerHeight,
            HEADER_WIDTH,
            HEADER_HEIGHT,
            HEADER_WIDTH,
            HEADER_HEIGHT,
            0xFFFFFFFF
        );
        Component hint = Component.translatable(
            this.saveFailed ? "config.wanderers_discovery.save_failed" : "config.wanderers_discovery.hint"
        );
        if (this.height >= 296) {
            // Drawn 24 rows above the bottom, grey for the hint and red for the save error.
            graphics.text(this.font, hint, (this.width - this.font.width(hint)) / 2, this.height - 24, this.saveFailed ? 0xFFFF7777 : 0xFFA0A0A0);
        }
    }

    @Override
    public void onClose() {
        // Used by Cancel and by Done after a successful save; the parent is passed as is, even
        // when null.
        this.minecraft.gui.setScreen(this.parent);
    }
}
