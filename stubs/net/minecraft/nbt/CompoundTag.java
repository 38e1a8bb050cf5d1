// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class CompoundTag implements Tag {
	private final Map<String, Tag> tags = new LinkedHashMap<>();

	@Override
	public byte getId() {
		return TAG_COMPOUND;
	}

	@Override
	public CompoundTag copy() {
		CompoundTag copy = new CompoundTag();
		this.tags.forEach((key, tag) -> copy.tags.put(key, tag.copy()));
		return copy;
	}

	/** Nested compounds are merged key by key; any other value from the argument replaces the one here. */
	public CompoundTag merge(CompoundTag other) {
		other.tags.forEach((key, tag) -> {
			if (tag instanceof CompoundTag compound && this.tags.get(key) instanceof CompoundTag own) {
				own.merge(compound);
			} else {
				this.tags.put(key, tag.copy());
			}
		});
		return this;
	}

	public boolean isEmpty() {
		return this.tags.isEmpty();
	}

	public Set<String> getAllKeys() {
		return this.tags.keySet();
	}

	public boolean contains(String key) {
		return this.tags.containsKey(key);
	}

	/**
	 * Only an exact type id matches here, while Minecraft's CompoundTag also lets type 99 match
	 * any numeric tag.
	 */
	public boolean contains(String key, int type) {
		Tag tag = this.tags.get(key);
		return tag != null && tag.getId() == type;
	}

	@Nullable
	public Tag get(String key) {
		return this.tags.get(key);
	}

	@Nullable
	public Tag put(String key, Tag tag) {
		return this.tags.put(key, tag);
	}

	public void putString(String key, String value) {
		this.tags.put(key, new ValueTag(TAG_STRING, value));
	}

	public void putInt(String key, int value) {
		this.tags.put(key, new ValueTag(TAG_INT, value));
	}

	public void putLong(String key, long value) {
		this.tags.put(key, new ValueTag(TAG_LONG, value));
	}

	public String getString(String key) {
		return this.tags.get(key) instanceof ValueTag value && value.value() instanceof String text ? text : "";
	}

	public int getInt(String key) {
		return this.number(key).intValue();
	}

	public short getShort(String key) {
		return this.number(key).shortValue();
	}

	public long getLong(String key) {
		return this.number(key).longValue();
	}

	public CompoundTag getCompound(String key) {
		return this.tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
	}

	/**
	 * elementType is ignored here, while Minecraft returns an empty list when a non-empty list
	 * holds another element type.
	 */
	public ListTag getList(String key, int elementType) {
		return this.tags.get(key) instanceof ListTag list ? list : new ListTag();
	}

	private Number number(String key) {
		return this.tags.get(key) instanceof ValueTag value && value.value() instanceof Number number ? number : 0;
	}

	@Override
	public String toString() {
		return this.tags.toString();
	}
}
