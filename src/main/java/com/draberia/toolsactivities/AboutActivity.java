/*
 * Fills a fixed about screen with a hard-coded size label and description, and shows the installed
 * version name read from the package manager.
 */
package com.draberia.toolsactivities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;

/**
 * @ClassName: AboutActivity
 * @Description: 关于Activity
 */
public class AboutActivity extends BaseAcivityWithTitle {

	@Override
	public void onCreate(Bundle icicle) {
		initId(R.layout.about);
		super.onCreate(icicle);
		setTileName("关于");
		setRightBtnGone();
		findViews();
	}

	private void findViews() {
		((TextView) findViewById(R.id.version_size)).setText("大小: 9.85MB");
		((TextView)findViewById(R.id.about_content)).setText("    《掌上人保》是中国人民财产保险股份有限公司手机客户端自助软件.为客户提供电子查勘员,电子理赔员,电子速递员,95518报案,理赔进度查询,网络投保,电话投保,电销配送查询,辅助定责,辅助拍照,理赔知识,常见工具等多项服务.");
		// If the app's own package info cannot be found, the error is only logged and the version
		// field keeps its layout text.
		try {
			String pkName = this.getPackageName();
		    String versionName = this.getPackageManager().getPackageInfo(
		      pkName, 0).versionName;
		    ((TextView) findViewById(R.id.version_info)).setText(versionName + " android版");
		} catch (PackageManager.NameNotFoundException e) {
		   e.printStackTrace();
		}
	}
}
