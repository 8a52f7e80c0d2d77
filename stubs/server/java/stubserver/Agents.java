package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The claim agents' part of the stub server, from data/agents.json: per licence number the cases,
 * each at one step of the claim (事故查勘, 索赔单证, 赔款账户, 确认定损) with its task state, and
 * the step's data (the survey photo spec, the claim documents, the payment account, the loss
 * assessment). Photos come in one a request (REQ_00035) into their batch and count once the
 * batch's case record (REQ_00036) is accepted; a submitted account is what REQ_00012 reads
 * afterwards; agreeing to or refusing an assessment changes the task's state.
 */
public class Agents {
	/** Step of the claim by ZSRB_00008 caseType "1", "2", "3"; "4" lists every step. */
	private static final String[] STEPS = { "事故查勘", "索赔单证", "赔款账户", "确认定损" };
	/** Task text by task state: 0 open, 1 reviewing, 2 closed, 3 cancelled, 5 refused, 6 passed. */
	private static final String[] TASK_TEXT = { "未上传", "正在审核", "结案", "注销", "", "审核不通过", "审核通过" };

	/** A photo received with REQ_00035: the JPEG as sent and its decoded size. */
	public static class Photo {
		public final String photoCode;
		public final String photoName;
		public final byte[] jpeg;
		public final int width;
		public final int height;

		Photo(String photoCode, String photoName, byte[] jpeg, BufferedImage image) {
			this.photoCode = photoCode;
			this.photoName = photoName;
			this.jpeg = jpeg;
			this.width = image.getWidth();
			this.height = image.getHeight();
		}
	}

	private final JsonObject data = StubServer.json("agents.json");
	private final Map<String, JsonObject> cases = new HashMap<String, JsonObject>();
	/** Photos by batch number until their case record comes. */
	private final Map<String, List<Photo>> batches = new HashMap<String, List<Photo>>();
	/** Photos of the accepted uploads, by report number. */
	private final Map<String, List<Photo>> photos = new HashMap<String, List<Photo>>();

	Agents(StubServer server) {
		for (JsonElement e : data.getAsJsonArray("cases")) {
			cases.put(e.getAsJsonObject().get("registNo").getAsString(), e.getAsJsonObject());
		}
		server.code("ZSRB_00008", this::tasks);
		server.code("MINI_00007", this::photoSpec);
		server.code("MINI_00010", this::documents);
		server.code("REQ_00012", this::account);
		server.code("REQ_00014", this::setAccount);
		server.code("ZSRB_00011", this::assessment);
		server.code("ZSRB_00012", this::answerAssessment);
		server.code("REQ_00018", request -> {
			JsonObject reply = new JsonObject();
			reply.addProperty("currentDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			return reply;
		});
		server.code("REQ_00035", this::photo);
		server.code("REQ_00036", this::caseRecord);
	}

	/** The insurer closes a case, as its operators would: nothing more is accepted for it. */
	public synchronized void close(String registNo) {
		found(registNo).addProperty("taskState", 2);
	}

	public synchronized int taskState(String registNo) {
		return found(registNo).get("taskState").getAsInt();
	}

	/** What REQ_00012 now answers for the case: its payment account and the banks. */
	public JsonObject account(String registNo) {
		JsonObject request = new JsonObject();
		request.addProperty("registNo", registNo);
		return account(request);
	}

	/** The photos of the case's accepted uploads, in the order they came. */
	public synchronized List<Photo> photos(String registNo) {
		List<Photo> list = photos.get(registNo);
		return list == null ? new ArrayList<Photo>() : new ArrayList<Photo>(list);
	}

	private synchronized JsonObject tasks(JsonObject request) {
		String licence = StubServer.string(request, "licenseNo");
		if (licence.isEmpty()) {
			throw new StubServer.Refusal("请先登录");
		}
		String caseType = StubServer.string(request, "caseType");
		if (!caseType.matches("[1-4]")) {
			throw new StubServer.Refusal("案件类型有误：" + caseType);
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("cases")) {
			JsonObject c = e.getAsJsonObject();
			String step = c.get("step").getAsString();
			if (!licence.equals(c.get("licence").getAsString())
					|| (!caseType.equals("4") && !step.equals(STEPS[Integer.parseInt(caseType) - 1]))) {
				continue;
			}
			int state = c.get("taskState").getAsInt();
			JsonObject task = new JsonObject();
			task.addProperty("registNo", c.get("registNo").getAsString());
			task.addProperty("registDate", c.get("registDate").getAsString());
			task.addProperty("licenseNo", licence);
			task.addProperty("state", step);
			task.addProperty("taskState", state);
			task.addProperty("taskText", TASK_TEXT[state]);
			task.addProperty("caseType", caseType);
			list.add(task);
		}
		JsonObject holder = new JsonObject();
		holder.add("taskInfo", list);
		JsonObject reply = new JsonObject();
		reply.addProperty("counts", list.size());
		reply.add("taskInfoList", holder);
		return reply;
	}

	private synchronized JsonObject photoSpec(JsonObject request) {
		JsonObject c = atStep(request, "事故查勘", "未查询到该案件的查勘任务");
		JsonArray groups = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("photoInfo")) {
			JsonObject group = e.getAsJsonObject().deepCopy();
			group.addProperty("licenseNo", c.get("licence").getAsString());
			group.addProperty("plate_name", "");
			group.addProperty("plate_phone", "");
			for (JsonElement p : group.getAsJsonArray("photoList")) {
				p.getAsJsonObject().addProperty("lossItemId", "");
				p.getAsJsonObject().addProperty("status", "0");
				p.getAsJsonObject().addProperty("uploadFlag", "0");
			}
			groups.add(group);
		}
		JsonObject holder = new JsonObject();
		holder.add("photoInfo", groups);
		JsonObject reply = new JsonObject();
		reply.addProperty("respInfo", data.get("respInfo").getAsString());
		reply.add("photoInfoList", holder);
		return reply;
	}

