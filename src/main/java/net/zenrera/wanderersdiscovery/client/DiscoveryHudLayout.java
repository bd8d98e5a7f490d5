/*
 * Works out how far above the screen bottom the location text sits, pushing it over the hearts,
 * armour, vehicle health and air rows that the values passed in report as shown.
 */
package net.zenrera.wanderersdiscovery.client;

/**
 * Vertical placement of the location text above the hotbar, clearing the
 * health, armour, vehicle and air rows when they are shown.
 */
final class DiscoveryHudLayout {
	private static final int CREATIVE_TEXT_OFFSET = 53;
	private static final int HEALTH_OFFSET = 39;
	private static final int ITEM_NAME_OFFSET = 59;
	private static final int TEXT_GAP = 5;

	private DiscoveryHudLayout() {
	}

	/**
	 * Example: survival, 20 health, no absorption, armour, no vehicle or air, line height 9: one
	 * heart row gives 49, raised to the item-name minimum 59, plus 9 and 5 is 73. Without a
	 * survival HUD or vehicle the offset is just 53.
	 */
	static int locationTextY(int screenHeight, int lineHeight, boolean survivalHud, float health,
			float absorption, boolean armor, int vehicleHearts, boolean air) {
		int vehicleRows = (vehicleHearts + 9) / 10;
		int hudOffset = vehicleRows > 0 ? HEALTH_OFFSET + (vehicleRows - 1) * 10 : 0;

		if (survivalHud) {
			int heartRows = Math.max(1, (int) Math.ceil((health + Math.ceil(absorption)) / 20.0));
			int rowSpacing = Math.max(3, 12 - heartRows);
			int healthOffset = HEALTH_OFFSET + (heartRows - 1) * rowSpacing + (armor ? 10 : 3);
			hudOffset = Math.max(hudOffset, Math.max(ITEM_NAME_OFFSET, healthOffset));
			if (air) {
				int airOffset = HEALTH_OFFSET + 10 + Math.max(0, vehicleRows - 1) * 10;
				hudOffset = Math.max(hudOffset, airOffset);
			}
		}
		int textOffset = Math.max(CREATIVE_TEXT_OFFSET, hudOffset + lineHeight + TEXT_GAP);
		return screenHeight - textOffset;
	}
}
