/*
 * Runs discovery on the server: register adds two clientbound payload types, a per-tick handler
 * and a stop handler. Each tick counts down pending advancement awards; every eleventh tick the
 * handler sends each newly seen online player their full discovery list, then updatePlayer
 * searches around each player, records new locations in DiscoverySavedData and sends sync and
 * state payloads. The static maps of last locations, synced players and pending awards carry state
 * between ticks; the first two are trimmed to online players after each scan, and all three are
 * cleared when the server stops.
 */
package net.zenrera.wanderersdiscovery.discovery;

import dev.wakethewild.wildtrack.api.query.BlockSearchResult;
import dev.wakethewild.wildtrack.api.query.BlockSearchStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.zenrera.wanderersdiscovery.WanderersDiscovery;
import net.zenrera.wanderersdiscovery.api.CustomDiscoveryRegistry;
import net.zenrera.wanderersdiscovery.network.payload.DiscoveryStatePayload;
import net.zenrera.wanderersdiscovery.network.payload.DiscoverySyncPayload;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.structure.Structure;

/** Discovery orchestration for singleplayer and multiplayer. */
public final class DiscoveryServerNetworking {
    /**
     * After a scan the counter is set to this and then decremented once per tick, so scans run on
     * every eleventh tick rather than every tenth.
     */
    private static final int SCAN_INTERVAL = 10;
    private static final Identifier ANCIENT_GROVE = Identifier.fromNamespaceAndPath("herbarium", "ancient_grove");
    /**
     * Last reported location per player, so a state payload goes out only when the player's
     * current location changes.
     */
    private static final Map<UUID, LocatedDiscovery> LAST_LOCATIONS = new HashMap<>();
    /**
     * Players who already received the full list; anyone missing from a scan is dropped, so a
     * rejoin triggers a fresh sync.
     */
    private static final Set<UUID> SYNCED_PLAYERS = new HashSet<>();
    /**
     * Entries stay queued across logouts and are removed only once awarded.
     */
    private static final List<PendingAdvancement> PENDING_ADVANCEMENTS = new ArrayList<>();
    private static int scanDelay;

    private DiscoveryServerNetworking() {
    }

