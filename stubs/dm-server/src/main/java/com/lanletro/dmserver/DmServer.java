/*
 * Stand-in for the device-management server that commands the time clocks: it serves the three calls
 * the app makes through the adapter com.lanletro.devicemanagementadapter
 * (DeviceManagement/RegisterDevice, CommandManagement/GetAssignedCommands and
 * UpdateScheduledCommandStatus) on loopback, keeping registered devices and scheduled commands in
 * memory. Commands are assigned with assign(...) or POST Admin/AssignCommand; GET Admin/State lists
 * devices and commands.
 */
package com.lanletro.dmserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class DmServer {
    /** Command status values as the app's CommandStatus enum numbers them. */
    static final int ASSIGNED = 0;

    private final HttpServer http;
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> commands = new LinkedHashMap<>();

    /** Listens on 127.0.0.1 at the port, or at a free one for 0. */
    public DmServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Schedules a command (DeviceCommand id, e.g. 10 for Shell) for the device with that tag; returns its scheduled id. */
    public synchronized int assign(String deviceTag, int commandId, String instruction) {
        int id = commands.size() + 1;
        JsonObject command = new JsonObject();
        command.addProperty("scheduled_command_id", id);
        command.addProperty("command_id", String.valueOf(commandId));
        command.addProperty("instruction", instruction);
        command.addProperty("command_status", String.valueOf(ASSIGNED));
        command.addProperty("date_scheduled", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        command.add("parameters", new JsonArray());
        command.addProperty("device_tag", deviceTag);
        commands.put(id, command);
        return id;
    }

    /** The scheduled command with its current command_status and result, or null. */
    public synchronized JsonObject command(int scheduledId) {
        return commands.get(scheduledId);
    }

    /** The last registration body of the device with that tag, or null. */
    public synchronized JsonObject device(String deviceTag) {
        return devices.get(deviceTag);
    }

    private synchronized JsonObject answer(String path, JsonObject body) {
        JsonObject reply = new JsonObject();
        switch (path) {
            case "/DeviceManagement/RegisterDevice":
                devices.put(body.get("device_tag").getAsString(), body);
                reply.addProperty("success", true);
                return reply;
            case "/CommandManagement/GetAssignedCommands":
                return commandsOf(body.get("device_tag").getAsString(), ASSIGNED);
            case "/CommandManagement/UpdateScheduledCommandStatus":
                JsonObject command = commands.get(body.get("scheduled_command_id").getAsInt());
                if (command != null) {
                    command.addProperty("command_status", body.get("command_status").getAsString());
                    command.add("result", body.get("result"));
                }
                reply.addProperty("success", command != null);
                return reply;
            case "/Admin/AssignCommand":
                JsonElement instruction = body.get("instruction");
                int id = assign(body.get("device_tag").getAsString(), body.get("command_id").getAsInt(),
                        instruction == null ? "" : instruction.getAsString());
                return commands.get(id);
            case "/Admin/State":
                reply.add("devices", new Gson().toJsonTree(devices.values()));
                reply.add("commands", new Gson().toJsonTree(commands.values()));
                return reply;
            default:
                return null;
        }
    }

    private JsonObject commandsOf(String deviceTag, int status) {
        JsonArray data = new JsonArray();
        for (JsonObject command : commands.values()) {
            if (command.get("device_tag").getAsString().equals(deviceTag)
                    && command.get("command_status").getAsInt() == status) {
                data.add(command);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", "OK");
        reply.add("Data", data);
        reply.addProperty("Message", data.size() + " command(s)");
        return reply;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String text;
        try {
            JsonElement body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            JsonObject reply = answer(exchange.getRequestURI().getPath(), body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
            if (reply == null) {
                code = 404;
                text = "{}";
            } else {
                text = reply.toString();
            }
        } catch (RuntimeException e) {
            code = 400;
            text = "{\"Message\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts the stand-in: argument port, default 59790. */
    public static void main(String[] args) throws IOException {
        DmServer server = new DmServer(args.length > 0 ? Integer.parseInt(args[0]) : 59790);
        System.out.println("device-management stand-in on http://127.0.0.1:" + server.getPort() + "/");
    }
}
