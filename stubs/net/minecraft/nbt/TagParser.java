// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.kyori.adventure.nbt.NumberBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;
import net.kyori.adventure.nbt.TagStringIO;

// SNBT is read by adventure-nbt's TagStringIO and converted into these tags.
public final class TagParser {
	private TagParser() {
	}

	public static CompoundTag parseTag(String snbt) throws CommandSyntaxException {
		try {
			return (CompoundTag) convert(TagStringIO.get().asCompound(snbt));
		} catch (IOException exception) {
			throw new CommandSyntaxException(exception.getMessage());
		}
	}

	private static Tag convert(BinaryTag tag) {
		if (tag instanceof CompoundBinaryTag compound) {
			CompoundTag converted = new CompoundTag();
			compound.keySet().forEach(key -> converted.put(key, convert(compound.get(key))));
			return converted;
		}
		if (tag instanceof ListBinaryTag list) {
			ListTag converted = new ListTag();
			list.forEach(element -> converted.list.add(convert(element)));
			return converted;
		}
		byte id = tag.type().id();
		Object value = tag;
		if (tag instanceof NumberBinaryTag number) {
			// Numbers are widened here: byte and short ids carry an int, and float ids a double,
			// while the host keeps a separate tag class for each numeric type.
			value = id == Tag.TAG_LONG ? (Object) number.longValue() : id > Tag.TAG_LONG ? (Object) number.doubleValue() : (Object) number.intValue();
		} else if (tag instanceof StringBinaryTag string) {
			value = string.value();
		}
		return new ValueTag(id, value);
	}
}
