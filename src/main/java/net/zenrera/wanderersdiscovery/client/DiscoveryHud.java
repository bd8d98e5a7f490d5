/*
 * Runs the discovery banner and the location label above the hotbar, with all state held in static
 * fields shared by tick and render. enterLocation resolves a name and heading from a payload, sets
 * the label text, and, when the client options allow it, starts a presentation now or queues it.
 * tick counts down a delayed presentation, advances the banner's age, plays a completion sound
 * when it ends, pulls the next queued presentation, and fades the location label. render draws the
 * banner while age is below displayTicks, then the label; resetSession restores every field. The
 * banner counts as idle whenever age >= displayTicks.
 */
package net.zenrera.wanderersdiscovery.client;

import java.util.ArrayDeque;
import java.util.Deque;

import net.zenrera.wanderersdiscovery.WanderersDiscovery;
import net.zenrera.wanderersdiscovery.client.config.DiscoveryClientConfig;
import net.zenrera.wanderersdiscovery.discovery.DiscoveryNames;
import net.zenrera.wanderersdiscovery.discovery.DiscoveryType;
import net.zenrera.wanderersdiscovery.network.payload.DiscoveryStatePayload;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/**
 * The full discovery presentation above the hotbar.
 *
 * <p>This owns queued presentations, location fades, progressive banner
 * reveal, and effects around the banner.
 */
public final class DiscoveryHud {
	private static final Identifier DEFAULT_BANNER_TEXTURE = WanderersDiscovery.id("textures/gui/discovery/default_banner.png");
	private static final int BANNER_WIDTH = 256;
	private static final int BANNER_HEIGHT = 44;
	/**
	 * Also the starting value of age, so the HUD begins with no banner playing.
	 */
	private static final int DEFAULT_DISPLAY_TICKS = 200;
	private static final int FADE_IN_TICKS = 20;
	private static final int FADE_OUT_TICKS = 40;
	/**
	 * At 0.05 per tick the location label takes 20 ticks to fade fully in or out.
	 */
	private static final float LOCATION_FADE_IN_STEP = 0.05F;
	private static final float LOCATION_FADE_OUT_STEP = 0.05F;
	private static final float NAME_SCALE = 1.3F;
	private static final DiscoveryBannerEffect BANNER_EFFECT = new DiscoveryBannerEffect();
	/**
	 * FIFO of presentations that arrived while the banner was playing or another presentation was
	 * waiting out its delay.
	 */
	private static final Deque<Presentation> PRESENTATIONS = new ArrayDeque<>();
	private static Component discoveryName = Component.empty();
	/**
	 * Cached text bounds of discoveryName, cleared whenever the name changes and measured lazily
	 * on the next banner frame.
	 */
	private static @Nullable ScreenRectangle nameBounds;
	/**
	 * Set by beginDiscovery for each presentation; chooses scaling plus spark for camps, or the
	 * centre reveal for other locations.
	 */
	private static boolean campPresentation;
	private static Component discoveryHeading = Component.empty();
	private static Component currentLocationName = Component.empty();
	private static Identifier bannerTexture = DEFAULT_BANNER_TEXTURE;
	private static boolean currentLocationVisible;
	private static int displayTicks = DEFAULT_DISPLAY_TICKS;
	private static int glowPeakTick = 70;
	/**
	 * Ticks since the current banner started; the banner draws only while this is below
	 * displayTicks.
	 */
	private static int age = DEFAULT_DISPLAY_TICKS;
	private static float locationAlpha;
	/**
	 * Holds a presentation whose banner delay is still counting down; while set, no queued
	 * presentation may start.
	 */
	private static @Nullable Presentation pendingPresentation;
	private static int pendingBannerDelay;

	private DiscoveryHud() {
	}

