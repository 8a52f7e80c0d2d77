package com.draberia.services.response;

import com.draberia.services.pojo.TaskInfoList;

/**
 * Claim-task response. counts, pageNo and pagSize are only required when type marks a parent
 * order.
 */
public class ResponseAgentClaim {

	public String reqCode;//(报文头)
	public String rspCode;//(报文头) 0000-成功，其他为失败
	public String rspDesc;//(报文头) 描述
	public String canLoad;//（任务是否能够领取： 0, 能领取  1,不能领取)
	public String type;// （母订单, 0,ddinfo.taskListType； 子订单, 1,singleTask.taskListType ）
	public int counts;// (类型为母订单时必须)（子订单总数）
	public int pageNo;// (类型为母订单时必须)（当前页码）
	public int pagSize;// (类型为母订单时必须)（每页显示条数）
	public TaskInfoList taskInfoList;// （taskList 任务项）
	
}
