package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The weather and traffic-violation part of the stub server, from data/weather.json: the SOAP weather service
 * (REQGetCountry, REQGetProvince, REQGetCity, REQWeather), the SOAP violation service (REQWeiZhangSearch, by car
 * number and engine number) and the air quality of a city (ZSRB_00014 on the JSON servlet).
 * A SOAP request is Envelope/Body/&lt;method&gt;/&lt;req&gt;/fields; the reply is Envelope/Body/&lt;methodResponse&gt;/
 * &lt;return&gt; holding the fields the app's Returning beans read, or a soapenv:Fault (HTTP 500) when the data has
 * no answer.
 */
public class Weather {
	public static final String NAMESPACE = "http://server.webservice.service.mdsp.draberia.com";
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	private final JsonObject data = StubServer.json("weather.json");
	/** Every SOAP request received, in order: its fields by name, with the method under "method". */
	public final List<Map<String, String>> soapRequests = Collections.synchronizedList(
			new ArrayList<Map<String, String>>());

	/** A request the data has no answer for: sent as a SOAP Fault with the reason as faultstring. */
	private static class Fault extends Exception {
		Fault(String reason) {
			super(reason);
		}
	}

	private interface Service {
		/** The children of the reply's return element. */
		String answer(String method, Map<String, String> req) throws Fault;
	}

	Weather(StubServer server) {
		server.context("/cpwebxmlweather/services/CPWEATHERWSServerInterface",
				exchange -> soap(exchange, this::weather));
		server.context("/cpNewWeiZhang/services/WEIZHANGWSServerInterface", exchange -> soap(exchange, this::violations));
		server.code("ZSRB_00014", this::aqi);
	}

	private String weather(String method, Map<String, String> req) throws Fault {
		if (method.equals("REQGetCountry")) {
			return ok() + list("CountryList", "Country", data.getAsJsonArray("countries"));
		} else if (method.equals("REQGetProvince")) {
			return ok() + list("ProvinceList", "Province", find("provinces", req.get("countryId"), "没有该国家的省份信息"));
		} else if (method.equals("REQGetCity")) {
			return ok() + list("CityList", "City", find("cities", req.get("provinceId"), "没有该省份的城市信息"));
		} else if (method.equals("REQWeather")) {
			JsonObject city = find("weather", req.get("cityId"), "没有该城市的天气预报").getAsJsonObject();
			JsonArray names = data.getAsJsonArray("forecastFields");
			StringBuilder out = new StringBuilder(ok());
			out.append(element("CurrentCondition", fields(city.getAsJsonObject("current"))));
			out.append("<ForecastList>");
			for (JsonElement day : city.getAsJsonArray("forecast")) {
				StringBuilder forecast = new StringBuilder();
				for (int i = 0; i < names.size(); i++) {
					forecast.append(leaf(names.get(i).getAsString(), day.getAsJsonArray().get(i).getAsString()));
				}
				out.append(element("ForecastCondition", forecast.toString()));
			}
			return out.append("</ForecastList>").toString();
		}
		throw new Fault("未知的方法：" + method);
	}

	private String violations(String method, Map<String, String> req) throws Fault {
		if (!method.equals("REQWeiZhangSearch")) {
			throw new Fault("未知的方法：" + method);
		}
		for (JsonElement e : data.getAsJsonArray("cars")) {
			JsonObject car = e.getAsJsonObject();
			if (car.get("carNo").getAsString().equals(req.get("carNo"))) {
				if (!car.get("engineNo").getAsString().equals(req.get("fdjh"))) {
					return leaf("RspCode", "1") + leaf("RspDesc", "发动机号与车牌号不符");
				}
				return ok() + list("WeiZhangInfoList", "WeiZhangInfo", car.getAsJsonArray("violations"));
			}
		}
		return leaf("RspCode", "1") + leaf("RspDesc", "未查到该车辆的登记信息");
	}