	/**
	 * Keeps the banner at least 60 ticks so the fade-in and fade-out never overlap, and clamps the
	 * glow peak between them. Example: durationTicks 30 gives displayTicks 60 and forces any peak
	 * to 20; durationTicks 200 with peak 190 gives peak 160. campPresentation must already be set,
	 * because the effect is started with it.
	 */
	private static void startBanner(Component name, Component heading, int durationTicks, int peakTick) {
		discoveryName = name;
		nameBounds = null;
		discoveryHeading = heading;
		displayTicks = Math.max(FADE_IN_TICKS + FADE_OUT_TICKS, durationTicks);
		glowPeakTick = Mth.clamp(peakTick, FADE_IN_TICKS, displayTicks - FADE_OUT_TICKS);
		age = 0;
		BANNER_EFFECT.start(campPresentation, displayTicks);
	}

	/**
	 * The label text is updated on every entry, even when the options below suppress the banner.
	 */
	public static void enterLocation(DiscoveryStatePayload payload) {
		Component name = resolveName(payload);
		currentLocationVisible = true;
		currentLocationName = locationLabel(name);

		if (!DiscoveryClientConfig.options().presentsDiscovery(payload.newlyDiscovered(),
				DiscoveryClientState.hasOtherDiscovery(payload.discoveryTypeId(), payload.locationKey()))) {
			return;
		}

		Component heading = resolveText(payload.headingTranslationKey(), payload.headingFallback());
		queuePresentation(new Presentation(payload, name, heading));
	}

	/**
	 * Wraps a name in em dashes with two spaces each side; used for both the location label and
	 * the discovery heading.
	 */
	private static Component locationLabel(Component name) {
		return Component.literal("\u2014  ").append(name).append("  \u2014");
	}

	public static void leaveLocation() {
		currentLocationVisible = false;
	}

	/**
	 * Setting age to displayTicks marks the banner idle without playing the completion sound that
	 * tick would play.
	 */
	public static void resetSession() {
		discoveryName = Component.empty();
		nameBounds = null;
		discoveryHeading = Component.empty();
		currentLocationName = Component.empty();
		bannerTexture = DEFAULT_BANNER_TEXTURE;
		currentLocationVisible = false;
		displayTicks = DEFAULT_DISPLAY_TICKS;
		glowPeakTick = 70;
		age = displayTicks;
		locationAlpha = 0.0F;
		PRESENTATIONS.clear();
		pendingPresentation = null;
		pendingBannerDelay = 0;
		BANNER_EFFECT.reset();
	}

	/**
	 * The order of the steps matters: a presentation whose delay ends starts here with age 0 and
	 * is advanced to 1 in the same tick.
	 */
	public static void tick(Minecraft client) {
		if (client.player == null) {
			return;
		}

		// A delayed presentation waits at the HUD level rather than inside the
		// banner effect: no fade, sound event, or motion starts before its slot.
		if (pendingBannerDelay > 0 && --pendingBannerDelay == 0 && pendingPresentation != null) {
			beginDiscovery(pendingPresentation.payload(), pendingPresentation.name(), pendingPresentation.heading());
			pendingPresentation = null;
		}

		// Only a banner that was actually playing can reach displayTicks here, so an idle HUD
		// never replays the completion sound.
		boolean wasBannerAnimating = age < displayTicks;
		if (wasBannerAnimating) {
			age++;
			if (age == displayTicks) {
				DiscoverySoundPlayer.playCompletion();
			}
		}

		// Drain the queue only once the current presentation has released both
		// the main and the pending slot.
		if (age >= displayTicks && pendingPresentation == null && !PRESENTATIONS.isEmpty()) {
			startPresentation(PRESENTATIONS.removeFirst());
		}

		// The label fades in only while no banner is playing, including during a pending delay;
		// during a banner it fades out and the heading takes its place.
		boolean shouldShowLocation = age >= displayTicks && currentLocationVisible;
		if (shouldShowLocation) {
			locationAlpha = Math.min(1.0F, locationAlpha + LOCATION_FADE_IN_STEP);
			return;
		}

		locationAlpha = Math.max(0.0F, locationAlpha - LOCATION_FADE_OUT_STEP);
		// The text is kept while fading so the label does not go blank before it is invisible.
		if (locationAlpha == 0.0F && !currentLocationVisible) {
			currentLocationName = Component.empty();
		}
	}

