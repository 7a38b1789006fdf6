/*
 * Bean for one attachment: a source_type code that separates images from voice, and the url the
 * attachment is fetched from.
 */
package com.garritia.smartwylib.pojo.json;

/**
 * 事务附件：source_type 1 图片，6/7 语音（AttachmentSourceTypeEnum）
 */
public class AffairAttachmentsInfoJson
{
	private int source_type;
	private String url;

	public int getSource_type()
	{
		return source_type;
	}

	public void setSource_type(int source_type)
	{
		this.source_type = source_type;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
}
