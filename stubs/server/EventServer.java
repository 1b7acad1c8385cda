// Stand-in for the app's server, which can't be had here: one small HTTP server on 127.0.0.1:80
// that answers every request the app makes (shared/api.md) from the data files beside it, for all
// the hosts the app names. Dates in the files are days from today, so every date search finds
// something whatever the day. Reviews posted while it runs are kept until it stops.
// Run alone with: java stubs/server/EventServer.java [folder of the data files]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class EventServer {

	record Venue(String id, String name, String type, String place, double latitude, double longitude, String details) {
	}

	/** An event, or a movie (kind "Movies", category its language, venues its theatres). */
	record Item(String id, String name, String kind, String category, List<String> venues, LocalDate start,
			LocalDate end, int popularity, String details) {
	}

	record Review(String item, String user, String comment, String date) {
	}

	static final Map<String, Venue> venues = new LinkedHashMap<>();
	static final List<Item> items = new ArrayList<>();
	static final List<Review> reviews = new ArrayList<>();
	static byte[] placeholder;

	public static void main(String[] args) throws IOException {
		Path dir = Path.of(args.length > 0 ? args[0] : "stubs/server");
		LocalDate today = LocalDate.now();
		for (String[] f : rows(dir.resolve("venues.txt"))) {
			venues.put(f[0], new Venue(f[0], f[1], f[2], f[3], Double.parseDouble(f[4]), Double.parseDouble(f[5]), f[6]));
		}
		for (String kind : new String[] { "Events", "Movies" }) {
			for (String[] f : rows(dir.resolve(kind.toLowerCase() + ".txt"))) {
				items.add(new Item(f[0], f[1], kind, f[2], Arrays.asList(f[3].split(",")), today.plusDays(Long.parseLong(f[4])),
						today.plusDays(Long.parseLong(f[5])), Integer.parseInt(f[6]), f[7]));
			}
		}
		for (String[] f : rows(dir.resolve("reviews.txt"))) {
			reviews.add(new Review(f[0], f[1], f[2], today.plusDays(Long.parseLong(f[3])).toString()));
		}
		placeholder = Files.readAllBytes(dir.resolve("placeholder.png"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", EventServer::handle);
		server.start();
		System.out.println("EventServer answering on 127.0.0.1:80");
	}

	static List<String[]> rows(Path file) throws IOException {
		return Files.readAllLines(file).stream().filter(l -> !l.isBlank() && !l.startsWith("#"))
				.map(l -> l.split("\\|")).collect(Collectors.toList());
	}

	static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.ISO_8859_1));
		}
		byte[] body;
		String json = q.get("json");
		if (json == null) {
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			body = placeholder;
		} else {
			String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String answer = answer(json, q, request);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			body = (answer == null ? "null" : answer).getBytes(StandardCharsets.ISO_8859_1);
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The answer to one request, or null for the body "null" (nothing matches). */
	static synchronized String answer(String json, Map<String, String> q, String request) {
		switch (json) {
		case "get_events":
		case "get_event_history":
		case "events_alpha_sort":
		case "events_date_sort":
			return list("Events", json, select("Events", json, q), EventServer::asEvent);
		case "get_movies":
		case "movies_alpha_sort":
		case "movies_date_sort":
			return list("Movies", json, select("Movies", json, q), EventServer::asMovie);
		case "get_all":
		case "all_alpha_sort":
		case "all_date_sort":
			String type = q.get("evnt_type");
			String kind = type == null ? null : type.equalsIgnoreCase("movies") ? "Movies" : "Events";
			return list("Events", json, select(kind, json, q), EventServer::asEvent);
		case "get_venues":
			List<String> found = venues.values().stream().filter(v -> v.place().equalsIgnoreCase(place(q)))
					.map(v -> object("VenueId", v.id(), "VenueName", v.name(), "VenueType", v.type()))
					.collect(Collectors.toList());
			return found.isEmpty() ? null : object("Venues", found);
		case "get_venue_details":
			Venue v = venues.get(q.get("v_id"));
			return v == null ? null : object("Venue", List.of(object("VenueName", v.name(), "VenueDetails", v.details(),
					"VenueLatitude", v.latitude(), "VenueLongitude", v.longitude(), "VenueType", v.type())));
		case "get_event_details":
			Item e = find("Events", q.get("ev_id"));
			return e == null ? null : object("Event", List.of(object("EventName", e.name(), "EventPoster", poster(e),
					"EventDate", e.start().toString(), "EventEndDate", e.end().toString(), "EventDetails", e.details(),
					"VenueId", e.venues().get(0), "VenueName", venues.get(e.venues().get(0)).name())));
		case "get_movie_details":
			Item m = find("Movies", q.get("mv_id"));
			return m == null ? null : object("Movie", List.of(object("MovieName", m.name(), "MoviePoster", poster(m),
					"MovieDate", m.start().toString(), "MovieLanguage", m.category(), "MovieDetails", m.details(),
					"VenueId", m.venues().get(0), "VenueName", venues.get(m.venues().get(0)).name())));
		case "get_reviews":
			List<String> listed = reviews.stream().filter(r -> r.item().equals(q.get("rev_id")))
					.sorted(Comparator.comparing(Review::date))
					.map(r -> object("userName", r.user(), "comments", r.comment(), "Date", r.date()))
					.collect(Collectors.toList());
			return listed.isEmpty() ? "{}" : object("Review", listed);
		case "set_reviews":
			Map<String, String> posted = fields(request);
			reviews.add(new Review(posted.get("event_id"), posted.get("username"), posted.get("comments"),
					posted.get("comment_date")));
			return object("status", "ok");
		default:
			return null;
		}
	}

	static String place(Map<String, String> q) {
		return q.containsKey("curr_loc") ? q.get("curr_loc") : q.get("venue");
	}

	static Item find(String kind, String id) {
		return items.stream().filter(i -> i.kind().equals(kind) && i.id().equals(id)).findFirst().orElse(null);
	}

	/** The items of that kind (null: both) that pass every filter the request names. */
	static List<Item> select(String kind, String json, Map<String, String> q) {
		LocalDate today = LocalDate.now();
		String place = place(q);
		String day = q.get("date_chk");
		String from = q.get("st_date");
		String to = q.get("ed_date");
		String category = q.containsKey("cat_name") ? q.get("cat_name") : q.get("lang");
		String venue = q.get("ven_id");
		return items.stream().filter(i -> kind == null || i.kind().equals(kind))
				.filter(i -> place == null || i.venues().stream().anyMatch(v -> venues.get(v).place().equalsIgnoreCase(place)))
				.filter(i -> venue == null || i.venues().contains(venue))
				.filter(i -> day == null || !(i.start().isAfter(LocalDate.parse(day)) || i.end().isBefore(LocalDate.parse(day))))
				.filter(i -> from == null || to == null
						|| !(i.start().isAfter(LocalDate.parse(to)) || i.end().isBefore(LocalDate.parse(from))))
				.filter(i -> category == null || i.category().equalsIgnoreCase(category))
				.filter(i -> !json.equals("get_event_history") || i.end().isBefore(today))
				.collect(Collectors.toList());
	}

	/** Sorts by name, by first day, or else most popular first, and wraps the list under key. */
	static String list(String key, String json, List<Item> found, Function<Item, String> row) {
		Comparator<Item> order = json.endsWith("alpha_sort") ? Comparator.comparing(Item::name)
				: json.endsWith("date_sort") ? Comparator.comparing(Item::start)
						: Comparator.comparing(Item::popularity).reversed();
		List<String> rows = found.stream().sorted(order).map(row).collect(Collectors.toList());
		return rows.isEmpty() ? null : object(key, rows);
	}

	static String asEvent(Item i) {
		return object("EventId", i.id(), "EventName", i.name(), "EventPoster", poster(i), "EventDate", i.start().toString(),
				"EventEndDate", i.end().toString(), "EventType", i.kind());
	}

	static String asMovie(Item i) {
		return object("MovieId", i.id(), "MovieName", i.name(), "MoviePoster", poster(i), "MovieDate", i.start().toString());
	}

	static String poster(Item i) {
		return "http://events.example/poster/" + i.id() + ".png";
	}

	/** A JSON object of the given keys and values: strings, numbers, or lists of JSON objects. */
	static String object(Object... pairs) {
		StringBuilder out = new StringBuilder("{");
		for (int k = 0; k < pairs.length; k += 2) {
			out.append(k == 0 ? "" : ",").append(quote((String) pairs[k])).append(':');
			Object value = pairs[k + 1];
			if (value instanceof List<?> list) {
				out.append('[').append(list.stream().map(String::valueOf).collect(Collectors.joining(","))).append(']');
			} else if (value instanceof Number) {
				out.append(value);
			} else {
				out.append(quote(String.valueOf(value)));
			}
		}
		return out.append('}').toString();
	}

	static String quote(String s) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				out.append('\\').append(c);
			} else if (c < 0x20 || c > 0x7e) {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.append('"').toString();
	}

	/** The string fields of a flat JSON object, such as the one postToServer sends. */
	static Map<String, String> fields(String json) {
		Map<String, String> found = new HashMap<>();
		Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		while (m.find()) {
			Matcher escape = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)").matcher(m.group(2));
			StringBuilder value = new StringBuilder();
			while (escape.find()) {
				String e = escape.group(1);
				String c = e.length() == 5 ? String.valueOf((char) Integer.parseInt(e.substring(1), 16))
						: e.equals("n") ? "\n" : e.equals("t") ? "\t" : e;
				escape.appendReplacement(value, Matcher.quoteReplacement(c));
			}
			escape.appendTail(value);
			found.put(m.group(1), value.toString());
		}
		return found;
	}
}
