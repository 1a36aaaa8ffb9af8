/*
 * Extends java.util.Properties with loading and saving as UTF-8 text, either from a resource
 * bundled with the plugin or from a same-named file in the plugin's data folder. The file name is
 * fixed at construction. The load and save methods report success as a boolean instead of
 * throwing, and they print a stack trace on read or write errors. keys is overridden to enumerate
 * in sorted order.
 */
package com.draderen.rename.__.config;

import com.draderen.rename.__.BasePlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public final class PluginProperties extends Properties {
	private static final Charset CHARSET = StandardCharsets.UTF_8;
	private final BasePlugin plugin;
	private final String fileName;

	public PluginProperties(BasePlugin plugin, String filename) {
		super();
		this.plugin = plugin;
		this.fileName = filename;
	}

	public final boolean loadFromResource() {
		try {
			InputStreamReader reader = new InputStreamReader(this.plugin.getResource(this.fileName), CHARSET);
			// load adds to the existing entries. Loading the resource and then the data folder
			// therefore lets the file's values override the bundled ones.
			this.load(reader);
			reader.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public final boolean loadFromDataFolder() {
		File file = new File(this.plugin.getDataFolder(), fileName);
		InputStreamReader reader;
		try {
			reader = new InputStreamReader(new FileInputStream(file), PluginProperties.CHARSET);
		} catch (FileNotFoundException e) {
			// A missing file is an expected case and returns false without printing anything.
			return false;
		}
		try {
			this.load(reader);
			reader.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public final boolean saveToDataFolder() {
		File file = new File(this.plugin.getDataFolder(), fileName);
		OutputStreamWriter writer;
		try {
			// Creates the file if it is absent; this fails, and false is returned, when the data
			// folder does not exist.
			file.createNewFile();
			writer = new OutputStreamWriter(new FileOutputStream(file), PluginProperties.CHARSET);
		} catch (IOException e) {
			return false;
		}
		try {
			this.store(writer, null);
			writer.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public final Enumeration keys() {
		Enumeration keysEnum = super.keys();
		Vector<String> keyList = new Vector<>();
		while (keysEnum.hasMoreElements()) {
			keyList.add((String) keysEnum.nextElement());
		}
		Collections.sort(keyList);
		return keyList.elements();
	}
}
