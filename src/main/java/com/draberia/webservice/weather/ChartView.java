/*
 * Custom View that draws six pollutant bars (CO, O₃, SO₂, NO₂, PM2.5, PM10) from a ResponsePM. The
 * constructor reads screen metrics, derives a horizontal unit per, rounds the pollutant strings to
 * ints and scales them once into pixel heights. onDraw paints the background, a bottom band,
 * labels and values, then the bars through the inner Chart, which reads per and dmDensity from
 * this view. Bar slot i starts at x = i*per*5+10+per and is 5 units wide, of which the bar takes
 * 4.
 */
package com.draberia.webservice.weather;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

import com.draberia.R;

/**
 * 自定义控件，绘制柱状图
 *
 */
public class ChartView extends View {
	private Paint paint;
	private Activity con;
	private float dmDensity;// 像素密度
	private int screenWidth;// 屏幕宽度
	private int screenHeight;// 屏幕高度
	private int per;
	public static final int EVERY_BAR=30;//每份
	public static final int SCALE=2;//比例
	public static final int PADDING=30;//间隔
	private Chart chart;
	private ResponsePM pm;
	//定义CO、O3、SO2、NO2、PM2.5、PM10
	private int co;
	private int o3;
	private int so2;
	private int no2;
	private int pm2_5;
	private int pm10;
	//保存要绘制的数值
	private int[] data_source;
	//保存要绘制成形的数组
	private int[] data_screen;
	public ChartView(Activity context,ResponsePM pm) {
		super(context);
		this.con=context;
		getDefaultDisPlay();
		// Example: a width of 1080 gives per = 1050/30 = 35, so each slot is 175 px and each bar
		// 140 px.
		per=(screenWidth-PADDING)/EVERY_BAR;
		// Must follow the per and density set-up, because Chart's field initializers read them
		// once; built earlier, its width would be 0.
		chart=new Chart();
		this.pm=pm;
		// Rounds decimal strings, e.g. "12.6" becomes 13; a non-numeric string throws
		// NumberFormatException.
		this.co=paseInt(pm.co);
		this.o3=paseInt(pm.o3);
		this.so2=paseInt(pm.so2);
		this.no2=paseInt(pm.no2);
		this.pm2_5=paseInt(pm.pm2_5);
		this.pm10=paseInt(pm.pm10);
		this.data_source=new int[]{co,o3,so2,no2,pm2_5,pm10};
		this.data_screen=getScaleData(data_source);
		paint = new Paint();
		paint.setAntiAlias(true);
	}
	
	/**
	 * 根据源数据获取缩放后的数据
	 * @param data_source
	 * @return
	 */
	private int[] getScaleData(int[] data_source){
		// max starts at 1, so an all-zero input never divides by zero.
		int max=1;
		float scale=1;
		for (int i:data_source) {
			if(i>max){
				max=i;
			}
		}
		
		// Shrinks only when the largest value exceeds 70 dp: at density 3 the limit is 210, and a
		// max of 420 gives scale 0.5.
		if(dmDensity*70<max){
			 scale=dmDensity*70/max;
		}
		
		int[] data_screen=new int[6];
		for (int j = 0,len=data_source.length; j < len; j++) {
			// A scaled height under 2 px is raised to 2 dp, e.g. 0 becomes 6 px at density 3.
			data_screen[j]=(int)(data_source[j]*scale<SCALE?dmDensity*SCALE:data_source[j]*scale);
		}
		return data_screen;
	}
	
	/**
	 * 获取屏幕大小
	 */
	private void getDefaultDisPlay() {
		DisplayMetrics dm = new DisplayMetrics();
		// Needs an Activity, because it uses the window manager's display metrics.
		con.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
		this.dmDensity = dm.density;
	}
	
	private int paseInt(String str){
		return Math.round(Float.parseFloat(str));
	}

