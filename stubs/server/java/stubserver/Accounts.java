package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The account part of the stub server: login (ZSRB_00001), registration by ID card or by policy (ZSRB_00002), the
 * renewal data and renewal registration (ZSRB_00003/00004), the identity check that allows one password or phone
 * reset (ZSRB_00005, then ZSRB_00006/00007) and the renewal reminder choice (ZSRB_00010). The customers come from
 * data/accounts.json; a customer without passwordMd5 holds a policy but has not registered yet.
 */
public class Accounts {
	/** A policy that ends within this many days, or has ended, brings the renewal reminder at login. */
	private static final int WARN_DAYS = 30;
	/** Days until the next reminder for warmMethod 1 to 5 (no reminder, renewed, in 5 days, in 10 days, every login); -1 never. */
	private static final int[] REMIND_AFTER = { -1, -1, 5, 10, 0 };

	private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	/** Licence numbers whose owner passed the identity check and may reset the password or phone once. */
	private final Set<String> verified = new HashSet<String>();

	Accounts(StubServer server) {
		LocalDate today = LocalDate.now();
		for (JsonElement e : StubServer.json("accounts.json").getAsJsonArray("users")) {
			JsonObject user = e.getAsJsonObject();
			user.addProperty("endDate", today.plusDays(user.remove("endsInDays").getAsInt()).toString());
			users.put(StubServer.string(user, "licenseNo"), user);
		}
		server.code("ZSRB_00001", this::login);
		server.code("ZSRB_00002", this::register);
		server.code("ZSRB_00003", this::renewalInfo);
		server.code("ZSRB_00004", this::renewalRegister);
		server.code("ZSRB_00005", this::verify);
		server.code("ZSRB_00006", this::resetPassword);
		server.code("ZSRB_00007", this::resetPhone);
		server.code("ZSRB_00010", this::reminder);
	}

	/** A copy of the customer's record as the server now holds it, null when unknown. */
	public synchronized JsonObject user(String licenseNo) {
		JsonObject user = users.get(licenseNo);
		return user == null ? null : user.deepCopy();
	}

