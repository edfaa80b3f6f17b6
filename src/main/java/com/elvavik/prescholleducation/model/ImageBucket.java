/*
 * Groups picked images under a folder name, with a count and selection flag.
 */
package com.elvavik.prescholleducation.model;

import java.util.List;

/**
 * 图片文件夹bean
 */
public class ImageBucket {
	public int count = 0;	// 文件夹中的图片的数量
	public String bucketName;	// 文件夹名
	public boolean selected = false;
	public List<ImageItem> imageList;	// 文件夹中的图片的集合
}
