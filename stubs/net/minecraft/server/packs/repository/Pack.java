// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.server.packs.repository;

import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;

import org.jetbrains.annotations.Nullable;

// The pack metadata is not read here: every pack is taken as compatible.
public class Pack {
	private final PackLocationInfo location;
	private final ResourcesSupplier resources;
	private final PackSelectionConfig selectionConfig;

	private Pack(PackLocationInfo location, ResourcesSupplier resources, PackSelectionConfig selectionConfig) {
		this.location = location;
		this.resources = resources;
		this.selectionConfig = selectionConfig;
	}

	@Nullable
	public static Pack readMetaAndCreate(PackLocationInfo location, ResourcesSupplier resources, PackType type, PackSelectionConfig selectionConfig) {
		// This never returns null, while Minecraft returns null for a pack whose pack.mcmeta
		// cannot be read.
		return new Pack(location, resources, selectionConfig);
	}

	public PackResources open() {
		return this.resources.openPrimary(this.location);
	}

	public boolean isRequired() {
		return this.selectionConfig.required();
	}

	public Position getDefaultPosition() {
		return this.selectionConfig.defaultPosition();
	}

	public enum Position {
		TOP,
		BOTTOM
	}

	public interface ResourcesSupplier {
		PackResources openPrimary(PackLocationInfo location);
	}
}
