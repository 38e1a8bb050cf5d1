// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

// A player that only keeps the messages shown to it.
public class Player {
	public final List<Component> shownMessages = new ArrayList<>();

	public void displayClientMessage(Component message, boolean overlay) {
		this.shownMessages.add(message);
	}
}
