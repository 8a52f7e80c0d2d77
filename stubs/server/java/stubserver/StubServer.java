package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement of the app's backend on loopback (stand-in for the insurer's servers): the JSON servlet that every
 * NetTask posts to, the analysis server, the update download and, through the areas that register here, the SOAP
 * services. Each area keeps its own data, read from the files in stubs/server/data, and answers from it.
 */
public class StubServer {
	public static final String SERVLET = "/cp_map_lossOfPart/servlet/MAPServlet";

	/** Answers one reqCode of the JSON servlet; the server adds reqCode, rspCode and rspDesc. */
	public interface JsonCode {
		JsonObject answer(JsonObject request);
	}

	/** Thrown by a JsonCode to refuse a request: rspCode 1 with the reason as rspDesc. */
	public static class Refusal extends RuntimeException {
		public Refusal(String reason) {
			super(reason);
		}
	}

	private static StubServer shared;

	private final HttpServer http;
	private final Map<String, JsonCode> codes = new ConcurrentHashMap<String, JsonCode>();
	/** Every request the JSON servlet received, in order. */
	public final List<JsonObject> requests = Collections.synchronizedList(new ArrayList<JsonObject>());
	public final Start start;
	public final Policies policies;
	public final Agents agents;
	public final TelSales telSales;
	public final Accounts accounts;
	public final Outlets outlets;
	public final Weather weather;

	public StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext(SERVLET, this::servlet);
		start = new Start(this);
		policies = new Policies(this);
		agents = new Agents(this);
		telSales = new TelSales(this);
		accounts = new Accounts(this);
		outlets = new Outlets(this);
		weather = new Weather(this);
		http.start();
	}

	/** The one server of this JVM, started on a free port, with the app's server setting pointed at it. */
	public static synchronized StubServer shared() {
		if (shared == null) {
			try {
				shared = new StubServer(0);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			System.setProperty("draberia.server", shared.url());
		}
		return shared;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void code(String reqCode, JsonCode answer) {
		codes.put(reqCode, answer);
	}

	public void context(String path, HttpHandler handler) {
		http.createContext(path, handler);
	}

	public void stop() {
		http.stop(0);
	}

	private void servlet(HttpExchange exchange) throws IOException {
		JsonObject reply;
		String reqCode = null;
		try {
			JsonObject request = JsonParser.parseString(text(exchange.getRequestBody())).getAsJsonObject();
			requests.add(request);
			reqCode = string(request, "reqCode");
			JsonCode answer = codes.get(reqCode);
			if (answer == null) {
				throw new Refusal("未知的请求：" + reqCode);
			}
			reply = answer.answer(request);
			if (!reply.has("rspCode")) {
				reply.addProperty("rspCode", "0");
			}
			if (!reply.has("rspDesc")) {
				reply.addProperty("rspDesc", "成功");
			}
		} catch (Refusal e) {
			reply = new JsonObject();
			reply.addProperty("rspCode", "1");
			reply.addProperty("rspDesc", e.getMessage());
		} catch (RuntimeException e) {
			reply = new JsonObject();
			reply.addProperty("rspCode", "1");
			reply.addProperty("rspDesc", "请求有误：" + e);
		}
		reply.addProperty("reqCode", reqCode);
		send(exchange, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** A request field as text, "" when absent or null. */
	public static String string(JsonObject object, String name) {
		JsonElement e = object.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	public static String text(InputStream in) throws IOException {
		return new String(bytes(in), StandardCharsets.UTF_8);
	}

	public static byte[] bytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A data file of stubs/server/data, as packaged on the test class path. */
	public static String data(String name) {
		InputStream in = StubServer.class.getResourceAsStream("/stubdata/" + name);
		if (in == null) {
			throw new IllegalStateException("no data file " + name);
		}
		try {
			return text(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static JsonObject json(String name) {
		return JsonParser.parseString(data(name)).getAsJsonObject();
	}
}
