// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {
	private GsonHelper() {
	}

	private static JsonElement require(JsonObject object, String name) {
		if (!object.has(name)) {
			throw new JsonSyntaxException("Missing " + name);
		}
		return object.get(name);
	}

	public static JsonArray getAsJsonArray(JsonObject object, String name) {
		return require(object, name).getAsJsonArray();
	}

	public static JsonObject getAsJsonObject(JsonObject object, String name) {
		return require(object, name).getAsJsonObject();
	}

	/**
	 * A value of the wrong kind fails with Gson's own exception here, not the JsonSyntaxException
	 * that Minecraft's helper throws.
	 */
	public static String getAsString(JsonObject object, String name) {
		return require(object, name).getAsString();
	}

	public static float getAsFloat(JsonObject object, String name) {
		return require(object, name).getAsFloat();
	}

	public static float getAsFloat(JsonObject object, String name, float fallback) {
		return object.has(name) ? getAsFloat(object, name) : fallback;
	}

	public static int getAsInt(JsonObject object, String name, int fallback) {
		return object.has(name) ? require(object, name).getAsInt() : fallback;
	}

	public static boolean getAsBoolean(JsonObject object, String name, boolean fallback) {
		return object.has(name) ? require(object, name).getAsBoolean() : fallback;
	}
}
