/*
 * Plain holder for one posted item: id, name, content, avator, image URLs and time.
 */
package com.elvavik.prescholleducation.imageutil;

public class MyBean {
	public int id;
	public String name;
	public String content;
	public String avator;
	// 服务器返回的图片的url
	public String[] urls;
	// 显示发送的内容的时间
	public String time;
}
