package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * The start's part of the stub server: the update check (REQ_00002) against the newest version the server holds,
 * the download of that version's file, the news flash (ZSRB_00015) and the analysis server (policy GET, log POST
 * of Base64(zlib(JSON))), from data/start.json.
 */
public class Start {
	private final StubServer server;
	private final JsonObject data = StubServer.json("start.json");
	private volatile int latestVersion = data.get("latestVersionCode").getAsInt();
	private volatile String policy = data.getAsJsonObject("ploy").get("ploy").getAsString();
	/** The usage logs received, each the decoded JSON array of sessions. */
	public final List<JsonArray> logs = Collections.synchronizedList(new ArrayList<JsonArray>());

	Start(StubServer server) {
		this.server = server;
		server.code("REQ_00002", this::update);
		server.code("ZSRB_00015", request -> {
			JsonObject reply = new JsonObject();
			reply.add("messageList", data.get("messageList"));
			return reply;
		});
		server.context("/download/", this::download);
		server.context("/analysis_map/services/ploy/", exchange -> {
			JsonObject reply = new JsonObject();
			reply.addProperty("ploy", policy);
			StubServer.send(exchange, 200, "application/json; charset=UTF-8",
					reply.toString().getBytes(StandardCharsets.UTF_8));
		});
		server.context("/analysis_map/services/data/json", this::log);
	}

	/** Puts a new version on the server, as its operators would. */
	public void publish(int versionCode) {
		latestVersion = versionCode;
	}

	/**
	 * Sets the report policy the analysis server gives, as its operators would: "1" sends the earlier sessions at
	 * the start, "2" the current one after every page and event.
	 */
	public void policy(String policy) {
		this.policy = policy;
	}

	private JsonObject update(JsonObject request) {
		JsonObject reply = new JsonObject();
		reply.addProperty("lastestVersionCode", String.valueOf(latestVersion));
		if (latestVersion > Integer.parseInt(StubServer.string(request, "versionCode"))) {
			reply.addProperty("downloadURL", server.url() + "/download/" + data.get("file").getAsString());
		}
		return reply;
	}

	private void download(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/download/".length());
		if (!name.equals(data.get("file").getAsString())) {
			StubServer.send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		StubServer.send(exchange, 200, "application/vnd.android.package-archive",
				StubServer.data(name).getBytes(StandardCharsets.UTF_8));
	}

	private void log(HttpExchange exchange) throws IOException {
		String body = StubServer.text(exchange.getRequestBody()).trim();
		if (body.startsWith("APP_LOGS=")) {
			body = URLDecoder.decode(body.substring("APP_LOGS=".length()), "UTF-8");
		}
		String status = "0";
		try {
			byte[] packed = Base64.getMimeDecoder().decode(body);
			Inflater inflater = new Inflater();
			inflater.setInput(packed);
			ByteArrayOutputStream json = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			while (!inflater.finished()) {
				int n = inflater.inflate(buffer);
				if (n == 0 && inflater.needsInput()) {
					throw new DataFormatException("truncated");
				}
				json.write(buffer, 0, n);
			}
			logs.add(JsonParser.parseString(json.toString("UTF-8")).getAsJsonArray());
		} catch (IllegalArgumentException | DataFormatException | IllegalStateException e) {
			status = "1";
		}
		StubServer.send(exchange, 200, "application/json; charset=UTF-8",
				("{\"status\":\"" + status + "\"}").getBytes(StandardCharsets.UTF_8));
	}
}
