// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
	final List<Tag> list = new ArrayList<>();

	@Override
	public byte getId() {
		return TAG_LIST;
	}

	@Override
	public ListTag copy() {
		ListTag copy = new ListTag();
		this.list.forEach(tag -> copy.list.add(tag.copy()));
		return copy;
	}

	public int size() {
		return this.list.size();
	}

	/**
	 * An index out of range throws here, while Minecraft's ListTag returns an empty compound.
	 */
	public CompoundTag getCompound(int index) {
		return this.list.get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
	}

	@Override
	public String toString() {
		return this.list.toString();
	}
}