	private JsonObject aqi(JsonObject request) {
		JsonElement city = data.getAsJsonObject("aqi").get(StubServer.string(request, "city"));
		if (city == null) {
			throw new StubServer.Refusal("暂无该城市的空气质量数据");
		}
		JsonArray details = new JsonArray();
		details.add(city);
		JsonObject reply = new JsonObject();
		reply.addProperty("aqiStr", details.toString());
		return reply;
	}

	private JsonElement find(String table, String key, String missing) throws Fault {
		JsonElement found = key == null ? null : data.getAsJsonObject(table).get(key);
		if (found == null) {
			throw new Fault(missing);
		}
		return found;
	}

	private static String ok() {
		return leaf("RspCode", "0") + leaf("RspDesc", "成功");
	}

	private static String list(String listName, String itemName, JsonElement items) {
		StringBuilder out = new StringBuilder();
		for (JsonElement item : items.getAsJsonArray()) {
			out.append(element(itemName, fields(item.getAsJsonObject())));
		}
		return element(listName, out.toString());
	}

	private static String fields(JsonObject object) {
		StringBuilder out = new StringBuilder();
		for (Map.Entry<String, JsonElement> e : object.entrySet()) {
			out.append(leaf(e.getKey(), e.getValue().getAsString()));
		}
		return out.toString();
	}

	private static String element(String name, String children) {
		return "<" + name + ">" + children + "</" + name + ">";
	}

	private static String leaf(String name, String text) {
		return element(name, text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
	}

	/** Reads the SOAP request, asks the service and sends its reply, or a Fault. */
	private void soap(HttpExchange exchange, Service service) throws IOException {
		String reply;
		int status = 200;
		try {
			Map<String, String> req = new LinkedHashMap<String, String>();
			String method = read(StubServer.text(exchange.getRequestBody()), req);
			String action = exchange.getRequestHeaders().getFirst("SOAPAction");
			action = action == null ? "" : action.replace("\"", "");
			req.put("method", method);
			soapRequests.add(req);
			if (!action.equals(NAMESPACE + "/" + method)) {
				throw new Fault("SOAPAction与请求不符：" + action);
			}
			String answer = service.answer(method, req);
			reply = "<ns:" + method + "Response xmlns:ns=\"" + NAMESPACE + "\"><ns:return>" + answer
					+ "</ns:return></ns:" + method + "Response>";
		} catch (Fault e) {
			status = 500;
			reply = "<soapenv:Fault><faultcode>soapenv:Server</faultcode>" + leaf("faultstring", e.getMessage())
					+ "</soapenv:Fault>";
		}
		String envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"" + ENV
				+ "\"><soapenv:Body>" + reply + "</soapenv:Body></soapenv:Envelope>";
		StubServer.send(exchange, status, "text/xml; charset=UTF-8", envelope.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The method named by the Body's element (checked for the service namespace); the fields of its req child go
	 * into req by local name, null for xsi:nil.
	 */
	private static String read(String body, Map<String, String> req) throws Fault {
		Element call;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element envelope = factory.newDocumentBuilder().parse(new InputSource(new StringReader(body)))
					.getDocumentElement();
			call = firstChild(firstChild(envelope, "Body"), null);
		} catch (Exception e) {
			throw new Fault("请求不是SOAP报文：" + e.getMessage());
		}
		if (call == null || !NAMESPACE.equals(call.getNamespaceURI())) {
			throw new Fault("请求不是本服务的方法");
		}
		Element fields = firstChild(call, "req");
		for (Node n = fields == null ? null : fields.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element field = (Element) n;
				boolean nil = "true".equals(field.getAttributeNS(XSI, "nil")) || "true".equals(field.getAttributeNS(XSI, "null"));
				req.put(field.getLocalName(), nil ? null : field.getTextContent());
			}
		}
		return call.getLocalName();
	}

	/** The first child element with that local name (any name when null), or null. */
	private static Element firstChild(Element parent, String localName) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}
}
