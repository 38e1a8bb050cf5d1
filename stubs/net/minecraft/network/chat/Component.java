// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.GsonHelper;

public interface Component {
	ComponentContents getContents();

	String getString();

	static MutableComponent literal(String text) {
		return new MutableComponent(new PlainTextContents.LiteralContents(text));
	}

	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(new TranslatableContents(key, null, args));
	}

	class Serializer {
		// Reads a plain JSON string, {"text": ...} or {"translate": ...}.
		public static MutableComponent fromJson(String json, HolderLookup.Provider registries) {
			JsonElement element = JsonParser.parseString(json);
			if (element.isJsonPrimitive()) {
				return literal(element.getAsString());
			}
			// Extra children, styles and translation arguments in the JSON are dropped here, while
			// Minecraft's serializer keeps them.
			return element.getAsJsonObject().has("translate")
				? translatable(GsonHelper.getAsString(element.getAsJsonObject(), "translate"))
				: literal(GsonHelper.getAsString(element.getAsJsonObject(), "text"));
		}
	}
}
