/*
 * Carries one air-quality reading as strings and passes it between components as a Parcelable.
 * writeToParcel writes the eighteen fields in a fixed order, and the private Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.draberia.webservice.weather;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 空气质量指数（AQI）及各污染物浓度。Parcelable, so WeatherActivity can hand it to AqiActivity
 * as an extra; every field is written and read back in the same order.
 */
public class ResponsePM implements Parcelable {

	public String aqi;//空气质量指数
	public String area;//城市
	public String co;//一氧化碳
	public String co_24h;
	public String no2;//二氧化氮
	public String no2_24h;
	public String o3;//臭氧
	public String o3_24h;
	public String o3_8h;
	public String o3_8h_24h;
	public String pm10;//颗粒物（粒径小于等于10μm）
	public String pm10_24h;
	public String pm2_5;//颗粒物（粒径小于等于2.5μm）
	public String pm2_5_24h;
	public String quality;//空气质量
	public String so2;//二氧化硫
	public String so2_24h;
	public String time_point;//发布时间

	/**
	 * Leaves every field null; writeString and readString carry null through, so a field that was
	 * never filled comes back null.
	 */
	public ResponsePM() {
	}

	/**
	 * A Parcel holds no field names, so these reads must match writeToParcel line for line;
	 * swapping the first two here would put area's value into aqi.
	 */
	private ResponsePM(Parcel in) {
		aqi = in.readString();
		area = in.readString();
		co = in.readString();
		co_24h = in.readString();
		no2 = in.readString();
		no2_24h = in.readString();
		o3 = in.readString();
		o3_24h = in.readString();
		o3_8h = in.readString();
		o3_8h_24h = in.readString();
		pm10 = in.readString();
		pm10_24h = in.readString();
		pm2_5 = in.readString();
		pm2_5_24h = in.readString();
		quality = in.readString();
		so2 = in.readString();
		so2_24h = in.readString();
		time_point = in.readString();
	}

	@Override
	public int describeContents() {
		// 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(aqi);
		dest.writeString(area);
		dest.writeString(co);
		dest.writeString(co_24h);
		dest.writeString(no2);
		dest.writeString(no2_24h);
		dest.writeString(o3);
		dest.writeString(o3_24h);
		dest.writeString(o3_8h);
		dest.writeString(o3_8h_24h);
		dest.writeString(pm10);
		dest.writeString(pm10_24h);
		dest.writeString(pm2_5);
		dest.writeString(pm2_5_24h);
		dest.writeString(quality);
		dest.writeString(so2);
		dest.writeString(so2_24h);
		dest.writeString(time_point);
	}

	/**
	 * Android looks up this object by the exact name CREATOR, so it must stay public static final
	 * or reading the parcel fails.
	 */
	public static final Parcelable.Creator<ResponsePM> CREATOR = new Parcelable.Creator<ResponsePM>() {
		@Override
		public ResponsePM createFromParcel(Parcel source) {
			return new ResponsePM(source);
		}

		@Override
		public ResponsePM[] newArray(int size) {
			// Only allocates the array; every slot stays null until it is filled.
			return new ResponsePM[size];
		}
	};
}
