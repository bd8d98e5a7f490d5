// Stand-in for Minecraft's client: one instance that the stand-in drives by hand through tick,
// render, runCommand and disconnect.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

public final class Minecraft {
	private static @Nullable Minecraft instance;
	public @Nullable Player player;
	public @Nullable MultiPlayerGameMode gameMode = new MultiPlayerGameMode(false);
	public final Font font = new Font();
	public final Gui gui = new Gui(this);
	private @Nullable Entity cameraEntity;
	private final Window window = new Window();
	private final ResourceManager resourceManager = ResourceManager.assets();
	private final TextureManager textureManager = new TextureManager();
	private final SoundManager soundManager = new SoundManager(this.resourceManager);
	private final Queue<Runnable> tasks = new ArrayDeque<>();
	private @Nullable CommandDispatcher<FabricClientCommandSource> commands;

	private Minecraft() {
	}

	public static synchronized Minecraft getInstance() {
		if (instance == null) instance = new Minecraft();
		return instance;
	}

	public Window getWindow() {
		return this.window;
	}

	/** The player unless setCameraEntity chose another entity. */
	public @Nullable Entity getCameraEntity() {
		return this.cameraEntity != null ? this.cameraEntity : this.player;
	}

	public void setCameraEntity(@Nullable Entity entity) {
		this.cameraEntity = entity;
	}

	public TextureManager getTextureManager() {
		return this.textureManager;
	}

	public ResourceManager getResourceManager() {
		return this.resourceManager;
	}

	public SoundManager getSoundManager() {
		return this.soundManager;
	}

	/** Runs the task at the start of the next tick. */
	public void execute(Runnable task) {
		this.tasks.add(task);
	}

	/** Stand-in only: one client tick: the tasks queued before it, then the end-of-tick listeners. */
	public void tick() {
		for (int count = this.tasks.size(); count > 0; count--) {
			this.tasks.remove().run();
		}
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	/** Stand-in only: one frame a whole tick after the last tick. */
	public GuiGraphicsExtractor render() {
		return render(DeltaTracker.ONE);
	}

	/** Stand-in only: one frame: the HUD elements in order, then the open screen, mouse outside. */
	public GuiGraphicsExtractor render(DeltaTracker deltaTracker) {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
		HudElementRegistry.extractAll(graphics, deltaTracker);
		Screen screen = this.gui.screen();
		if (screen != null) screen.extractRenderState(graphics, -1, -1, deltaTracker.getGameTimeDeltaPartialTick(false));
		return graphics;
	}

	/** Stand-in only: runs a client command line, with or without its '/'. */
	public int runCommand(String line) throws CommandSyntaxException {
		if (this.commands == null) {
			this.commands = new CommandDispatcher<>();
			ClientCommandRegistrationCallback.EVENT.invoker().register(this.commands, null);
		}
		return this.commands.execute(line, () -> this);
	}

	/** Stand-in only: leaves the server, which fires the disconnect listeners. */
	public void disconnect() {
		ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, this);
	}
}
