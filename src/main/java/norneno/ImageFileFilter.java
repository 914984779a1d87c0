package norneno;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files with one of the
 * given extensions.
 */
public class ImageFileFilter extends FileFilter {
	private String[] exts;
	private String desc;

	public ImageFileFilter(String[] extensions, String description) {
		exts = extensions;
		desc = description;
	}

	public boolean accept(File f) {
		// Folders are accepted so the user can move through them.
		if (f.isDirectory())
			return true;
		for (int i = 0; i < exts.length; i++)
			if (f.getName().endsWith("." + exts[i]))
				return true;
		return false;
	}

	public String getDescription() {
		return desc;
	}
}
