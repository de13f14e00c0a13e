// Stand-in for the watch platform's server, which commands real watches and so is not rebuilt
// here. A small HTTP server on this machine: its state comes from platform-data.json beside it
// and changes as the app's calls change it. Each API name the app posts to /<name> (a JSON body)
// is answered from that state: a watch command "0", a setting the reply text, a query the entity
// as JSON; a refused call or an unknown name gets an HTTP error.
package platform;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class WatchPlatformServer {

    public static final String DATA_FILE = "stubs/platform/platform-data.json";
    private static final String DONE = "设置成功";

    private final HttpServer server;
    private final JsonObject state;

    public WatchPlatformServer(int port) throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> handle(exchange));
    }

    public static void main(String[] args) throws IOException {
        WatchPlatformServer server = new WatchPlatformServer(args.length > 0 ? Integer.parseInt(args[0]) : 18520);
        server.start();
        System.out.println("watch platform stand-in on 127.0.0.1:" + server.server.getAddress().getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The whole state, for a look at what the app's calls changed. */
    public synchronized JsonObject state() {
        return state;
    }

    /** The device entry ("location", "detail", ...) of a serial number. */
    public synchronized JsonObject device(String serial) {
        for (JsonElement device : state.getAsJsonArray("devices")) {
            JsonObject entry = device.getAsJsonObject();
            if (entry.getAsJsonObject("location").get("Serialnumber").getAsString().equals(serial)) {
                return entry;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        int status = 200;
        String reply;
        try {
            synchronized (this) {
                if (path.startsWith("/Record/")) {
                    reply = "recording " + path.substring("/Record/".length());
                } else {
                    JsonObject params = body.length == 0 ? new JsonObject()
                            : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                    reply = answer(path.substring(1), params);
                }
            }
        } catch (Refused e) {
            status = e.status;
            reply = e.getMessage();
        } catch (RuntimeException e) {
            status = 400;
            reply = String.valueOf(e);
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        // no kept-alive connection outlives a stopped server
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, out.length);
        OutputStream stream = exchange.getResponseBody();
        stream.write(out);
        stream.close();
    }

    private String answer(String api, JsonObject params) {
        JsonObject user = state.getAsJsonObject("user");
        switch (api) {
            case "Login":
                if (!user.get("LoginName").equals(params.get("LoginName")) || !user.get("PassWord").equals(params.get("PassWord"))) {
                    throw new Refused(403, "wrong login name or password");
                }
                return user.toString();
            case "UpdatePassword":
                if (!user.get("LoginName").equals(params.get("LoginName")) || !user.get("PassWord").equals(params.get("old_pwd"))) {
                    throw new Refused(403, "wrong password");
                }
                user.add("PassWord", params.get("new_pwd"));
                return "修改成功";
            case "GetDeviceList": {
                checkUser(params);
                JsonArray devices = state.getAsJsonArray("devices");
                int size = params.get("PageSize").getAsInt();
                int from = (params.get("PageIndex").getAsInt() - 1) * size;
                JsonArray rows = new JsonArray();
                for (int i = Math.max(0, from); i < Math.min(devices.size(), from + size); i++) {
                    rows.add(devices.get(i).getAsJsonObject().get("location"));
                }
                JsonObject page = new JsonObject();
                page.add("rows", rows);
                return page.toString();
            }
            case "getPopMessage": {
                checkUser(params);
                JsonArray messages = new JsonArray();
                for (JsonElement device : state.getAsJsonArray("devices")) {
                    messages.addAll(device.getAsJsonObject().getAsJsonArray("messages"));
                    device.getAsJsonObject().add("messages", new JsonArray());
                }
                return messages.toString();
            }
            case "RegSHX520_0003_SMSMsg":
                // "<time>,<serial><position>" as the watch's SMS told it
                for (JsonElement device : state.getAsJsonArray("devices")) {
                    String serial = device.getAsJsonObject().getAsJsonObject("location").get("Serialnumber").getAsString();
                    if (params.get("SMSContext").getAsString().contains("," + serial)) {
                        device.getAsJsonObject().add("smsLocation", params.get("SMSContext"));
                        return "ok";
                    }
                }
                throw new Refused(404, "no such watch");
            default:
                break;
        }
        JsonObject device = device(serial(params));
        if (device == null) {
            throw new Refused(404, "unknown api or device: " + api);
        }
        JsonObject location = device.getAsJsonObject("location");
        JsonObject detail = device.getAsJsonObject("detail");
        JsonObject config = detail.getAsJsonObject("SHX520Device_Config");
        switch (api) {
            case "GetMobileDevicAndLocation":
                return location.toString();
            case "GetDeviceDetial":
                return detail.toString();
            case "GetSHX520_Config":
                return String.valueOf(config);
            case "SHX520SigleAddressQuery":
                // the watch reports a new fix
                for (String key : device.getAsJsonObject("fix").keySet()) {
                    location.add(key, device.getAsJsonObject("fix").get(key));
                }
                return "0";
            case "SHX520FindDevice":
            case "SHX520StartRecord":
                return "0";
            case "SHX520BluetoothControl": {
                String on = "true".equals(location.get("SHX520_bluetoothState").getAsString()) ? "false" : "true";
                location.addProperty("SHX520_bluetoothState", on);
                config.addProperty("BluetoothState", on);
                return "0";
            }
            case "SHX520SetListenNo":
                config.add("ListenNo", params.get("ListenNo"));
                return DONE;
            case "SHX520SetManyPhoneConfig":
                for (String key : new String[] {"ButtonNo1", "ButtonNo2", "SOSNo", "ListenNo"}) {
                    config.add(key, params.get(key));
                }
                return DONE;
            case "UpdateDeviceName":
                location.add("DeviecName", params.get("DeviceName"));
                return DONE;
            case "SHX520KeylockSet":
                config.add("KeyLockState", params.get("klock"));
                return DONE;
            case "SHX520SetSleepTime":
                config.add("PowerState", params.get("flag"));
                config.addProperty("PowerOnTime", String.format("%02d:%02d", params.get("OpenHour").getAsInt(), params.get("OpenMin").getAsInt()));
                config.addProperty("PowerOffTime", String.format("%02d:%02d", params.get("CloseHour").getAsInt(), params.get("CloseMin").getAsInt()));
                return DONE;
            case "SHX520RemotePowerSet":
                device.add("remotePower", params.get("power"));
                return DONE;
            case "SHX520Factory":
                device.addProperty("factoryReset", true);
                return DONE;
            case "SHX520FireWallSetting":
                config.addProperty("Fanghuoqiang", String.valueOf(params.get("Flag").getAsBoolean()));
                return DONE;
            case "SHX520SendTextMsg":
                device.add("textMessage", params.get("Content"));
                return DONE;
            case "SHX520GetPhoneBook_V2":
                return String.valueOf(device.get("phoneBook"));
            case "SHX520SetPhoneBook_V2":
                device.add("phoneBook", params.getAsJsonObject("entity"));
                return DONE;
            case "GetTraceData": {
                // times may come without seconds
                String from = (params.get("StartTime").getAsString() + ":00").substring(0, 19);
                String to = (params.get("EndTime").getAsString() + ":59").substring(0, 19);
                StringBuilder trace = new StringBuilder();
                for (JsonElement point : device.getAsJsonArray("track")) {
                    String time = point.getAsString().substring(0, 19);
                    if (time.compareTo(from) >= 0 && time.compareTo(to) <= 0) {
                        trace.append(trace.length() == 0 ? "" : ";").append(point.getAsString());
                    }
                }
                return trace.toString();
            }
            default:
                throw new Refused(404, "unknown api: " + api);
        }
    }

    private void checkUser(JsonObject params) {
        if (!state.getAsJsonObject("user").get("LoginName").equals(params.get("LoginName"))) {
            throw new Refused(403, "unknown user");
        }
    }

    private static String serial(JsonObject params) {
        JsonElement serial = params.has("Serialnumber") ? params.get("Serialnumber") : params.get("SerialNumber");
        if (serial == null && params.has("entity")) {
            serial = params.getAsJsonObject("entity").get("_id");
        }
        return serial == null || serial.isJsonNull() ? null : serial.getAsString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
