package com.lanletro.empireserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Time card arithmetic for one account: pay periods of a fixed length from an anchor date in the
 * account's time zone, and worked time from stored punches. An IN punch opens a pair and the next
 * OUT closes it; a department transfer IN closes the open pair and opens the next. An OUT with no
 * open pair, an IN followed by another IN, and an IN left open at the end of a period that is
 * over are missing punches. Worked minutes count as REG up to the weekly overtime limit (weeks
 * run from the period start) and as OT1 beyond it.
 */
final class TimeCards {

    static final String[] PAY_CODES = {"REG", "OT1", "OT2", "HOL", "SIC", "VAC", "OTH"};
    private static final int IN = 1;
    private static final int TRANSFER = 5;

    final ZoneId zone;
    private final JsonNode policy;
    private final LocalDate anchor;
    private final int days;
    private final long overtimeAfterMinutes;

    /** Worked time of one pay period of one person. */
    static final class Card {
        LocalDate start;
        LocalDate end;
        final List<JsonNode[]> pairs = new ArrayList<>();
        final List<JsonNode[]> missing = new ArrayList<>();
        final Map<LocalDate, long[]> daily = new TreeMap<>();
        final long[] totals = new long[PAY_CODES.length];
        final Map<String, Long> byDepartment = new TreeMap<>();

        long worked() {
            return totals[0] + totals[1];
        }
    }

    TimeCards(JsonNode account) {
        zone = ZoneId.of(account.path("TimeZone").asText("UTC"));
        policy = account.path("PayPeriod");
        anchor = LocalDate.parse(policy.path("Anchor").asText("2024-01-01"));
        days = policy.path("Days").asInt(7);
        overtimeAfterMinutes = policy.path("OvertimeAfterHours").asLong(40) * 60;
    }

    LocalDate today(Instant now) {
        return now.atZone(zone).toLocalDate();
    }

    /** First day of the pay period holding the day. */
    LocalDate periodStart(LocalDate day) {
        long n = Math.floorDiv(ChronoUnit.DAYS.between(anchor, day), days);
        return anchor.plusDays(n * days);
    }

    /** An entry of PolicyPayPeriodList for the period starting on the day. */
    ObjectNode period(LocalDate start, boolean hasData) {
        ObjectNode p = Json.M.createObjectNode();
        p.put("PolicyPayPeriodId", policy.path("PolicyId").asText() + "-" + start);
        p.put("PolicyId", policy.path("PolicyId").asText());
        p.put("PayPeriodType", policy.path("PayPeriodType").asText());
        p.put("PayPeriodStart", anchor + "T00:00:00");
        p.put("EffectiveDate", anchor + "T00:00:00");
        p.put("CurrentPayPeriodStart", start + "T00:00:00");
        p.put("CurrentPayPeriodEnd", start.plusDays(days - 1) + "T23:59:59");
        p.put("HasData", String.valueOf(hasData));
        return p;
    }

    ObjectNode policy() {
        ObjectNode p = Json.M.createObjectNode();
        p.put("PolicyId", policy.path("PolicyId").asText());
        p.put("PolicyName", policy.path("PolicyName").asText());
        p.put("PolicyType", "2");
        p.put("IsActive", true);
        return p;
    }

    /** The card of the period holding the day, from the person's punches sorted by time. */
    Card card(List<JsonNode> punches, LocalDate day, Instant now) {
        Card c = new Card();
        c.start = periodStart(day);
        c.end = c.start.plusDays(days - 1);
        Instant from = c.start.atStartOfDay(zone).toInstant();
        Instant to = c.end.plusDays(1).atStartOfDay(zone).toInstant();
        JsonNode open = null;
        for (JsonNode p : punches) {
            Instant t = Json.parseTime(p.path("UTCTimeStamp").asText());
            if (t.isBefore(from) || !t.isBefore(to)) {
                continue;
            }
            boolean in = p.path("PunchInOutType").asInt() == IN;
            if (in && open != null && p.path("PunchType").asInt() == TRANSFER) {
                c.pairs.add(new JsonNode[]{open, p});
            } else if (in && open != null) {
                c.missing.add(new JsonNode[]{open, null});
            } else if (!in && open == null) {
                c.missing.add(new JsonNode[]{null, p});
            } else if (!in) {
                c.pairs.add(new JsonNode[]{open, p});
            }
            open = in ? p : null;
        }
        if (open != null && !now.isBefore(to)) {
            c.missing.add(new JsonNode[]{open, null});
        }
        long[] week = new long[(days + 6) / 7];
        for (JsonNode[] pair : c.pairs) {
            Instant in = Json.parseTime(pair[0].path("UTCTimeStamp").asText());
            long minutes = Duration.between(in, Json.parseTime(pair[1].path("UTCTimeStamp").asText())).toMinutes();
            LocalDate date = in.atZone(zone).toLocalDate();
            int w = (int) (ChronoUnit.DAYS.between(c.start, date) / 7);
            long regular = Math.max(0, Math.min(minutes, overtimeAfterMinutes - week[w]));
            week[w] += minutes;
            long[] d = c.daily.computeIfAbsent(date, k -> new long[PAY_CODES.length]);
            d[0] += regular;
            d[1] += minutes - regular;
            c.totals[0] += regular;
            c.totals[1] += minutes - regular;
            c.byDepartment.merge(pair[0].path("DepartmentId").asText(), minutes, Long::sum);
        }
        return c;
    }

    static String hms(long minutes) {
        return String.format("%02d:%02d:00", minutes / 60, minutes % 60);
    }

    static String hm(long minutes) {
        return String.format("%d:%02d", minutes / 60, minutes % 60);
    }

    /** PayCodes entries, all codes with their time (zero when not worked). */
    static ArrayNode payCodes(long[] minutes, boolean skipZero) {
        ArrayNode a = Json.array();
        for (int i = 0; i < PAY_CODES.length; i++) {
            if (!skipZero || minutes[i] > 0) {
                ObjectNode p = a.addObject();
                p.put("PayCode", PAY_CODES[i]);
                p.put("time", hms(minutes[i]));
                p.put("FormattedTimeSpanText", hm(minutes[i]));
                p.put("Pay", "0");
            }
        }
        return a;
    }

    /** MissingPunches entries; the missing side is empty. */
    static ArrayNode missing(Card c) {
        ArrayNode a = Json.array();
        for (JsonNode[] m : c.missing) {
            JsonNode known = m[0] != null ? m[0] : m[1];
            ObjectNode o = a.addObject();
            o.put("InTime", m[0] == null ? "" : m[0].path("UTCTimeStamp").asText());
            o.put("OutTime", m[1] == null ? "" : m[1].path("UTCTimeStamp").asText());
            o.put("PunchType", known.path("PunchType").asText());
            o.put("DepartmentId", known.path("DepartmentId").asText());
        }
        return a;
    }
}
