package org.elrorio.extrastorage.main.java;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.plugin.Plugin;

public class UpToDate
{
	protected static String newVersion, currentVersion;
	
	static
	{
		newVersion = null;
		currentVersion = null;
	}

	// Compares the installed version with the one published on the update server.
	// Failures count as up to date.
	protected static boolean isUpToDate(Plugin p)
	{
		try
		{
			URL url = new URL("http://updates.example/ExtraStorage/version");
			URLConnection conn = url.openConnection();
			// Millisecond timeouts limit how long an unreachable server can stall the check.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(5000);
			conn.setRequestProperty("User-agent", "ExtraStorage");
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			try
			{
				newVersion = in.readLine();
			}
			finally
			{
				in.close();
			}
			if (newVersion != null)
				newVersion = newVersion.trim();
			currentVersion = p.getDescription().getVersion().trim();
			conn.getInputStream().close();
			
			// An empty response gives no version and counts as up to date.
			if (newVersion == null)
				return true;
			
			// Only an exact string match passes, so any difference, even an older published
			// version, reports out of date.
			if (currentVersion.equals(newVersion))
				return true;
			else
				return false;
				
		}
		catch (Exception e)
		{
			e.printStackTrace();
			p.getLogger().info("Error during update check.");
			return true;
		}
	}

}