	/**
	 * campPresentation is set before startBanner because startBanner hands it to the banner
	 * effect; the discovery sound starts on the same tick.
	 */
	private static void beginDiscovery(DiscoveryStatePayload payload, Component name, Component heading) {
		bannerTexture = parseIdentifier(payload.bannerTexture(), DEFAULT_BANNER_TEXTURE);
		campPresentation = DiscoveryBannerEffect.isCamp(payload.discoveryTypeId());
		DiscoverySoundPlayer.play(payload.soundEvent(), payload.soundPitch(), payload.soundVolume());
		startBanner(name, heading, payload.soundDurationTicks(), payload.glowPeakTick());
	}

	/**
	 * Starts at once only when the banner is idle and no delayed presentation is waiting;
	 * otherwise it goes to the back of the queue.
	 */
	private static void queuePresentation(Presentation presentation) {
		if (age >= displayTicks && pendingPresentation == null) {
			startPresentation(presentation);
			return;
		}

		PRESENTATIONS.addLast(presentation);
	}

	/**
	 * A positive delay parks the presentation in the pending slot for tick to release; zero or
	 * negative starts the banner immediately.
	 */
	private static void startPresentation(Presentation presentation) {
		int delay = presentation.payload().bannerDelayTicks();
		if (delay > 0) {
			pendingPresentation = presentation;
			pendingBannerDelay = delay;
			return;
		}
		beginDiscovery(presentation.payload(), presentation.name(), presentation.heading());
	}

	private record Presentation(DiscoveryStatePayload payload, Component name, Component heading) {
	}

	/**
	 * Village-style names are generated from the location key; every other type uses its
	 * translation key or fallback text.
	 */
	private static Component resolveName(DiscoveryStatePayload payload) {
		if (DiscoveryType.VILLAGE_NAME_GENERATOR.toString().equals(payload.nameGenerator())) {
			return Component.literal(DiscoveryNames.discoveryName(payload.locationKey()));
		}
		return resolveText(payload.nameTranslationKey(), payload.nameFallback());
	}

	/**
	 * Uses the translation only when the key is non-blank and the current language has it;
	 * otherwise the fallback, or "Unknown Location" when the fallback is blank.
	 */
	private static Component resolveText(String key, String fallback) {
		if (!key.isBlank() && Language.getInstance().has(key)) {
			return Component.translatable(key);
		}
		return Component.literal(fallback.isBlank() ? "Unknown Location" : fallback);
	}

	/**
	 * Needs a colon that is neither first nor last, so "ns:path" is accepted while "path", ":path"
	 * and "ns:" return the fallback; a RuntimeException while building the identifier also returns
	 * the fallback.
	 */
	private static Identifier parseIdentifier(String value, Identifier fallback) {
		int separator = value.indexOf(':');
		if (separator <= 0 || separator == value.length() - 1) {
			return fallback;
		}
		try {
			return Identifier.fromNamespaceAndPath(value.substring(0, separator), value.substring(separator + 1));
		} catch (RuntimeException ignored) {
			return fallback;
		}
	}

	public static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
		Minecraft client = Minecraft.getInstance();
		if (client.player == null) {
			return;
		}

		// tick has already advanced age, so age - 1 plus the partial tick interpolates between the
		// previous and current tick. Example: age 5 at partial 0.5 draws at 4.5; the first frame
		// is clamped to 0.
		if (age < displayTicks) {
			if (DiscoveryClientConfig.options().banners()) {
				renderDiscoveryBanner(graphics, client,
						Math.max(0.0F, age - 1.0F + deltaTracker.getGameTimeDeltaPartialTick(true)));
			}

			if (DiscoveryClientConfig.options().locationLabel()) {
				renderDiscoveryStatus(graphics, client);
			}
		}

