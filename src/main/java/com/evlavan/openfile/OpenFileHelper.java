/*
 * Builds a file-chooser dialog. It maps file extensions and the directory markers "/", "..", "."
 * and "" to drawable icons, and collects the accepted extensions in a set. It then passes both,
 * with the title and callback, to OpenFileDialog.createDialog. A null or empty title is replaced
 * by a built-in default string.
 */
package com.evlavan.openfile;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.example.openfiledemo.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class OpenFileHelper {
	/**
	 * Function:UI打开文件选择组件
	 * */
	public static Dialog OpenFileChooser(Activity activity, CallbackBundle callback, String title) {
		// Keys are extensions without the dot, plus special entries for directory rows; several
		// extensions share one icon, such as docx and doc.
		Map<String, Integer> images = new HashMap<String, Integer>();
		// 下面设置文件类型对应图片资源
		// 设置目录图标
		images.put("/", R.drawable.filedialog_root); // 根目录图标
		images.put("..", R.drawable.filedialog_folder_up); // 返回上一层的图标
		images.put(".", R.drawable.filedialog_folder); // 文件夹图标
		images.put("apk", R.drawable.common);
		images.put("doc", R.drawable.doc);
		images.put("docx", R.drawable.doc);
		images.put("xls", R.drawable.excel);
		images.put("xlsx", R.drawable.excel);
		images.put("ppt", R.drawable.ppt);
		images.put("pptx", R.drawable.ppt);
		images.put("mov", R.drawable.common);
		images.put("mp3", R.drawable.common);
		images.put("pdf", R.drawable.pdf);
		images.put("rar", R.drawable.rar);
		images.put("zip", R.drawable.rar);
		images.put("jpg", R.drawable.jpg);
		images.put("jpeg", R.drawable.jpg);
		images.put("", R.drawable.filedialog_root); // 空目录图标

		// Holds the same extensions as the icon map and is passed as the type filter.
		HashSet<String> hashSet = new HashSet<String>();
		hashSet.add("ppt");
		hashSet.add("apk");
		hashSet.add("pptx");
		hashSet.add("doc");
		hashSet.add("docx");
		hashSet.add("xls");
		hashSet.add("xlsx");

		hashSet.add("jpg");
		hashSet.add("jpeg");
		hashSet.add("rar");
		hashSet.add("zip");

		hashSet.add("pdf");
		hashSet.add("apk");
		hashSet.add("mov");
		hashSet.add("mp3");

		Dialog dialog = OpenFileDialog.createDialog(activity, (TextUtils.isEmpty(title)) ? "\u951f\u65a4\u62f7\u951f\u4fa5\u7877\u62f7" : title, callback, hashSet, images); // 创建一个文件选择对话框

		return dialog;
	}
}
