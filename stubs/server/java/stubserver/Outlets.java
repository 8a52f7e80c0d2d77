package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The nearby part of the stub server, from data/outlets.json: the business ("3") and claims ("4") outlets near a
 * point (REQ_00019, by great-circle distance from the sent "lat~lng" within the sent radius, nearest first), the
 * partner 4S and repair shops of a city (REQ_00028, filtered by city code, name and brand) and the path to one
 * shop (REQ_00029, its text as rspDesc).
 */
public class Outlets {
	private static final double EARTH_RADIUS_M = 6371000.0;

	private final JsonObject data = StubServer.json("outlets.json");

	Outlets(StubServer server) {
		server.code("REQ_00019", this::outlets);
		server.code("REQ_00028", this::shops);
		server.code("REQ_00029", this::path);
	}

	private JsonObject outlets(JsonObject request) {
		String type = StubServer.string(request, "serverType");
		if (!type.equals("3") && !type.equals("4")) {
			throw new StubServer.Refusal("网点类型有误：" + type);
		}
		String[] point = StubServer.string(request, "lat").split("~");
		if (point.length != 2) {
			throw new StubServer.Refusal("未能获取您的当前位置，无法查找周边网点");
		}
		double lat;
		double lng;
		int radius;
		try {
			lat = Double.parseDouble(point[0]);
			lng = Double.parseDouble(point[1]);
			radius = Integer.parseInt(StubServer.string(request, "distance"));
		} catch (NumberFormatException e) {
			throw new StubServer.Refusal("位置或距离有误");
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("outlets")) {
			JsonObject outlet = e.getAsJsonObject();
			long metres = Math.round(distance(lat, lng, outlet.get("lat").getAsDouble(),
					outlet.get("lng").getAsDouble()));
			if (outlet.get("type").getAsString().equals(type) && metres <= radius) {
				JsonObject row = point(outlet, "name", "address", "linkerTele", "optionTime");
				row.addProperty("distance", String.valueOf(metres));
				found.add(row);
			}
		}
		Collections.sort(found, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(a.get("distance").getAsLong(), b.get("distance").getAsLong());
			}
		});
		JsonArray list = new JsonArray();
		for (JsonObject row : found) {
			list.add(row);
		}
		return pointList(list);
	}

	private JsonObject shops(JsonObject request) {
		String city = StubServer.string(request, "comCode");
		String name = StubServer.string(request, "name");
		String brand = StubServer.string(request, "brandName");
		JsonArray list = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("shops")) {
			JsonObject shop = e.getAsJsonObject();
			if (shop.get("city").getAsString().equals(city) && shop.get("name").getAsString().contains(name)
					&& shop.get("brand").getAsString().contains(brand)) {
				list.add(point(shop, "id", "name", "address", "linkerTele", "introduction"));
			}
		}
		if (list.size() == 0) {
			throw new StubServer.Refusal("没有找到符合条件的4S店或修理厂");
		}
		return pointList(list);
	}

	private JsonObject path(JsonObject request) {
		String id = StubServer.string(request, "id");
		for (JsonElement e : data.getAsJsonArray("shops")) {
			JsonObject shop = e.getAsJsonObject();
			if (shop.get("id").getAsString().equals(id)) {
				JsonObject reply = new JsonObject();
				reply.addProperty("rspDesc", shop.get("name").getAsString() + "：" + shop.get("path").getAsString());
				return reply;
			}
		}
		throw new StubServer.Refusal("未找到该修理厂：" + id);
	}

	/** The reply row of a place: the named fields and its position as "lat~lng". */
	private static JsonObject point(JsonObject place, String... fields) {
		JsonObject row = new JsonObject();
		for (String field : fields) {
			row.add(field, place.get(field));
		}
		row.addProperty("lat", place.get("lat").getAsString() + "~" + place.get("lng").getAsString());
		return row;
	}

	private static JsonObject pointList(JsonArray list) {
		JsonObject pointList = new JsonObject();
		pointList.add("prplflintErestPoint", list);
		JsonObject reply = new JsonObject();
		reply.add("pointList", pointList);
		return reply;
	}

	/** Great-circle distance in metres. */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double dp = p2 - p1;
		double dl = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h)));
	}
}
