/*
 * Enum declaring no constants, so no instance of it can exist.
 */
package com.garritia.smartwylib.pojo.def;

public enum CommitTypeEnum
{
	
	
	;
	
}
