/*
 * Persists which locations each player has discovered, as a map from player UUID to an
 * insertion-ordered map keyed by each location's identity string. get loads this from the
 * overworld's storage and, the first time it finds data only under the legacy identifier, copies
 * it to the current one. discover and discoverSingleplayer add entries and mark the data dirty,
 * while the two getters return immutable snapshots. On save the codec flattens the nested maps
 * into player/location pairs through encode, and loading rebuilds them through the private list
 * constructor.
 */
package net.zenrera.wanderersdiscovery.discovery;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.zenrera.wanderersdiscovery.WanderersDiscovery;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.level.storage.SavedDataStorage;

/**
 * Stores discoveries by player UUID. Singleplayer records new discoveries
 * under one fixed owner; multiplayer keeps separate per-player lists.
 */
public final class DiscoverySavedData extends SavedData {
    /**
     * Every singleplayer discovery is recorded under this one owner, whoever is playing.
     */
    private static final UUID SINGLEPLAYER_OWNER = UUID.fromString("dba2f3b0-93d1-4f6e-a898-0b158f20b37a");
    private static final Codec<StoredDiscovery> STORED_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("player").forGetter(StoredDiscovery::playerId),
            DiscoveredLocation.CODEC.fieldOf("location").forGetter(StoredDiscovery::location)
    ).apply(instance, StoredDiscovery::new));
    /**
     * The save format is one flat list under "discoveries"; a missing field decodes as an empty
     * list, which gives an empty store.
     */
    private static final Codec<DiscoverySavedData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            STORED_CODEC.listOf().optionalFieldOf("discoveries", List.of()).forGetter(DiscoverySavedData::encode)
    ).apply(instance, DiscoverySavedData::new));
    private static final SavedDataType<DiscoverySavedData> TYPE = createType(WanderersDiscovery.id("discoveries"));
    /**
     * Lets worlds saved under the older identifier still load their discoveries; get moves them
     * into TYPE.
     */
    private static final SavedDataType<DiscoverySavedData> LEGACY_TYPE = createType(Identifier.fromNamespaceAndPath("herbarium", "poi_discoveries"));

    private static SavedDataType<DiscoverySavedData> createType(Identifier id) {
        return new SavedDataType<>(id, DiscoverySavedData::new, CODEC, null);
    }

    /**
     * Outer order follows each player's first discovery and inner order follows discovery time;
     * keying by identity collapses duplicate locations to one entry.
     */
    private final Map<UUID, LinkedHashMap<String, DiscoveredLocation>> discoveries = new LinkedHashMap<>();

    public DiscoverySavedData() {
    }

    /**
     * An entry whose owner string is not a valid UUID is logged and dropped rather than failing
     * the whole load; a later entry with the same owner and identity replaces an earlier one.
     */
    private DiscoverySavedData(List<StoredDiscovery> stored) {
        for (StoredDiscovery entry : stored) {
            try {
                UUID playerId = UUID.fromString(entry.playerId());
                discoveries.computeIfAbsent(playerId, ignored -> new LinkedHashMap<>())
                        .put(entry.location().identity(), entry.location());
            } catch (IllegalArgumentException exception) {
                WanderersDiscovery.LOGGER.warn("Ignoring invalid discovery owner: {}", entry.playerId());
            }
        }
    }

    public static DiscoverySavedData get(MinecraftServer server) {
        ServerLevel overworld = server.getLevel(ServerLevel.OVERWORLD);
        // Without an overworld there is no storage, so a detached empty instance is returned and
        // nothing recorded in it is saved.
        if (overworld == null) {
            return new DiscoverySavedData();
        }
        SavedDataStorage storage = overworld.getDataStorage();
        DiscoverySavedData current = storage.get(TYPE);
        if (current != null) return current;

        DiscoverySavedData legacy = storage.get(LEGACY_TYPE);
        // Registering the legacy instance under TYPE and marking it dirty writes it under the new
        // id on the next save, and later calls find it through TYPE directly.
        if (legacy != null) {
            storage.set(TYPE, legacy);
            legacy.setDirty();
            return legacy;
        }
        return storage.computeIfAbsent(TYPE);
    }

    public boolean discover(UUID playerId, DiscoveredLocation location) {
        LinkedHashMap<String, DiscoveredLocation> playerDiscoveries =
                discoveries.computeIfAbsent(playerId, ignored -> new LinkedHashMap<>());
        // An identity already recorded for this player returns false, so callers present each
        // discovery only once.
        if (playerDiscoveries.containsKey(location.identity())) {
            return false;
        }
        playerDiscoveries.put(location.identity(), location);
        setDirty();
        return true;
    }

    public boolean discoverSingleplayer(DiscoveredLocation location) {
        // A location counts as known if any owner has it, including entries stored under real
        // player UUIDs, so those are not presented again.
        for (Map<String, DiscoveredLocation> stored : discoveries.values()) {
            if (stored.containsKey(location.identity())) return false;
        }
        return discover(SINGLEPLAYER_OWNER, location);
    }

    public List<DiscoveredLocation> getDiscoveries(UUID playerId) {
        Map<String, DiscoveredLocation> playerDiscoveries = discoveries.get(playerId);
        return playerDiscoveries == null ? List.of() : List.copyOf(playerDiscoveries.values());
    }

    public List<DiscoveredLocation> getSingleplayerDiscoveries() {
        // Merges all owners, keeping the first occurrence of each identity; a location found by
        // player X and by the singleplayer owner appears once, at X's position if X comes first in
        // the outer map.
        LinkedHashMap<String, DiscoveredLocation> combined = new LinkedHashMap<>();
        discoveries.values().forEach(locations -> locations.forEach(combined::putIfAbsent));
        return List.copyOf(combined.values());
    }

    /**
     * Owner UUIDs become strings here and are parsed back in the list constructor.
     */
    private List<StoredDiscovery> encode() {
        List<StoredDiscovery> stored = new ArrayList<>();
        discoveries.forEach((playerId, locations) -> locations.values()
                .forEach(location -> stored.add(new StoredDiscovery(playerId.toString(), location))));
        return stored;
    }

    private record StoredDiscovery(String playerId, DiscoveredLocation location) {}
}