	private synchronized JsonObject documents(JsonObject request) {
		JsonObject c = atStep(request, "索赔单证", "未查询到该案件的索赔单证");
		JsonArray list = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("documents")) {
			JsonObject document = e.getAsJsonObject().deepCopy();
			document.addProperty("status", documentStatus(c, document.get("photoCode").getAsString()));
			list.add(document);
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("takeType", data.get("takeType").getAsString());
		reply.addProperty("title", "索赔单证");
		reply.add("photoList", list);
		return reply;
	}

	private synchronized JsonObject account(JsonObject request) {
		JsonObject c = atStep(request, "赔款账户", "未查询到该案件的赔款账户");
		JsonObject reply = c.has("account") ? c.getAsJsonObject("account").deepCopy() : new JsonObject();
		reply.addProperty("registNo", c.get("registNo").getAsString());
		JsonObject banks = new JsonObject();
		banks.add("bank", data.get("banks"));
		reply.add("bankList", banks);
		return reply;
	}

	private synchronized JsonObject setAccount(JsonObject request) {
		JsonObject c = open(atStep(request, "赔款账户", "未查询到该案件的赔款账户"), "赔款账户已提交，正在审核");
		String[] required = { "name", "identifyType", "identifyCode", "banksCard", "bankCode", "province", "city" };
		for (String field : required) {
			if (StubServer.string(request, field).isEmpty()) {
				throw new StubServer.Refusal("账户信息不完整：" + field);
			}
		}
		if (!StubServer.string(request, "banksCard").matches("\\d{12,19}")) {
			throw new StubServer.Refusal("银行账号应为12至19位数字");
		}
		String bankName = null;
		for (JsonElement e : data.getAsJsonArray("banks")) {
			if (e.getAsJsonObject().get("bankCode").getAsString().equals(StubServer.string(request, "bankCode"))) {
				bankName = e.getAsJsonObject().get("bankName").getAsString();
			}
		}
		if (bankName == null) {
			throw new StubServer.Refusal("暂不支持该银行");
		}
		JsonObject account = new JsonObject();
		String[] kept = { "name", "identifyType", "identifyCode", "banksCard", "bankCode", "province", "city",
				"openBankCode", "openBankName" };
		for (String field : kept) {
			account.addProperty(field, StubServer.string(request, field));
		}
		account.addProperty("areaCode", StubServer.string(request, "city"));
		c.add("account", account);
		c.addProperty("taskState", 1);
		JsonObject reply = new JsonObject();
		reply.addProperty("rspDesc", "赔款账户已提交（" + bankName + "），我们将尽快审核");
		return reply;
	}

	private synchronized JsonObject assessment(JsonObject request) {
		JsonObject c = atStep(request, "确认定损", "该案件暂无定损信息");
		JsonObject info = c.getAsJsonObject("assessment").deepCopy();
		info.addProperty("licenseNo", c.get("licence").getAsString());
		info.addProperty("registNo", c.get("registNo").getAsString());
		JsonObject reply = new JsonObject();
		reply.addProperty("title", "定损明细");
		reply.add("custRegistInfo", info);
		return reply;
	}

	/** agree "TRUE" accepts the assessment; anything else ("FLASE" as the app spells it) refuses it. */
	private synchronized JsonObject answerAssessment(JsonObject request) {
		JsonObject c = open(atStep(request, "确认定损", "该案件暂无定损信息"), "该定损已确认，无需重复提交");
		boolean agree = "TRUE".equals(StubServer.string(request, "agree"));
		c.addProperty("agreed", agree);
		c.addProperty("taskState", agree ? 6 : 5);
		JsonObject reply = new JsonObject();
		reply.addProperty("rspDesc", agree ? "您已同意定损金额，我们将尽快为您办理赔款" : "您已拒绝定损金额，理赔人员将尽快与您联系");
		return reply;
	}

