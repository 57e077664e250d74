/*
 * Decides whether the running plugin's version matches the newest version named in a remote
 * release feed, fetching that feed at most hourly. isUpToDate builds two files under the plugin's
 * data folder, restores the last check time into ExtraStorage.lastCheckTime, then either calls
 * getNewVersion or relies on the static newVersion or the stored version file. getNewVersion
 * parses the feed, stores the first item's version text in newVersion and rewrites both files. Any
 * exception escaping isUpToDate makes it report true.
 */
package org.elrorio.extrastorage.main.java;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.bukkit.plugin.Plugin;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class UpToDate {
	/**
	 * Latest known version; the initial empty literal means nothing has been fetched or read in
	 * this run.
	 */
	public static String newVersion = "";
	private static String currVersion = "";
	private static boolean upToDate;

	/**
	 * Returns the parsed version, or null when parsing fails before the title is read; exceptions
	 * are printed, not thrown.
	 */
	private static String getNewVersion(Plugin plugin,
			File lastCheckTimeFile, File versionFile) {
		String s = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// External entities and external DTDs are turned off, so parsing reads only the feed
			// document itself.
			factory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			factory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			factory.setFeature(
					"http://apache.org/xml/features/nonvalidating/load-external-dtd",
					false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// The system property extrastorage.feed points the check at another feed.
			Document doc = builder.parse(System.getProperty("extrastorage.feed",
					"http://dev.bukkit.org/server-mods/extra-storage/files.rss"));

			XPath xpath = XPathFactory.newInstance().newXPath();

			s = ((Element) xpath.evaluate("//item[1]/title", doc,
					XPathConstants.NODE)).getTextContent();
			// Keeps what follows the first space plus one more character: for the title "Name
			// v1.2", indexOf gives 4, so the substring starts at 6 and yields "1.2".
			s = s.substring(s.indexOf(" ") + 2).trim();

			newVersion = s;

			OutputStream fos = null;
			BufferedWriter bw = null;

			long currTime = System.currentTimeMillis();
			// Updated in memory before the files are written, so a failed write still delays the
			// next fetch by an hour.
			ExtraStorage.lastCheckTime = currTime;

			if (lastCheckTimeFile.exists()) {
				lastCheckTimeFile.delete();
			}
			// Append is off, so the file holds only the newest timestamp.
			fos = new FileOutputStream(lastCheckTimeFile, false);
			bw = new BufferedWriter(new OutputStreamWriter(fos));
			try {
				bw.write(String.valueOf(currTime));
				bw.newLine();
				bw.flush();
			} finally {
				bw.close();
			}

			if (versionFile.exists()) {
				versionFile.delete();
			}
			fos = new FileOutputStream(versionFile, false);
			bw = new BufferedWriter(new OutputStreamWriter(fos));
			try {
				bw.write(s);
				bw.newLine();
				bw.flush();
			} finally {
				bw.close();
			}

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DOMException e) {
			e.printStackTrace();
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}

		return s;
	}

	public static boolean isUpToDate(Plugin plugin) {
		try {
			File lastCheckTimeFile = new File(plugin.getDataFolder()
					.getCanonicalPath()
					+ File.separator
					+ "data"
					+ File.separator
					+ "LastUpdateCheckTime");
			File versionFile = new File(plugin.getDataFolder()
					.getCanonicalPath()
					+ File.separator
					+ "data"
					+ File.separator
					+ "LatestVersion");

			// Versions are compared case-insensitively against this trimmed value.
			currVersion = plugin.getDescription().getVersion().trim();

			long currTime = System.currentTimeMillis();

			// Zero means the time has not been loaded in this run, so it is read once from the
			// file.
			if ((ExtraStorage.lastCheckTime == 0L)
					&& lastCheckTimeFile.exists()) {
				InputStream fis = null;
				BufferedReader br = null;
				fis = new FileInputStream(lastCheckTimeFile.getCanonicalPath());
				br = new BufferedReader(new InputStreamReader(fis));
				try {
					// A missing or non-numeric first line throws, and the outer catch returns
					// true.
					ExtraStorage.lastCheckTime = Long.parseLong(br.readLine()
							.trim());
				} finally {
					br.close();
				}
			}

			// Query the remote feed at most once per hour
			if (ExtraStorage.lastCheckTime < (currTime - 3600000L)) {
				String s = getNewVersion(plugin, lastCheckTimeFile,
						versionFile);
				// A null result from the fetch throws here and ends in the outer catch's true.
				upToDate = s.equalsIgnoreCase(currVersion);

				return upToDate;
			}

			if ((newVersion == "") && versionFile.exists()) {
				String s = null;
				InputStream fis = null;
				BufferedReader br = null;
				fis = new FileInputStream(versionFile.getCanonicalPath());
				br = new BufferedReader(new InputStreamReader(fis));
				try {
					s = br.readLine();
					newVersion = s;
				} finally {
					br.close();
				}

				// A stored version that differs triggers an immediate fetch, even within the hour.
				if (!currVersion.equalsIgnoreCase(newVersion)) {
					s = getNewVersion(plugin, lastCheckTimeFile,
							versionFile);
					return s.equalsIgnoreCase(currVersion);
				} else {
					return true;
				}
			} else if (newVersion != "") {
				if (!currVersion.equalsIgnoreCase(newVersion)) {
					return false;
				} else {
					return true;
				}
			} else {
				String s = getNewVersion(plugin, lastCheckTimeFile,
						versionFile);
				upToDate = s.equalsIgnoreCase(currVersion);

				// Written only when still absent, since getNewVersion normally writes it already.
				if (!versionFile.exists()) {
					OutputStream fos = null;
					BufferedWriter bw = null;
					fos = new FileOutputStream(versionFile, false);
					bw = new BufferedWriter(new OutputStreamWriter(fos));
					try {
						bw.write(s);
						bw.newLine();
						bw.flush();
					} finally {
						bw.close();
					}
				}

				return upToDate;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, so failures count as up to date.
		return true;
	}
}
