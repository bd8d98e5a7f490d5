/*
 * Carries one discovery state update as a custom packet: the type and key of a discovery, whether
 * the player is inside it or has just found it, and the text, banner, sound and timing values for
 * presenting it. The codec writes and reads the fields in one fixed order. The constructor turns
 * null strings into empty ones, so encoding never meets a null string.
 */
package net.zenrera.wanderersdiscovery.network.payload;

import net.zenrera.wanderersdiscovery.WanderersDiscovery;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record DiscoveryStatePayload(
        String discoveryTypeId,
        long locationKey,
        boolean inside,
        boolean newlyDiscovered,
        int bannerDelayTicks,
        String nameTranslationKey,
        String nameFallback,
        String nameGenerator,
        String headingTranslationKey,
        String headingFallback,
        String bannerTexture,
        String soundEvent,
        int soundDurationTicks,
        int glowPeakTick,
        float soundVolume,
        float soundPitch,
        boolean suppressesCaveAmbience
) implements CustomPacketPayload {
    public static final Type<DiscoveryStatePayload> TYPE = new Type<>(WanderersDiscovery.id("discovery/state"));
    public static final StreamCodec<RegistryFriendlyByteBuf, DiscoveryStatePayload> CODEC =
            CustomPacketPayload.codec(DiscoveryStatePayload::write, DiscoveryStatePayload::read);

    /**
     * Every construction passes through here, including the decoder's, so all eight string fields
     * are non-null afterwards.
     */
    public DiscoveryStatePayload {
        discoveryTypeId = safe(discoveryTypeId);
        nameTranslationKey = safe(nameTranslationKey);
        nameFallback = safe(nameFallback);
        nameGenerator = safe(nameGenerator);
        headingTranslationKey = safe(headingTranslationKey);
        headingFallback = safe(headingFallback);
        bannerTexture = safe(bannerTexture);
        soundEvent = safe(soundEvent);
    }

    /**
     * Stands for being in no discovery: inside and newlyDiscovered are false and every string is
     * empty, while the sound and glow fields keep fixed non-zero defaults.
     */
    public static DiscoveryStatePayload outside() {
        return new DiscoveryStatePayload(
                "",
                0L,
                false,
                false,
                0,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                200,
                70,
                0.24F,
                1.0F,
                false
        );
    }

    /**
     * The field order must match read exactly. Tick counts use VarInt, so values up to 127 take
     * one byte, while locationKey always takes eight bytes.
     */
    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeUtf(discoveryTypeId);
        buf.writeLong(locationKey);
        buf.writeBoolean(inside);
        buf.writeBoolean(newlyDiscovered);
        buf.writeVarInt(bannerDelayTicks);
        buf.writeUtf(nameTranslationKey);
        buf.writeUtf(nameFallback);
        buf.writeUtf(nameGenerator);
        buf.writeUtf(headingTranslationKey);
        buf.writeUtf(headingFallback);
        buf.writeUtf(bannerTexture);
        buf.writeUtf(soundEvent);
        buf.writeVarInt(soundDurationTicks);
        buf.writeVarInt(glowPeakTick);
        buf.writeFloat(soundVolume);
        buf.writeFloat(soundPitch);
        buf.writeBoolean(suppressesCaveAmbience);
    }

    /**
     * Java evaluates constructor arguments left to right, which makes this call consume the buffer
     * in the same order that write produced it.
     */
    private static DiscoveryStatePayload read(RegistryFriendlyByteBuf buf) {
        return new DiscoveryStatePayload(
                buf.readUtf(),
                buf.readLong(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readVarInt(),
                buf.readUtf(),
                buf.readUtf(),
                buf.readUtf(),
                buf.readUtf(),
                buf.readUtf(),
                buf.readUtf(),
                buf.readUtf(),
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readFloat(),
                buf.readFloat(),
                buf.readBoolean()
        );
    }

    private static String safe(String value) {
        return value == null ? "" : value;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