	/**
	 * 绘制各项名称及数值
	 * @param canvas
	 */
	public void drawAxis(Canvas canvas){
		paint.setStrokeWidth(SCALE);
		

		paint.setTextSize(10*dmDensity);//设置字体大小
		int temp=0;
		String text="";
		String size="";
		paint.setColor( con.getResources().getColor(R.color.Color_Comm_White));//设置画笔颜色
		for (int i = 0; i < 6; i++) {
			temp=(int)(i*per*5+10+per*1.3+per);
			int mid=i*per*5+10+per;
			switch (i) {
			case 0:
				text="CO";
				size=pm.co;
				temp=(int)(i*per*5+10+per*1.7+per);
				mid=(int)(i*per*5+10+per*0.8+per);
				break;
			case 1:
				text="O₃";
				size=pm.o3;
				temp=(int)(i*per*5+10+per*1.5+per);
				mid=(int)(i*per*5+10+per*1.2+per);
				break;
			case 2:
				text="SO₂";
				size=pm.so2;
				temp=(int)(i*per*5+10+per*1.6+per);
				mid=(int)(i*per*5+10+per*0.8+per);
				break;
			case 3:
				text="NO₂";
				size=pm.no2;
				temp=(int)(i*per*5+10+per*1.6+per);
				mid=(int)(i*per*5+10+per*0.8+per);
				break;
			case 4:
				text="PM2.5";
				size=pm.pm2_5;
				temp=(int)(i*per*5+10+per*1.6+per);
				break;
			case 5:
				text="PM10";
				size=pm.pm10;
				temp=(int)(i*per*5+10+per*1.6+per);
				break;
			default:
				break;
			}
			
			// The label sits at 90 dp inside the 80–100 dp band, and the value sits 2 dp above the
			// bar top (80 dp minus the bar height).
			canvas.drawText(text,temp,90*dmDensity, paint);//文本
			canvas.drawText(size,temp,80*dmDensity-data_screen[i]-2*dmDensity, paint);//数值
		}
		
		
	}
	
	/**
	 * 绘制底部Bar
	 * @param canvas
	 */
	private void drawBottomBar(Canvas canvas){
		paint.setColor(getResources().getColor(R.color.Color_aqi_bottom_bar));//设置画笔颜色
	    // The bars stand on this band's top edge at 80 dp.
	    canvas.drawRect(0, 80*dmDensity, screenWidth, 100*dmDensity, paint );
	}
	
	
	
	/**
	 * 绘制图表
	 * @param canvas
	 */
	public void drawChart(Canvas canvas){
		for (int i = 0; i < 6; i++) {
			int temp=i*per*5+10+per;
			
			// 设置颜色
			if (data_source[i] < 50) {
				paint.setColor(getResources().getColor(R.color.Color_aqi_bar_50));
			} else if (data_source[i] >= 50 && data_source[i] < 80) {
				paint.setColor(getResources().getColor(R.color.Color_aqi_bar_80));
			} else if (data_source[i] >= 80 && data_source[i] < 100) {
				paint.setColor(getResources().getColor(R.color.Color_aqi_bar_100));
			} else if (data_source[i] >= 100 && data_source[i] < 130) {
				paint.setColor(getResources().getColor(R.color.Color_aqi_bar_130));
			} else if (data_source[i] >= 130 && data_source[i] < 150) {
				paint.setColor(getResources().getColor(R.color.Color_aqi_bar_150));
			} else if (data_source[i] >= 150) {
				paint.setColor(getResources().getColor(R.color.Color_aqi_bar_151));
			}
			
			chart.setH(data_screen[i]);
			chart.setX(temp);//设置X轴坐标
			chart.drawSelf(canvas,paint);
		}    
	    
	}
	
	
	@Override
	public void onDraw(Canvas canvas) {
		// Later draws cover earlier ones, so the band is drawn before the text and bars.
		canvas.drawColor(con.getResources().getColor(R.color.Color_Comm_AQI_BLACK));//设置背景色
		//绘制底部Bar
		drawBottomBar(canvas);
		//绘制各项名称及数值
		drawAxis(canvas);
		//绘制图表
		drawChart(canvas);
	}
	
	
	
	
	/**
	 * One Chart instance is reused; drawChart resets h and x before each drawSelf.
	 */
	class Chart{
		private int x;//表示x坐标
		private float h;//表示柱现的高度
		private final float w=per*4;//柱现的宽度
		private final float total_y=80*dmDensity;//初始y坐标
		public int getX() {
			return x;
		}
		public void setX(int x) {
			this.x = x;
		}
		public float getH() {
			return h;
		}
		public void setH(float h) {
			this.h = h;
		}
		//画图方法
		public void drawSelf(Canvas canvas,Paint ppp){
			// The bar's bottom edge is total_y-1, one pixel above the band's top.
			canvas.drawRect(x, total_y-h, x+w, total_y-1, ppp);
		}
	}
	
	
}
