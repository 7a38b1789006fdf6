package com.garritia.smartwylib.pojo.jsonstaff;

/**
 * 维保附件（员工端接口参数，本应用不调用）
 */
public class UploadAttachmentJson
{
}
