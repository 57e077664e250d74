// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final String name, version, main;

	public PluginDescriptionFile(String name, String version, String mainClass) {
		this.name = name;
		this.version = version;
		this.main = mainClass;
	}

	public PluginDescriptionFile(InputStream stream) {
		this(new Yaml().<Map<String, Object>>load(stream));
	}

	private PluginDescriptionFile(Map<String, Object> map) {
		// A missing key becomes the text "null"; Bukkit rejects such a file instead.
		this(String.valueOf(map.get("name")), String.valueOf(map.get("version")), String.valueOf(map.get("main")));
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}
}
