// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.neoforged.neoforgespi.language;

import net.neoforged.neoforgespi.locating.IModFile;

public interface IModFileInfo {
	IModFile getFile();
}
