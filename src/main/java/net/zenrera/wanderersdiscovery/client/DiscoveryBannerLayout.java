/*
 * Pixel geometry of the 256 by 44 banner texture and its central text panel, which other classes
 * scale to the actual image size.
 */
package net.zenrera.wanderersdiscovery.client;

final class DiscoveryBannerLayout {

    static final int WIDTH = 256;
    static final int HEIGHT = 44;
    static final int PANEL_LEFT = 48;
    static final int PANEL_RIGHT = 208;
    static final int PANEL_TOP = 14;
    static final int PANEL_BOTTOM = 30;
    static final int PANEL_WIDTH = PANEL_RIGHT - PANEL_LEFT;
    static final int PANEL_HEIGHT = PANEL_BOTTOM - PANEL_TOP;
    static final float CENTER_Y = 22.0F;

    private DiscoveryBannerLayout() {
    }
}
