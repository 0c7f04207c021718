/*
 * Stand-in for the back end's invoice endpoints (stm/...): the invoices a worker hands in for the
 * money he was paid, one invoice, what a self-issued invoice needs (types, service name, the amount
 * still to invoice, where to post it), and a self-issued invoice submitted or corrected. Replies are
 * the JSON of ReceiptListResponseBean, ReceiptDetailResponseBean, BeforeReceiptInfoResponseBean and
 * BaseResponseBean (subworkermodule/presenter/Receipt*, MySelfWriteReceiptPresenter). Invoices and
 * the invoice settings come from the seed keys "invoices" and "invoiceSettings"; the amount to
 * invoice is the worker's income in his wallet rows less his pending and confirmed invoices.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import standin.server.StandInServer.Access;

import static standin.server.OrderApi.id;
import static standin.server.OrderApi.money;
import static standin.server.OrderApi.str;

final class InvoiceApi {

    /** Pending (1) and confirmed (2) invoices count against the amount to invoice; rejected (3) and voided (4) don't. */
    private static final int PENDING = 1;
    private static final int CONFIRMED = 2;
    private static final int REJECTED = 3;
    /** invoiceAddType of an invoice the worker issued himself (2: issued for him at a withdrawal). */
    private static final int SELF_ISSUED = 1;

    private final Store store;
    private final JsonObject settings;
    private final List<JsonObject> invoices = new ArrayList<>();

    InvoiceApi(Store store) {
        this.store = store;
        this.settings = Store.seedKey("invoiceSettings").getAsJsonObject();
        for (JsonElement invoice : Store.seedKey("invoices").getAsJsonArray()) {
            invoices.add(invoice.getAsJsonObject());
        }
    }

    void register(StandInServer server) {
        server.route("stm/invoiceList", Access.USER, false, this::invoiceList);
        server.route("stm/invoiceDetial", Access.USER, false, this::invoiceDetail);
        server.route("stm/beforeInvoiceInfo", Access.USER, false, this::beforeInvoiceInfo);
        server.route("stm/selfInvoice", Access.USER, true, this::selfInvoice);
        server.route("stm/updateSelfInvoice", Access.USER, true, this::updateSelfInvoice);
    }

    /** The invoice type of that name, or null. */
    private JsonObject type(String name) {
        for (JsonElement type : settings.getAsJsonArray("invoiceTypes")) {
            if (str(type.getAsJsonObject(), "typeName").equals(name)) {
                return type.getAsJsonObject();
            }
        }
        return null;
    }

    /** The worker's income in his wallet less the amounts of his pending and confirmed invoices. */
    double toInvoice(String userid) {
        double amount = 0;
        JsonObject wallet = store.wallets.get(userid);
        if (wallet != null) {
            for (JsonElement row : wallet.getAsJsonArray("rows")) {
                amount += Math.max(0, row.getAsJsonObject().get("money").getAsDouble());
            }
        }
        for (JsonObject invoice : invoices) {
            int status = invoice.get("status").getAsInt();
            if (userid.equals(str(invoice, "userid")) && (status == PENDING || status == CONFIRMED)) {
                amount -= Double.parseDouble(str(invoice, "account"));
            }
        }
        return Math.max(0, amount);
    }

    /** The caller's invoice of the call's invoiceId. */
    private JsonObject own(ApiCall call) {
        String id = call.required("invoiceId", "发票不存在");
        for (JsonObject invoice : invoices) {
            if (id.equals(str(invoice, "invoiceId")) && id(call.user).equals(str(invoice, "userid"))) {
                return invoice;
            }
        }
        throw new ApiCall.Refusal(0, "发票不存在");
    }

    /** The invoice as ReceiptListItemBean parses it (ReceiptDetailBean's fields too when detailed). */
    private JsonObject item(JsonObject invoice, boolean detailed, String baseUrl) {
        JsonObject json = new JsonObject();
        for (String field : new String[]{"invoiceId", "invoiceAddType", "status", "invoiceType", "invoiceSerial", "createTime", "apprTime"}) {
            json.add(field, invoice.get(field));
        }
        JsonObject type = type(str(invoice, "invoiceType"));
        double account = Double.parseDouble(str(invoice, "account"));
        JsonObject details = new JsonObject();
        details.addProperty("account", str(invoice, "account"));
        details.addProperty("serveName", str(invoice, "serveName"));
        details.addProperty("tax", money(type == null ? 0 : account * Double.parseDouble(str(type, "taxRate")) / 100));
        json.add("invoiceDetails", details);
        if (detailed) {
            for (String field : new String[]{"invoiceDate", "invoiceNo", "expressNo", "comment", "apprRemark"}) {
                json.addProperty(field, str(invoice, field));
            }
            json.addProperty("invoicePic", Store.objectUrl(str(invoice, "invoicePic"), baseUrl));
        }
        return json;
    }

    /** {page, pageno} -> ReceiptListResponseBean: the caller's invoices, the latest first. */
    private JsonObject invoiceList(ApiCall call) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject invoice : invoices) {
            if (id(call.user).equals(str(invoice, "userid"))) {
                own.add(invoice);
            }
        }
        own.sort(Comparator.comparing((JsonObject i) -> str(i, "createTime")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject invoice : call.page(own)) {
            list.add(item(invoice, false, call.baseUrl));
        }
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("invoiceList", list);
        return reply;
    }

    /** {invoiceId} -> ReceiptDetailResponseBean. */
    private JsonObject invoiceDetail(ApiCall call) {
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("invoiceModel", item(own(call), true, call.baseUrl));
        return reply;
    }

    /** {} -> BeforeReceiptInfoResponseBean: what a self-issued invoice needs. */
    private JsonObject beforeInvoiceInfo(ApiCall call) {
        JsonObject reply = ApiCall.reply(1, "获取成功");
        reply.add("invoiceTypeList", settings.get("invoiceTypes"));
        reply.addProperty("canInvoicedMoney", money(toInvoice(id(call.user))));
        for (String field : new String[]{"serveName", "mailingAddress", "recipientName", "recipientPhone"}) {
            reply.addProperty(field, str(settings, field));
        }
        return reply;
    }

    /**
     * Checks the form of a self-issued invoice against the rules and the amount left to invoice
     * (plus what the corrected invoice already counts for) and writes it into the invoice.
     */
    private void fill(ApiCall call, JsonObject invoice, double alreadyCounted) {
        String typeName = call.required("invoiceType", "请选择发票类型");
        if (type(typeName) == null) {
            throw new ApiCall.Refusal(0, "请选择发票类型");
        }
        double amount;
        try {
            amount = Double.parseDouble(call.required("invoiceMoney", "请输入开票金额"));
        } catch (NumberFormatException e) {
            throw new ApiCall.Refusal(0, "开票金额格式不正确");
        }
        double left = toInvoice(id(call.user)) + alreadyCounted;
        if (amount < 1) {
            throw new ApiCall.Refusal(0, "开票金额不能小于1元");
        } else if (amount > left + 0.005) {
            throw new ApiCall.Refusal(0, "开票金额不能超过需开票金额" + money(left) + "元");
        }
        String date = call.required("invoiceDate", "请选择开票日期");
        try {
            if (LocalDate.parse(date).isAfter(LocalDate.now())) {
                throw new ApiCall.Refusal(0, "开票日期不能晚于今天");
            }
        } catch (DateTimeParseException e) {
            throw new ApiCall.Refusal(0, "请选择开票日期");
        }
        String invoiceNo = call.required("invoiceNo", "请输入发票号码");
        String expressNo = call.required("expressNo", "请输入快递单号");
        if (!invoiceNo.matches("\\d+") || !expressNo.matches("\\d+")) {
            throw new ApiCall.Refusal(0, "发票号码和快递单号必须是数字");
        }
        String picture = call.optional("invoicePic");
        if (picture.isEmpty()) {
            picture = str(invoice, "invoicePic");
        }
        if (picture.isEmpty() || !store.hasObject(picture)) {
            throw new ApiCall.Refusal(0, "请上传发票照片");
        }
        String comment = call.optional("comment");
        if (comment.length() > 200) {
            throw new ApiCall.Refusal(0, "备注不能超过200字");
        }
        invoice.addProperty("invoiceType", typeName);
        invoice.addProperty("serveName", str(settings, "serveName"));
        invoice.addProperty("account", money(amount));
        invoice.addProperty("invoiceDate", date);
        invoice.addProperty("invoiceNo", invoiceNo);
        invoice.addProperty("expressNo", expressNo);
        invoice.addProperty("invoicePic", picture);
        invoice.addProperty("comment", comment);
        invoice.addProperty("status", PENDING);
        invoice.addProperty("apprRemark", "");
        invoice.addProperty("apprTime", "");
    }

    /** {invoiceType, serveName, invoiceMoney, invoiceDate, invoiceNo, expressNo, invoicePic, comment} -> a new self-issued invoice, pending. */
    private JsonObject selfInvoice(ApiCall call) {
        JsonObject invoice = new JsonObject();
        fill(call, invoice, 0);
        String number = String.format(Locale.ROOT, "%04d", invoices.size() + 1);
        invoice.addProperty("invoiceId", "I" + number);
        invoice.addProperty("userid", id(call.user));
        invoice.addProperty("invoiceAddType", SELF_ISSUED);
        invoice.addProperty("invoiceSerial", "KP" + number);
        invoice.addProperty("createTime", LocalDateTime.now().format(OrderApi.TIME));
        invoices.add(invoice);
        return ApiCall.reply(1, "提交成功");
    }

    /** The same form with invoiceId (an empty invoicePic keeps the photo) -> the pending or rejected self-issued invoice, pending again. */
    private JsonObject updateSelfInvoice(ApiCall call) {
        JsonObject invoice = own(call);
        int status = invoice.get("status").getAsInt();
        if (invoice.get("invoiceAddType").getAsInt() != SELF_ISSUED || (status != PENDING && status != REJECTED)) {
            throw new ApiCall.Refusal(0, "该发票不能修改");
        }
        fill(call, invoice, status == PENDING ? Double.parseDouble(str(invoice, "account")) : 0);
        return ApiCall.reply(1, "修改成功");
    }
}
