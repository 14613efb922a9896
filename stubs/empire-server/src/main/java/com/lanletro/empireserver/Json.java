package com.lanletro.empireserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON helpers. Request bodies come from the app's models with several naming styles
 * ("PersonId", "personId", "utctimeStamp"), so fields are looked up ignoring case.
 */
final class Json {

    static final ObjectMapper M = new ObjectMapper();
    static final DateTimeFormatter WIRE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private Json() {
    }

    static JsonNode get(JsonNode node, String name) {
        if (node != null) {
            for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
        }
        return MissingNode.getInstance();
    }

    /** Text of a field, or null when it is absent or JSON null. */
    static String text(JsonNode node, String name) {
        JsonNode v = get(node, name);
        return v.isValueNode() && !v.isNull() ? v.asText() : null;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The common answer envelope: {"Success", "Messages", "Keys"}. */
    static ObjectNode response(boolean success, String key, String message) {
        ObjectNode r = M.createObjectNode();
        r.put("Success", success);
        ObjectNode messages = r.putObject("Messages");
        r.putObject("Keys");
        if (message != null) {
            messages.putArray(key).add(message);
        }
        return r;
    }

    static ObjectNode ok() {
        return response(true, null, null);
    }

    static ArrayNode array() {
        return M.createArrayNode();
    }

    static String format(Instant t) {
        return WIRE.format(t.atOffset(ZoneOffset.UTC));
    }

    /**
     * Reads a time as the app writes it ("yyyy-MM-dd'T'HH:mm:ss", UTC unless it names an offset),
     * also a plain date or epoch milliseconds. Returns null when it cannot be read.
     */
    static Instant parseTime(String s) {
        if (blank(s)) {
            return null;
        }
        s = s.trim();
        try {
            if (s.matches("\\d{9,}")) {
                return Instant.ofEpochMilli(Long.parseLong(s));
            }
            if (s.length() == 10) {
                return LocalDate.parse(s).atStartOfDay().toInstant(ZoneOffset.UTC);
            }
            if (s.endsWith("Z") || s.matches(".*[+-]\\d\\d:?\\d\\d$")) {
                return OffsetDateTime.parse(s.replaceFirst("([+-]\\d\\d)(\\d\\d)$", "$1:$2")).toInstant();
            }
            return LocalDateTime.parse(s).toInstant(ZoneOffset.UTC);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