	/** One photo of a batch, kept until the batch's case record comes. */
	private synchronized JsonObject photo(JsonObject request) {
		found(StubServer.string(request, "registNo"));
		String batchNo = StubServer.string(request, "batchNo");
		String photoCode = StubServer.string(request, "photoCode");
		if (batchNo.isEmpty() || photoCode.isEmpty()) {
			throw new StubServer.Refusal("照片缺少批次号或照片代码");
		}
		byte[] jpeg;
		BufferedImage image;
		try {
			jpeg = Base64.getMimeDecoder().decode(StubServer.string(request, "photoData64"));
			image = jpeg.length > 2 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8
					? ImageIO.read(new ByteArrayInputStream(jpeg)) : null;
		} catch (IllegalArgumentException | IOException e) {
			image = null;
			jpeg = null;
		}
		if (image == null) {
			throw new StubServer.Refusal("照片" + StubServer.string(request, "photoName") + "数据无效，请重新拍摄");
		}
		List<Photo> batch = batches.get(batchNo);
		if (batch == null) {
			batch = new ArrayList<Photo>();
			batches.put(batchNo, batch);
		}
		batch.add(new Photo(photoCode, StubServer.string(request, "photoName"), jpeg, image));
		return new JsonObject();
	}

	/**
	 * The case record after a batch: caseType "0" the survey (every must photo of the accident
	 * type's group in the batch: accidentType "S" single vehicle, group 1000; "D" two vehicles,
	 * group 2000), "1" the claim documents (a photo of every document not yet passed or in
	 * review).
	 */
	private synchronized JsonObject caseRecord(JsonObject request) {
		String caseType = StubServer.string(request, "caseType");
		boolean survey = "0".equals(caseType);
		if (!survey && !"1".equals(caseType)) {
			throw new StubServer.Refusal("案件类型有误：" + caseType);
		}
		JsonObject c = open(atStep(request, survey ? "事故查勘" : "索赔单证", "未查询到该案件"), "该案件已处理，不能再上传");
		List<Photo> batch = batches.get(StubServer.string(request, "batchNo"));
		List<String> codes = new ArrayList<String>();
		if (batch != null) {
			for (Photo p : batch) {
				codes.add(p.photoCode);
			}
		}
		String missing = "";
		if (survey) {
			String group = "S".equals(StubServer.string(request, "accidentType")) ? "1000"
					: "D".equals(StubServer.string(request, "accidentType")) ? "2000" : null;
			if (group == null) {
				throw new StubServer.Refusal("未选择事故类型");
			}
			for (JsonElement e : data.getAsJsonArray("photoInfo")) {
				if (!group.equals(e.getAsJsonObject().get("parentCode").getAsString())) {
					continue;
				}
				for (JsonElement p : e.getAsJsonObject().getAsJsonArray("photoList")) {
					JsonObject photo = p.getAsJsonObject();
					if ("0".equals(photo.get("isShootFlag").getAsString())
							&& !codes.contains(photo.get("photoCode").getAsString())) {
						missing += " " + photo.get("photoName").getAsString();
					}
				}
			}
		} else {
			for (JsonElement e : data.getAsJsonArray("documents")) {
				String code = e.getAsJsonObject().get("photoCode").getAsString();
				String status = documentStatus(c, code);
				if ((status.equals("0") || status.equals("3")) && !codes.contains(code)) {
					missing += " " + e.getAsJsonObject().get("photoName").getAsString();
				}
			}
		}
		if (!missing.isEmpty()) {
			throw new StubServer.Refusal((survey ? "缺少必拍照片：" : "缺少单证照片：") + missing.trim());
		}
		if (!survey) {
			JsonObject statuses = c.has("documentStatus") ? c.getAsJsonObject("documentStatus") : new JsonObject();
			for (String code : codes) {
				statuses.addProperty(code, "1");
			}
			c.add("documentStatus", statuses);
		}
		List<Photo> kept = photos.get(c.get("registNo").getAsString());
		if (kept == null) {
			kept = new ArrayList<Photo>();
			photos.put(c.get("registNo").getAsString(), kept);
		}
		kept.addAll(batches.remove(StubServer.string(request, "batchNo")));
		c.addProperty("taskState", survey ? 6 : 1);
		JsonObject reply = new JsonObject();
		reply.addProperty("rspDesc", survey ? "事故照片已上传，审核通过，您可以撤离现场" : "索赔单证已上传，正在审核");
		return reply;
	}

	private JsonObject found(String registNo) {
		JsonObject c = cases.get(registNo);
		if (c == null) {
			throw new StubServer.Refusal("报案号不存在：" + registNo);
		}
		return c;
	}

	/** The request's case, when it is at the given step; else the refusal. */
	private JsonObject atStep(JsonObject request, String step, String refusal) {
		JsonObject c = found(StubServer.string(request, "registNo"));
		if (!step.equals(c.get("step").getAsString())) {
			throw new StubServer.Refusal(refusal);
		}
		return c;
	}

	/** The case, when its task is open (not submitted, or refused and to be done again). */
	private static JsonObject open(JsonObject c, String refusal) {
		int state = c.get("taskState").getAsInt();
		if (state == 2 || state == 3) {
			throw new StubServer.Refusal("该案件已结案");
		}
		if (state != 0 && state != 5) {
			throw new StubServer.Refusal(refusal);
		}
		return c;
	}

	private static String documentStatus(JsonObject c, String photoCode) {
		JsonObject statuses = c.getAsJsonObject("documentStatus");
		return statuses != null && statuses.has(photoCode) ? statuses.get(photoCode).getAsString() : "0";
	}
}
