/*
 * Holds a public TaskInfo list that starts empty rather than null.
 */
package com.draberia.services.pojo;

import java.util.ArrayList;

public class TaskInfoList {
	
	public ArrayList<TaskInfo> taskInfo=new ArrayList<TaskInfo>();
}
