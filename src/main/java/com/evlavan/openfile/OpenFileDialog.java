/*
 * Builds a file-picker dialog around a ListView and rebuilds the list whenever a directory is
 * chosen. createDialog starts at external storage, or at the root when that is not a directory,
 * and calls show to fill the list. Each row is a map whose path decides what a click does: a
 * directory is opened, and a file is reported through the callback and the dialog closes. The
 * current directory sits in a one-element array so the anonymous click listener can change it.
 */
package com.evlavan.openfile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.openfiledemo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Function:文件选择对话框。列出当前目录下的子目录和后缀在 suffixes 中的文件；点目录进入，点 ".." 返回上一层，
 * 点 "/" 回到根目录，点文件则以 Bundle（"path" 为完整路径，"name" 为文件名）回调并关闭对话框。
 * images 给出各项的图标："/"、".."、"." 为目录图标，其余以小写后缀为键，"" 为无后缀的文件。
 */
public class OpenFileDialog {
	private static final String ROOT = "/";
	private static final String PARENT = "..";
	private static final String FOLDER = ".";

	public static Dialog createDialog(final Activity activity, String title, final CallbackBundle callback,
			final HashSet<String> suffixes, final Map<String, Integer> images) {
		final ListView listView = new ListView(activity);
		final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(listView).create();
		File start = Environment.getExternalStorageDirectory();
		final String[] current = {start != null && start.isDirectory() ? start.getAbsolutePath() : ROOT};
		show(activity, listView, current[0], suffixes, images);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> item = (Map<String, Object>) parent.getItemAtPosition(position);
				// The root and parent rows carry real directory paths, so the same isDirectory
				// test handles them and ordinary folders alike.
				File file = new File((String) item.get("path"));
				if (file.isDirectory()) {
					current[0] = file.getAbsolutePath();
					show(activity, listView, current[0], suffixes, images);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("path", file.getAbsolutePath());
					bundle.putString("name", file.getName());
					// The dialog is dismissed first, then the bundle goes to the callback.
					dialog.dismiss();
					callback.callback(bundle);
				}
			}
		});
		return dialog;
	}

	/** Fills the list with the entries of dir. */
	private static void show(Activity activity, ListView listView, String dir, HashSet<String> suffixes,
			Map<String, Integer> images) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		File folder = new File(dir);
		// At the root no root or parent rows are added; elsewhere a directory whose parent is null
		// gets the root as its parent path.
		if (!ROOT.equals(dir)) {
			items.add(item(ROOT, ROOT, images.get(ROOT)));
			items.add(item(PARENT, folder.getParent() == null ? ROOT : folder.getParent(), images.get(PARENT)));
		}
		// listFiles returns null when the path is not a readable directory, which leaves only the
		// root and parent rows.
		File[] files = folder.listFiles();
		if (files != null) {
			// Sorting puts entries in path order. Directories come first because files are
			// gathered in plain and appended after all of them.
			Arrays.sort(files);
			List<Map<String, Object>> plain = new ArrayList<Map<String, Object>>();
			for (File f : files) {
				if (f.isDirectory()) {
					items.add(item(f.getName(), f.getAbsolutePath(), images.get(FOLDER)));
				} else {
					String name = f.getName();
					int dot = name.lastIndexOf('.');
					// Takes the text after the last dot, lower-cased: "Photo.JPG" gives "jpg", and
					// "README" gives the empty suffix.
					String suffix = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
					// A null suffixes set lists every file, otherwise files with other suffixes
					// are hidden; directories are listed either way.
					if (suffixes == null || suffixes.contains(suffix)) {
						Integer icon = images.get(suffix);
						// Falls back to the icon under the "" key when the suffix has no icon of
						// its own.
						plain.add(item(name, f.getAbsolutePath(), icon != null ? icon : images.get("")));
					}
				}
			}
			items.addAll(plain);
		}
		listView.setAdapter(new SimpleAdapter(activity, items, R.layout.layout_open_file_item,
				new String[] {"img", "name"}, new int[] {R.id.filedialogitem_img, R.id.filedialogitem_name}));
	}

	private static Map<String, Object> item(String name, String path, Integer icon) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", name);
		map.put("path", path);
		// A missing icon is stored as 0 rather than null.
		map.put("img", icon != null ? icon : 0);
		return map;
	}
}
