package com.garritia.smartwylib.pojo.jsonstaff;

/**
 * 维保检查项（员工端接口参数，本应用不调用）
 */
public class MtTaskItemCheckJson
{
}
