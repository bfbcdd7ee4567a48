/*
 * Event names for erupt dispatchers; CommenDataProxy sends PERSIST after updates and deletes.
 */
package com.ak.admin.bas.dispacher;

public class DPCnt {

    /**
     * 数据持久化触发
     */
    public static final String PERSIST = "erupt_persist";

    /**
     * 数据查询触发
     */
    public static final String FETCH = "erupt_fetch";
}
