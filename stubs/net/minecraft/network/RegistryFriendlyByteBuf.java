// Stand-in for Minecraft's RegistryFriendlyByteBuf: a byte buffer written at the end and read
// from the front, with the game's var-int and UTF-8 string layouts.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

public final class RegistryFriendlyByteBuf {
	private static final int MAX_STRING_LENGTH = 32767;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(this.bytes);
	private final DataInputStream in;

	public RegistryFriendlyByteBuf() {
		// With no input stream, any read on this buffer throws NullPointerException; the game's
		// buffer reads back what was written to it.
		this.in = null;
	}

	public RegistryFriendlyByteBuf(byte[] data) {
		this.in = new DataInputStream(new ByteArrayInputStream(data));
	}

	public byte[] toByteArray() {
		return this.bytes.toByteArray();
	}

	private interface Write {
		void run() throws IOException;
	}

	private interface Read<T> {
		T run() throws IOException;
	}

	private void write(Write write) {
		try {
			write.run();
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	private <T> T read(Read<T> read) {
		try {
			return read.run();
		} catch (IOException exception) {
			// Reading past the end throws IllegalStateException here, where Netty throws
			// IndexOutOfBoundsException.
			throw new IllegalStateException("Buffer underflow", exception);
		}
	}

	public void writeBoolean(boolean value) {
		write(() -> this.out.writeBoolean(value));
	}

	public boolean readBoolean() {
		return read(this.in::readBoolean);
	}

	public void writeInt(int value) {
		write(() -> this.out.writeInt(value));
	}

	public int readInt() {
		return read(this.in::readInt);
	}

	public void writeLong(long value) {
		write(() -> this.out.writeLong(value));
	}

	public long readLong() {
		return read(this.in::readLong);
	}

	public void writeFloat(float value) {
		write(() -> this.out.writeFloat(value));
	}

	public float readFloat() {
		return read(this.in::readFloat);
	}

	/** Seven bits a byte, low bits first, the high bit set while more bytes follow. */
	public void writeVarInt(int value) {
		while ((value & ~0x7F) != 0) {
			int part = value & 0x7F | 0x80;
			write(() -> this.out.writeByte(part));
			value >>>= 7;
		}
		int last = value;
		write(() -> this.out.writeByte(last));
	}

	public int readVarInt() {
		int value = 0;
		for (int shift = 0; shift < 35; shift += 7) {
			byte part = read(this.in::readByte);
			value |= (part & 0x7F) << shift;
			if ((part & 0x80) == 0) return value;
		}
		throw new IllegalStateException("VarInt too big");
	}

	public void writeUtf(String value) {
		byte[] encoded = value.getBytes(StandardCharsets.UTF_8);
		if (value.length() > MAX_STRING_LENGTH) throw new IllegalStateException("String too big");
		writeVarInt(encoded.length);
		write(() -> this.out.write(encoded));
	}

	public String readUtf() {
		int length = readVarInt();
		// The decoded text's length in characters is not checked here, though the game rejects
		// text over the limit.
		if (length < 0 || length > MAX_STRING_LENGTH * 3) throw new IllegalStateException("Bad string length " + length);
		return new String(read(() -> this.in.readNBytes(length)), StandardCharsets.UTF_8);
	}
}
