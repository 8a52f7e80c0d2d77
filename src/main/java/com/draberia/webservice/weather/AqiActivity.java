/*
 * Shows a real-time air quality screen for a ResponsePM passed in the launching Intent under the
 * key "aqi". onCreate parses the AQI into an int, chooses a health-advice text by AQI band, fills
 * the text views and adds a ChartView bar chart of the pollutants. It also stores a rotation angle
 * that onResume uses to rotate the ImageView iv, so onCreate must run first.
 */
package com.draberia.webservice.weather;

import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;

public class AqiActivity extends BaseAcivityWithTitle {
	
	
	float degree=0;
	ResponsePM pm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout id goes to the base class before its onCreate runs.
		super.initId(R.layout.aqi);
		super.onCreate(savedInstanceState);
		super.setTileName("实时空气质量指数");//设置标题名
		super.setRightBtnGone();
		// Assumes the extras exist and hold a ResponsePM; the next parseInt throws
		// NumberFormatException if aqi is not a plain integer string.
		pm=(ResponsePM) getIntent().getExtras().get("aqi");//接收传递过来的PM指数对象
		Log.i("info", pm.aqi);
		//根据AQI获取图片的旋转角度
		int aqi=Integer.parseInt(pm.aqi);//aqi指数
		// The angle is capped at 190: AQI 80 gives 80 degrees, AQI 250 gives 190.
		degree=aqi>190?190 : aqi;
		

		//空气质量建议
		String tips="空气质量可接受，但某些污染物可能对极少数异常敏感人群健康有较弱影响。极少数异常敏感人群应减少户外活动 ";
		// Each band includes its upper bound: 100 falls in the second band and 101 in the third.
		if(aqi<=50){
			tips="空气质量令人满意。基本无空气污染，各类人群可正常活动";
		}else if(aqi>50&&aqi<=100){
			tips="空气质量可接受，但某些污染物可能对极少数异常敏感人群健康有较弱影响。极少数异常敏感人群应减少户外活动 ";
		}else if(aqi>100&&aqi<=150){
			tips="易感人群症状有轻度加剧，健康人群出现刺激症状。儿童、老年人及心脏病、呼吸系统疾病患者应减少长时间、高强度的户外锻炼 ";
		}else if(aqi>150&&aqi<=200){
			tips=" 进一步加剧易感人群症状，可能对健康人群心脏、呼吸系统有影响 儿童、老年人及心脏病、呼吸系统疾病患者避免长时间、高强度的户外锻炼，一般人群适量减少户外运动 ";
		}else if(aqi>200&&aqi<=300){
			tips="心脏病和肺病患者症状显著加剧，运动耐受力降低，健康人群普遍出现症状 儿童、老年人及心脏病、肺病患者应停留在室内，停止户外运动，一般人群减少户外运动 ";
		}else if(aqi>300){
			tips="健康人群运动耐受力降低，有明显强烈症状，提前出现某些疾病 儿童、老年人和病人应停留在室内，避免体力消耗，一般人群避免户外活动 ";
		}
		//显示AQI，城市、空气质量、发布时间
		((TextView)findViewById(R.id.aqi_tv_aqi)).setText(pm.aqi);
		((TextView)findViewById(R.id.aqi_tv_city)).setText(pm.area+"全城平均");
		((TextView)findViewById(R.id.aqi_tv_quality)).setText(pm.quality);
		((TextView)findViewById(R.id.aqi_tv_time)).setText(pm.time_point+"发布");
		((TextView)findViewById(R.id.aqi_tips)).setText(tips);//空气质量建议
		
		//创建柱状图
		LinearLayout ll_chart=((LinearLayout)findViewById(R.id.bar_chart));
		ChartView chart_view=new ChartView(this,pm);
		ll_chart.addView(chart_view);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Turns from 0 to degree around the image centre, and fillAfter keeps the final angle; it
		// is rebuilt on every resume, so the sweep restarts from 0.
		RotateAnimation animation = new RotateAnimation(0,degree, 
				Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1000);//设置动画时间
		animation.setFillAfter(true);
		ImageView iv = (ImageView) findViewById(R.id.iv);
		iv.setAnimation(animation);
	}

	/**
    * 监听手机自带后退按钮
    */
   @Override
   public void onBackPressed() {
       finish();
   }
	
	
	
}
