/*
 * Enum with no constants, so values() returns an empty array.
 */
package com.garritia.smartwylib.pojo.def;

/**
 * 
 * 附件类型
 *
 */
public enum AttachmentTypeEnum
{
	
	
	;
	
}
