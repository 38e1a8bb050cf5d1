// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.neoforged.neoforgespi.locating;

import java.nio.file.Path;

public interface IModFile {
	Path findResource(String... pathName);
}