		// Labels below 0.01 alpha are skipped rather than drawn almost invisibly.
		if (locationAlpha > 0.01F && DiscoveryClientConfig.options().locationLabel()) {
			renderCurrentLocation(graphics, client);
		}
	}

	/**
	 * Draws, back to front, the halo, the banner texture, the rim, the fitted name, and for camps
	 * a spark. A camp scale grows the banner around its centre: at scale 1.1 the width becomes 282
	 * and bannerX moves 13 pixels left.
	 */
	private static void renderDiscoveryBanner(GuiGraphicsExtractor graphics, Minecraft client, float renderAge) {
		float alpha = calculateAlpha(renderAge);
		int screenWidth = client.getWindow().getGuiScaledWidth();
		int x = (screenWidth - BANNER_WIDTH) / 2;
		int y = 18;
		int tint = ARGB.colorFromFloat(alpha, 1.0F, 1.0F, 1.0F);

		BANNER_EFFECT.prepareMask(bannerTexture);
		int effectColor = BANNER_EFFECT.color();
		float scale = campPresentation ? DiscoveryBannerEffect.scale(renderAge, glowPeakTick) : 1.0F;
		int width = Math.round(BANNER_WIDTH * scale);
		int height = Math.round(BANNER_HEIGHT * scale);
		int bannerX = x - (width - BANNER_WIDTH) / 2;
		int bannerY = y - (height - BANNER_HEIGHT) / 2;

		// Locations reveal progressively from the centre; camps arrive whole and
		// are scaled instead.
		if (!campPresentation) {
			// At full reveal the half width is 136, 8 pixels past each banner edge, and the clip
			// also extends 8 pixels above and below so the halo is not cut; the minimum of 1 keeps
			// the clip from being empty.
			int halfWidth = Math.max(1, Math.round((BANNER_WIDTH * 0.5F + 8.0F) * DiscoveryBannerEffect.reveal(renderAge)));
			graphics.enableScissor(x + BANNER_WIDTH / 2 - halfWidth, y - 8,
					x + BANNER_WIDTH / 2 + halfWidth, y + BANNER_HEIGHT + 8);
		}

		BANNER_EFFECT.renderHalo(graphics, bannerX, bannerY, width, height, renderAge, glowPeakTick, alpha, effectColor);
		graphics.blit(RenderPipelines.GUI_TEXTURED, bannerTexture, bannerX, bannerY,
				0.0F, 0.0F, width, height, BANNER_WIDTH, BANNER_HEIGHT, BANNER_WIDTH, BANNER_HEIGHT, tint);
		BANNER_EFFECT.renderRim(graphics, bannerX, bannerY, width, height, renderAge, glowPeakTick, alpha, effectColor);

		int nameColor = ARGB.colorFromFloat(alpha, 0.96F, 0.89F, 0.67F);
		if (nameBounds == null) {
			nameBounds = client.font.prepareText(discoveryName.getVisualOrderText(), 0.0F, 0.0F,
					-1, true, false, 0).bounds();
		}
		// Fits the name into 160 by 13 pixels, capped at 1.3. Example: a name 200 wide and 9 high
		// gives min(0.8, 1.44), so 0.8; the max of 1 avoids dividing by zero for an empty name.
		float widthScale = 160.0F / Math.max(1, nameBounds.width());
		float heightScale = 13.0F / Math.max(1, nameBounds.height());
		float nameScale = Math.min(NAME_SCALE, Math.min(widthScale, heightScale));
		float centerX = x + BANNER_WIDTH / 2.0F;
		// Centres the midpoint of the measured bounds, not the text origin, on the banner centre,
		// so offsets in the bounds are cancelled after scaling.
		float nameX = centerX - (nameBounds.left() + nameBounds.width() / 2.0F) * nameScale;
		float nameY = y + BANNER_HEIGHT / 2.0F - (nameBounds.top() + nameBounds.height() / 2.0F) * nameScale;
		graphics.pose().pushMatrix();
		graphics.pose().translate(nameX, nameY);
		graphics.pose().scale(nameScale, nameScale);
		graphics.text(client.font, discoveryName, 0, 0, nameColor, true);
		graphics.pose().popMatrix();

		if (campPresentation) {
			BANNER_EFFECT.renderSpark(graphics, x, y, renderAge, glowPeakTick, alpha, effectColor);
		} else {
			// Only non-camp banners enabled the clip above, so only they disable it.
			graphics.disableScissor();
		}
	}

	/**
	 * Shown in the label's place while the banner plays, fading with the banner but using the
	 * whole-tick age.
	 */
	private static void renderDiscoveryStatus(GuiGraphicsExtractor graphics, Minecraft client) {
		Component status = locationLabel(discoveryHeading);
		int screenWidth = client.getWindow().getGuiScaledWidth();
		int textWidth = client.font.width(status);
		int textColor = ARGB.colorFromFloat(calculateAlpha(age), 0.91F, 0.84F, 0.65F);

		graphics.text(client.font, status, screenWidth / 2 - textWidth / 2,
				locationTextY(client), textColor, true);
	}

	private static void renderCurrentLocation(GuiGraphicsExtractor graphics, Minecraft client) {
		int screenWidth = client.getWindow().getGuiScaledWidth();
		int textWidth = client.font.width(currentLocationName);
		int centerX = screenWidth / 2;
		int y = locationTextY(client);
		int textColor = ARGB.colorFromFloat(locationAlpha, 0.91F, 0.84F, 0.65F);

		graphics.text(client.font, currentLocationName, centerX - textWidth / 2, y, textColor, true);
	}

	/**
	 * Follows the spectated player when the camera is one, else the local player. Vehicle hearts
	 * are max health rounded, halved and capped at 30; a vehicle with 30 max health gives 15.
	 */
	private static int locationTextY(Minecraft client) {
		Player player = client.getCameraEntity() instanceof Player cameraPlayer ? cameraPlayer : client.player;
		int vehicleHearts = 0;
		if (player.getVehicle() instanceof LivingEntity vehicle && vehicle.showVehicleHealth()) {
			vehicleHearts = Math.min(30, (int) (vehicle.getMaxHealth() + 0.5F) / 2);
		}
		return DiscoveryHudLayout.locationTextY(client.getWindow().getGuiScaledHeight(),
				client.font.lineHeight,
				client.gameMode != null && client.gameMode.canHurtPlayer(),
				Math.max(player.getMaxHealth(), player.getHealth()),
				player.getAbsorptionAmount(),
				player.getArmorValue() > 0,
				vehicleHearts,
				player.isUnderWater() || player.getAirSupply() < player.getMaxAirSupply());
	}

	/**
	 * Linear ramps over the first 20 and last 40 ticks are then smoothstepped as 3t² − 2t³. With
	 * displayTicks 200: age 5 gives t 0.25 and alpha 0.156; age 10 gives 0.5; age 170 gives t 0.75
	 * and 0.844.
	 */
	private static float calculateAlpha(float currentAge) {
		float linearAlpha;
		if (currentAge < FADE_IN_TICKS) {
			linearAlpha = currentAge / FADE_IN_TICKS;
		} else if (currentAge > displayTicks - FADE_OUT_TICKS) {
			linearAlpha = (displayTicks - currentAge) / FADE_OUT_TICKS;
		} else {
			linearAlpha = 1.0F;
		}

		// Smoothstep keeps both entrance and exit continuous.
		linearAlpha = Mth.clamp(linearAlpha, 0.0F, 1.0F);
		return linearAlpha * linearAlpha * (3.0F - 2.0F * linearAlpha);
	}
}
