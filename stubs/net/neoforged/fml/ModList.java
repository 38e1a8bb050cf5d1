// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.Map;

import net.neoforged.neoforgespi.language.IModFileInfo;

import org.jetbrains.annotations.Nullable;

// Each mod file is a folder the host names (the built classes, in the example).
public class ModList {
	private static ModList instance;
	private final Map<String, Path> modRoots;

	private ModList(Map<String, Path> modRoots) {
		this.modRoots = modRoots;
	}

	public static ModList of(Map<String, Path> modRoots) {
		instance = new ModList(modRoots);
		return instance;
	}

	public static ModList get() {
		return instance;
	}

	@Nullable
	public IModFileInfo getModFileById(String modid) {
		Path root = this.modRoots.get(modid);
		return root == null ? null : () -> pathName -> root.resolve(String.join("/", pathName));
	}
}