	private synchronized JsonObject login(JsonObject request) {
		JsonObject user = registered(request);
		if (!StubServer.string(request, "phoneNo").equals(StubServer.string(user, "phone"))) {
			throw new StubServer.Refusal("手机号与注册手机号不一致，请重新输入");
		}
		if (!StubServer.string(user, "passwordMd5").equalsIgnoreCase(StubServer.string(request, "passWord"))) {
			throw new StubServer.Refusal("密码错误，请重新输入");
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("userName", StubServer.string(user, "name"));
		reply.addProperty("warmFlag", remind(user) ? "Y" : "N");
		return reply;
	}

	/** The reminder is due when the policy ends soon, no renewal is registered and the user's choice allows it. */
	private boolean remind(JsonObject user) {
		LocalDate today = LocalDate.now();
		if (user.has("renewalPolicyNo")
				|| LocalDate.parse(StubServer.string(user, "endDate")).isAfter(today.plusDays(WARN_DAYS))) {
			return false;
		}
		String from = StubServer.string(user, "remindFrom");
		return from.isEmpty() || !"never".equals(from) && !today.isBefore(LocalDate.parse(from));
	}

	private synchronized JsonObject reminder(JsonObject request) {
		JsonObject user = registered(request);
		String method = StubServer.string(request, "warmMethod");
		int after;
		try {
			after = REMIND_AFTER[Integer.parseInt(method) - 1];
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			throw new StubServer.Refusal("提醒方式有误：" + method);
		}
		user.addProperty("warmMethod", method);
		user.addProperty("remindFrom", after < 0 ? "never" : LocalDate.now().plusDays(after).toString());
		return new JsonObject();
	}

	private synchronized JsonObject register(JsonObject request) {
		JsonObject user = users.get(StubServer.string(request, "licenseNo"));
		if (user == null) {
			throw new StubServer.Refusal("未查询到该车牌号的承保信息，无法注册");
		}
		if (user.has("passwordMd5")) {
			throw new StubServer.Refusal("该车牌号已注册，请直接登录");
		}
		String type = StubServer.string(request, "registType");
		if ("1".equals(type)) {
			checkIdentity(user, request);
		} else if ("2".equals(type)) {
			if (!StubServer.string(user, "policyNo").equalsIgnoreCase(StubServer.string(request, "policyNo"))) {
				throw new StubServer.Refusal("保单号与承保信息不符");
			}
		} else {
			throw new StubServer.Refusal("注册方式有误：" + type);
		}
		user.addProperty("passwordMd5", StubServer.string(request, "passWord"));
		user.addProperty("phone", StubServer.string(request, "phone"));
		JsonObject reply = new JsonObject();
		reply.addProperty("rspDesc", "注册成功，请用车牌号、手机号和密码登录");
		return reply;
	}

	private synchronized JsonObject verify(JsonObject request) {
		JsonObject user = registered(request);
		checkIdentity(user, request);
		if (!StubServer.string(request, "phone").equals(StubServer.string(user, "phone"))) {
			throw new StubServer.Refusal("手机号与注册信息不符");
		}
		verified.add(StubServer.string(user, "licenseNo"));
		return new JsonObject();
	}

	private synchronized JsonObject resetPassword(JsonObject request) {
		JsonObject user = verifiedUser(request);
		user.addProperty("passwordMd5", StubServer.string(request, "passWord"));
		JsonObject reply = new JsonObject();
		reply.addProperty("rspDesc", "密码重置成功，请用新密码登录");
		return reply;
	}

	private synchronized JsonObject resetPhone(JsonObject request) {
		JsonObject user = verifiedUser(request);
		user.addProperty("phone", StubServer.string(request, "phone"));
		JsonObject reply = new JsonObject();
		reply.addProperty("rspDesc", "手机号变更成功，请用新手机号登录");
		return reply;
	}

	private synchronized JsonObject renewalInfo(JsonObject request) {
		JsonObject user = registered(request);
		if (!StubServer.string(request, "phone").equals(StubServer.string(user, "phone"))) {
			throw new StubServer.Refusal("手机号与注册信息不符");
		}
		JsonObject reply = new JsonObject();
		for (String name : new String[] { "licenseNo", "phone", "identifyType", "policyNo", "endDate" }) {
			reply.add(name, user.get(name));
		}
		reply.add("identifyName", user.get("name"));
		return reply;
	}

	private synchronized JsonObject renewalRegister(JsonObject request) {
		JsonObject user = registered(request);
		if (!StubServer.string(user, "name").equals(StubServer.string(request, "identifyName"))
				|| !StubServer.string(user, "identifyType").equals(StubServer.string(request, "identifyType"))) {
			throw new StubServer.Refusal("被保险人信息与承保信息不符");
		}
		String policyNo = StubServer.string(request, "policyNo");
		String type = StubServer.string(request, "registType");
		if ("1".equals(type)) {
			if (!StubServer.string(user, "policyNo").equals(policyNo)) {
				throw new StubServer.Refusal("保单号与承保信息不符");
			}
		} else if ("2".equals(type)) {
			for (JsonObject other : users.values()) {
				if (policyNo.equalsIgnoreCase(StubServer.string(other, "policyNo"))
						|| policyNo.equalsIgnoreCase(StubServer.string(other, "renewalPolicyNo"))) {
					throw new StubServer.Refusal("该保单号已登记，请核对新保单号");
				}
			}
		} else {
			throw new StubServer.Refusal("注册方式有误：" + type);
		}
		user.addProperty("renewalPolicyNo", policyNo);
		user.addProperty("renewalPhone", StubServer.string(request, "phone"));
		JsonObject reply = new JsonObject();
		reply.addProperty("rspDesc", "续保注册成功");
		return reply;
	}

	/** The registered customer of the request's licenseNo, or the refusal. */
	private JsonObject registered(JsonObject request) {
		JsonObject user = users.get(StubServer.string(request, "licenseNo"));
		if (user == null || !user.has("passwordMd5")) {
			throw new StubServer.Refusal("该车牌号尚未注册，请先注册");
		}
		return user;
	}

	/** Checks the request's ID card (identifyType 01, number in identifyName) against the customer's. */
	private static void checkIdentity(JsonObject user, JsonObject request) {
		if (!StubServer.string(user, "identifyType").equals(StubServer.string(request, "identifyType"))
				|| !StubServer.string(user, "identifyNo").equalsIgnoreCase(StubServer.string(request, "identifyName"))) {
			throw new StubServer.Refusal("证件号码与承保信息不符");
		}
	}

	private JsonObject verifiedUser(JsonObject request) {
		JsonObject user = registered(request);
		if (!verified.remove(StubServer.string(user, "licenseNo"))) {
			throw new StubServer.Refusal("请先通过用户信息验证");
		}
		return user;
	}
}
