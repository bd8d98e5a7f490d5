// Stand-in for Fabric API's HudElementRegistry: the HUD layers in drawing order; the game's own
// layers draw nothing here.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
	private static final List<Layer> LAYERS = new ArrayList<>(List.of(
			new Layer(VanillaHudElements.HOTBAR, (graphics, delta) -> {
			}),
			new Layer(VanillaHudElements.CHAT, (graphics, delta) -> {
			})));

	private HudElementRegistry() {
	}

	public static synchronized void attachElementAfter(Identifier before, Identifier id, HudElement element) {
		if (LAYERS.stream().anyMatch(layer -> layer.id().equals(id))) throw new IllegalArgumentException("Duplicate HUD element " + id);
		for (int index = 0; index < LAYERS.size(); index++) {
			if (LAYERS.get(index).id().equals(before)) {
				LAYERS.add(index + 1, new Layer(id, element));
				return;
			}
		}
		throw new IllegalArgumentException("Unknown HUD element " + before);
	}

	/** Stand-in only: the layer ids in drawing order. */
	public static synchronized List<Identifier> ids() {
		return LAYERS.stream().map(Layer::id).toList();
	}

	/** Stand-in only: draws every layer in order, as a frame of the game does. */
	public static void extractAll(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
		List<Layer> layers;
		synchronized (HudElementRegistry.class) {
			layers = List.copyOf(LAYERS);
		}
		layers.forEach(layer -> layer.element().extractRenderState(graphics, deltaTracker));
	}

	private record Layer(Identifier id, HudElement element) {
	}
}
