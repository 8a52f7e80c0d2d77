package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The policy part of the stub server, from data/policies.json: each policy with its insured and vehicle, coverage
 * items, channels, payments, endorsements and claims, each claim with its progress. The claim list (REQ_00015)
 * and the policy query (REQ_00017) answer the policy whose number and ID number match the request; the claim
 * progress (REQ_00016) answers the claim with the request's report number. An unknown policy number, an ID number
 * that is not the policy's, a policy without claims or an unknown report number is refused with its reason.
 */
public class Policies {
	/** The lists of a claim's progress that the screens read without a null check, with their array names. */
	private static final String[][] PROGRESS_LISTS = { { "partsList", "part" }, { "repairList", "repair" },
			{ "injuredList", "injured" }, { "propLossList", "propLoss" },
			{ "trafficAccidentList", "trafficAccident" }, { "payInfoList", "payInfo" } };

	private final JsonArray policies = StubServer.json("policies.json").getAsJsonArray("policies");

	Policies(StubServer server) {
		server.code("REQ_00015", this::claims);
		server.code("REQ_00016", this::progress);
		server.code("REQ_00017", this::policy);
	}

	/** The policy of the request's policy number and ID number, or a refusal. */
	private JsonObject find(JsonObject request) {
		String policyNo = StubServer.string(request, "policyNo").trim();
		String identifyNumber = StubServer.string(request, "identifyNumber").trim();
		if (policyNo.isEmpty() || identifyNumber.isEmpty()) {
			throw new StubServer.Refusal("保单号和证件号码不能为空");
		}
		for (JsonElement e : policies) {
			JsonObject policy = e.getAsJsonObject();
			JsonObject basic = policy.getAsJsonObject("policy");
			if (policyNo.equalsIgnoreCase(StubServer.string(basic, "policyNo"))) {
				if (!identifyNumber.equalsIgnoreCase(StubServer.string(basic, "identifyNumber"))) {
					throw new StubServer.Refusal("证件号码与保单的被保险人不符");
				}
				return policy;
			}
		}
		throw new StubServer.Refusal("未查询到保单号为" + policyNo + "的保单");
	}

	private JsonObject claims(JsonObject request) {
		JsonObject policy = find(request);
		JsonObject basic = policy.getAsJsonObject("policy");
		JsonArray registered = new JsonArray();
		for (JsonElement e : policy.getAsJsonArray("claims")) {
			JsonObject claim = e.getAsJsonObject().deepCopy();
			claim.remove("progress");
			registered.add(claim);
		}
		if (registered.size() == 0) {
			throw new StubServer.Refusal("该保单暂无报案记录");
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("policyNo", StubServer.string(basic, "policyNo"));
		reply.addProperty("policyName", StubServer.string(basic, "policyName"));
		reply.addProperty("insuredName", StubServer.string(basic, "insuredName"));
		reply.addProperty("licenseNo", StubServer.string(basic, "licenseNo"));
		reply.addProperty("carKindName", StubServer.string(basic, "carType"));
		reply.add("customerRegistInfoList", wrap("customerRegistInfo", registered));
		return reply;
	}

	private JsonObject progress(JsonObject request) {
		String registNo = StubServer.string(request, "registNo").trim();
		if (registNo.isEmpty()) {
			throw new StubServer.Refusal("报案号不能为空");
		}
		for (JsonElement p : policies) {
			for (JsonElement e : p.getAsJsonObject().getAsJsonArray("claims")) {
				JsonObject claim = e.getAsJsonObject();
				if (registNo.equalsIgnoreCase(StubServer.string(claim, "registNo"))) {
					JsonObject times = claim.getAsJsonObject("progress").deepCopy();
					for (String[] list : PROGRESS_LISTS) {
						if (!times.has(list[0])) {
							times.add(list[0], wrap(list[1], new JsonArray()));
						}
					}
					JsonObject reply = new JsonObject();
					reply.add("claimNodeTimes", times);
					return reply;
				}
			}
		}
		throw new StubServer.Refusal("未查询到报案号为" + registNo + "的理赔进度");
	}

	private JsonObject policy(JsonObject request) {
		JsonObject policy = find(request);
		JsonArray basics = new JsonArray();
		basics.add(policy.getAsJsonObject("policy").deepCopy());
		JsonObject dtos = new JsonObject();
		dtos.add("dmPlcPolicyList", wrap("dmPlcPolicy", basics));
		dtos.add("dmPlcItemPolicyList", wrap("dmPlcItemPolicy", policy.getAsJsonArray("items")));
		dtos.add("dmPlceNDorSeList", wrap("dmPlcEndorse", policy.getAsJsonArray("endorsements")));
		dtos.add("dmPlcChannelList", wrap("dmPlcChannel", policy.getAsJsonArray("channels")));
		dtos.add("iappKhzzccFeeList", wrap("iappKhzzccFee", policy.getAsJsonArray("fees")));
		JsonObject reply = new JsonObject();
		reply.add("chenbaoQueryDtos", dtos);
		return reply;
	}

	private static JsonObject wrap(String name, JsonArray array) {
		JsonObject holder = new JsonObject();
		holder.add(name, array.deepCopy());
		return holder;
	}
}
