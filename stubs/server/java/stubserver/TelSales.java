package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The telesales part of the stub server: the delivery query (ZSRB_00013) answers the orders of the customer whose
 * licence number, ID type and ID number match the request, from data/telsales.json. A licence number the data does
 * not hold, an ID that does not match the customer's, or a customer without orders is refused with its reason.
 */
public class TelSales {
	private final JsonArray customers = StubServer.json("telsales.json").getAsJsonArray("customers");

	TelSales(StubServer server) {
		server.code("ZSRB_00013", this::query);
	}

	private JsonObject query(JsonObject request) {
		String licenseno = StubServer.string(request, "licenseno").trim();
		String idtype = StubServer.string(request, "idtype").trim();
		String idno = StubServer.string(request, "idno").trim();
		if (licenseno.isEmpty() || idtype.isEmpty() || idno.isEmpty()) {
			throw new StubServer.Refusal("车牌号、证件类型和证件号码不能为空");
		}
		boolean knownLicense = false;
		for (JsonElement e : customers) {
			JsonObject customer = e.getAsJsonObject();
			if (!licenseno.equalsIgnoreCase(StubServer.string(customer, "licenseno"))) {
				continue;
			}
			knownLicense = true;
			if (idtype.equals(StubServer.string(customer, "idtype"))
					&& idno.equalsIgnoreCase(StubServer.string(customer, "idno"))) {
				JsonArray orders = customer.getAsJsonArray("orders");
				if (orders == null || orders.size() == 0) {
					throw new StubServer.Refusal("该客户暂无电销订单");
				}
				JsonObject orderList = new JsonObject();
				orderList.add("order", orders.deepCopy());
				JsonObject reply = new JsonObject();
				reply.add("orderList", orderList);
				return reply;
			}
		}
		throw new StubServer.Refusal(knownLicense ? "证件类型或证件号码与投保信息不符" : "未查询到该车牌号的电销订单");
	}
}