    public static void register() {
        PayloadTypeRegistry.clientboundPlay().register(DiscoveryStatePayload.TYPE, DiscoveryStatePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(DiscoverySyncPayload.TYPE, DiscoverySyncPayload.CODEC);

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Runs on every tick, ahead of the scan throttle, so advancement delays count real
            // ticks.
            tickPendingAdvancements(server);
            if (scanDelay > 0) {
                scanDelay--;
                return;
            }
            scanDelay = SCAN_INTERVAL;

            Set<UUID> onlinePlayers = new HashSet<>();
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                onlinePlayers.add(player.getUUID());
                // Set.add returns true only the first time, so the full list reaches the client
                // before any incremental sync from updatePlayer.
                if (SYNCED_PLAYERS.add(player.getUUID())) {
                    synchronizeDiscoveries(player);
                }
                updatePlayer(player);
            }
            LAST_LOCATIONS.keySet().retainAll(onlinePlayers);
            SYNCED_PLAYERS.retainAll(onlinePlayers);
        });
        // The static state would otherwise carry over into the next server started in the same
        // process.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            LAST_LOCATIONS.clear();
            SYNCED_PLAYERS.clear();
            PENDING_ADVANCEMENTS.clear();
            scanDelay = 0;
        });
    }

    private static void updatePlayer(ServerPlayer player) {
        Optional<List<LocatedDiscovery>> result = findAt(player);
        // An empty Optional means a search is still running; the previous state is kept rather
        // than reporting the player as outside.
        if (result.isEmpty()) return;
        List<LocatedDiscovery> currentLocations = result.orElseThrow();
        // Locations arrive sorted by LocatedDiscovery.ORDER, so the first one is reported as
        // current.
        LocatedDiscovery current = currentLocations.isEmpty() ? null : currentLocations.getFirst();
        LocatedDiscovery previous = LAST_LOCATIONS.get(player.getUUID());
        // Outside every location, the client is told only once, on the transition out.
        if (current == null) {
            if (previous != null) {
                LAST_LOCATIONS.remove(player.getUUID());
                ServerPlayNetworking.send(player, DiscoveryStatePayload.outside());
            }
            return;
        }

        DiscoverySavedData data = DiscoverySavedData.get(player.level().getServer());
        boolean sentPresentation = false;
        int presentationOffset = 0;
        // Every overlapping location is checked, not only the current one, so standing in two new
        // locations at once records and presents both.
        for (LocatedDiscovery location : currentLocations) {
            DiscoveredLocation discovery = location.toRecord();
            // Singleplayer checks identities across all owners; multiplayer checks only this
            // player's entries.
            boolean newlyDiscovered = player.level().getServer().isSingleplayer()
                    ? data.discoverSingleplayer(discovery)
                    : data.discover(player.getUUID(), discovery);

            if (newlyDiscovered) {
                sentPresentation = true;
                // The sound is chosen first so its duration can time the advancement and push back
                // the next presentation.
                DiscoverySoundSpec presentationSound = selectSound(player, location);
                ServerPlayNetworking.send(player, new DiscoverySyncPayload(false, List.of(discovery)));

                if (!location.type().usesVanillaAdvancement()
                        && location.type().advancement() != null) {
                    // Delay the completion toast until after the fanfare presentation.
                    scheduleAdvancement(player, location.type().advancement(),
                            presentationOffset + presentationSound.durationTicks() + 10);
                }
                sendState(player, location, true);
                // Staggers presentations: with two new locations whose sounds last 140 and 100
                // ticks, the first award waits 140 + 10 = 150 ticks and the second 140 + 100 + 10
                // = 250.
                presentationOffset += presentationSound.durationTicks();
            }
        }

        // Refresh the current state when the location changes or after a presentation.
        if (!current.equals(previous) || sentPresentation) {
            // Sending the current location with newlyDiscovered false last means the final state
            // payload of a scan never carries the new-discovery flag.
            LAST_LOCATIONS.put(player.getUUID(), current);
            sendState(player, current, false);
        }
    }

    /**
     * Builds one state payload from the type and the sound chosen for the player's current time
     * and biome; a missing name generator is sent as an empty string.
     */
    private static void sendState(ServerPlayer player, LocatedDiscovery location, boolean newlyDiscovered) {
        DiscoveryType type = location.type();
        DiscoverySoundSpec sound = selectSound(player, location);
        ServerPlayNetworking.send(player, new DiscoveryStatePayload(type.id().toString(), location.locationKey(), true,
                newlyDiscovered, 0, type.nameTranslationKey(), type.nameFallback(),
                type.nameGenerator() == null ? "" : type.nameGenerator().toString(),
                type.headingTranslationKey(),
                type.headingFallback(), type.bannerTexture().toString(),
                sound.event().toString(), sound.durationTicks(), sound.glowPeakTick(),
                sound.volume(), sound.pitch(),
                type.suppressesCaveAmbience()));
    }

    /** Picks the sound, taking night and Herbarium's Ancient Grove biome into account. */
    private static DiscoverySoundSpec selectSound(ServerPlayer player, LocatedDiscovery location) {
        // A biome without a registry key counts as outside the grove.
        boolean ancientGrove = player.level().getBiome(player.blockPosition()).unwrapKey()
                .map(key -> key.identifier().equals(ANCIENT_GROVE)).orElse(false);
        return location.type().selectSound(location.locationKey(), isNight(player), ancientGrove);
    }

    private static boolean isNight(ServerPlayer player) {
        // floorMod keeps negative clock values in 0..23999; 37,000 becomes 13,000 and counts as
        // night, while 23,000 is already day.
        long timeOfDay = Math.floorMod(player.level().getDefaultClockTime(), 24_000L);
        return timeOfDay >= 13_000L && timeOfDay < 23_000L;
    }

    private static void synchronizeDiscoveries(ServerPlayer player) {
        DiscoverySavedData data = DiscoverySavedData.get(player.level().getServer());
        // Singleplayer receives the merged list of every owner, matching how discoverSingleplayer
        // checks for duplicates.
        ServerPlayNetworking.send(player, new DiscoverySyncPayload(true,
                player.level().getServer().isSingleplayer()
                        ? data.getSingleplayerDiscoveries()
                        : data.getDiscoveries(player.getUUID())));
    }

    /**
     * Collects the structures from Wild Track and a nearby desert well, sorted by
     * priority. Returns empty while either search is not yet complete.
     */
    private static Optional<List<LocatedDiscovery>> findAt(ServerPlayer player) {
        WildTrackStructureDiscovery.Result structures = WildTrackStructureDiscovery.find(player);
        // The well search is only queried once the structure search is ready.
        if (!structures.ready()) return Optional.empty();
        BlockSearchResult well = DesertWellDiscovery.find(player);
        if (well.status() != BlockSearchStatus.COMPLETE) return Optional.empty();
        ArrayList<LocatedDiscovery> locations = new ArrayList<>(structures.locations());
        well.match().ifPresent(center -> {
            Identifier dimension = player.level().dimension().identifier();
            // The dimension's hash is mixed into the packed block position so the key of a well
            // depends on its dimension as well as its coordinates.
            long dimensionSalt = dimension.hashCode() * 0x9E3779B97F4A7C15L;
            locations.add(new LocatedDiscovery(DiscoveryType.builtIn(BuiltInDiscovery.DESERT_WELL),
                    center.asLong() ^ dimensionSalt, dimension.toString(), center.getX(),
                    center.getY(), center.getZ()));
        });
        // Sorting puts structures and the well into one priority order.
        return Optional.of(locations.stream().sorted(LocatedDiscovery.ORDER).toList());
    }

    /**
     * A match from CustomDiscoveryRegistry takes precedence over the built-in mapping; null means
     * the structure is not discoverable.
     */
    static DiscoveryType resolveType(Registry<Structure> registry, Structure structure, Identifier structureId) {
        DiscoveryType type = CustomDiscoveryRegistry.match(structureId, registry.wrapAsHolder(structure));
        if (type != null) return type;
        BuiltInDiscovery builtIn = BuiltInDiscovery.fromStructure(registry, structure, structureId);
        return builtIn == null ? null : DiscoveryType.builtIn(builtIn, structureId);
    }

    private static void scheduleAdvancement(ServerPlayer player, Identifier advancement, int delayTicks) {
        PENDING_ADVANCEMENTS.add(new PendingAdvancement(player.getUUID(), advancement, delayTicks));
    }

    /**
     * A pending entry counts down once per tick and fires on the first tick its count is already
     * zero, so a delay of n waits n + 1 ticks.
     */
    private static void tickPendingAdvancements(MinecraftServer server) {
        Iterator<PendingAdvancement> iterator = PENDING_ADVANCEMENTS.iterator();
        while (iterator.hasNext()) {
            PendingAdvancement pending = iterator.next();
            if (pending.remainingTicks > 0) {
                pending.remainingTicks--;
                continue;
            }
            ServerPlayer player = server.getPlayerList().getPlayer(pending.playerId);
            // Keep the award pending until the player is online.
            if (player == null) continue;
            // Awards in this mod's namespace first grant the exploration root.
            if (pending.advancement.getNamespace().equals("wanderers_discovery")) {
                awardAdvancement(player, WanderersDiscovery.id("exploration/root"));
            }
            awardAdvancement(player, pending.advancement);
            iterator.remove();
        }
    }

    /**
     * Completes the advancement by awarding each of its criteria; an unknown id is only logged,
     * and the caller still removes the pending entry.
     */
    private static void awardAdvancement(ServerPlayer player, Identifier id) {
        AdvancementHolder advancement = player.level().getServer().getAdvancements().get(id);
        if (advancement == null) {
            WanderersDiscovery.LOGGER.warn("Missing discovery advancement {}", id);
            return;
        }
        for (String criterion : advancement.value().criteria().keySet()) {
            player.getAdvancements().award(advancement, criterion);
        }
    }

    private static final class PendingAdvancement {
        private final UUID playerId;
        private final Identifier advancement;
        /**
         * Decremented in place by tickPendingAdvancements.
         */
        private int remainingTicks;

        private PendingAdvancement(UUID playerId, Identifier advancement, int remainingTicks) {
            this.playerId = playerId;
            this.advancement = advancement;
            this.remainingTicks = remainingTicks;
        }
    }
}
