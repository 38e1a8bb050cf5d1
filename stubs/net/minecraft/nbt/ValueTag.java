// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.nbt;

// One class for the scalar and array tags (ByteTag, IntTag, StringTag, ...): the type id and its value.
record ValueTag(byte getId, Object value) implements Tag {
	@Override
	public Tag copy() {
		return this;
	}

	@Override
	public String toString() {
		// Longs print without the L suffix that Minecraft's SNBT text gives them.
		return this.value instanceof String ? "\"" + this.value + "\"" : String.valueOf(this.value);
	}
}
