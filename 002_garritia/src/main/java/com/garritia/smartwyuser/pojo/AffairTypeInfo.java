/*
 * Menu entry pairing an affair type with one of its subjects, each as a numeric id and a display
 * name. It is fixed at construction, and the type name has no getter.
 */
package com.garritia.smartwyuser.pojo;

/**
 * 事务类型菜单项，如 (1, 1, "报修", "室内维修")
 */
public class AffairTypeInfo {
	private int typeId;
	private int subjectId;
	private String typeName;
	private String subjectName;

	public AffairTypeInfo(int typeId, int subjectId, String typeName, String subjectName) {
		this.typeId = typeId;
		this.subjectId = subjectId;
		this.typeName = typeName;
		this.subjectName = subjectName;
	}

	public int getTypeId() {
		return typeId;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}
}
