// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public class MutableComponent implements Component {
	private final ComponentContents contents;

	MutableComponent(ComponentContents contents) {
		this.contents = contents;
	}

	@Override
	public ComponentContents getContents() {
		return this.contents;
	}

	// No language is loaded here, so a translatable component reads as its key.
	@Override
	public String getString() {
		return this.contents instanceof PlainTextContents text ? text.text() : ((TranslatableContents) this.contents).getKey();
	}

	@Override
	public String toString() {
		return this.contents.toString();
	}
}
