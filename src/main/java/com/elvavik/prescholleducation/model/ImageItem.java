/*
 * Serializable record of one image's cache key, thumbnail and source paths and selection state;
 * the fixed serialVersionUID keeps compatible class edits deserializable.
 */
package com.elvavik.prescholleducation.model;

import java.io.Serializable;

/**
 * 图片实体bean
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = -7188270558443739436L;
	
	public String imageId; // bitmap cache的key
	public String thumbnailPath; // 缩略图或者原图路径
	public String sourcePath;  // 图片路径
	public boolean isSelected = false;
	
}
