/*
 * Plain holder for one task's report and travel details, plate and policy numbers, description and
 * case type; all fields are public with no accessors.
 */
package com.draberia.services.pojo;

public class TaskInfo {
	
    public String  registNo;                 // 报案号
    public String state;
    public String registName;
    public String registDate;                                //报案时间
    public String registPhone;                               //报案联系电话
    public String goby;                                  //行进方式 
    public String startDate;
    public String endDate;                                 
    public String gobySite;                                                  //行驶路线
    public String licenseNo;                                                //车牌号
    public String policyNo;
    public String taskText;   //任务 描述
    /**
     * An int, so an unset task reads as 0, while every other field here reads null.
     */
    public int taskState;  //任务状态
    public String caseType;
    
}
