/*
 * Holds a registration record: identifiers, cost totals as strings, and three cost lists (parts,
 * projects, materials), each a totalMonetary string plus an array of entries.
 */
package com.draberia.services.pojo;

public class CustRegistInfo {
	/**
	 * 车牌号
	 */
	public String licenseNo ;
	/**
	 * 联系电话
	 */
	public String phoneNo ;
	/**
	 * 报案号
	 */
	public String registNo ;
	
	/**
	 * The three lists are non-static inner classes, so each instance is tied to this
	 * CustRegistInfo; their entry arrays start null even though the list objects exist.
	 */
	public PartsList partsList = new PartsList();
	
	public ProjectsList projectsList = new ProjectsList();
	
	public MaterialsInfoList materialsInfoList = new MaterialsInfoList();
	
	public String totalLossMonetary ;
	
	public String sumremnant ;
	
	public String sumrescuefee ;
	public class MaterialsInfoList{
		public String totalMonetary ;
		public MaterialsInfo [] materialsInfo;
	}
	public class MaterialsInfo{
		/**
		 * 名称
		 */
		public String name ;
		/**
		 * 数量
		 */
		public String amount ;
		/**
		 * 单价
		 */
		public String unitPrice ;
		/**
		 * 小计
		 */
		public String materialUnitPrice ;
	}
	public class ProjectsList{
		/**
		 * 费用小计
		 */
		public String totalMonetary ;
		public ProjectsInfo[] projectsInfo ;
	}
	public class ProjectsInfo{
		/**
		 * 名称
		 */
		public String name ;
		/**
		 * 工时
		 */
		public String jobTime ;
		/**
		 * 工时费
		 */
		public String jobtimeFee ;
	}
	/**
	 * Distinct from any top-level PartsList in this package; other classes that name PartsList do
	 * not refer to this nested type.
	 */
	public class PartsList{
		public String totalMonetary ;
		public PartsInfo[] partsInfo;
	}
	public class PartsInfo{
		public String name ;
		public String amount ;
		public String unitPrice ;
	}
	
}
