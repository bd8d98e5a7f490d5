/*
 * Sends a batch of DiscoveredLocation records over the network with a replace flag ahead of them.
 * write puts the flag, a VarInt count and then each record's ten fields in a fixed order. read
 * reverses this after checking the count.
 */
package net.zenrera.wanderersdiscovery.network.payload;

import java.util.ArrayList;
import java.util.List;

import net.zenrera.wanderersdiscovery.WanderersDiscovery;
import net.zenrera.wanderersdiscovery.discovery.DiscoveredLocation;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record DiscoverySyncPayload(boolean replace, List<DiscoveredLocation> discoveries) implements CustomPacketPayload {
    /**
     * This is the largest count read accepts, so senders have to keep the list at or below it.
     */
    private static final int MAX_DISCOVERIES = 16384;
    public static final Type<DiscoverySyncPayload> TYPE = new Type<>(WanderersDiscovery.id("discovery/sync"));
    public static final StreamCodec<RegistryFriendlyByteBuf, DiscoverySyncPayload> CODEC =
            CustomPacketPayload.codec(DiscoverySyncPayload::write, DiscoverySyncPayload::read);

    public DiscoverySyncPayload {
        // List.copyOf makes an unmodifiable copy and throws on a null list or null element, so
        // later changes to the caller's list don't reach the payload.
        discoveries = List.copyOf(discoveries);
    }

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeBoolean(replace);
        buf.writeVarInt(discoveries.size());
        for (DiscoveredLocation discovery : discoveries) {
            buf.writeUtf(discovery.discoveryTypeId());
            buf.writeLong(discovery.locationKey());
            buf.writeUtf(discovery.dimensionId());
            buf.writeInt(discovery.x());
            buf.writeInt(discovery.y());
            buf.writeInt(discovery.z());
            buf.writeUtf(discovery.nameTranslationKey());
            buf.writeUtf(discovery.nameFallback());
            buf.writeUtf(discovery.nameGenerator());
            buf.writeUtf(discovery.mapIcon());
        }
    }

    private static DiscoverySyncPayload read(RegistryFriendlyByteBuf buf) {
        boolean replace = buf.readBoolean();
        int size = buf.readVarInt();
        // The check runs before the ArrayList is sized, so a corrupt count can't trigger a huge
        // allocation.
        if (size < 0 || size > MAX_DISCOVERIES) {
            throw new IllegalArgumentException("Invalid discovery count: " + size);
        }
        List<DiscoveredLocation> discoveries = new ArrayList<>(size);
        for (int index = 0; index < size; index++) {
            // Left-to-right argument evaluation reads each record's fields in the order write sent
            // them.
            discoveries.add(new DiscoveredLocation(
                    buf.readUtf(),
                    buf.readLong(),
                    buf.readUtf(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readUtf(),
                    buf.readUtf(),
                    buf.readUtf(),
                    buf.readUtf()
            ));
        }
        return new DiscoverySyncPayload(replace, discoveries);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
